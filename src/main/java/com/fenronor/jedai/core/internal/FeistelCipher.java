/*
 * Pushes one 64-bit block, given as two 32-bit halves, through a keyed Feistel network that uses
 * four 256-entry substitution tables, and writes the swapped halves into result.
 */
package com.fenronor.jedai.core.internal;

public final class FeistelCipher {

    /**
     * For decryption, roundKeys is reversed in place and then restored at the end, so the caller's
     * array changes while the call runs.
     */
    public static void processBlock(int left, int right, boolean encrypt, int rounds,
                                    int[] roundKeys, int[][] sboxes, int[] result) {
        if (!encrypt) {
            reverseArray(roundKeys);
        }

        int temp;
        for (int i = 0; i < rounds; ++i) {
            temp = left ^ roundKeys[i];
            left = right ^ roundFunction(temp, sboxes);
            right = temp;
        }

        // Final mixing
        left ^= roundKeys[roundKeys.length - 2];
        right ^= roundKeys[roundKeys.length - 1];

        if (!encrypt) {
            reverseArray(roundKeys);
        }

        result[0] = right;
        result[1] = left;
    }

    private static void reverseArray(int[] array) {
        for (int i = 0; i < array.length / 2; ++i) {
            int temp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = temp;
        }
    }

    /**
     * Splits value into four bytes and uses each to index its own table; the >>> 24 shift keeps
     * the top index within 0..255.
     */
    private static int roundFunction(int value, int[][] sboxes) {
        return ((sboxes[0][value >>> 24] + sboxes[1][value >>> 16 & 255]) ^
                sboxes[2][value >>> 8 & 255]) + sboxes[3][value & 255];
    }

}
