/*
 * Logs an info message when Play services accepts the activity transition request; start()
 * attaches it to that task. The message comes from decode, which passes chars two at a time
 * through CharArrayScrambler.decipher with four fixed keys.
 */
package com.fenronor.jedai.core.internal;

import com.google.android.gms.tasks.OnSuccessListener;

final class RegisterSuccessListener implements OnSuccessListener {
    private static char key1 = '\ua89e';
    private static char key2 = '\ube06';
    private static char key3 = '\u0bbd';
    private static char key4 = '\u363f';

    private ActivityTransitionHandler outer;
    RegisterSuccessListener(ActivityTransitionHandler outer) {
        this.outer = outer;
    }

    // Decodes two chars at a time; the first decoded char holds the length
    private static String decode(String s) {
        char[] chars = s != null ? s.toCharArray() : null;
        char[] out = new char[chars.length];
        char[] pair = new char[2];
        // Reads chars[i + 1] on every step, so the input length must be even.
        for (int i = 0; i < chars.length; i += 2) {
            pair[0] = chars[i];
            pair[1] = chars[i + 1];
            CharArrayScrambler.decipher(pair, key1, key2, key3, key4);
            out[i] = pair[0];
            out[i + 1] = pair[1];
        }
        // The first decoded char is the length: if out[0] is 5, chars 1 to 5 are returned.
        return new String(out, 1, out[0]);
    }

    @Override
    public final void onSuccess(Object object) {
        ActivityTransitionHandler.LOG.info(decode("").intern());
    }
}
