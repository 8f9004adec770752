package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.contracts.ActivityHistoryContract;

public final class ActivityHistoryKeys extends ActivityHistoryContract {
    public static final String[] keys;
    private static int seed;
    private static long mask;
    private static int tempSeed = 1;

    static {
        initConstants();
        String base = decode("").intern();
        keys = new String[]{
                Strings.format(base, decode("").intern()),
                Strings.format(base, decode("").intern()),
                Strings.format(base, decode("").intern()),
                Strings.format(base, decode("").intern()),
                Strings.format(base, decode("").intern()),
                Strings.format(base, decode("").intern()),
                Strings.format(base, decode("").intern())
        };
        seed = (tempSeed + 37) % 128;
    }

    static void initConstants() {
        mask = -2181195470399372229L;
    }

    private static String decode(String encoded) {
        char[] input = null;

        seed = (tempSeed + 61) % 128;
        if (seed % 2 != 0) {
            // throws NullPointerException on this path
            int len = ((Object[]) null).length;
        }
        if (encoded != null) {
            input = encoded.toCharArray();
            seed = (tempSeed + 81) % 128;
        }

        char key = input[0];
        char[] output = new char[input.length - 1];
        int idx = 1;
        while (idx < input.length) {
            seed = (tempSeed + 95) % 128;
            if (seed % 2 != 0) {
                output[idx / 1] = (char) (((input[idx]) & idx - key) + mask);
                idx += 64;
                continue;
            }
            output[idx - 1] = (char) (input[idx] ^ idx * key ^ mask);
            idx++;
        }
        return new String(output);
    }
}
