/*
 * Connects Google Play services activity recognition to the location tracker. The constructor
 * builds a LocationListener2 callback that logs each location event and fans it out to
 * transitionStore, activityHandler and requestManager, and it caches an availability flag in a
 * SettingsSource. start() hands that SettingsSource to the registry, adds the callback and
 * flushes. When a class lookup, a permission check and the Play services check all pass, it
 * registers enter and exit transitions with a broadcast PendingIntent. It then reads a stored
 * setting and, if it equals 4, restarts location updates. ActivityEventRunnable reads the
 * package-private fields clock, requestManager, transitionStore and activityHandler.
 */
package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.tasks.Task;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint checks for missing permissions are suppressed because isAvailable() checks the permission
 * at run time before activity recognition is used.
 */
@SuppressLint({"MissingPermission", "InlinedApi"})
public class ActivityTransitionHandler {

    // XOR key used by decode(String)
    private static long stringKey;

    static {
        // Runs once at class load, so stringKey is set before the constructor or any static method
        // calls decode.
        initStringKey();
    }

    // Stays null until start() finds activity recognition available.
    public ActivityRecognitionClient locationClient;
    public final LocationTracker registry;
    public final HandlerHolder handlerHolder;
    public final ActivityRecordStore transitionStore;
    // Set only in start(); RemoveSuccessListener cancels it when it is non-null.
    public PendingIntent transitionIntent;

    final LocationEventSink activityHandler;
    final Timestamped clock;
    final LocationRecorder requestManager;

    private final LocationTracker.LocationListener2 locationCallback;
    private final Context context;
    private final SettingsSource availability;
    private final DeviceInfoProvider permissionChecker;
    private final ReportPublisher settings;

    ActivityTransitionHandler(Context context, LocationTracker registry,
                              ActivityRecordStore transitionStore,
                              DeviceInfoProvider permissionChecker,
                              LocationEventSink activityHandler,
                              HandlerHolder handlerHolder, Timestamped clock,
                              LocationRecorder requestManager,
                              ReportPublisher settings) {

        // Each override logs its arguments first, then forwards the event; two of them also
        // restart location requests with different settings.
        this.locationCallback = new LocationTracker.LocationListener2() {
            private final boolean fromBytes = true;
            private final boolean fromChars = true;
            private final int shift = 20;
            private final char[] table = {};

            // Decodes a string by reversing its characters and looking them up in the table
            private String decode(String chars, int[] codes, int offset, String bytes) {
                byte[] data;
                try {
                    data = bytes != null ? bytes.getBytes("") : null;
                } catch (UnsupportedEncodingException ex) {
                    throw rethrow(ex);
                }
                char[] text = chars != null ? chars.toCharArray() : null;
                char[] alphabet = table;
                int delta = shift;
                if (fromBytes) {
                    int length = data.length;
                    char[] out = new char[length];
                    for (int i = 0; i < length; i++) {
                        out[i] = (char) (alphabet[data[length - 1 - i] + offset] - delta);
                    }
                    return new String(out);
                }
                if (fromChars) {
                    int length = text.length;
                    char[] out = new char[length];
                    for (int i = 0; i < length; i++) {
                        out[i] = (char) (alphabet[text[length - 1 - i] - offset] - delta);
                    }
                    return new String(out);
                }
                int length = codes.length;
                char[] out = new char[length];
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (alphabet[codes[length - 1 - i] - offset] - delta);
                }
                return new String(out);
            }

            // Throws any Throwable unchecked by casting it to the inferred type parameter; the
            // RuntimeException return type only lets callers write throw rethrow(ex).
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public final void onLocationFix(int resolver, int infoMask, Location location, long timeout) {
                LOG.fine(decode(null, null, 127, "").intern(),
                        resolver, infoMask, location, timeout);

                activityHandler.addLocationSampleWithStatus(resolver,
                        infoMask, location, timeout);

            }

            @Override
            public final void onLocationSample(long timestamp, Location location, long timeout) {
                LOG.fine(decode(null, null, 127, "").intern(), location, timeout);

                // Records event value 4 with this sample's timestamp and timeout, the same value
                // ActivityEventRunnable skips for raw type 0.
                transitionStore.recordEvent(4, timestamp, timeout);
                activityHandler.addLocation(location, timeout);
                ReportPublisher.logger.fine(ReportPublisher.decodeShorts(-83, (byte) 77, -1323326345, -1240472109, (short) 0).intern());
                settings.dataSource.saveClusters(2);
                // Listeners are unregistered before updates are requested again, here with
                // scanIntervalMs and false; onLocationBatch and start() use the same pair of
                // calls.
                requestManager.unregisterListeners();
                requestManager.requestUpdates(
                        ScanConfig.getInstance().scanIntervalMs, false);

            }

            @Override
            public final void onLocationBatch(int resolver, int infoMask, long timestamp, Location location, long timeout) {
                LOG.fine(decode(null, null, 127, "").intern(), resolver, infoMask, location,
                        timeout);


                // The last argument scales timeout by one million; for example, a timeout of 1500
                // passes 1,500,000,000.
                transitionStore.onActivityEvent(4, resolver, infoMask, timestamp, timeout,
                        timeout * 1000000);
                activityHandler.addLocationSampleWithAccuracy(resolver, infoMask, location, timeout);
                requestManager.unregisterListeners();
                // Uses scanTimeoutMs with true, unlike onLocationSample, which uses scanIntervalMs
                // with false.
                requestManager.requestUpdates(ScanConfig.getInstance().scanTimeoutMs, true);
            }
        };

        this.context = context;
        this.registry = registry;
        this.permissionChecker = permissionChecker;
        this.activityHandler = activityHandler;
        this.handlerHolder = handlerHolder;
        this.transitionStore = transitionStore;
        this.clock = clock;
        this.requestManager = requestManager;
        this.settings = settings;

        // Evaluated once, using the same three checks as isAvailable(); start() still runs
        // isAvailable() again before it registers.
        this.availability = new SettingsSource(supportsActivityApi()
                && this.permissionChecker.hasPermission(this.context, decode("").intern())
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == 0);
    }

    // Maps an activity type to the matching activity event value, or -1 if unsupported
    public static int toDetectedActivity(int transitionType) {
        // Example: 7 returns 16, while 2 and any value not listed return -1.
        switch (transitionType) {
            case 0:
                return 4;
            case 1:
                return 8;
            case 3:
                return 2;
            case 7:
                return 16;
            case 8:
                return 32;
            default:
                return -1;
        }
    }

    // Any Throwable, including linkage errors, counts as unsupported, so a failed class lookup
    // turns the feature off instead of crashing.
    private static boolean supportsActivityApi() {
        try {
            Class.forName(decode("").intern());
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    // Sets the key that decode mixes into every char; it is called from the static initializer.
    static void initStringKey() {
        stringKey = 6164884608467161593L;
    }

    // First char is the seed; the rest are XORed with position * seed and the key
    public static String decode(String s) {
        // The int/long XOR is cast to char, so only the low 16 bits of stringKey affect the
        // result, and an n-char input gives n-1 chars.
        char[] chars = s != null ? s.toCharArray() : null;
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            result[i - 1] = (char) (chars[i] ^ i * seed ^ stringKey);
        }
        return new String(result);
    }

    public final boolean isAvailable() {

        // The && chain short-circuits, so the permission and Play services checks only run after
        // the class lookup succeeds; 0 is ConnectionResult.SUCCESS.
        if (supportsActivityApi()
                && permissionChecker.hasPermission(context, decode("").intern())
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            return true;
        }

        return false;
    }

    public final void start() {

        LOG.info(decode("").intern());

        // This call and the listener setup below run on every start, even when activity
        // recognition is unavailable, so location callbacks still reach this handler.
        this.registry.setSink(availability);

        this.registry.addListener(locationCallback);
        this.registry.flush();

        if (isAvailable()) {

            this.locationClient = ActivityRecognition.getClient(context);

            Intent intent = new Intent(context, TransitionBroadcastReceiver.class);

            // Request code 100 with FLAG_UPDATE_CURRENT means a repeated start() reuses the same
            // PendingIntent and updates its extras instead of creating a second one.
            this.transitionIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            List<ActivityTransition> transitions = new ArrayList<ActivityTransition>();
            // These are DetectedActivity types (in vehicle, on bicycle, on foot, still, walking,
            // running), and transitions 0 and 1 are enter and exit, giving twelve transitions in
            // all.
            for (int activity : new int[]{0, 1, 2, 3, 7, 8}) {
                transitions.add(new ActivityTransition.Builder()
                        .setActivityType(activity)
                        .setActivityTransition(0)
                        .build());
                transitions.add(new ActivityTransition.Builder()
                        .setActivityType(activity)
                        .setActivityTransition(1)
                        .build());
            }

            ActivityTransitionRequest request = new ActivityTransitionRequest(transitions);

            Task<Void> task = this.locationClient.requestActivityTransitionUpdates(request, transitionIntent);

            // The success listener logs at info level and the failure listener logs the exception
            // at error level.
            task.addOnSuccessListener(new RegisterSuccessListener(this));
            task.addOnFailureListener(new RegisterFailureListener(this));
        }

        // Loads the store before records is read below.
        ActivityRecordStore.ensureLoaded();
        SettingsDataSource source =
                transitionStore.records.get(1);

        boolean hasVehicleTransition = false;
        if (null != source) {
            // The default of 1 means a missing record or key never triggers the restart; only a
            // stored value of 4 does.
            hasVehicleTransition = source.preferences.getInt(
                    SettingsDataSource.decode('\0', 9, 23).intern(), 1) == 4;
        }

        if (hasVehicleTransition) {
            // Restarts updates with scanTimeoutMs and true, the same settings onLocationBatch
            // uses.
            this.requestManager.unregisterListeners();
            this.requestManager.requestUpdates(
                    ScanConfig.getInstance().scanTimeoutMs, true);
        }
    }

    // Shared logger, also used by ActivityEventRunnable and the task listeners.
    public static final JedAILogger LOG = JedAILogger.getLogger(ActivityTransitionHandler.class);
}
