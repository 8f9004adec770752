/*
 * java.util.logging handler that writes each loggable record to Android logcat under a fixed tag.
 * It formats the record with a LogRecordFormatter and writes any attached throwable as a second
 * logcat entry. close and flush do nothing because nothing is buffered or held open.
 */
package com.fenronor.jedai.core.internal;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

final class LogcatHandler extends Handler {

    private static char[] shuffledChars = {};

    LogcatHandler() {
        this.setFormatter(new LogRecordFormatter());
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void publish(LogRecord record) {
        int priority;
        if (!isLoggable(record)) {
            return;
        }
        String tag = decodeNumbers(true, new int[]{}, "").intern();
        try {
            // Maps java.util.logging levels to logcat priorities: SEVERE (1000) and above to ERROR
            // (6), WARNING (900) to WARN (5), INFO (800) to INFO (4), and anything lower, such as
            // CONFIG or FINE, to DEBUG (3).
            int l = record.getLevel().intValue();
            if (l >= 1000) {
                priority = 6;
            } else {
                if (l >= 900) {
                    priority = 5;
                } else {
                    if (l >= 800) {
                        priority = 4;
                    } else {
                        priority = 3;
                    }
                }
            }
            Log.println(priority, tag, getFormatter().format(record));
            if (record.getThrown() != null) {
                Log.println(priority, tag, Log.getStackTraceString(record.getThrown()));
            }
        } catch (RuntimeException e) {
            Log.e(decodeNumbers(true, new int[]{}, "").intern(),
                    decodeNumbers(true, new int[]{}, "").intern(), e);
        }
    }

    // Decodes an obfuscated string constant from a slice of the character table.
    private static String decodeNumbers(boolean reversed, int[] offsets, String str) {
        try {
            byte[] chars = str != null ? str.getBytes("ISO-8859-1") : null;
            // offsets packs, in order, a start index into shuffledChars, the result length, a
            // value subtracted from every character, and a left-rotation count.
            int xorWith = offsets[0];
            int areaLength = offsets[1];
            int excess = offsets[2];
            int rolledPrev = offsets[3];
            char[] input = new char[areaLength];

            System.arraycopy(shuffledChars, xorWith, input, 0, areaLength);

            char[] decrypted;

            // With flag bytes read as ISO-8859-1, each character becomes twice its table value,
            // plus one where the flag is 1, minus the previous result. Without a string, the table
            // slice is used as is.
            if (chars != null) {
                decrypted = new char[areaLength];
                char prev = 0;
                for (int idx = 0; idx < areaLength; idx++) {
                    if (chars[idx] == 1) {
                        decrypted[idx] = (char) ((input[idx] << 1) + 1 - prev);
                    } else {
                        decrypted[idx] = (char) ((input[idx] << 1) - prev);
                    }
                    prev = decrypted[idx];
                }
            } else {
                decrypted = input;
            }

            // With length 4 and a count of 1, "wxyz" becomes "xyzw".
            if (rolledPrev > 0) {
                char[] tmp = new char[areaLength];
                System.arraycopy(decrypted, 0, tmp, 0, areaLength);
                System.arraycopy(tmp, 0, decrypted, areaLength - rolledPrev, rolledPrev);
                System.arraycopy(tmp, rolledPrev, decrypted, 0, areaLength - rolledPrev);
            }

            char[] ar = decrypted;
            if (reversed) {
                char[] reverseCopy = new char[areaLength];
                for (int i = 0; i < areaLength; ++i) {
                    reverseCopy[i] = decrypted[areaLength - i - 1];
                }
                ar = reverseCopy;
            }
            // The subtraction runs last, after rotation and optional reversal, and changes ar in
            // place.
            if (excess > 0) {
                for (int i = 0; i < areaLength; i++) {
                    ar[i] -= offsets[2];
                }
            }
            return new String(ar);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
