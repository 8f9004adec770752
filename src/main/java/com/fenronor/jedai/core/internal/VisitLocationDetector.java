/*
 * Detects a stay at one place from stored location fixes and reports it to registered visit
 * callbacks. Both the timer path (run) and the listener path (onLocationChanged) branch on a
 * boolean preference. When it is false, detectVisit looks for a cluster of recent fixes in the
 * database, saves the nearest POI and location into prefs and notifies. When it is true,
 * checkLocation compares a fix with the saved location: it either moves a stored timestamp forward
 * or, once the device is far away and more than ten minutes have passed since that timestamp,
 * computes the stay's median position, clears prefs and notifies again. Every table, column,
 * clause, key and log text comes from decode or LocationPrefs2.decodeString.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;

import com.fenronor.jedai.common.SimulatedVisitConfig;
import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.poi.Point;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.Arrays;

public class VisitLocationDetector
    extends VisitListenerBase {

  /**
   * Key mixed into every decoded character; set only by initCipher.
   */
  private static long cipherKey;

  private static char[] cipherTable;

  static {
    // Runs when the class loads, so the table and key are set before any decode call, including
    // those in field initializers and instance methods.
    initCipher();
  }

  private static final JedAILogger log = JedAILogger.getLogger(VisitLocationDetector.class);

  private final Context context;

  private final Timestamped clock;

  private final DeviceInfoProvider sessions;

  private final LocationListenerRegistry listeners;

  private final LocationRecorder store;

  private final LocationPrefs2 prefs;


  public VisitLocationDetector(
      Context context,
      Timestamped clock,
      RequestManager registry,
      LocationListenerRegistry listeners,
      LocationRecorder store,
      LocationPrefs2 prefs,
      PoiSource poiSource,
      DeviceInfoProvider sessions) {
    super(registry, poiSource);
    this.context = context;
    this.clock = clock;
    this.listeners = listeners;
    this.store = store;
    this.prefs = prefs;
    this.sessions = sessions;
  }

  /**
   * Assigns the table and key that decode reads; the static initializer calls it.
   */
  static void initCipher() {
    cipherTable = new char[]{};
    cipherKey = -9098927414523630990L;
  }

  // Decodes an obfuscated string from the cipher table.
  private static String decode(int length, int offset, char key) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      // Each output char is the table char at offset+i XORed with i times the key and with the
      // per-call key, keeping the low 16 bits; offset plus length must stay inside the table.
      chars[i] = (char) (cipherTable[offset + i] ^ i * cipherKey ^ key);
    }
    return new String(chars);
  }

  private void detectVisit() {
    // Both an unavailable database and too few fixes end the pass quietly, with no prefs written
    // and no callback fired.
    SQLiteDatabase db = store.database.openWritableDatabase();
    if (db == null) {
      log.warning(decode(44, 64, '\0').intern());
      return;
    }

    // Looks at a window from 20 to 10 minutes ago: at now = 5,000,000 ms, from = 3,800,000 and to
    // = 4,400,000.
    long from = clock.getTimestamp() - 1200000L;
    long to = clock.getTimestamp() - 600000L;
    long enterTime = findFirstTime(db, from, to);
    // The count uses enterTime as its bound argument, so it is computed even when enterTime is -1
    // or 0 and only checked afterwards.
    long count = countEntries(db, enterTime);
    log.fine(decode(62, 108, '\u9601').intern(), enterTime, count);
    // A visit needs a positive first time and at least two stored fixes; a single fix is not
    // treated as a stay.
    if (enterTime <= 0 || count < 2) {
      return;
    }

    Location foundLocation = findStayLocation(db, enterTime);
    if (foundLocation == null) {
      log.finest(decode(16, 170, '\u9a39').intern());
      return;
    }
    // The reported accuracy is fixed at 10, replacing the average distance that findStayLocation
    // stored.
    foundLocation.setAccuracy(10.0F);

    // Create POI and JedAILocation model and save to prefs
    Poi savedPoi = database.findNearestPoi(foundLocation);
    // This is the time of the first row returned by queryRange, which findStayLocation copied onto
    // the location.
    long enterTimeMillis = foundLocation.getTime();
    JedAILocation savedLocation =
        new JedAILocation(
            new Point(foundLocation.getLatitude(), foundLocation.getLongitude()),
            100,
            0.0);
    // The two country strings are passed in the parameters named as SIM numbers, both to prefs and
    // to the callback.
    String sim1Number = sessions.getNetworkCountry(context);
    String sim2Number = sessions.getSimCountry(context);
    prefs.saveLocation(
        savedPoi,
        enterTimeMillis,
        savedLocation,
        clock.getTimestamp(),
        sim1Number,
        sim2Number);

    // Emit callback
    notifyVisit(
        enterTimeMillis, 0L, clock.getCount(), savedPoi, savedLocation, false, sim1Number, sim2Number);
  }

  /**
   * Counts rows in the same table that queryRange reads, with two selection arguments, the second
   * being enterTime.
   */
  private static long countEntries(SQLiteDatabase db, long enterTime) {
    return DatabaseUtils.queryNumEntries(
        db, decode(8, 186, '\uc1ca').intern(), decode(31, 419, '\u11dc').intern(),
        new String[]{"", String.valueOf(enterTime)});
  }

  /**
   * Returns -1 when the query gives no cursor, 0 when it gives no rows, otherwise the first column
   * of the first row.
   */
  private static long findFirstTime(SQLiteDatabase db, long from, long to) {
    Cursor stayPointsCursor = null;
    try {
      stayPointsCursor =
          db.query(
              decode(8, 186, '\uc1ca').intern(),
              new String[]{decode(17, 194, '\ufefa').intern()},
              decode(49, 211, '\uf09d').intern(),
              new String[]{"", String.valueOf(from), String.valueOf(to)},
              null,
              null,
              null);
      if (stayPointsCursor != null) {
        if (stayPointsCursor.moveToFirst()) {
          long toRet = stayPointsCursor.getLong(0);
          return toRet;
        }
      } else {
        return -1L;
      }
    } finally {
      if (stayPointsCursor != null) {
        stayPointsCursor.close();
      }
    }
    // Reached only when the cursor exists but is empty; detectVisit treats this 0 like -1.
    return 0;
  }

  /**
   * Uses the last stored location as the reference point and returns it only if every fix since
   * startTime lies within 100 m of it.
   */
  private Location findStayLocation(SQLiteDatabase db, long startTime) {
    Pair oldestLocationPair = store.queryLastLocation(
        decode(10, 0, '\ue475').intern(), new String[]{decode(7, 10, '\u5e9e').intern()});
    if (oldestLocationPair == null) {
      return null;
    }
    Location middleLocation = (Location) oldestLocationPair.second;
    if (middleLocation == null) {
      log.warning(decode(23, 260, '\0').intern());
      return null;
    }

    // Check every point since startTime against the middleLocation and average the distance
    Cursor allLocationsCursor = null;
    try {
      allLocationsCursor = queryRange(db, startTime, Long.MAX_VALUE);
      if (allLocationsCursor == null) {
        log.warning(decode(28, 283, '\u6e1b').intern());
        return null;
      }

      Location iterator = new Location(decode(4, 17, '\0').intern());
      allLocationsCursor.moveToFirst();
      int count = 0;
      int sumDist = 0;
      // The stay's time is taken from the first row; queryRange orders by this third column, so
      // with ascending order it is the earliest time.
      middleLocation.setTime(allLocationsCursor.getLong(2));
      do {
        iterator.setLatitude(allLocationsCursor.getDouble(0));
        iterator.setLongitude(allLocationsCursor.getDouble(1));
        float dist = iterator.distanceTo(middleLocation);
        // A single fix farther than 100 m rejects the whole stay, e.g. distances 20, 40 and 130 m
        // give null.
        if (dist > 100.0F) {
          return null;
        }
        // Compound assignment to an int drops the fraction, so 12.7 m adds 12.
        sumDist += dist;
        count++;
      } while (allLocationsCursor.moveToNext());

      // Accuracy is the integer mean distance: sums 10 and 25 over 2 rows give 17.
      middleLocation.setAccuracy(sumDist / count);
    } finally {
      if (allLocationsCursor != null) {
        allLocationsCursor.close();
      }
    }

    return middleLocation;
  }

  /**
   * Returns three columns per row (read as latitude, longitude and time by callers) with two bound
   * range values, ordered by the third column.
   */
  private static Cursor queryRange(SQLiteDatabase db, long fromTime, long toTime) {
    return db.query(
        decode(8, 186, '\uc1ca').intern(),
        new String[]{decode(8, 311, '\u0d35').intern(), decode(9, 319, '\u5625').intern(),
            decode(12, 328, '\u4946').intern()},
        decode(50, 340, '\ub711').intern(),
        new String[]{"", String.valueOf(fromTime), String.valueOf(toTime)},
        null,
        null,
        decode(12, 328, '\u4946').intern());
  }

  /**
   * Returns a location at the median latitude and median longitude of fixes between startTime and
   * endTime, or null when the database or rows are missing.
   */
  private Location medianLocation(
      long startTime, long endTime) {
    SQLiteDatabase db = store.database.openWritableDatabase();
    if (db == null) {
      return null;
    }

    Cursor avgsCursor = null;
    try {
      avgsCursor = queryRange(db, startTime, endTime);
      if (avgsCursor == null) {
        log.warning(decode(29, 390, '\0').intern());
        return null;
      }

      if (avgsCursor.getCount() <= 0) {
        log.warning(decode(29, 390, '\0').intern());
        return null;
      }
      double[] latitudes = new double[avgsCursor.getCount()];
      double[] longitudes = new double[avgsCursor.getCount()];
      int i = 0;
      // A new cursor sits before the first row, so moveToNext visits every row, filling exactly
      // getCount slots.
      while (avgsCursor.moveToNext()) {
        double lat = avgsCursor.getDouble(0);
        double lng = avgsCursor.getDouble(1);
        latitudes[i] = lat;
        longitudes[i] = lng;
        i++;
      }
      Location median = new Location(decode(4, 17, '\0').intern());
      median.setLatitude(
          median(latitudes));
      median.setLongitude(
          median(longitudes));
      return median;
    } finally {
      if (avgsCursor != null) {
        avgsCursor.close();
      }
    }
  }

  /**
   * Sorts the caller's array in place: {4, 1, 3, 2} becomes {1, 2, 3, 4} and returns (3 + 2) / 2 =
   * 2.5, while {5, 1, 3} returns 3.
   */
  private static double median(double[] a) {
    Arrays.sort(a);
    int arrayLength = a.length;
    if (arrayLength % 2 == 0) {
      int formerMiddleIndex = arrayLength / 2;
      return (a[formerMiddleIndex] + a[formerMiddleIndex - 1]) / 2;
    }
    return a[arrayLength / 2];
  }

  private void checkLocation(Location recievedLocation) {
    // Check whether the received location moved away from the saved visit location
    String jedLocationPref =
        prefs.prefs.getString(
            LocationPrefs2.decodeString(107, 1, true, "", 22).intern(),
            null);
    JedAILocation jedLocation = (JedAILocation) Base64Serializer.deserialize(jedLocationPref);
    Location prevLocation = new Location(decode(4, 17, '\0').intern());
    prevLocation.setLatitude(jedLocation.getPoint().getLatitude());
    prevLocation.setLongitude(jedLocation.getPoint().getLongitude());
    // The reported accuracy widens the leave radius: a fix with accuracy 20 must be over 120 m
    // away.
    float poiExpirationAccuracy =
        recievedLocation.getAccuracy() + 100.0F;
    boolean locationDiffersFromPrev =
        prevLocation.distanceTo(recievedLocation) > poiExpirationAccuracy;
    if (locationDiffersFromPrev) {
      long newestTime =
          clock.getTimestamp()
              - prefs.prefs.getLong(
              LocationPrefs2.decodeString(107, 10, true, "", 22).intern(), 0);
      // The departure only ends the visit when more than 600,000 ms (ten minutes) have passed
      // since the stored timestamp; otherwise nothing changes.
      if (newestTime > 600000L) {
        long start = prefs.prefs.getLong(
                LocationPrefs2.decodeString(108, 8, true, "", 20).intern(), 0);
        long end =
                prefs.prefs.getLong(
                        LocationPrefs2.decodeString(107, 10, true, "", 22).intern(), 0);
        Location locationMedian = medianLocation(start, end);
        if (locationMedian == null) {
          log.warning(decode(43, 21, '\0').intern());
          // Prefs are cleared on failure too, so the next pass starts a fresh detection instead of
          // retrying this one.
          prefs.prefs.edit().clear().apply();
          return;
        }
        locationMedian.setAccuracy(10.0F);
        Poi savedPoi = database.findNearestPoi(locationMedian);

        // Start, end and both country strings are read before clear, which wipes them.
        start = prefs.prefs.getLong(
                LocationPrefs2.decodeString(108, 8, true, "", 20).intern(), 0);
        end =
                prefs.prefs.getLong(
                        LocationPrefs2.decodeString(107, 10, true, "", 22).intern(), 0);
        String sim1Number =
                prefs.prefs.getString(
                        LocationPrefs2.decodeString(109, 2, true, "", 15)
                                .intern(),
                        null);
        String sim2Number =
                prefs.prefs.getString(
                        LocationPrefs2.decodeString(109, 1, true, "", 15)
                                .intern(),
                        null);
        prefs.prefs.edit().clear().apply();

        JedAILocation savedLocation =
                new JedAILocation(
                        new Point(locationMedian.getLatitude(), locationMedian.getLongitude()),
                        100,
                        0.0);
        notifyVisit(
                start, end, clock.getCount(), savedPoi, savedLocation, false, sim1Number, sim2Number);
      }
    } else {
      // While still near the saved place, the stored timestamp only moves forward, so late or
      // out-of-order fixes leave it unchanged.
      if (recievedLocation.getTime()
          > prefs.prefs.getLong(
          LocationPrefs2.decodeString(107, 10, true, "", 22).intern(), 0)) {
        prefs.saveLong(recievedLocation.getTime());
      }
    }
  }

  @Override
  public void onProviderDisabled(String name) {
    super.onProviderDisabled(name);
  }

  @Override
  public void onProviderEnabled(String name) {
    super.onProviderEnabled(name);
  }

  @Override
  public void onStatusChanged(String name, int status, Bundle extras) {
    super.onStatusChanged(name, status, extras);
  }

  @Override
  public final void run() {
    // Same flag as in onLocationChanged: false means no visit is being tracked yet.
    boolean isNewVisitDetected = prefs.prefs.getBoolean(
            LocationPrefs2.decodeString(108, 6, false, "", 15).intern(), false);
    if (!isNewVisitDetected) {
      detectVisit();
    } else {
      Pair lastLocationPair = store.queryLastLocation(
          decode(10, 0, '\ue475').intern(), new String[]{decode(7, 10, '\u5e9e').intern()});
      // Uses the newest stored fix instead of a live one; with no stored fix this pass does
      // nothing.
      Location lastLocation = lastLocationPair != null ? (Location) lastLocationPair.second : null;
      if (lastLocation != null) {
        checkLocation(lastLocation);
      }
    }
  }

  @Override
  public final void setInterval(long ms) {
    super.setInterval(ms);
    // Live GPS updates follow the same interval as the base timer.
    listeners.requestGpsUpdates(this, ms);
  }

  @Override
  public final void start() {
    // Passive updates are removed before the base class starts.
    listeners.removePassiveUpdates(this);
    super.start();
  }

  @Override
  public final void configure(SimulatedVisitConfig.Builder builder) {
    super.configure(builder);
  }

  @Override
  public final void addCallback(PoiVisitSimulator.VisitCallback callback) {
    super.addCallback(callback);
  }

  @Override
  public final void removeCallback(PoiVisitSimulator.VisitCallback callback) {
    super.removeCallback(callback);
  }

  // LocationListener methods

  @Override
  public void onLocationChanged(Location recievedLocation) {
    // Null fixes are ignored; otherwise the same flag as run picks between checking the saved
    // visit with this fix and running a database detection pass.
    if (recievedLocation == null) {
      return;
    }
    boolean isNewVisitDetected = prefs.prefs.getBoolean(
            LocationPrefs2.decodeString(108, 6, false, "", 15).intern(), false);
    if (isNewVisitDetected) {
      checkLocation(recievedLocation);
    } else {
      detectVisit();
    }
  }
}
