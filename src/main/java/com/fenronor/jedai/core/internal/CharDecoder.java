package com.fenronor.jedai.core.internal;

public final class CharDecoder {
    public static char[] permute(long key, char[] source) {
        char[] target = new char[source.length];
        int posA = 0;
        int posB = 4;

        for (int i = 0; i < source.length; ++i) {
            // Chars whose key bit is set fill the first four slots; the rest follow them.
            if ((((key >>> i) & 0x01L) == 1) && posA < 4 || posB >= target.length) {
                target[posA] = source[i];
                ++posA;
            } else {
                target[posB] = source[i];
                ++posB;
            }
        }
        return target;
    }
}
