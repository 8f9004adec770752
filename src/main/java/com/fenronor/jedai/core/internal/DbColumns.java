package com.fenronor.jedai.core.internal;

import android.provider.BaseColumns;

public final class DbColumns implements BaseColumns {
    private static char[] charTable;
    private static int flowCounter = 1;
    static final String[] columnNames;
    private static int flowState;

    static {
        initCharTable();
        columnNames = new String[]{decode(true, new int[]{}, "").intern(),
                decode(true, new int[]{}, "").intern(),
                decode(false, new int[]{}, "").intern(),
                decode(true, new int[]{}, "").intern(),
                decode(true, new int[]{}, "").intern(),
                decode(false, new int[]{}, "\u0001\u0001\u0001\u0001").intern()};
        int next = flowCounter + 97;
        flowState = next % 128;
        int parity = next % 2;
    }

    static void initCharTable() {
        charTable = new char[]{};
    }

    private static String decode(boolean reverse, int[] params, String bits) {
        try {
            int index = 0;
            byte[] flags = bits != null ? bits.getBytes("") : null;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);
            char[] decoded;
            if (flags != null) {
                int next = flowState + 51;
                flowCounter = next % 128;
                int position;
                char previous;
                if (next % 2 == 0) {
                    decoded = new char[length];
                    position = 1;
                    previous = '\u0001';
                } else {
                    decoded = new char[length];
                    position = 0;
                    previous = '\0';
                }
                for (; position < length; position++) {
                    if (flags[position] == 1) {
                        decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
                    } else {
                        decoded[position] = (char) ((chars[position] << 1) - previous);
                    }
                    previous = decoded[position];
                }
            } else {
                decoded = chars;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, decoded, split, rotation);
                System.arraycopy(copy, rotation, decoded, 0, split);
            }
            char[] result;
            if (reverse) {
                int next = flowCounter + 7;
                flowState = next % 128;
                int parity = next % 2;
                result = new char[length];
                int next2 = flowState + 81;
                flowCounter = next2 % 128;
                int parity2 = next2 % 2;
                for (int j = 0; j < length; j++) {
                    result[j] = decoded[length - j - 1];
                }
                int next3 = flowCounter + 95;
                flowState = next3 % 128;
                int parity3 = next3 % 2;
            } else {
                result = decoded;
            }
            if (shift > 0) {
                for (; index < length; index++) {
                    result[index] -= params[2];
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
