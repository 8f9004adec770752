package com.fenronor.jedai.core.internal;

import android.provider.BaseColumns;

public final class StringTable implements BaseColumns {
    private static int cursor;
    private static long baseKey;
    private static int offset = 1;
    private static char[] keyChars;
    static final String[] strings;

    static {
        initTables();
        strings = new String[]{
                decode(3, 0, '\u0000').intern(),
                decode(3, 3, '\u0000').intern(),
                decode(8, 6, '\u7646').intern(),
                decode(17, 14, '\u0000').intern(),
                decode(10, 31, '\u0000').intern(),
                decode(8, 41, '\ud5aa').intern(),
                decode(7, 49, '\u016f').intern(),
                decode(9, 56, '\u6da8').intern(),
                decode(8, 65, '\u5be4').intern(),
                decode(8, 73, '\u40f3').intern(),
                decode(7, 81, '\u9c45').intern()
        };
        int step = cursor + 89;
        offset = step % 128;
        step %= 2;
    }

    // XOR-decodes a slice of keyChars into a string.
    private static String decode(int length, int start, char key) {
        int step = offset + 29;
        cursor = step % 128;
        step %= 2;
        char[] result = new char[length];

        for (int i = 0; (i < length ? 0 : 1) == 0; i++) {
            int next = cursor + 27;
            offset = next % 128;
            int parity = next % 2;
            result[i] = (char) (int) (keyChars[i + start] ^ i * baseKey ^ key);
        }

        return new String(result);
    }

    static void initTables() {
        keyChars = new char[]{};
        baseKey = -1523430020944112731L;
    }
}
