package com.fenronor.jedai.core.internal;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Pair;

import com.fenronor.jedai.common.contracts.LocationHistoryContract;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Locale;

public class LocationFixProvider {
    private static char[] encodedChars;
    private static long stringKey;

    static final JedAILogger logger;

    static {
        initStrings();
        logger = JedAILogger.getLogger(LocationFixProvider.class);
    }

    public PreferenceValues locationState;
    LocationTracker.LocationListener2 listener;
    public SettingsSource callback;
    public FloatSettings filterState;
    private final LocationRecorder store;
    public final Timestamped clock;
    final PreferenceHelper prefs;
    public boolean active = true;
    long lastTimestamp;

    public LocationFixProvider(LocationRecorder recorder, Timestamped clock, PreferenceHelper prefs) {
        store = recorder;
        this.clock = clock;
        this.prefs = prefs;
        this.locationState = new PreferenceValues();
        this.filterState = new FloatSettings();
        lastTimestamp = 0L;
    }

    final float computeAccuracy(String provider, boolean isRegistered) {

        long windowStart = clock.getTimestamp() - 1200000L;

        long from = Math.max(windowStart, locationState.elapsedTime);

        long to = clock.getTimestamp();

        Cursor cursor = null;
        if(from < to && !provider.isEmpty()) {
            SQLiteDatabase database = store.database.openWritableDatabase();
            if(database != null) {
                cursor = database.query(LocationRecorder.decode(8, 144, '\u2d7b').intern(), LocationHistoryContract.PROJECTION_ALL,
                        LocationRecorder.decode(52, 92, '\u0000').intern(), new String[]{String.valueOf(from), String.valueOf(to), provider},
                        null, null, LocationRecorder.decode(17, 152, '\u0000').intern());
            }
        } else {
            LocationRecorder.logger.fine(LocationRecorder.decode(82, 10, '\ub24c').intern(), provider, Long.valueOf(from), Long.valueOf(to));
        }

        if(cursor == null) {
            logger.error(decodeString(135, '\u0000', 88).intern(), Long.valueOf(from), Long.valueOf(to), provider);
            return 0.0F;
        }

        try {
            if(cursor.getCount() <= 1) {
                logger.fine(decodeString(223, '\u0000', 89).intern(), Long.valueOf(from), Long.valueOf(to), provider);
                return 0.0F;
            }
            boolean flag = provider.equals(decodeString(312, '\u2018', 3).intern());
            cursor.moveToFirst();
            Location location = LocationRecorder.cursorToLocation(cursor);
            long id = LocationRecorder.getRowId(cursor);
            if(!location.hasAccuracy()) {
                logger.fine(provider + decodeString(315, '\ubd96', 35).intern());
                if(!isRegistered)
                    return filterState.limit;
                return flag ? filterState.weight : filterState.threshold;
            }
            if(location.getTime() > clock.getTimestamp() + 3000L) {
                logger.fine(provider + decodeString(350, '\u4532', 36).intern());
                if(!isRegistered)
                    return filterState.limit;
                return flag ? filterState.weight : filterState.threshold;
            }

            cursor.moveToNext();
            long newTimeMillis = location.getTime();
            boolean isHasError = false;

            if(cursor.getLong(0) == id) {
                logger.fine(provider + decodeString(606, '\u0000', 32).intern());
                isHasError = true;
            }else {
                long oldTimeMillis = cursor.getLong(1);
                if(oldTimeMillis > newTimeMillis) {
                    logger.fine(provider + decodeString(638, '\u0000', 32).intern());
                    isHasError = true;
                }
            }
            if(isHasError) {
                if(!isRegistered)
                    return filterState.limit;
                return flag ? filterState.weight : filterState.threshold;
            }

            float maxSpeed = 0.0F, confidence = 0.0F;
            float dst;
            long timeInterval;
            Location oldLocation;
            do {
                oldLocation = LocationRecorder.cursorToLocation(cursor);
                dst = location.distanceTo(oldLocation) - location.getAccuracy() - oldLocation.getAccuracy();
                timeInterval = (location.getTime() - oldLocation.getTime()) / 1000L;
                if(timeInterval > 0L && dst > 0.0F) {
                    float speed = dst / timeInterval;
                    if(speed > maxSpeed && speed > 0.0F) {
                        if(location.getAccuracy() > 150.0F || oldLocation.getAccuracy() > 150.0F) {
                            maxSpeed = speed;
                            confidence = 0.65F;
                        } else {
                            confidence = (location.distanceTo(oldLocation) - 300.0F) / location.distanceTo(oldLocation);
                            maxSpeed = speed;
                        }
                    }
                }
            } while(cursor.moveToNext());
            if(isRegistered) {
                logger.fine(String.format(Locale.ENGLISH, decodeString(386, '\u0000', 98).intern(), provider, Float.valueOf(dst), Long.valueOf(timeInterval), Float.valueOf(maxSpeed)));
                return maxSpeed;
            }

            logger.fine(String.format(Locale.ENGLISH, decodeString(484, '\udfb3', 122).intern(), provider, Float.valueOf(dst), Long.valueOf(timeInterval), Float.valueOf(confidence)));
            return confidence;

        } finally {
            cursor.close();
        }
    }
    public final Pair<Long, Location> getLastKnownLocation() {
        Pair pair1 = store.queryLastLocation(decodeString(670, '\u0000', 10).intern(), new String[] {
                decodeString(680, '\u9925', 7).intern()
        });
        Pair pair2 = store.queryLastLocation(decodeString(670, '\u0000', 10).intern(), new String[] {
                decodeString(312, '\u2018', 3).intern()
        });
        if(pair2 == null && pair1 == null)
            return null;
        if(pair2 == null)
            return pair1;
        if(pair1 == null)
            return pair2;
        if(((Location)pair1.second).getTime() > ((Location)pair2.second).getTime()) {
            return pair1;
        }
        else {
            return pair2;
        }
    }
    public final void saveMode(int i) {

        FloatSettings filterState = this.filterState;
        SharedPreferences prefer = prefs.getPreferences();
        SharedPreferences.Editor edit = prefer.edit();
        edit.putFloat(PreferenceHelper.decode(72, 8, '\u625c').intern(), filterState.weight);
        edit.putFloat(PreferenceHelper.decode(80, 12, '\u5d48').intern(), filterState.threshold);
        edit.putFloat(PreferenceHelper.decode(92, 15, '\u0000').intern(), filterState.limit);
        edit.putBoolean(PreferenceHelper.decode(107, 24, '\uf0b5').intern(), filterState.enabled);
        edit.putBoolean(PreferenceHelper.decode(131, 19, '\u0000').intern(), filterState.active);
        edit.putBoolean(PreferenceHelper.decode(150, 18, '\u0000').intern(), filterState.paused);
        edit.putInt(PreferenceHelper.decode(168, 12, '\ub366').intern(), filterState.count);
        edit.apply();

        PreferenceValues locationState = this.locationState;
        prefer = prefs.getPreferences();
        edit = prefer.edit();
        edit.putInt(PreferenceHelper.decode(180, 16, '\u7974').intern(), locationState.status);
        edit.putLong(PreferenceHelper.decode(196, 25, '\u0000').intern(), locationState.lastFixTime);
        edit.putLong(PreferenceHelper.decode(221, 21, '\u0000').intern(), locationState.firstFixTime);
        edit.putLong(PreferenceHelper.decode(242, 28, '\uce59').intern(), locationState.elapsedTime);
        edit.putInt(PreferenceHelper.decode(270, 27, '\u0000').intern(), locationState.satelliteCount);
        edit.putInt(PreferenceHelper.decode(297, 21, '\u58b7').intern(), locationState.usedSatelliteCount);
        edit.putLong(PreferenceHelper.decode(318, 19, '\u0000').intern(), locationState.lastUpdateTime);
        edit.putLong(PreferenceHelper.decode(337, 26, '\u7f0e').intern(), locationState.distance);
        edit.putLong(PreferenceHelper.decode(363, 17, '\u0000').intern(), locationState.lastGpsTime);
        edit.putLong(PreferenceHelper.decode(380, 24, '\u0000').intern(), locationState.lastNetworkTime);
        edit.putLong(PreferenceHelper.decode(404, 29, '\u0000').intern(), locationState.lastPassiveTime);
        edit.putLong(PreferenceHelper.decode(433, 23, '\u43c3').intern(), locationState.passiveInterval);
        edit.putBoolean(PreferenceHelper.decode(456, 21, '\u0000').intern(), locationState.hasFix);
        edit.apply();

        if(0 > i || i > 2)
            throw new IllegalArgumentException(PreferenceHelper.decode(27, 29, '\u6248').intern() + i);
        prefer = prefs.getPreferences();
        edit = prefer.edit();
        edit.putInt(PreferenceHelper.decode(56, 16, '\u0000').intern(), i);
        edit.apply();
    }

    public final void dispatchEvent(int what, int arg1) {
        saveMode(arg1);
        switch(what) {
        case 0:
            if(arg1 == 1 || arg1 == 2) {
                listener.onLocationBatch(locationState.satelliteCount, locationState.usedSatelliteCount,
                        locationState.lastUpdateTime, locationState.lastLocation, locationState.distance);
            }
            break;
        case 1:
            if(arg1 == 2) {
                listener.onLocationFix(locationState.satelliteCount, locationState.usedSatelliteCount,
                        locationState.bestLocation, locationState.passiveInterval);
            } else if(arg1 == 0) {
                listener.onLocationSample(locationState.lastGpsTime, locationState.previousLocation, locationState.lastNetworkTime);
            }
            break;
        case 2:
            if(arg1 == 2) {
                listener.onLocationFix(locationState.satelliteCount, locationState.usedSatelliteCount,
                        locationState.bestLocation, locationState.passiveInterval);
                active = false;
            } else if(arg1 == 0) {
                listener.onLocationSample(locationState.lastGpsTime, locationState.previousLocation, locationState.lastNetworkTime);
            }
            break;
        }
    }

    static String decodeString(int offset, char key, int length) {

        char[] chars = new char[length];
        for(int i = 0; i < length; i++) {
            chars[i] = (char) (encodedChars[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    // Loads the encoded character table used by decodeString.
    static void initStrings() {
        try {
            char[] chars = new char[687];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 687);
            encodedChars = chars;
            stringKey = 1359909373905551273L;
        } catch(UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
