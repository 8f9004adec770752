/*
 * Builds a ServiceConfig for a work mode: a POI store named after the mode, an entry chosen by the
 * mode, and a retry backoff tied to the store and the entry's index. A private decoder turns pairs
 * of ints into four-char blocks run through a block cipher.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.poi.WorkMode;

public final class PipelineFactory2 {
    private static int[] key = {};

    public static ServiceConfig create(Context context, SdkComponent component, WorkMode mode) {
        PoiStorage storage = new PoiStorage(context, mode.name());

        AbstractEntry entry;
        // Only two modes are handled; any other mode throws IllegalStateException with the mode
        // appended to the message.
        switch (mode) {
            case ॱ:
                entry = new StringDecoder(component);
                break;
            case ˎ:
                entry = new StringCipherDecoder(component);
                break;
            default:
                throw new IllegalStateException(decodeString(new int[]{}, 18).intern() + mode);
        }

        RetryBackoff retryBackoff = new RetryBackoff(storage, entry.index);

        return new ServiceConfig(retryBackoff, storage, entry, mode);
    }

    // Each pair of ints holds four chars that are run through the block cipher.
    private static String decodeString(int[] encoded, int length) {
        char[] block = new char[4];
        // Each int holds two chars, high 16 bits first, so n ints give 2n chars before the result
        // is trimmed to the requested length.
        char[] result = new char[encoded.length << 1];
        // Each call works on its own copy of the key, so whatever crypt does to it stays local to
        // this call.
        int[] roundKey = key.clone();
        for (int i = 0; i < encoded.length; i += 2) {
            block[0] = (char) (encoded[i] >> 16);
            block[1] = (char) encoded[i];
            block[2] = (char) (encoded[i + 1] >> 16);
            block[3] = (char) encoded[i + 1];
            // crypt works on the block in place, so the four slots are read back from the same
            // array right after.
            BlockCipher.crypt(block, roundKey, false);
            int offset = i << 1;
            result[offset] = block[0];
            result[offset + 1] = block[1];
            result[offset + 2] = block[2];
            result[offset + 3] = block[3];
        }
        return new String(result, 0, length);
    }
}
