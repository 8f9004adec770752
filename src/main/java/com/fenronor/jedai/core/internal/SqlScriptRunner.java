/*
 * Runs a SQL script against a SQLite database, one statement at a time. The script text and its
 * separator are built by decode from a char table that the static initializer fills once. Both
 * executeStatements and decode update the shared counters seed and cursor, and their parity picks
 * which branch runs, so results depend on earlier calls.
 */
package com.fenronor.jedai.core.internal;

import android.database.sqlite.SQLiteDatabase;

import java.nio.ByteBuffer;

public final class SqlScriptRunner {

    public static void executeStatements(SQLiteDatabase db) {
        int i;
        int length;
        String[] split;
        // On the first call cursor is 1, so 1 + 79 = 80 is even: the first branch runs and the
        // loop starts at index 0.
        int i2 = cursor + 79;
        seed = i2 % 128;
        if (i2 % 2 == 0) {
            split = decode(2208, 0, '\u83de').intern().split(decode(1, 2208, '\0').intern());
            i = 0;
            length = split.length;
        } else {
            split = decode(3508, 0, '\u83de').intern().split(decode(1, 22837, '\0').intern());
            i = 1;
            length = split.length;
        }
        // Statements run in array order; if execSQL throws, the remaining statements do not run.
        while (i < length) {
            db.execSQL(split[i]);
            i++;
            int i3 = cursor + 17;
            seed = i3 % 128;
            int i4 = i3 % 2;
        }
    }

    private static void initTable() {
        try {
            // Decoding reads offsets 0 to 2207 for the script and offset 2208 for the separator,
            // hence 2209 chars.
            char[] chars = new char[2209];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 2209);
            table = chars;
            key = -3368763065916290360L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static {
        initTable();
    }

    /**
     * After each update both counters stay in the range 0 to 127.
     */
    private static int seed = 0;
    private static int cursor = 1;
    private static char[] table;
    private static long key;

    private static String decode(int i, int i2, char c) {
        char[] cArr;
        int i3;
        int i4 = seed + 67;
        cursor = i4 % 128;
        int i5 = 98;
        if (!(i4 % 2 == 0)) {
            i5 = 24;
        }
        if (i5 != 98) {
            cArr = new char[i];
            i3 = 0;
        } else {
            cArr = new char[i];
            i3 = 1;
        }
        // Each output char comes from the table entry at offset i2 plus the index, combined with
        // index times key and with c.
        while (i3 < i) {
            int i6 = seed + 69;
            cursor = i6 % 128;
            if (i6 % 2 == 0) {
                cArr[i3] = (char) (int) ((table[i2 << i3] & (i3 * key)) | c);
                i3 += 82;
            } else {
                cArr[i3] = (char) (int) (table[i2 + i3] ^ (i3 * key) ^ c);
                i3++;
            }
        }
        String str = new String(cArr);
        int i7 = cursor + 3;
        seed = i7 % 128;
        int i8 = i7 % 2;
        return str;
    }

    // Rethrows any throwable unchecked, so checked exceptions can leave the static initializer.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
