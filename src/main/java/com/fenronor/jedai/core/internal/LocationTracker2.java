package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.Location;

import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.common.JedAIAsyncTask;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.poi.WorkMode;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationTracker2 {

    static final JedAILogger LOGGER = JedAILogger.getLogger(LocationTracker2.class);
    private static final LocationCallback NO_OP_CALLBACK = new LocationCallback() {
        @Override
        public final void onLocation(Location location, WorkMode mode) {
        }
    };

    private final ConfigManager2 executor;
    final SdkComponent config;

    final Map<WorkMode, ServiceConfig> requests = new HashMap<>(WorkMode.values().length);
    private String cacheKey;
    private PoiParser poiSearcher;

    Context context;
    LocationCallback callback = NO_OP_CALLBACK;
    private Location lastLocation = null;

    public LocationTracker2(final Context context, DeviceInfoProvider deviceInfoProvider, PoiParser poiSearcher, SdkComponent config, final ConfigManager2 executor) {
        this.context = context;
        this.cacheKey = xor("").intern() + deviceInfoProvider.getDeviceId() + xor("").intern() + deviceInfoProvider.getMetaDataString(context);

        this.poiSearcher = poiSearcher;
        this.config = config;
        this.executor = executor;
    }

    private final ReverseGeocodeTask.Callback taskCallback = new ReverseGeocodeTask.Callback() {
        private static final long KEY = -7901802444612353537L;

        // The first char seeds an XOR of every following char with its position and KEY
        private String unmask(String value) {
            char[] valueChars = value != null ? value.toCharArray() : null;
            char seed = valueChars[0];
            char[] resultChars = new char[valueChars.length - 1];
            for (int i = 1; i < valueChars.length; i++) {
                resultChars[i - 1] = (char) (valueChars[i] ^ i * seed ^ KEY);
            }
            return new String(resultChars);
        }

        @Override
        public final void onResolved(String result, Location location, ServiceConfig requestConfig) {
            if (result == null || result.equals(""))
                LOGGER.fine(unmask("").intern(), location, requestConfig.mode);
            else {
                RetryBackoff backoff = requestConfig.repository;
                RetryBackoff.logger.fine(RetryBackoff.decode(127, null, null, "").intern(), backoff.storage.storeName, Integer.valueOf(backoff.attemptCount));
                backoff.attemptCount = 0;
                List<Poi> pois = poiSearcher.parsePois(result);
                LOGGER.fine(unmask("").intern(), requestConfig.mode, pois.size());
                PoiStorage store = requestConfig.settings;
                store.lastLocation = location;
                store.pois = pois == null ? Collections.<Poi>emptyList() : pois;
                try {
                    OutputStream stream = store.context.openFileOutput(store.getPrefsName(), 0);
                    ObjectOutputStream objectStream = new ObjectOutputStream(stream);
                    objectStream.writeObject(store.pois);
                    objectStream.close();
                    stream.close();
                    store.prefs.edit()
                            .putFloat(PoiStorage.decrypt(-61, (byte) 0, -708210516, -716529953, (short) -96).intern(),
                            (float) store.lastLocation.getLatitude()).apply();
                    store.prefs.edit()
                            .putFloat(PoiStorage.decrypt(-61, (byte) 0, -708210516, -716529950, (short) -104).intern(),
                            (float) store.lastLocation.getLongitude()).apply();
                } catch (Exception e) {
                    PoiStorage.LOG.error(PoiStorage.decrypt(-61, (byte) 0, -708210555, -716529946, (short) 42).intern(), store.storeName,
                            e.getMessage());
                }
                if(lastLocation != null && lastLocation.getTime() > location.getTime())
                    location = lastLocation;
                callback.onLocation(location, requestConfig.mode);
                requestConfig.handler = null;
            }
        }
    };

    private void startFetch(Location location, ServiceConfig requestConfig) {
        requestConfig.repository.recordAttempt();
        LOGGER.fine(xor("").intern(), location, requestConfig.settings.storeName);
        ReverseGeocodeTask task = new ReverseGeocodeTask(cacheKey, location, requestConfig, taskCallback, executor);
        requestConfig.handler = task;
        task.executeWithExecutor(JedAIAsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    private static char keyCharA;
    private static char keyCharB;
    private static char keyCharC;
    private static char keyCharD;

    static {
        keyCharA = (char)37528;
        keyCharB = (char)22998;
        keyCharC = (char)61069;
        keyCharD = (char)55307;
    }

    static String xor(String value) {
        char[] valueChars = value != null ? value.toCharArray() : null;
        char[] resultChars = new char[valueChars.length];
        // Decryption algorithm
        final char[] buffer = new char[2];
        for (int i = 0; i < valueChars.length; i += 2) {
            buffer[0] = valueChars[i];
            buffer[1] = valueChars[i + 1];
            CharArrayScrambler.decipher(buffer, keyCharA, keyCharB, keyCharC, keyCharD);
            resultChars[i] = buffer[0];
            resultChars[i + 1] = buffer[1];
        }
        return new String(resultChars, 1, resultChars[0]);
    }

    public interface LocationCallback {
        void onLocation(Location location,WorkMode mode);
    }

    public final boolean update(Location location, WorkMode mode, boolean isOriginatedFromMovement) {
        this.lastLocation = location;
        ServiceConfig requestConfig = requests.get(mode);
        if (requestConfig.repository.isInBackoff()) return true;

        RetryBackoff backoff = requestConfig.repository;
        Location lastFetchLocation = backoff.storage.lastLocation;
        boolean isSignificantMove = lastFetchLocation == null || lastFetchLocation.distanceTo(location) > backoff.timeoutMillis;
        if (!isSignificantMove && !isOriginatedFromMovement) return false;

        JedAIAsyncTask task = requestConfig.handler;
        if (task != null && task.status != JedAIAsyncTask.Status.FINISHED) return true;
        startFetch(location, requestConfig);
        return true;
    }

    public final boolean isAllReady() {
        for (WorkMode workMode : WorkMode.values()) {
            if (requests.get(workMode) == null || !requests.get(workMode).settings.loaded) return false;
        }
        return true;
    }
}
