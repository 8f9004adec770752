package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.contracts.ActivityHistoryContract;

public final class ActivityHistoryKeys extends ActivityHistoryContract {
    public static final String[] keys;
    // The activity table's columns: those ActivityRecordStore writes and DeviceStatsKey holds.
    public static final String[] PROJECTION_ALL = {DeviceStatsKey.buildString(3, '\0', 7).intern(),
            DeviceStatsKey.buildString(14, '\0', 10).intern(), DeviceStatsKey.buildString(19, '\uf6d7', 24).intern(),
            DeviceStatsKey.buildString(13, '\0', 43).intern(), DeviceStatsKey.buildString(18, '\u8035', 56).intern(),
            DeviceStatsKey.buildString(12, '\u0e51', 74).intern(), DeviceStatsKey.buildString(15, '\0', 86).intern(),
            DeviceStatsKey.buildString(14, '\0', 101).intern(), DeviceStatsKey.buildString(10, '\ub08b', 115).intern(),
            DeviceStatsKey.buildString(11, '\0', 125).intern(), DeviceStatsKey.buildString(4, '\0', 136).intern(),
            DeviceStatsKey.buildString(12, '\u91c4', 140).intern(), DeviceStatsKey.buildString(7, '\0', 0).intern()};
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
