/*
 * Runs when removing activity transition updates succeeds. It cancels the handler's
 * transitionIntent if one exists, then logs an info message. The message is decoded two chars at a
 * time with CharArrayScrambler.decipher, using this class's own four keys.
 */
package com.fenronor.jedai.core.internal;

import com.google.android.gms.tasks.OnSuccessListener;

public final class RemoveSuccessListener implements OnSuccessListener {
    private static char key1 = '\u8eec';
    private static char key2 = '\u3353';
    private static char key3 = '\u4d79';
    private static char key4 = '\u8a92';

    private ActivityTransitionHandler outer;
    public RemoveSuccessListener(ActivityTransitionHandler outer) {
        this.outer = outer;
    }

    // Decodes two chars at a time; the first decoded char holds the length
    private static String decode(String s) {
        char[] chars = s != null ? s.toCharArray() : null;
        char[] out = new char[chars.length];
        char[] pair = new char[2];
        for (int i = 0; i < chars.length; i += 2) {
            pair[0] = chars[i];
            pair[1] = chars[i + 1];
            CharArrayScrambler.decipher(pair, key1, key2, key3, key4);
            out[i] = pair[0];
            out[i + 1] = pair[1];
        }
        // The first decoded char gives the length of the result, which starts at index 1; for
        // example, 5 returns chars 1 to 5.
        return new String(out, 1, out[0]);
    }

    @Override
    public final void onSuccess(Object object) {

        // transitionIntent is set only when start() found activity recognition available, so it
        // can still be null here.
        if (this.outer.transitionIntent != null) {
            // After cancel, the broadcast PendingIntent can no longer be sent.
            this.outer.transitionIntent.cancel();
        }

        ActivityTransitionHandler.LOG.info(decode("").intern());
    }
}
