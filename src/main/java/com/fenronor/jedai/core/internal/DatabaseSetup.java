/*
 * Builds a database schema by running a fixed sequence of SQL statements through execSQL, with
 * each statement's text produced by decode from the character table that the static initializer
 * fills once. One statement is assembled from decoded fragments around the
 * ActivityHistoryKeys.PROJECTION_ALL columns, less one decoded column name, and that column list
 * appears in it twice. The static state and seed fields are rewritten on each decode and
 * createTables call.
 */
package com.fenronor.jedai.core.internal;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DatabaseSetup {
    private static int state;
    private static int seed = 1;
    private static char[] cipherTable;
    private static long cipherKey;

    static {
        try {
            char[] table = new char[788];
            // Each char is read from two consecutive bytes in big-endian order, so 788 chars need
            // 1576 bytes; any Throwable raised here is rethrown as is by rethrow.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 788);
            cipherTable = table;
            cipherKey = 5215442573048737491L;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a string of the given length from the packed character table.
    private static String decode(int length, int offset, char mask) {
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int next = seed + 39;
            state = next % 128;
            if (next % 2 != 0) {
                chars[index] = (char) (int) (cipherTable[offset << index] - index % cipherKey | mask);
                index += 112;
                continue;
            }
            // Each character is the table entry at offset + index, XORed with index times
            // cipherKey and with mask, then cut to 16 bits.
            chars[index] = (char) (int) (cipherTable[offset + index] ^ index * cipherKey ^ mask);
            index++;
        }
        String result = new String(chars);
        int next = seed + 121;
        state = next % 128;
        if (next % 2 != 0) {
            ((DatabaseSetup) null).superHashCode();
        }
        return result;
    }

    public static void createTables(final SQLiteDatabase database) {
        decode(8, 0, '\ua1f0').intern();
        decode(11, 8, '\0').intern();
        // The offset and length pairs in this method cover the table back to back and end at 766 +
        // 22 = 788.
        database.execSQL(decode(322, 19, '\u6453').intern());
        database.execSQL(decode(42, 341, '\0').intern());
        database.execSQL(decode(339, 383, '\0').intern());

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and remove
        // on it would throw UnsupportedOperationException.
        List<String> columnList = new ArrayList<>(Arrays.asList(ActivityHistoryKeys.PROJECTION_ALL));
        columnList.remove(decode(7, 722, '\0').intern());
        String columns = TextUtils.join(decode(1, 729, '\0').intern(), columnList);

        database.execSQL(new StringBuilder()
                .append(decode(21, 730, '\0').intern())
                .append(columns)
                .append(decode(9, 751, '\uedf6').intern())
                .append(columns)
                .append(decode(6, 760, '\ueac7').intern())
                .append(decode(11, 8, '\0').intern())
                .toString()
        );

        database.execSQL(decode(22, 766, '\0').intern());

        int next = seed + 123;
        state = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable, checked or not, escapes without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
