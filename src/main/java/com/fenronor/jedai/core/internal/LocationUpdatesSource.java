package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.List;

/**
 * Registers and removes location updates for one provider, reusing the listener the registry hands
 * out next.
 */
@SuppressLint({"MissingPermission"})
public abstract class LocationUpdatesSource extends AbstractStateChecker {
    private static int[] cipherKey;
    private static final JedAILogger logger;
    private Context context;
    private final DeviceInfoProvider providerChecker;
    private String providerName;
    private ListenerRegistry<LocationListener> listenerHolder;
    private LocationManager locationManager;
    private final Handler handler;

    static {
        // Must run before any instance exists, because every decrypt call clones cipherKey.
        initCipherKey();
        logger = JedAILogger.getLogger(LocationUpdatesSource.class.getName());
    }

    public LocationUpdatesSource(Context context, LocationManager locationManager, ListenerRegistry<LocationListener> locationListenerListenerRegistry, String providerName, DeviceInfoProvider providerChecker, Handler handler) {
        this.context = context;
        this.locationManager = locationManager;
        this.listenerHolder = locationListenerListenerRegistry;
        this.providerName = providerName;
        this.providerChecker = providerChecker;
        this.handler = handler;
    }

    // Decodes an obfuscated string stored as packed pairs of chars.
    private static String decrypt(int[] data, int length) {
        // Each int packs two 16-bit chars, high half first, so two ints form one 4-char block and
        // data.length must be even.
        char[] block = new char[4];
        char[] out = new char[data.length << 1];
        // Works on a copy so the shared key array never reaches process.
        int[] key = (int[]) cipherKey.clone();
        for (int i = 0; i < data.length; i += 2) {
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            block[2] = (char) (data[i + 1] >> 16);
            block[3] = (char) data[i + 1];
            BlockCipher.crypt(block, key, false);
            int pos = i << 1;
            out[pos] = block[0];
            out[pos + 1] = block[1];
            out[pos + 2] = block[2];
            out[pos + 3] = block[3];
        }
        // Trims the padding of the last block: 10 ints give 20 chars, and length 18 keeps the
        // first 18.
        return new String(out, 0, length);
    }

    static void initCipherKey() {
        cipherKey = new int[]{-519853049, -1039133233, 1216368458, -347882335, 569883591, 1209861694, -2119065019, -1756079608,
                277413834, -929224102, 1623114361, 2057185987, 485562065, -646763984, 1015332677, -1381437661,
                -2124662340, -133357760};
    }

    @Override
    public final boolean isActive() {
        // Active only if this check passes, the decoded provider is listed and getProvider returns
        // it under the same name, and providerName is enabled.
        boolean passesCheck = providerChecker.hasPermission(context,
                decrypt(new int[]{-426884521, -980259064, -273637966, -1009565336, 2087436709, 1046269127, 2015165302,
                        1738822754, 1538128516, 338352803, 1828001361, -1345694480, -1617357013, 1877280691, -121532100,
                        1075863643, -73514429, -594842761, -1036839215, -78432981}, 39).intern());
        if (passesCheck) {
            String name = decrypt(new int[]{489394539, 2053653274}, 3).intern();
            List<String> list = locationManager.getAllProviders();

            boolean availableLocationProvider = false;
            // A null provider list counts as no provider, so the source is inactive.
            if (list != null) {
                for (String n : list) {
                    if (n.equals(name)) {
                        LocationProvider lp = locationManager.getProvider(n);
                        if (lp != null && lp.getName().equals(name)) {
                            availableLocationProvider = true;
                            break;
                        }
                    }
                }
            }
            if (availableLocationProvider) {
                return locationManager.isProviderEnabled(providerName);
            }
        }
        return false;
    }

    @Override
    public final boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        // Stops updates for the listener the registry yields next, only after the base check
        // passes.
        LocationListener temp = listenerHolder.takeNext();
        locationManager.removeUpdates(temp);
        logger.fine(decrypt(new int[]{408848724, -1513444366, -1884568119, -1825082772, 240516816, 186941277, 1968064324,
                1199979575, 72245112, 1738451018}, 18).intern(), providerName);
        return true;
    }

    @Override
    public final boolean accepts(Combinable c) {
        if (!super.accepts(c)) {
            return false;
        }
        // Candidates must be ScoredValue; timestamp becomes the minimum time in milliseconds and
        // score the minimum distance in meters between updates.
        ScoredValue t = (ScoredValue) c;
        // Callbacks arrive on the handler's looper thread, not the caller's.
        locationManager.requestLocationUpdates(providerName, t.timestamp, t.score,
                listenerHolder.takeNext(), handler.getLooper());
        logger.fine(decrypt(new int[]{408848724, -1513444366, 1668731530, -1964745630, -258943200, 34715955, 256768054,
                -954474461}, 16).intern(), providerName);
        return true;
    }

}
