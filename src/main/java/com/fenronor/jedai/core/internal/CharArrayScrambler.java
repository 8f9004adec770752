package com.fenronor.jedai.core.internal;

public final class CharArrayScrambler {
    // TEA-style decryption of a two-char block in 16 rounds, keyed by the four chars.
    public static void decipher(char[] cArr, char c, char c2, char c3, char c4) {
        char sum = '\ue370';
        for (int i = 0; i < 16; i++) {
            cArr[1] -= (cArr[0] + sum) ^ ((cArr[0] << 4) + c3) ^ ((cArr[0] >>> 5) + c4);
            char first = cArr[0];
            int mixed = (cArr[1] + sum) ^ ((cArr[1] << 4) + c);
            cArr[0] = (char) (first - (((cArr[1] >>> 5) + c2) ^ mixed));
            sum -= 40503;
        }
    }
}
