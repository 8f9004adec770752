/*
 * Opens a SharedPreferences file whose name is decoded during construction, and logs that name at
 * finest level first. decodeString splits each int into two 16-bit chars, runs every four chars
 * through BlockCipher.crypt with a copy of the static keys, and trims the output to the requested
 * length.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesHolder {
    private static int opCounter = 1;
    private static int opState;
    private static int[] decodeKeys = {};
    /**
     * Assigned once by the constructor.
     */
    public SharedPreferences preferences;

    public PreferencesHolder(Context context) {
        String name = decodeString(new int[]{}, 15).intern();
        LogUtil.LOGGER.finest(LogUtil.decode("")
                .intern(), name);
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences(name, 0);
    }

    // Decodes an obfuscated string packed two chars per int, four chars per cipher block.
    public static String decodeString(int[] encoded, int length) {
        int n = opCounter + 79;
        opState = n % 128;
        char[] decoded;
        int[] keys;
        char[] block;
        int index;
        if (n % 2 != 0) {
            block = new char[5];
            decoded = new char[encoded.length * 1];
            // crypt receives a clone, so any change it makes to the keys stays inside this call.
            keys = decodeKeys.clone();
            index = 1;
        } else {
            block = new char[4];
            // Each int gives two chars, so 6 ints decode to 12 chars.
            decoded = new char[encoded.length << 1];
            keys = decodeKeys.clone();
            index = 0;
        }
        // The loop steps two ints at a time, so encoded must hold an even number of ints. Ints 4
        // and 5, for example, fill output slots 8 to 11.
        for (; index < encoded.length; index += 2) {
            int step = opCounter + 113;
            opState = step % 128;
            int stepParity = step % 2;
            // The high 16 bits become the first char and the low 16 bits the second. 0x00410042
            // gives 'A' then 'B'.
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            int next = index + 1;
            block[2] = (char) (encoded[next] >> 16);
            block[3] = (char) encoded[next];
            BlockCipher.crypt(block, keys, false);
            int out = index << 1;
            decoded[out] = block[0];
            decoded[out + 1] = block[1];
            decoded[out + 2] = block[2];
            decoded[out + 3] = block[3];
        }
        // length must not exceed the number of chars decoded, which is twice the int count.
        String result = new String(decoded, 0, length);
        int end = opState + 125;
        opCounter = end % 128;
        int endParity = end % 2;
        return result;
    }
}
