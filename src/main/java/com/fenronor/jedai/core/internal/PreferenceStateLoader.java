/*
 * Wires a LocationFixProvider to its settings source and listener, then restores its saved state
 * from SharedPreferences. A FloatSettings block and a PreferenceValues block are each filled from
 * stored keys and attached to the provider. A stored int then selects the SettingsModel from the
 * ProviderRegistry. Preference key names are produced at run time by PreferenceHelper.decode. The
 * class also holds a static decryptName routine that shifts, rotates and optionally reverses a
 * char array.
 */
package com.fenronor.jedai.core.internal;

import android.content.SharedPreferences;

import com.fenronor.jedai.core.logger.JedAILogger;

public class PreferenceStateLoader {
    private static int stateB;
    private static int shift;
    private static int stateA = 1;
    final LocationFixProvider holder;
    SettingsModel settings;
    private final ProviderRegistry stateStore;
    static final JedAILogger logger;

    public PreferenceStateLoader(
            SettingsSource settingsSource,
            ProviderRegistry sensorWrapper,
            LocationTracker.LocationListener2 connectionMode,
            LocationFixProvider configHolder
    ) {
        this.stateStore = sensorWrapper;
        this.holder = configHolder;
        LocationFixProvider helper = this.holder;
        helper.callback = settingsSource;
        helper.listener = connectionMode;

        ProviderRegistry store = this.stateStore;

        // float settings
        {
            // Each read passes the freshly constructed object's own field as its default, so a
            // missing key keeps whatever FloatSettings initializes. Only enabled falls back to a
            // literal false.
            PreferenceHelper prefHelper = helper.prefs;

            FloatSettings fhs = new FloatSettings();
            SharedPreferences prefs = prefHelper.getPreferences();
            fhs.weight = prefs.getFloat(PreferenceHelper.decode(72, 8, '\u625c').intern(), fhs.weight);
            fhs.threshold = prefs.getFloat(PreferenceHelper.decode(80, 12, '\u5d48').intern(), fhs.threshold);
            fhs.limit = prefs.getFloat(PreferenceHelper.decode(92, 15, '\0').intern(), fhs.limit);
            fhs.enabled = prefs.getBoolean(PreferenceHelper.decode(107, 24, '\uf0b5').intern(), false);
            fhs.active = prefs.getBoolean(PreferenceHelper.decode(131, 19, '\0').intern(), fhs.active);
            fhs.paused = prefs.getBoolean(PreferenceHelper.decode(150, 18, '\0').intern(), fhs.paused);
            fhs.count = prefs.getInt(PreferenceHelper.decode(168, 12, '\ub366').intern(), fhs.count);
            // filterState is assigned only after all fields are read, so the provider receives the
            // object fully filled.
            helper.filterState = fhs;
        }

        PreferenceHelper ph2 = helper.prefs;
        {
            // As above, absent keys leave the PreferenceValues defaults in place, and the object
            // is attached to the provider only after every field is set.
            PreferenceValues pv = new PreferenceValues();
            SharedPreferences sp = ph2.getPreferences();
            pv.status = sp.getInt(PreferenceHelper.decode(180, 16, '\u7974').intern(), pv.status);
            pv.lastFixTime = sp.getLong(PreferenceHelper.decode(196, 25, '\0').intern(), pv.lastFixTime);
            pv.firstFixTime = sp.getLong(PreferenceHelper.decode(221, 21, '\0').intern(), pv.firstFixTime);
            pv.elapsedTime = sp.getLong(PreferenceHelper.decode(242, 28, '\uce59').intern(), pv.elapsedTime);
            pv.satelliteCount = sp.getInt(PreferenceHelper.decode(270, 27, '\0').intern(), pv.satelliteCount);
            pv.usedSatelliteCount = sp.getInt(PreferenceHelper.decode(297, 21, '\u58b7').intern(), pv.usedSatelliteCount);
            long l = pv.lastUpdateTime = sp.getLong(PreferenceHelper.decode(318, 19, '\0').intern(), pv.lastUpdateTime);
            pv.distance = sp.getLong(PreferenceHelper.decode(337, 26, '\u7f0e').intern(), pv.distance);
            long l1 = pv.lastGpsTime = sp.getLong(PreferenceHelper.decode(363, 17, '\0').intern(), pv.lastGpsTime);
            pv.lastNetworkTime = sp.getLong(PreferenceHelper.decode(380, 24, '\0').intern(), pv.lastGpsTime);
            long l2 = pv.lastPassiveTime = sp.getLong(PreferenceHelper.decode(404, 29, '\0').intern(), pv.lastPassiveTime);
            pv.passiveInterval = sp.getLong(PreferenceHelper.decode(433, 23, '\u43c3').intern(), pv.passiveInterval);
            pv.hasFix = sp.getBoolean(PreferenceHelper.decode(456, 21, '\0').intern(), pv.hasFix);
            // The Location fields are resolved by passing the stored lastPassiveTime,
            // lastUpdateTime and lastGpsTime values as ids to getLocationById. That is why those
            // longs are captured in l2, l and l1 first.
            pv.bestLocation = ph2.settings.getLocationById(l2);
            pv.lastLocation = ph2.settings.getLocationById(l);
            pv.previousLocation = ph2.settings.getLocationById(l1);

            helper.locationState = pv;
        }

        // The saved int picks which SettingsModel the registry supplies. When the key is absent,
        // getProvider(0) is used.
        int value = helper.prefs.getPreferences().getInt(PreferenceHelper.decode(56, 16, '\0').intern(), 0);
        this.settings = store.getProvider(value);
    }

    static {
        // shift must be set before decryptName runs, so initFields is called first in the static
        // block.
        initFields();
        logger = JedAILogger.getLogger(PreferenceStateLoader.class);
        int v0 = PreferenceStateLoader.stateA + 69;
        PreferenceStateLoader.stateB = v0 % 128;
        v0 %= 2;
    }

    static void initFields() {
        shift = 91;
    }

    /**
     * For each of the first x chars, adds step and subtracts shift (91); with step 91, chars pass
     * through unchanged. name must hold at least x chars.
     */
    static String decryptName(String name, int x, int step, boolean reverse, int rotatedIndex) {
        int v = PreferenceStateLoader.stateB;
        PreferenceStateLoader.stateA = (v + 29) % 128;
        v = (v + 29) % 2;
        char[] chars = name != null ? name.toCharArray() : null;

        char[] decoded = new char[x];
        PreferenceStateLoader.stateA = (PreferenceStateLoader.stateB + 77) % 128;
        v = PreferenceStateLoader.stateA % 2;

        int i = 0;

        for (i = 0; i < x; ++i) {
            decoded[i] = ((char) (chars[i] + step));
            decoded[i] = ((char) (decoded[i] - shift));
        }

        char[] tmp;
        // A positive rotatedIndex, which must not exceed x, rotates the result left by that many
        // places. For example, with x = 4 and rotatedIndex = 1, a b c d becomes b c d a.
        if (rotatedIndex > 0) {
            PreferenceStateLoader.stateA = (PreferenceStateLoader.stateB + 61) % 128;
            v = PreferenceStateLoader.stateA % 2;
            tmp = new char[x];

            int start = rotatedIndex;
            System.arraycopy(decoded, 0, tmp, 0, x);
            i = x - start;
            System.arraycopy(tmp, 0, decoded, i, start);
            System.arraycopy(tmp, start, decoded, 0, i);
        }

        // Reversing fills a separate array back to front, so b c d a becomes a d c b.
        if (reverse) {
            tmp = new char[x];

            for (i = 0; i < x; ++i) {
                tmp[i] = decoded[x - i - 1];
            }
        }
        else {
            tmp = decoded;
        }

        String s2 = new String(tmp);
        return s2;
    }
}
