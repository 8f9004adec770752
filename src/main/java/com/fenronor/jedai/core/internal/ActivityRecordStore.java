/*
 * Tracks at most one running activity at a time. The open activity's type, row id, start time and
 * start location id live in a SharedPreferences file, and its history lives in a database table.
 * onActivityEvent ends any other open activity through recordEvent, inserts a new row and saves
 * the open state. recordEvent reads that state back, clears it, and writes the end time and
 * location into the row; for type 4 it also passes both ends to TripStore. A stored type of 1
 * means nothing is open.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Records activity events in the activity table of the JedAI database: a start inserts a row and
 * keeps it open in records, the matching end closes it; the end of an in-vehicle activity (4) is
 * saved as a trip as well.
 */
public final class ActivityRecordStore {
    static final JedAILogger logger = JedAILogger.getLogger(ActivityRecordStore.class);

    // Key of the open (started, not yet ended) activity in records.
    private static final int OPEN = 1;

    final DatabaseProvider dbHelper;
    /**
     * Holds one entry, under OPEN, put there by the constructor. Both event methods read it
     * without a null check, so that entry must stay.
     */
    final Map<Integer, SettingsDataSource> records = new HashMap<>();
    /**
     * Its getCount value is added to each event time to form the second, offset time stored beside
     * it: at start, at end and for both trip ends.
     */
    private final Timestamped clock;
    private final LocationRecorder recorder;
    private final TripStore tripStore;

    public ActivityRecordStore(DatabaseProvider dbHelper, Timestamped clock, ReportsInventoryHolder preferences,
                               ReportUploader uploader, LocationRecorder recorder, ConfigManager2 configManager,
                               TripStore tripStore) {
        this.dbHelper = dbHelper;
        this.clock = clock;
        this.recorder = recorder;
        this.tripStore = tripStore;
        // The preferences file uses the same name string as the activity table used by insert,
        // update and query.
        records.put(OPEN, new SettingsDataSource(preferences.context.getSharedPreferences(
                decode('\0', 8, 501).intern(), Context.MODE_PRIVATE)));
    }

    // records is filled by the constructor; nothing is left to load.
    static void ensureLoaded() {
    }

    // Its strings are hidden like DeviceStatsKey's, whose decoder it shares.
    static String decode(char key, int length, int offset) {
        return DeviceStatsKey.buildString(length, key, offset);
    }

    /**
     * Starts a record of the given activity. Returns false if that activity is already running or
     * the row cannot be written; an open record of another activity is ended first.
     */
    final boolean onActivityEvent(int activityType, int confidence, int flags, long locationId, long time,
                                  long elapsedRealtimeNanos) {
        SharedPreferences open = records.get(OPEN).preferences;
        // Defaults to 1 when nothing was saved or after recordEvent cleared the file. Because of
        // that default, starting type 1 while nothing is open returns false.
        int openType = open.getInt(SettingsDataSource.decode('\0', 9, 23).intern(), 1);
        // Repeating the activity that is already open changes neither the preferences nor the
        // database.
        if (openType == activityType) {
            return false;
        }
        if (openType != 1) {
            // Ends the other open activity with this event's location and time, so the earlier row
            // ends where the new one begins. Its result is ignored: if the update fails, the new
            // activity still starts, because recordEvent has already cleared the open state.
            recordEvent(openType, locationId, time);
        }
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        if (db == null) {
            logger.warning(decode('\0', 32, 279).intern());
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(DeviceStatsKey.buildString(12, '\u0e51', 74).intern(), activityType);
        values.put(DeviceStatsKey.buildString(11, '\0', 125).intern(), confidence);
        values.put(DeviceStatsKey.buildString(4, '\0', 136).intern(), flags);
        values.put(DeviceStatsKey.buildString(7, '\0', 0).intern(), 0);
        values.put(DeviceStatsKey.buildString(14, '\0', 10).intern(), time);
        // Stores the event time shifted by the clock count. For example, time 1000 with a count of
        // 3600 stores 4600.
        values.put(DeviceStatsKey.buildString(19, '\uf6d7', 24).intern(), time + clock.getCount());
        values.put(DeviceStatsKey.buildString(15, '\0', 86).intern(), locationId);
        long id = db.insert(decode('\0', 8, 501).intern(), null, values);
        // insert returns -1 on error. Row ids start at 1, so any id below 1 is treated as a failed
        // write, and the open state is not saved.
        if (id < 1) {
            logger.warning(decode('\u5038', 44, 627).intern());
            return false;
        }
        // The open state is saved only after a successful insert. apply updates the in-memory
        // preferences at once and writes the file in the background, so a recordEvent that follows
        // already sees these values.
        open.edit()
                .putInt(SettingsDataSource.decode('\0', 9, 23).intern(), activityType)
                .putLong(DeviceStatsKey.buildString(3, '\0', 7).intern(), id)
                .putLong(DeviceStatsKey.buildString(14, '\0', 10).intern(), time)
                .putLong(DeviceStatsKey.buildString(15, '\0', 86).intern(), locationId)
                .apply();
        return true;
    }

    /**
     * Ends the open record of the given activity. Returns false if none is open or its row cannot
     * be updated.
     */
    final boolean recordEvent(int activityType, long locationId, long time) {
        SharedPreferences open = records.get(OPEN).preferences;
        // A type other than the stored one returns false and leaves the open state untouched.
        if (open.getInt(SettingsDataSource.decode('\0', 9, 23).intern(), 1) != activityType) {
            return false;
        }
        // Missing values read as -1 for the row id and 0 for the start time and start location.
        long id = open.getLong(DeviceStatsKey.buildString(3, '\0', 7).intern(), -1L);
        long startTime = open.getLong(DeviceStatsKey.buildString(14, '\0', 10).intern(), 0L);
        long startLocationId = open.getLong(DeviceStatsKey.buildString(15, '\0', 86).intern(), 0L);
        // The open state is cleared before any database step. A failure below therefore still
        // leaves nothing open, and that row keeps no end values.
        open.edit().clear().apply();
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        if (db == null) {
            logger.warning(decode('\0', 32, 279).intern());
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(DeviceStatsKey.buildString(13, '\0', 43).intern(), time);
        values.put(DeviceStatsKey.buildString(18, '\u8035', 56).intern(), time + clock.getCount());
        values.put(DeviceStatsKey.buildString(14, '\0', 101).intern(), locationId);
        // The update matches by row id. Zero changed rows means no row has that id, which includes
        // the -1 default; the error is logged with that id.
        if (db.update(decode('\0', 8, 501).intern(), values, decode('\0', 5, 509).intern(),
                new String[]{String.valueOf(id)}) == 0) {
            logger.error(decode('\u43c4', 55, 514).intern(), id);
            return false;
        }
        if (activityType == 4) {
            Location from = recorder.getLocationById(startLocationId);
            Location to = recorder.getLocationById(locationId);
            int offset = clock.getCount();
            // Uses the start values read before the clear. A location id that finds no location
            // gives 0.0, 0.0 for that end of the trip.
            tripStore.insertTrip(startTime, startTime + offset, time, time + offset,
                    from == null ? 0.0 : from.getLatitude(), from == null ? 0.0 : from.getLongitude(),
                    to == null ? 0.0 : to.getLatitude(), to == null ? 0.0 : to.getLongitude());
        }
        return true;
    }

    /**
     * The activity row with the given id, or null if there is none.
     */
    static DeviceStatsKey loadRecord(SQLiteDatabase db, long id) {
        // Uses the same id where-clause as recordEvent. The finally block closes the cursor even
        // when no row matches.
        Cursor cursor = db.query(decode('\0', 8, 501).intern(), null, decode('\0', 5, 509).intern(),
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            DeviceStatsKey record = new DeviceStatsKey();
            // Every column is read as a long and cast to int where the field is an int, which
            // keeps only the low 32 bits. A column the row lacks gives 0.
            record.noGps = getLong(cursor, DeviceStatsKey.buildString(3, '\0', 7).intern());
            record.cellChange = getLong(cursor, DeviceStatsKey.buildString(14, '\0', 10).intern());
            record.wifi = getLong(cursor, DeviceStatsKey.buildString(19, '\uf6d7', 24).intern());
            record.sleep = getLong(cursor, DeviceStatsKey.buildString(13, '\0', 43).intern());
            record.mobile = getLong(cursor, DeviceStatsKey.buildString(18, '\u8035', 56).intern());
            record.startedNetworkScan = (int) getLong(cursor, DeviceStatsKey.buildString(12, '\u0e51', 74).intern());
            record.time = getLong(cursor, DeviceStatsKey.buildString(15, '\0', 86).intern());
            record.bgScan = getLong(cursor, DeviceStatsKey.buildString(14, '\0', 101).intern());
            record.eval = (int) getLong(cursor, DeviceStatsKey.buildString(10, '\ub08b', 115).intern());
            record.acquireWakeLock = (int) getLong(cursor, DeviceStatsKey.buildString(11, '\0', 125).intern());
            record.gpsActive = (int) getLong(cursor, DeviceStatsKey.buildString(4, '\0', 136).intern());
            record.gpsSkypped = (int) getLong(cursor, DeviceStatsKey.buildString(12, '\u91c4', 140).intern());
            record.gpsInactive = (int) getLong(cursor, DeviceStatsKey.buildString(7, '\0', 0).intern());
            return record;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // A column the row lacks reads as 0.
    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an absent column, which is what the index < 0 test
        // catches.
        return index < 0 ? 0L : cursor.getLong(index);
    }
}
