/*
 * Runs a fixed list of SQL statements against an SQLiteDatabase to create tables. The static
 * initializer builds the list once by passing each input through decodeString, which relies on key
 * already being set by initKey. The static counters phase and tick are shared by all methods,
 * rewritten as a side effect, and their parity picks branches.
 */
package com.fenronor.jedai.core.internal;

import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.core.logger.JedAILogger;

public class DatabaseSchema {

    private static int phase = 1;

    private static long key;

    /**
     * Built once in the static initializer and run in array order by createTables.
     */
    private static final String[] statements;

    private static int tick;

    static {
        initKey();
        JedAILogger.getLogger(DatabaseSchema.class);
        statements = new String[]{
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern()
        };
        // phase is still 1 here, so next is 114 and tick becomes 114; the even sum skips the
        // branch.
        int next = phase + 113;
        tick = next % 128;
        if (next % 2 != 0) {
            // Deliberately throws a NullPointerException on this path.
            int length = ((Object[]) null).length;
        }
    }

    static void initKey() {
        key = 5059350895995887931L;
    }

    public static void createTables(SQLiteDatabase db) {
        // After each execSQL, phase is rewritten from tick.
        for (String statement : statements) {
            db.execSQL(statement);
            int next = tick + 51;
            phase = next % 128;
        }
        int next = phase + 75;
        tick = next % 128;
        if (next % 2 != 0) {
            // Deliberately throws a NullPointerException on this path.
            ((DatabaseSchema) null).superHashCode();
        }
    }

    private static String decodeString(String src) {
        char[] encryptedChars = null;
        if (src != null) {
            int next = phase + 5;
            tick = next % 128;
            encryptedChars = src.toCharArray();
            if (next % 2 != 0) {
                // Deliberately throws a NullPointerException on this path.
                ((DatabaseSchema) null).superHashCode();
            }
            next = phase + 111;
            tick = next % 128;
        }
        // The first four chars after permuting act as a repeating mask and are dropped from the
        // result.
        char[] decrypedChars = CharDecoder.permute(key, encryptedChars);
        int i = 4;
        while (i < decrypedChars.length) {
            int next = phase + 89;
            tick = next % 128;
            if (next % 2 != 0) {
                int mod = i % 2;
                decrypedChars[i] = (char) (int) ((decrypedChars[i] | decrypedChars[i << 5]) / (mod - key));
                i += 50;
                continue;
            }
            // Index 4 uses mask char 0 and a key term of zero, because (i - 4) * key is 0 there.
            decrypedChars[i] = (char) (int) ((decrypedChars[i] ^ decrypedChars[i % 4]) ^ ((i - 4) * key));
            i++;
        }
        // The input must decode to at least four chars, or the length here is negative.
        return new String(decrypedChars, 4, decrypedChars.length - 4);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
