/*
 * Computes driving aggregates over three windows (since today's midnight, a seven-day window and
 * all time) and writes each as a named Stats row, then serves single-stat reads that are refreshed
 * when stale. isReady pulls the three Aggregates from StatsDatabase and stores four rows per
 * window through saveLongStat and saveDoubleStat. loadStats looks a row up by name and calls
 * isReady again when its timestamp is not on the current calendar day. The current time and the
 * second time value of each row come from the injected Timestamped. Strings come from
 * decryptString, which reads the static table and key that initTables sets.
 */
package com.fenronor.jedai.core.internal;

import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.Calendar;
import java.util.TimeZone;

public class DrivingStatsStore implements StatsLoader {
    /**
     * Multiplied by each character's position in decryptString, then truncated to char.
     */
    private static long xorKey;
    /**
     * Character table that decryptString reads from a caller-given offset.
     */
    private static char[] cipherChars;
    /**
     * Static counters that the helpers advance modulo 128; some branches test their parity.
     */
    private static int stateCounter = 0;
    private static final JedAILogger logger;
    private static int stateSlot = 1;
    private final DatabaseProvider dbHelper;
    private final Timestamped settings;

    static {
        // Runs first in the static block, so the table and key are set before any code can decode
        // a string.
        initTables();
        logger = JedAILogger.getLogger(DrivingStatsStore.class);
        int i = stateCounter + 55;
        stateSlot = i % 128;
        if (i % 2 == 0) {
            int i1 = 35 / 0;
        }
    }

    /**
     * dbHelper supplies the readable and writable databases; settings supplies the current time
     * and the count added to it.
     */
    public DrivingStatsStore(DatabaseProvider databaseProvider, Timestamped schedulerConfig) {
        this.dbHelper = databaseProvider;
        this.settings = schedulerConfig;
    }

    /**
     * Stores j3 in the long value slot and leaves the double slot at 0.0; the two time fields are
     * j and j2.
     */
    private static boolean saveLongStat(SQLiteDatabase sQLiteDatabase, String str, long j, long j2, long j3) {
        // An insert result of -1 is treated as failure; any other value counts as success.
        if (StatsDatabase.insert(sQLiteDatabase, new Stats(str, j, j2, "", "", "", 0.0d, j3)) == -1L) {
            int i = stateCounter + 91;
            stateSlot = i % 128;
            if (i % 2 == 0) {
                ((DrivingStatsStore) null).superHashCode();
                return false;
            }
            return false;
        }
        int i = stateSlot + 103;
        stateCounter = i % 128;
        int i1 = i % 2;
        return true;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decryptString(int i, int i2, char c) {
        int i3 = stateSlot + 63;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
        char[] cArr = new char[i];
        int i5 = 0;
        int i6 = stateSlot + 119;
        stateCounter = i6 % 128;
        int i7 = i6 % 2;
        for (; i5 < i; i5++) {
            int i8 = stateSlot + 15;
            stateCounter = i8 % 128;
            int i9 = i8 % 2;
            // Each output char is the table char at i2 + i5, XORed with i5 * xorKey and with c; at
            // i5 = 0 the product is zero, so the first char is just cipherChars[i2] ^ c.
            cArr[i5] = (char) (cipherChars[i2 + i5] ^ i5 * xorKey ^ c);
        }
        return new String(cArr);
    }

    /**
     * Same shape as saveLongStat, but the value goes into the double slot and the long slot is 0.
     */
    private static boolean saveDoubleStat(SQLiteDatabase sQLiteDatabase, String str, long j, long j2, double d) {
        if (StatsDatabase.insert(sQLiteDatabase, new Stats(str, j, j2, "", "", "", d, 0L)) != -1L) {
            int i = stateSlot + 79;
            stateCounter = i % 128;
            int i4 = stateCounter + 5;
            stateSlot = i4 % 128;
            int i5 = i4 % 2;
            return true;
        }
        return false;
    }

    /**
     * Called from the static initializer; sets the table and key that decryptString relies on.
     */
    static void initTables() {
        cipherChars = new char[]{};
        xorKey = 7370715657059002307L;
    }

    @Override
    public final boolean isReady() {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        long nowMillis = this.settings.getTimestamp();
        // Stored as the second time field on every row this pass writes.
        long count = nowMillis + this.settings.getCount();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(decryptString(3, 32, (char) 0).intern()));
        calendar.setTimeInMillis(nowMillis);
        // Calendar fields 11 to 14 are hour of day, minute, second and millisecond, so the
        // calendar is truncated to midnight in the chosen zone.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis();
        int dayOffset;
        // Going back 6 days from today's midnight covers today plus the six days before it; for
        // example, at 15:00 on a Wednesday the window starts at midnight on the previous Thursday.
        if (nowMillis != timeInMillis) {
            dayOffset = -6;
        } else {
            int i = stateSlot + 81;
            stateCounter = i % 128;
            dayOffset = i % 2 != 0 ? 9 : -7;
        }
        // Field 5 is the day of month; add() rolls over month and year boundaries.
        calendar.add(5, dayOffset);
        long timeInMillis2 = calendar.getTimeInMillis();
        // All three windows end at nowMillis; the overall window starts at epoch 0.
        Aggregate aggregateDataForPeriod = StatsDatabase.aggregate(writableDatabase, timeInMillis, nowMillis);
        Aggregate aggregateDataForPeriod2 = StatsDatabase.aggregate(writableDatabase, timeInMillis2, nowMillis);
        Aggregate aggregateDataForPeriod3 = StatsDatabase.aggregate(writableDatabase, 0L, nowMillis);
        boolean z;
        // Every stat is written even if an earlier insert failed.
        if (aggregateDataForPeriod != null) {
            int i8 = stateSlot + 119;
            stateCounter = i8 % 128;
            int i9 = i8 % 2;
            // Aggregate fields map to stats as count to time, sum to distance, average to average
            // speed and type to events count.
            z = saveLongStat(writableDatabase, Stats.Type.DRIVING_TIME_TODAY.getValue(), nowMillis, count, aggregateDataForPeriod.count)
                    & saveDoubleStat(writableDatabase, Stats.Type.DRIVING_DISTANCE_TODAY.getValue(), nowMillis, count, aggregateDataForPeriod.sum)
                    & saveDoubleStat(writableDatabase, Stats.Type.DRIVING_AVG_SPEED_TODAY.getValue(), nowMillis, count, aggregateDataForPeriod.average)
                    & saveLongStat(writableDatabase, Stats.Type.DRIVING_EVENTS_COUNT_TODAY.getValue(), nowMillis, count, aggregateDataForPeriod.type);
            int i10 = stateSlot + 55;
            stateCounter = i10 % 128;
            int i11 = i10 % 2;
        } else {
            // A missing today aggregate is only logged and leaves the result true, so the later
            // windows alone decide it.
            logger.warning(decryptString(23, 35, '\u84a9').intern());
            int i12 = stateSlot + 125;
            stateCounter = i12 % 128;
            int i13 = i12 % 2;
            z = true;
        }
        if (aggregateDataForPeriod2 != null) {
            // ANDing with z keeps any failure from the today block.
            z = z & saveLongStat(writableDatabase, Stats.Type.DRIVING_TIME_LAST_7_DAYS.getValue(), nowMillis, count, aggregateDataForPeriod2.count)
                    & saveDoubleStat(writableDatabase, Stats.Type.DRIVING_DISTANCE_LAST_7_DAYS.getValue(), nowMillis, count, aggregateDataForPeriod2.sum)
                    & saveDoubleStat(writableDatabase, Stats.Type.DRIVING_AVG_SPEED_LAST_7_DAYS.getValue(), nowMillis, count, aggregateDataForPeriod2.average)
                    & saveLongStat(writableDatabase, Stats.Type.DRIVING_EVENTS_COUNT_LAST_7_DAYS.getValue(), nowMillis, count, aggregateDataForPeriod2.type);
            int i12 = stateCounter + 23;
            stateSlot = i12 % 128;
            int i13 = i12 % 2;
        } else {
            // A missing seven-day aggregate leaves z as it was.
            logger.warning(decryptString(29, 58, (char) 0).intern());
        }
        if (aggregateDataForPeriod3 != null) {
            int i14 = stateCounter + 15;
            stateSlot = i14 % 128;
            int i15 = i14 % 2;
            z = z & saveLongStat(writableDatabase, Stats.Type.DRIVING_TIME_OVERALL.getValue(), nowMillis, count, aggregateDataForPeriod3.count)
                    & saveDoubleStat(writableDatabase, Stats.Type.DRIVING_DISTANCE_OVERALL.getValue(), nowMillis, count, aggregateDataForPeriod3.sum)
                    & saveDoubleStat(writableDatabase, Stats.Type.DRIVING_AVG_SPEED_OVERALL.getValue(), nowMillis, count, aggregateDataForPeriod3.average)
                    & saveLongStat(writableDatabase, Stats.Type.DRIVING_EVENTS_COUNT_OVERALL.getValue(), nowMillis, count, aggregateDataForPeriod3.type);
        } else {
            logger.warning(decryptString(25, 87, '\ue2cc').intern());
        }
        // True only if every insert attempted in this pass succeeded.
        return z;
    }

    @Override
    public final Stats loadStats(Stats.Type type) {
        int i = stateSlot + 107;
        stateCounter = i % 128;
        int i1 = i % 2;
        int sameDay = 0;
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        if (i1 != 0) {
            int i2 = 3 / 0;
        }
        if (readableDatabase == null) {
            logger.warning(decryptString(32, 0, (char) 0).intern());
            return null;
        }
        // Rows are looked up by the type's string value, the same name isReady writes them under.
        Stats loadedStats = StatsDatabase.findByName(readableDatabase, type.getValue());
        if (loadedStats != null) {
            int i3 = stateCounter + 29;
            stateSlot = i3 % 128;
            int i4 = i3 % 2;
            long nowMillis = this.settings.getTimestamp();
            long timestamp = loadedStats.getTimestamp();
            Calendar now = Calendar.getInstance();
            Calendar stored = Calendar.getInstance();
            now.setTimeInMillis(nowMillis);
            stored.setTimeInMillis(timestamp);
            // Fields 6 and 1 are day of year and year; both must match. This check uses the
            // default time zone, while isReady uses the zone it decodes.
            if (now.get(6) == stored.get(6)) {
                int i5 = stateSlot + 65;
                stateCounter = i5 % 128;
                int i6 = i5 % 2;
                if (now.get(1) == stored.get(1)) {
                    int i7 = stateCounter + 5;
                    stateSlot = i7 % 128;
                    if (i7 % 2 != 0) {
                        sameDay = 1;
                    }
                }
            }
            // Stale stats are recomputed before being read again.
            if (sameDay == 0) {
                int i5 = stateSlot + 125;
                stateCounter = i5 % 128;
                int i6 = i5 % 2;
                // Only the twelve driving types trigger a refresh; any other type is returned as
                // stored.
                switch (type) {
                    case DRIVING_TIME_TODAY:
                    case DRIVING_TIME_LAST_7_DAYS:
                    case DRIVING_TIME_OVERALL:
                    case DRIVING_DISTANCE_TODAY:
                    case DRIVING_DISTANCE_LAST_7_DAYS:
                    case DRIVING_DISTANCE_OVERALL:
                    case DRIVING_AVG_SPEED_TODAY:
                    case DRIVING_AVG_SPEED_LAST_7_DAYS:
                    case DRIVING_AVG_SPEED_OVERALL:
                    case DRIVING_EVENTS_COUNT_TODAY:
                    case DRIVING_EVENTS_COUNT_LAST_7_DAYS:
                    case DRIVING_EVENTS_COUNT_OVERALL:
                        // If the refresh reports a failure, the stale row loaded earlier is
                        // returned unchanged.
                        if (isReady()) {
                            loadedStats = StatsDatabase.findByName(readableDatabase, type.getValue());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return loadedStats;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
