/*
 * Encrypts or decrypts one 64-bit block in place with a 16-round Blowfish-style Feistel network,
 * using 18 subkeys and the S-boxes from the shared BlowfishTables instance.
 */
package com.fenronor.jedai.core.internal;

public final class BlockCipher {

    /**
     * Splits the word into four bytes, looks each up in its own S-box and combines them as ((a +
     * b) ^ c) + d, with int overflow wrapping.
     */
    static int feistel(int L) {
        int result;
        BlowfishTables t = BlowfishTables.INSTANCE;
        int a, b, c, d;
        a = t.sBoxes[0][L >>> 24];
        b = t.sBoxes[1][(L >>> 16) & 0xFF];
        c = t.sBoxes[2][(L >>> 8) & 0xFF];
        d = t.sBoxes[3][(L & 0xFF)];
        result = (a + b) ^ c;
        return result + d;
    }

    /**
     * data needs at least four chars, read as two 32-bit halves; they are overwritten with the
     * result, which is also returned as {L, R}.
     */
    public static int[] crypt(char[] data, int[] subKeys, boolean encrypt) {

        int L = (data[0] << 16) + data[1];
        int R = (data[2] << 16) + data[3];
        int L0, R0;

        // Decryption runs the same rounds with the subkeys in reverse order; the second reversal
        // below restores the caller's array.
        if (!encrypt) reverseKeys(subKeys);
        for (int i = 0; i < 16; ++i) {
            L = L ^ subKeys[i];
            L0 = R ^ feistel(L);
            R0 = L;
            L = L0;
            R = R0;
        }


        // Undoes the final round's swap, then applies the last two subkeys.
        R0 = R;
        R = (L ^ subKeys[16]);
        L = (R0 ^ subKeys[17]);
        int[] output = {L, R};

        data[0] = (char) (L >>> 16);
        data[1] = (char) (L);
        data[2] = (char) (R >>> 16);
        data[3] = (char) (R);
        if (!encrypt) reverseKeys(subKeys);

        return output;
    }

    static void reverseKeys(int[] keys) {
        for (int i = 0; i < (keys.length / 2); i++) {
            int temp = keys[i];
            keys[i] = keys[keys.length - i - 1];
            keys[keys.length - i - 1] = temp;
        }
    }

}
