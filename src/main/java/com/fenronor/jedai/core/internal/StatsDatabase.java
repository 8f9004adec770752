/*
 * Stores and looks up Stats rows in a SQLite database, and computes a count, sum and average for
 * rows between two long bounds. Table names, column names, selections and log messages are built
 * on each call by decodeString from the static key state, which the static initializer sets before
 * any method runs. The database methods log a warning and return null, or -1 for insert, on a null
 * database or missing input, and both query methods close their cursor in a finally block.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenronor.jedai.common.contracts.StatsContract;
import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.core.logger.JedAILogger;

public class StatsDatabase {

    private static char[] keyChars;
    private static long key;
    private static final JedAILogger LOGGER;

    static {
        initStrings();
        LOGGER = JedAILogger.getLogger(StatsDatabase.class);
    }

    /**
     * Runs from the static initializer, before LOGGER is assigned, so it must not log.
     */
    static void initStrings() {
        keyChars = new char[]{};
        key = 8832441598633202781L;
    }


    /**
     * Uses replace, so a row that conflicts on a unique constraint is replaced rather than
     * rejected. Returns the new row id, or -1 when db is null or the name is empty.
     */
    public static long insert(SQLiteDatabase db, Stats value) {
        if (db == null || TextUtils.isEmpty(value.getName())) {
            LOGGER.warning(decodeString(55, 0, (char) 13026).intern());
            return -1L;
        }
        long id = db.replace(decodeString(5, 55, (char) 0).intern(), null, value.toContentValues());
        // replace reports a failure as -1; the warning is logged, but the id is still returned
        // unchanged.
        if (id < 1) {
            LOGGER.warning(decodeString(35, 60, (char) 0).intern());
        }
        return id;
    }

    /**
     * Returns the first matching row restored into a new Stats, or null when the database or name
     * is missing or no row matches.
     */
    public static Stats findByName(SQLiteDatabase db, String name) {
        if (db == null || TextUtils.isEmpty(name)) {
            LOGGER.warning(decodeString(44, 95, (char) 11480).intern());
            return null;
        }
        String table = decodeString(5, 55, (char) 0).intern();
        String[] args = new String[]{name};

        Cursor cursor = db.query(table, StatsContract.PROJECTION_ALL,
                decodeString(6, 139, (char) 36371).intern(), args, null, null,
                null);
        // The finally block closes the cursor on both return paths and also when restore throws.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                Stats stats = new Stats();
                stats.restore(cursor);
                return stats;
            } else {
                LOGGER.warning(decodeString(23, 145, (char) 0).intern(), name);
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int length, int shift, char incomplete) {
        char[] chars = new char[length];
        int i = 0;
        while (!(i >= length)) {
            long mixed = i * key;
            mixed ^= incomplete;
            chars[i] = (char) (keyChars[shift + i] ^ mixed);
            i++;
        }
        return new String(chars);
    }

    /**
     * Binds start and end as string selection arguments, reads only the first row, and returns
     * null when the database is null or no row comes back.
     */
    public static Aggregate aggregate(SQLiteDatabase db, long start, long end) {
        if (db == null) {
            LOGGER.warning(decodeString(27, 168, (char) 0).intern());
            return null;
        }
        Cursor cursor = db.query(decodeString(4, 195, (char) 62833).intern(), new String[]{
                        decodeString(26, 199, (char) 0).intern(),
                        decodeString(36, 225, (char) 20378).intern(),
                        decodeString(44, 261, (char) 7722).intern()},
                decodeString(39, 305, (char) 43180).intern(), new String[]{String.valueOf(start), String.valueOf(end)},
                null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int type = cursor.getInt(cursor.getColumnIndex(decodeString(12, 391, (char) 0).intern()));
                long count = cursor.getLong(cursor.getColumnIndex(decodeString(16, 403, (char) 39613).intern()));
                double sum = cursor.getDouble(cursor.getColumnIndex(decodeString(20, 419, (char) 54863).intern()));
                // The average is computed here rather than read from the row, and a zero count
                // gives 0 instead of NaN; for example, count 4 and sum 10.0 give 2.5.
                double avg = count != 0 ? sum / count : 0;
                return new Aggregate(count, sum, avg, type);
            } else {
                LOGGER.warning(decodeString(47, 344, (char) 24045).intern(), start, end);
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
