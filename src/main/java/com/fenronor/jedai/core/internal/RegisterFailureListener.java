/*
 * Logs, at error level, the exception from a failed activity transition registration. start()
 * attaches it to the task returned by requestActivityTransitionUpdates. Its message comes from a
 * private static decode helper that reads its input from the end and maps each value through
 * table, minus shift.
 */
package com.fenronor.jedai.core.internal;

import com.google.android.gms.tasks.OnFailureListener;

final class RegisterFailureListener implements OnFailureListener {
    private static boolean fromBytes = true;
    private static boolean fromChars = true;
    private static int shift = 28;
    private static char[] table = {};

    private ActivityTransitionHandler outer;
    RegisterFailureListener(ActivityTransitionHandler outer) {
        this.outer = outer;
    }

    // Decodes a string by reversing its characters and looking them up in the table
    private static String decode(String chars, int[] codes, int offset, String bytes) {
        // Any Throwable raised inside, including an UnsupportedEncodingException from getBytes, is
        // rethrown unchanged through rethrow.
        try {
            byte[] data = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            char[] text = chars != null ? chars.toCharArray() : null;
            char[] alphabet = table;
            int delta = shift;
            if (fromBytes) {
                int length = data.length;
                char[] out = new char[length];
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (alphabet[data[length - 1 - i] + offset] - delta);
                }
                return new String(out);
            }
            if (!fromChars) {
                int length = codes.length;
                char[] out = new char[length];
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (alphabet[codes[length - 1 - i] - offset] - delta);
                }
                return new String(out);
            }
            int length = text.length;
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                out[i] = (char) (alphabet[text[length - 1 - i] - offset] - delta);
            }
            return new String(out);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        // The exception is passed first, so the logger receives the cause along with the message.
        ActivityTransitionHandler.LOG.error(exception, decode(null, null, 127, "").intern());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
