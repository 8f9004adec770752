/*
 * Logs, at error level, the exception from a failed update task. The message comes from decode,
 * which splits ints into chars and runs them through BlockCipher.crypt.
 */
package com.fenronor.jedai.core.internal;

import com.google.android.gms.tasks.OnFailureListener;

public final class UpdateFailureListener implements OnFailureListener {
    private static int[] key = {};

    private ActivityTransitionHandler outer;
    public UpdateFailureListener(ActivityTransitionHandler outer) {
        this.outer = outer;
    }

    // Decodes pairs of ints as blocks of four chars and keeps the first length chars
    private static String decode(int[] data, int length) {
        char[] block = new char[4];
        char[] out = new char[data.length << 1];
        // The clone gives each call its own copy of key, so whatever crypt does to blockKey stays
        // within this call.
        int[] blockKey = key.clone();
        for (int i = 0; i < data.length; i += 2) {
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            block[2] = (char) (data[i + 1] >> 16);
            block[3] = (char) data[i + 1];
            BlockCipher.crypt(block, blockKey, false);
            int pos = i << 1;
            out[pos] = block[0];
            out[pos + 1] = block[1];
            out[pos + 2] = block[2];
            out[pos + 3] = block[3];
        }
        // Only the first length chars are kept; the rest of the decoded buffer is dropped.
        return new String(out, 0, length);
    }

    @Override
    public final void onFailure(Exception exception) {
        ActivityTransitionHandler.LOG.error(exception, decode(new int[]{}, 34).intern());
    }
}
