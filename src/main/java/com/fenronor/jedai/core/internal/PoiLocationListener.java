/*
 * Turns location fixes into POI state changes for registered listeners. Fixes arrive through
 * Android's onLocationChanged, which is gated by tracker readiness, the tracker's update result
 * and a significant-move filter. They also arrive through the tracker callback installed by the
 * constructor. Both paths feed handleLocation, which weights the DEFAULT mode's cached POIs,
 * stores the best one in the shared PoiStateStore and notifies listeners by comparing it with the
 * previously stored POI. clear2 builds a ServiceConfig per WorkMode, reloads each cached POI list
 * from disk and requests GPS updates. start cancels each mode's task and empties the tracker's
 * requests, and stop wipes stored state and cache files.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Pair;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.poi.Point;
import com.fenronor.jedai.core.common.JedAIAsyncTask;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.poi.WorkMode;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PoiLocationListener implements LocationListener, PoiSource {
    /**
     * Key copied by decodeString. It is filled by initKeys from the static block, which runs
     * before the logger field below because static initializers run in textual order.
     */
    private static int[] keyWords;

    static {
        initKeys();
    }

    private static final JedAILogger logger = JedAILogger.getLogger(PoiLocationListener.class);

    private PoiStateStore prefsStore;
    private PoiWeights matcher;
    private final LocationListenerRegistry scheduler;

    private LocationTracker2 providerManager;

    private LocationChangeFilter filter;

    public interface PoiListener {
        void onEntered(Location location, Poi pois);

        void onChanged(Location location, Poi pois);

        void onExited();
    }

    /**
     * A HashSet, so adding the same listener twice registers it once, and notification order is
     * unspecified.
     */
    private Set<PoiListener> listeners = new HashSet<>();

    private final LocationTracker2.LocationCallback locationCallback = new LocationTracker2.LocationCallback() {
        @Override
        public final void onLocation(Location location, WorkMode workMode) {
            handleLocation(location, workMode);
            // Every tracker-delivered fix ends with onExited on all listeners, after any
            // onEntered/onChanged calls that handleLocation already made for it.
            for (PoiListener listener : listeners) {
                listener.onExited();
            }
        }
    };


    private final Timestamped clock;

    public PoiLocationListener(
            LocationTracker2 tracker,
            PoiWeights poiMatcher,
            LocationChangeFilter locationChangeFilter,
            PoiStateStore prefsStore,
            LocationListenerRegistry locationListenerRegistry,
            Timestamped clock) {


        matcher = poiMatcher;
        filter = locationChangeFilter;
        scheduler = locationListenerRegistry;

        providerManager = tracker;
        this.prefsStore = prefsStore;
        this.clock = clock;

        // The tracker now delivers its fixes to this instance. A later PoiLocationListener built
        // on the same tracker replaces this callback.
        providerManager.callback = locationCallback;
    }

    private Location lastLocation = null;

    private void handleLocation(Location location, WorkMode workMode) {
        // This is the only place lastLocation is set, so isActive stays false until the first fix
        // is handled here.
        this.lastLocation = location;
        logger.fine(decodeString(new int[]{}, 43).intern(), location, workMode.name());
        // Requires a ServiceConfig for this mode in the tracker's requests; start empties that map
        // and clear2 refills it.
        PoiStorage poiStorage = providerManager.requests.get(workMode).settings;
        Pair<Poi, Float> nearest = firstEntry(PoiWeights.computePoiWeights(location, new ArrayList<>(poiStorage.pois)));
        Poi candidate = nearest.first;
        float newAccuracy = nearest.second;
        // Read before prefsStore.update below, so currentPoi and currentAccuracy describe the
        // previous fix, not this one.
        Poi currentPoi = prefsStore.poi;
        float currentAccuracy = prefsStore.accuracy;
        // Nothing stored and nothing found: the store is left untouched and no listener is called.
        if (currentPoi == null && candidate == null) {
            return;
        } else {
            logger.fine(
                    new StringBuilder()
                            .append(decodeString(new int[]{}, 23).intern())
                            .append(candidate == null ? decodeString(new int[]{}, 6).intern() : candidate.toString())
                            .append(decodeString(new int[]{}, 13).intern())
                            .append(newAccuracy)
                            .append(decodeString(new int[]{}, 9).intern())
                            .append(currentPoi == null ? decodeString(new int[]{}, 6).intern() : currentPoi.toString())
                            .append(decodeString(new int[]{}, 13).intern())
                            .append(currentAccuracy)
                            .append(decodeString(new int[]{}, 1).intern())
                            .toString()
            );

            // Accuracy is cast to int, so 12.9 m is stored as 12.
            JedAILocation loc = new JedAILocation(new Point(location.getLatitude(), location.getLongitude()), (int) location.getAccuracy(), location.getAltitude());
            // The candidate may be null here, and then the store records no POI with the fallback
            // weight 1.0 from firstEntry.
            prefsStore.update(candidate, newAccuracy, clock.getTimestamp(), loc);
        }

        // The earlier POI with none now goes to onEntered with the earlier POI.
        if (currentPoi != null && candidate == null) {
            notifyEntered(location, currentPoi);
        } else if (currentPoi == null && candidate != null) {
            notifyExited(location, candidate);
        } else if (currentPoi != null && candidate != null) {
            if (currentPoi.getId() == candidate.getId()) {
                // Same POI id: with accuracies 0.50 and 0.52 the difference 0.02 exceeds 0.01 and
                // the method returns. In both branches no listener is called for an unchanged POI.
                if (Math.abs(currentAccuracy - newAccuracy) > 0.01) {
                    return;
                }


            } else {
                // A different POI calls onEntered with the earlier POI first, then onChanged with
                // the new one.
                notifyEntered(location, currentPoi);
                notifyExited(location, candidate);
            }
        }

    }

    private void notifyEntered(Location location, Poi pois) {
        for (PoiListener listener : listeners) {
            listener.onEntered(location, pois);
        }
    }


    static void initKeys() {
        keyWords = new int[]{};
    }

    /**
     * Despite its name, this calls onChanged on each listener.
     */
    private void notifyExited(Location location, Poi pois) {
        for (PoiListener listener : listeners) {
            listener.onChanged(location, pois);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive before the tracker is fully ready are dropped.
        if (providerManager.isAllReady()) {
            WorkMode workMode = WorkMode.DEFAULT;
            // Handled only when the tracker's update returns false and the filter judges the fix a
            // significant move.
            if (!providerManager.update(location, workMode, false) && filter.isSignificantMove(location)) {
                handleLocation(location, workMode);
            }
        }
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * Picks whatever entry the weight map's iteration yields first. A null or empty map gives
     * (null, 1.0f), which callers treat as no POI found.
     */
    private static Pair<Poi, Float> firstEntry(Map<Poi, Float> map) {

        if ((map != null) && !map.entrySet().isEmpty()) {
            Map.Entry<Poi, Float> next = map.entrySet().iterator().next();
            return new Pair<>(next.getKey(), next.getValue());
        }
        return new Pair<>(null, 1.0f);
    }

    // Decodes an obfuscated string constant, two chars per int.
    private static String decodeString(int[] encoded, int length) {
        // Each int packs two chars, the high 16 bits first, so each pair of ints fills one 4-char
        // block.
        char[] block = new char[4];
        char[] result = new char[encoded.length << 1];
        // Cloned so that BlockCipher.crypt works on a copy and the shared keyWords array is left
        // as it is.
        int[] key = keyWords.clone();
        // Steps two ints at a time and reads encoded[i + 1], so the array length must be even.
        for (int i = 0; i < encoded.length; i += 2) {
            block[0] = (char) (encoded[i] >> 16);
            block[1] = (char) encoded[i];
            int next = i + 1;
            block[2] = (char) (encoded[next] >> 16);
            block[3] = (char) encoded[next];
            BlockCipher.crypt(block, key, false);
            int offset = i << 1;
            result[offset] = block[0];
            result[offset + 1] = block[1];
            result[offset + 2] = block[2];
            result[offset + 3] = block[3];
        }
        // The result buffer holds two chars per int; length trims it to the wanted text.
        return new String(result, 0, length);
    }

    @Override
    public final ArrayList<Poi> getPois() {
        if (providerManager.isAllReady()) {
            WorkMode workMode = WorkMode.DEFAULT;
            ServiceConfig serviceConfig = providerManager.requests.get(workMode);
            PoiStorage poiStorage = serviceConfig.settings;
            // Callers get a new list, so changing it does not alter the storage's pois.
            ArrayList<Poi> pois = new ArrayList<>(poiStorage.pois);
            return pois;
        } else {
            ArrayList<Poi> pois = new ArrayList<>();
            return pois;
        }
    }

    @Override
    public final void addListener(PoiListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void start() {
        // Requires every WorkMode to have an entry in requests, because get(...).handler is
        // dereferenced directly.
        scheduler.removePassiveUpdates(this);
        LocationTracker2 tracker = providerManager;
        for (WorkMode workMode : WorkMode.values()) {
            JedAIAsyncTask task = tracker.requests.get(workMode).handler;
            if (task != null) {
                // Sets the task's own cancelled flag and also cancels its future with interruption
                // allowed.
                task.cancelled.set(true);
                task.future.cancel(true);
            }
        }
        // After this, calls that look up requests by mode need clear2 to repopulate the map.
        tracker.requests.clear();
    }


    @Override
    public final Poi findNearestPoi(Location location) {
        if (providerManager.isAllReady()) {
            WorkMode workMode = WorkMode.DEFAULT;
            PoiStorage poiStorage = providerManager.requests.get(workMode).settings;
            ArrayList<Poi> pois = new ArrayList<>(poiStorage.pois);
            Pair<Poi, Float> nearest = firstEntry(PoiWeights.computePoiWeights(location, pois));
            Poi any = nearest.first;
            return any;
        }
        return null;
    }

    @Override
    public final boolean isActive() {
        LocationTracker2 tracker = providerManager;
        Location location = lastLocation;
        WorkMode workMode = WorkMode.DEFAULT;
        // No fix has been handled yet, so there is nothing to pass to the tracker.
        if (location == null) {
            LocationTracker2.LOGGER.info(LocationTracker2.xor("").intern());
            return false;
        }
        return tracker.update(location, workMode, true);
    }


    @Override
    public final void stop() {
        // The store's preferences are cleared first, and only then is restore called on the store.
        prefsStore.prefs.edit().clear().apply();
        prefsStore.restore();
        LocationTracker2 tracker = providerManager;
        for (WorkMode workMode : WorkMode.values()) {
            // Like start, this expects an entry for every WorkMode in requests.
            PoiStorage poiStorage = tracker.requests.get(workMode).settings;
            poiStorage.prefs.edit().clear().apply();
            // Deletes the cache file that clear2 reads back, so the next clear2 finds no file and
            // marks the storage loaded with nothing restored.
            poiStorage.context.getFileStreamPath(poiStorage.getPrefsName()).delete();
        }
    }

    @Override
    public final void clear2() {
        LocationTracker2 tracker = providerManager;
        for (WorkMode workMode : WorkMode.values()) {
            // A fresh ServiceConfig replaces any existing one for this mode.
            ServiceConfig serviceConfig = PipelineFactory2.create(tracker.context, tracker.config, workMode);
            tracker.requests.put(workMode, serviceConfig);
            PoiStorage poiStorage = serviceConfig.settings;
            File fileStreamPath = poiStorage.context.getFileStreamPath(poiStorage.getPrefsName());
            try {
                if (!fileStreamPath.exists()) {
                    // No cache file: the storage is marked loaded and keeps whatever POIs the new
                    // config holds.
                    poiStorage.loaded = true;
                    continue;
                }
                // Restore the cached POI list and the location it was fetched for
                InputStream stream = poiStorage.context.openFileInput(poiStorage.getPrefsName());
                ObjectInputStream objectStream = new ObjectInputStream(stream);
                poiStorage.pois = (List) objectStream.readObject();
                poiStorage.lastLocation = new Location("");
                // Missing latitude and longitude keys fall back to 0.0.
                poiStorage.lastLocation.setLatitude(poiStorage.prefs.getFloat(PoiStorage.decrypt(-61, (byte) 0, -708210516, -716529953, (short) -96).intern(),
                        0.0F));
                poiStorage.lastLocation.setLongitude(poiStorage.prefs.getFloat(PoiStorage.decrypt(-61, (byte) 0, -708210516, -716529950, (short) -104).intern(),
                        0.0F));
                objectStream.close();
                stream.close();
                poiStorage.loaded = true;
                PoiStorage.LOG.fine(PoiStorage.decrypt(-61, (byte) 0, -708210501, -716529906, (short) -6).intern(), poiStorage.storeName);
            } catch (Exception e) {
                PoiStorage.LOG.error(PoiStorage.decrypt(-61, (byte) 0, -708210555, -716529878, (short) 69).intern(), poiStorage.storeName);
                if (fileStreamPath.exists()) {
                    fileStreamPath.delete();
                }
                poiStorage.loaded = true;
            }
        }
        // GPS updates are requested only after every mode has been rebuilt.
        scheduler.requestGpsUpdates(this, 60000L);
    }


    @Override
    public final void removeListener(PoiListener listener) {
        listeners.remove(listener);
    }
}
