/*
 * Stores trips in SQLite and reads them back. insertTrip derives each trip's duration, distance
 * and average speed from the location history rows recorded between its start and end times,
 * writes it through TripDao, and then signals the StatsLoader. getTrip and getTrips delegate their
 * lookups to TripDao. Every method opens the database through the DatabaseProvider, and when that
 * yields null it logs and returns -1 or null. Log messages and query strings come from
 * decryptString, which reads the static table set up by initConstants.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.fenronor.jedai.common.contracts.LocationHistoryContract;
import com.fenronor.jedai.common.trip.Trip;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite-backed implementation of {@link TripStore}.
 *
 * <p>This class handles persistence of trips and provides query access
 * to stored trip data. It also notifies {@link StatsLoader}
 * when new trips are inserted.
 */
public class TripRepository implements TripStore {

    /**
     * Logger instance for this class.
     */
    private static final JedAILogger logger;
    /**
     * Set by initConstants: decryptString subtracts tableSize from each table entry, uses flagA
     * and flagB to choose which input to read, and looks up entries in tableChars.
     */
    private static int tableSize;
    private static boolean flagA;
    private static boolean flagB;
    private static char[] tableChars;
    /**
     * Counters that methods throughout the class recompute modulo 128.
     */
    private static int stateIndex;
    private static int stateSeed = 1;

    static {
        // Must run before anything calls decryptString, because it fills the table and flags that
        // decryptString reads.
        initConstants();
        logger = JedAILogger.getLogger(TripRepository.class);
        int i = stateSeed + 95;
        stateIndex = i % 128;
    }

    /**
     * Database helper providing access to the underlying SQLite database.
     */
    private final DatabaseProvider dbHelper;
    /**
     * Notified after a trip has been inserted.
     */
    private final StatsLoader notifier;

    /**
     * Creates a new repository for accessing trips in the local database.
     *
     * @param dbHelper the database helper for accessing trip data
     * @param notifier an object notified about new trips
     */
    public TripRepository(DatabaseProvider dbHelper, StatsLoader notifier) {
        this.dbHelper = dbHelper;
        this.notifier = notifier;
    }

    /**
     * Decodes an obfuscated string through the static lookup table.
     */
    private static String decryptString(int offset, int[] codes, String chars, String bytes) {
        try {
            byte[] byteArray = null;
            int i = stateSeed + 77;
            stateIndex = i % 128;
            if (i % 2 != 0) {
                int trap = ((Object[]) null).length;
                if (bytes != null) {
                    byteArray = bytes.getBytes("");
                }
            } else if (bytes != null) {
                byteArray = bytes.getBytes("");
            }
            // Three input paths follow: the byte path when flagB is set, the chars path when only
            // flagA is set, and the codes path otherwise. Each output character is taken from the
            // input in reverse order, shifted by offset, looked up in the table and reduced by
            // tableSize.
            char[] charArray = chars != null ? chars.toCharArray() : null;

            char[] simpleDecoder = tableChars;
            int radix = tableSize;
            int index = 0;
            // initConstants sets flagB to true and nothing in the class changes it, so calls take
            // the bytes path at the end of this method.
            if (!flagB) {
                if (flagA) {
                    int i2 = stateIndex + 15;
                    stateSeed = i2 % 128;
                    int length = charArray.length;
                    char[] decoded = new char[length];
                    int i3 = stateSeed + 119;
                    stateIndex = i3 % 128;
                    for (; index < length; index++) {
                        decoded[index] = (char) (simpleDecoder[charArray[length - 1 - index] - offset] - radix);
                    }
                    return new String(decoded);
                }
                int length = codes.length;
                char[] decoded = new char[length];
                while (index < length) {
                    int i4 = stateIndex + 57;
                    stateSeed = i4 % 128;
                    if (i4 % 2 != 0) {
                        decoded[index] = (char) (simpleDecoder[codes[length - 1 - index] - offset] - radix);
                        index++;
                    } else {
                        decoded[index] = (char) (simpleDecoder[codes[length << 1 >>> index] >> offset] % radix);
                        index += 100;
                    }
                }
                String result = new String(decoded);
                int i5 = stateIndex + 111;
                stateSeed = i5 % 128;
                if (i5 % 2 == 0) {
                    int trap = ((Object[]) null).length;
                }
                return result;
            }
            int length = byteArray.length;
            char[] decoded = new char[length];
            for (; index < length; index++) {
                decoded[index] = (char) (simpleDecoder[byteArray[length - 1 - index] + offset] - radix);
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sums the distances between consecutive location history points recorded
     * between the given timestamps.
     *
     * @param startTime start of the time range
     * @param endTime   end of the time range
     * @return the total distance in meters.
     */
    private double totalDistance(long startTime, long endTime) {
        Cursor cursor;
        // An empty or inverted range skips the query and leaves cursor null, so the null branch
        // below logs and returns 0.
        if (startTime >= endTime) {
            logger.warning(decryptString(127, null, null, "").intern(), Long.valueOf(startTime), Long.valueOf(endTime));
            int i = stateIndex + 27;
            stateSeed = i % 128;
            cursor = null;
        } else {
            SQLiteDatabase openReadableDatabase = this.dbHelper.openReadableDatabase();
            if (openReadableDatabase != null) {
                String selection = decryptString(127, null, null, "").intern();
                String[] selectionArgs = {String.valueOf(startTime), String.valueOf(endTime)};
                // Selects location history rows using a two-argument selection filled with the
                // start and end times, in the order given by the final argument.
                cursor = openReadableDatabase.query(decryptString(127, null, null, "").intern(), LocationHistoryContract.PROJECTION_ALL,
                        selection, selectionArgs, null, null,
                        decryptString(127, null, null, "").intern());
            } else {
                int i2 = stateIndex + 71;
                stateSeed = i2 % 128;
                logger.warning(decryptString(127, null, null, "").intern());
                cursor = null;
            }
        }
        double d = 0.0d;
        // Try-with-resources closes the cursor on every exit and skips the close when the cursor
        // is null.
        try (Cursor rows = cursor) {
            if (rows == null) {
                logger.warning(decryptString(127, null, null, "").intern(), Long.valueOf(startTime), Long.valueOf(endTime));
                return 0.0d;
            }
            Location location = null;
            // Adds the distance between each row and the one before it, so N rows give N-1
            // segments and a single row gives 0; for points A, B and C the total is dist(A,B) +
            // dist(B,C). Latitude and longitude are read as floats from columns 4 and 5.
            while (rows.moveToNext()) {
                Location location2 = new Location("");
                location2.setLatitude((double) rows.getFloat(4));
                location2.setLongitude((double) rows.getFloat(5));
                if (location != null) {
                    d += (double) location.distanceTo(location2);
                }
                location = location2;
            }
            return d;
        }
    }

    /**
     * Package-private and idempotent: it resets the table, tableSize and both flags that
     * decryptString reads.
     */
    static void initConstants() {
        tableSize = 186;
        flagA = true;
        flagB = true;
        tableChars = new char[]{};
    }

    @Override
    public final long insertTrip(long startTime, long startData, long endTime, long endData, double startLat, double startLon, double endLat, double endLon) {
        SQLiteDatabase openWritableDatabase = this.dbHelper.openWritableDatabase();
        // Returns -1, the same value the check below treats as a failed TripDao.insert.
        if (openWritableDatabase == null) {
            logger.warning(decryptString(127, null, null, "").intern());
            int i = stateSeed + 35;
            stateIndex = i % 128;
            return -1;
        }

        // Divides by 1000 and truncates, so a time difference of 90500 gives a duration of 90.
        long duration = (endTime - startTime) / 1000;
        double totalDistance = totalDistance(startTime, endTime);
        double speed;
        // The zero guard avoids a division by zero; otherwise, for example, 900 meters over a
        // duration of 90 gives a speed of 10.0.
        if (duration == 0) {
            speed = 0.0d;
        } else {
            speed = totalDistance / (double) duration;
        }
        // The id is passed as 0 and the distance is truncated to an int, so 1234.9 meters is
        // stored as 1234.
        Trip trip = new Trip(0, startTime, startData, endTime, endData, duration, (int) totalDistance, speed, startLat, startLon, endLat, endLon);
        logger.finest(decryptString(127, null, null, "").intern(), trip.toString());
        long insert = TripDao.insert(openWritableDatabase, trip);
        // The notifier is called only after a successful insert, never when the insert returns -1.
        if (insert != -1) {
            this.notifier.isReady();
            int i2 = stateIndex + 45;
            stateSeed = i2 % 128;
        }
        return insert;
    }

    /**
     * Both branches open a readable database and delegate to TripDao.findTrip; if the database is
     * null, the method logs a warning and returns null.
     */
    @Override
    public final Trip getTrip(long tripId) {
        int i = stateSeed + 17;
        stateIndex = i % 128;
        if (i % 2 == 0) {
            SQLiteDatabase openReadableDatabase = dbHelper.openReadableDatabase();
            if (openReadableDatabase != null) {
                return TripDao.findTrip(openReadableDatabase, tripId);
            }
        } else {
            SQLiteDatabase openReadableDatabase2 = dbHelper.openReadableDatabase();
            ((TripRepository) null).hashCode();
            if (openReadableDatabase2 != null) {
                return TripDao.findTrip(openReadableDatabase2, tripId);
            }
        }
        logger.warning(decryptString(127, null, null, "").intern());
        int i3 = stateIndex + 25;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
            int trap = 76 / 0;
            return null;
        }
        return null;
    }

    @Override
    public final List<Trip> getTrips(long startTime, long endTime) {
        SQLiteDatabase openReadableDatabase = this.dbHelper.openReadableDatabase();
        // A missing database yields null rather than an empty list.
        if (openReadableDatabase == null) {
            logger.warning(decryptString(127, null, null, "").intern());
            return null;
        }
        List<Trip> trips = new ArrayList<>();
        Cursor queryTrips = TripDao.queryTrips(openReadableDatabase, startTime, endTime);
        try (Cursor rows = queryTrips) {
            if (rows != null) {
                int i = stateSeed + 41;
                stateIndex = i % 128;
                // A null or empty cursor falls through to the warning, and the method returns
                // null. Callers therefore see null both for "no trips in range" and for "no
                // database".
                if (rows.getCount() != 0) {
                    while (rows.moveToNext()) {
                        Trip trip = new Trip();
                        // restore fills the new Trip from the cursor's current row, which
                        // moveToNext has just advanced.
                        trip.restore(rows);
                        trips.add(trip);
                    }
                    return trips;
                }
            }
            String message = decryptString(127, null, null, "").intern();
            Object[] args = new Object[2];
            args[0] = Long.valueOf(startTime);
            args[1] = Long.valueOf(endTime);
            logger.warning(message, args);
        }
        if (queryTrips != null) {
            int i2 = stateSeed + 69;
            stateIndex = i2 % 128;
            if (i2 % 2 != 0) {
                int trap = 72 / 0;
            }
        }
        return null;
    }

    /**
     * Rethrows any throwable unchanged, without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape undeclared. The RuntimeException
        // return type lets callers write "throw sneakyThrow(...)" to satisfy flow analysis, even
        // though this method never returns.
        throw (T) thrown;
    }
}
