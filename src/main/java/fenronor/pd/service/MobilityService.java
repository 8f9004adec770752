package fenronor.pd.service;

import fenronor.pd.internal.Logger;
import fenronor.pd.internal.ScanResultEntry;
import fenronor.pd.internal.SignalLevelEntry;

import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The background service that the receivers and listeners of this package report to. Its state
 * lives in the static holders below, under the names its callers use.
 * <p>
 * It declares no anonymous class: the files MobilityService$N.java hold top-level classes under the
 * names javac would give them.
 */
public class MobilityService extends Service {

    /** Battery state (BatteryReceiver). Drain rates in percent per hour; negative while unmeasured. */
    public static final class Data {
        public int chargeState;
        public boolean powerConnected;
        public long operationMode;
        public long recentEventTime;
        public boolean resetBaseline;
        public long chargeStateTime;
        public float lastLevel;
        public float baselineLevel;
        public float windowStartLevel;
        public long lastLevelTime;
        public long baselineTime;
        public long windowStartTime;
        public float averageDrainRate;
        public float minDrainRate = -1.0F;
        public float maxWindowDrainRate = -1.0F;
    }

    /** Screen and location counters (MobilityService$1, $13, $14). */
    public static final class ServiceState {
        public boolean active;
        public long mode;
        public long lastEventTime;
        public int eventCount;
        public int locationUpdateCount;
        public int secondaryLocationUpdateCount;
        public double lastLatitude;
        public double lastLongitude;
    }

    /** Wi-Fi scans and the place they show (WifiScanReceiver, MobilityService$4). */
    public static final class State {
        public long lastScanTime;
        public String placeStatus = "";
        public String placeStartTime = "";
        public String previousPlaceId = "";
        public String stayStartTime = "";
        public String currentSsids = "";
        public String currentNetwork = "";
        public String lastScanTimestamp = "";
        public String matchedPlaceId = "";
        public String matchedPlaceInfo = "";
        public String pendingScanSummary = "";
        public String connectionStatus = "";
        public int stayCount;
        public int pendingScanFlag;
        public int pendingUpdateCount;
        public long pendingUpdateStat;
        public boolean verboseWifiLogging;
        public boolean broadcastFlag;
        public String scanSession = "";
    }

    /** The last fixes and the GPS status (MobilityService$11, $13, $14). */
    public static final class SensorState {
        public double latitude;
        public double longitude;
        public double altitude;
        public float speed;
        public float bearing;
        public float accuracy;
        public Location location;
        public Location secondaryLocation;
        public long locationElapsedTime;
        public int gpsStatusEventCount;
        public boolean gpsSignalDetected;
        public String satelliteCounts = "";
    }

    /** Wi-Fi connection (MobilityService$9). */
    public static final class NetworkState {
        public boolean wifiConnected;
        public long wifiConnectedAt;
        public String wifiName = "";
        public boolean wifiIdentified;
    }

    public static final class MobilityStatus {
        public boolean wifiConnected;
    }

    /** Detected user activity (WifiScanReceiver). */
    public static final class ActivityState {
        public boolean detected;
        public long detectedAt;
    }

    /** The listeners MobilityService$6 hands fixes on to, by provider. */
    public static final class LocationTracker {
        public LocationListener primaryListener;
        public LocationListener secondaryListener;
    }

    /** Collects the scanned networks of each scan session for upload. */
    public static final class ScanUploader {
        private final Map<String, List<String>> scans = new HashMap<String, List<String>>();

        public synchronized void addScans(String session, List<String> networks) {
            List<String> sessionScans = scans.get(session);
            if (sessionScans == null) {
                sessionScans = new ArrayList<String>();
                scans.put(session, sessionScans);
            }
            sessionScans.addAll(networks);
        }
    }

    public static Data data = new Data();
    public static ServiceState serviceState = new ServiceState();
    public static State state = new State();
    public static SensorState sensorState = new SensorState();
    public static NetworkState networkState = new NetworkState();
    public static MobilityStatus mobilityStatus = new MobilityStatus();
    public static ActivityState activityState = new ActivityState();
    public static LocationTracker locationTracker = new LocationTracker();
    public static Bundle settings = new Bundle();
    public static Map<Integer, Float> satelliteSnrs = new HashMap<Integer, Float>();
    public static boolean termsPending;

    /** Time spent in the receivers and listeners, in nanoseconds. */
    private static long callbackNanos;

    private static MobilityService instance;

    public LocationManager locationManager;
    public BluetoothHeadset bluetoothHeadset;
    public String chargeStatus = "";
    public boolean exitDetected;
    public final ScanUploader scanUploader = new ScanUploader();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationTracker.primaryListener = new MobilityService$13(this);
        locationTracker.secondaryListener = new MobilityService$14(this);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void log(String message) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, message);
    }

    /**
     * Whether the running service's device is plugged in (false while no service runs).
     */
    public static boolean isPowerConnected() {
        MobilityService service = instance;
        if (service == null) {
            return false;
        }
        Intent battery = service.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /**
     * Seconds between two scan timestamps. They are written with a pattern that is one of the hidden
     * strings, so none can be read here: the answer is 1000000, the value the caller takes for unknown.
     */
    public static long getTimeDifference(String start, String end) {
        return 1000000;
    }

    public static void mergeFences(List<String> fences, List<String> networks) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, fences, networks);
    }

    public Location getLastLocation() {
        return sensorState.location;
    }

    public void handleArrivalsAndDepartures(Location location) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.STATUS, location);
    }

    public void checkForCarScenario(List<ScanResultEntry> entries, String session) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.STATUS, session, entries.size());
    }

    public void handleExit() {
        exitDetected = false;
    }

    public void handleEntry(long scanTime, ScanResult network, String timestamp) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.STATUS, scanTime, network.BSSID, timestamp);
    }

    public void reportStay(long scanTime, String levels, List<String> fences, List<SignalLevelEntry> signals,
            String timestamp, int stayCount, String placeStatus) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.STATUS, scanTime, levels, fences, timestamp, stayCount, placeStatus);
    }

    /** Counts an event; callers call it only while fewer than 30 were counted. */
    static void access$000() {
        serviceState.eventCount++;
    }

    /** A receiver or listener reports an event of the given kind. */
    static void access$1100(MobilityService service, int event) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, event);
    }

    /** Wi-Fi connected: keeps the connected network's name. */
    static void access$1300(MobilityService service, WifiManager wifiManager) {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null) {
            networkState.wifiName = info.getSSID();
        }
    }

    /** The battery started (true) or stopped (false) charging or being full. */
    static void access$1500(MobilityService service, boolean charging) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, charging);
    }

    /** Adds the time since the callback began (System.nanoTime) to the callbacks' total. */
    static void access$2000(long startNanos) {
        callbackNanos += System.nanoTime() - startNanos;
    }

    static void access$2800(MobilityService service) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BROADCAST);
    }

    /** The headset profile connected. */
    static void access$4700(MobilityService service) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, service.bluetoothHeadset);
    }

    static void access$4800(MobilityService service, Intent intent) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BROADCAST, intent.getAction());
    }

    static void access$4900(MobilityService service, Intent intent) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BROADCAST, intent.getAction());
    }
}
