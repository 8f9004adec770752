/*
 * Records each location fix as a row in a history table, tagging it with a step delta from the
 * step-counter sensor, a server-adjusted timestamp, permission state and Wi-Fi state, and reads
 * rows back as Location objects. Step readings arrive through onSensorChanged into
 * lastSensorSteps. onLocationChanged subtracts the count last stored for that provider, inserts
 * the row, and on success stores the new count and starts a per-provider analytics timer.
 * registerListeners seeds analytics with per-provider row counts and then requests updates, while
 * unregisterListeners removes all four update sources. Table, column and query strings are rebuilt
 * at runtime by decode from a static char table filled in the static initializer.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import com.fenronor.jedai.common.contracts.LocationHistoryContract;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Persists location updates to the location history database.
 *
 * It also monitor the step counters and write it to the DB along with the relevant location.
 */
public class LocationRecorder implements SensorEventListener, LocationListener {

    // Packed table and key used to decode the obfuscated strings.
    private static char[] encodedChars;

    private static long decodeKey;

    static {
        initCipherTable();
    }

    /**
     * Maps a provider name to the step-counter value at that provider's last successful insert; it
     * is the baseline for the next row's step delta.
     */
    private final Map<String, Integer> stepsByProvider = new HashMap<>();

    private final Timestamped serverClock;

    private final Context context;

    private final DeviceInfoProvider deviceInfo;

    private final MetricsStore analyticsTracker;

    public final LocationListenerRegistry locationUpdater;

    public final DatabaseProvider database;

    /**
     * Latest cumulative step-counter value; it stays 0 until a step event arrives.
     */
    private int lastSensorSteps;

    public LocationRecorder(
            Context context,
            DatabaseProvider database,
            LocationListenerRegistry locationUpdater,
            DeviceInfoProvider deviceInfo, MetricsStore analyticsTracker,
            Timestamped serverClock
    ) {
        this.database = database;
        this.locationUpdater = locationUpdater;
        this.deviceInfo = deviceInfo;
        this.analyticsTracker = analyticsTracker;
        this.serverClock = serverClock;
        this.context = context;
    }

    /**
     * The table PROJECTION uses indices to grab data from the cursor, this function cursorToLocation
     * have to match those indices to the entries in the database table.
     */
    public static Location cursorToLocation(Cursor c) {
        // Indices follow the projection order: 0 row id, 1 time, 3 elapsed nanos, 4 latitude, 5
        // longitude, 6 accuracy, 7 altitude, 9 bearing, 10 provider. Columns 2 and 8 are not read
        // here. Accuracy is read as an int and bearing as a long, so fractional parts are dropped.
        Location location = new Location(c.getString(10));
        location.setLatitude(c.getDouble(4));
        location.setLongitude(c.getDouble(5));
        location.setAccuracy(c.getInt(6));
        location.setAltitude(c.getDouble(7));
        location.setTime(c.getLong(1));

        // setElapsedRealtimeNanos exists only from API 17, so older devices leave that field
        // unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            location.setElapsedRealtimeNanos(c.getLong(3));
        }

        location.setBearing(c.getLong(9));
        return location;
    }

    /**
     * Decodes an obfuscated string from the packed table.
     */
    public static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output char is table[offset + i] XOR (i * decodeKey) XOR key, truncated to 16
            // bits. A call must pass the exact length, offset and key that belong together, or the
            // result is meaningless.
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Column 0 of the projection holds the row id.
     */
    public static long getRowId(Cursor c) {
        return c.getLong(0);
    }

    static void initCipherTable() {
        try {
            // 588 is exactly the end of the highest slice used, because the largest offset is 577
            // and its length is 11.
            char[] chars = new char[588];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 588);
            encodedChars = chars;
            decodeKey = -2793427390276335573L;
        } catch (Throwable thrown) {
            // Rethrows any checked exception, such as one from getBytes, without wrapping it, so
            // it surfaces as a class-initialization failure.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public static final JedAILogger logger = JedAILogger.getLogger(LocationRecorder.class);

    /**
     * Counts the stored rows for the given provider.
     */
    private long countEntries(String provider) {
        // With no readable database it logs and reports 0, so the analytics seed becomes zero
        // instead of failing.
        final SQLiteDatabase db = database.getReadableDatabase();
        if (null == db) {
            logger.warning(decode(32, 545, '\0').intern());
            return 0L;
        }

        long count;

        String whereClause = decode(11, 577, '\0').intern();
        String[] whereArgs = {
                provider
        };

        // Counts the rows that match the where clause, with the provider as its single bound
        // argument.
        count = DatabaseUtils.queryNumEntries(db, decode(8, 144, '\u2d7b').intern(), whereClause, whereArgs);

        return count;
    }

    @Override
    public void onLocationChanged(Location location) {
        final SQLiteDatabase db = database.getWritableDatabase();
        if (null != location && null != db) {
            Integer count = stepsByProvider.get(location.getProvider());
            // A provider with no stored baseline uses the current sensor value, so its first row
            // gets delta 0. Later, a baseline of 1200 and a sensor value of 1350 give a delta of
            // 150.
            int previousSteps = (null == count) ? lastSensorSteps : count;
            int delta = lastSensorSteps - previousSteps;

            ContentValues values = new ContentValues();
            values.put(decode(12, 371, '\udc0f').intern(), location.getTime());
            // This second time column is the fix time shifted by the server clock's count.
            values.put(decode(17, 383, '\u6811').intern(), location.getTime() + serverClock.getCount());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                values.put(decode(21, 400, '\ud62f').intern(), location.getElapsedRealtimeNanos());
            }

            values.put(decode(8, 421, '\0').intern(), location.getLatitude());
            values.put(decode(9, 429, '\ua4e9').intern(), location.getLongitude());
            values.put(decode(8, 438, '\u106d').intern(), location.getAccuracy());
            values.put(decode(8, 446, '\u2fba').intern(), location.getAltitude());
            values.put(decode(5, 454, '\0').intern(), location.getSpeed());
            values.put(decode(7, 459, '\0').intern(), location.getBearing());
            values.put(decode(8, 466, '\0').intern(), location.getProvider());
            values.put(decode(10, 474, '\0').intern(), deviceInfo.getPermissionState(context));
            values.put(decode(10, 484, '\0').intern(), deviceInfo.isWifiConnected(context));
            values.put(decode(9, 494, '\u433c').intern(), 0d);
            values.put(decode(17, 503, '\ufdf8').intern(), delta);

            long updatedId = -1;
            try {
                // CONFLICT_ABORT makes a constraint violation throw SQLiteConstraintException.
                // That exception is ignored, so updatedId stays -1 and neither the baseline nor
                // the timer changes.
                updatedId = db.insertWithOnConflict(decode(8, 144, '\u2d7b').intern(), null, values,
                        SQLiteDatabase.CONFLICT_ABORT);
            } catch (SQLiteConstraintException ix) {
                // Constraint violations are skipped
            } catch (SQLException e) {
                logger.error(e, decode(25, 520, '\0').intern());
            }

            // Only a positive row id counts as a successful insert.
            if (updatedId > 0) {
                // The baseline advances only after the sensor has reported, so until then each row
                // for a provider keeps delta 0.
                if (lastSensorSteps > 0) {
                    stepsByProvider.put(location.getProvider(), lastSensorSteps);
                }

                // Only these two providers start an analytics timer, each under its own name; rows
                // from other providers are stored without one.
                if (decode(7, 0, '\u8a98').intern().equals(location.getProvider())) {
                    //Update the analytics tracker (only after successful write)
                    analyticsTracker.startTimer(decode(7, 0, '\u8a98').intern());
                } else if (decode(3, 7, '\0').intern().equals(location.getProvider())) {
                    analyticsTracker.startTimer(decode(3, 7, '\0').intern());
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The step counter reports a cumulative float in values[0], which is cast to int.
            lastSensorSteps = (int) event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    public final void registerListeners() {
        // Seeds the analytics store with the current row count for each of the two tracked
        // providers before any new rows arrive.
        analyticsTracker.putLong2(decode(7, 0, '\u8a98').intern(), countEntries(decode(7, 0, '\u8a98').intern()));
        analyticsTracker.putLong2(decode(3, 7, '\0').intern(), countEntries(decode(3, 7, '\0').intern()));
        // Passing false always takes the passive-plus-GPS branch of requestUpdates.
        requestUpdates(ScanConfig.getInstance().scanIntervalMs, false);

        locationUpdater.unregisterSensorListener((SensorEventListener) this);
    }

    public final void requestUpdates(long scanIntervalMs, boolean passiveMode) {
        long ms = scanIntervalMs;

        // Network and location updates are requested only when scanning is enabled and passiveMode
        // is true. Every other combination, including passiveMode false, requests passive and GPS
        // updates.
        if (ScanConfig.getInstance().scanEnabled && passiveMode) {
            logger.info(decode(82, 196, '\u3590').intern(), scanIntervalMs);
            locationUpdater.requestNetworkUpdates(this, ms);
            locationUpdater.requestLocationUpdates(this, ms);
        } else {
            logger.info(decode(93, 278, '\0').intern(), scanIntervalMs);
            locationUpdater.requestPassiveUpdates(this, ms);
            locationUpdater.requestGpsUpdates(this, ms);
        }
    }

    public final void unregisterListeners() {
        // Removes all four sources that either branch of requestUpdates may have registered, so
        // this works whichever branch was used.
        locationUpdater.removeLocationUpdates(this);
        locationUpdater.removeNetworkUpdates((LocationListener) this);
        locationUpdater.removeGpsUpdates((LocationListener) this);
        locationUpdater.removePassiveUpdates(this);
    }

    /**
     * Returns the row id and Location of the first row in sortOrder, or null when there is no
     * database or no matching row. The cursor is closed in the finally block on every path.
     */
    public final Pair<Long, Location> queryLastLocation(String clause, String[] clauseArgs) {
        Cursor c = null;
        final SQLiteDatabase db = database.getReadableDatabase();
        if (null != db) {
            String[] projection = LocationHistoryContract.PROJECTION_ALL;
            String sortOrder = decode(17, 152, '\0').intern();
            c = db.query(decode(8, 144, '\u2d7b').intern(), projection, clause, clauseArgs,
                    null, null, sortOrder);
            try {
                if (null != c && c.moveToFirst()) {
                    Location location = cursorToLocation(c);
                    return new Pair<>(c.getLong(0), location);
                }
            } finally {
                if (null != c) {
                    c.close();
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public final Location getLocationById(long id) {
        Cursor c = null;
        final SQLiteDatabase db = database.getReadableDatabase();
        if (null == db) {
            return null;
        }

        try {
            // Filters on the row id, bound as a string argument.
            String clause = decode(5, 169, '\u9b94').intern();
            String[] clauseArgs = {String.valueOf(id)};

            String[] projection = LocationHistoryContract.PROJECTION_ALL;
            String sortOrder = decode(17, 152, '\0').intern();
            c = db.query(decode(8, 144, '\u2d7b').intern(), projection, clause, clauseArgs,
                    null, null, sortOrder);

            // Only the first matching row is converted. When there is no match, the id is logged
            // as an error and null is returned after the cursor closes.
            if (c.moveToFirst()) {
                return cursorToLocation(c);
            } else {
                logger.error(decode(22, 174, '\0').intern(), id);
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }

        return null;
    }
}
