/*
 * Provides the SDK's public entry point as a process-wide singleton. Static setup stores the
 * application context and configures JedAIApiWrapperThreadSafe. Each instance method first runs
 * initIfNeeded, which throws IllegalStateException until setup has stored a context, then forwards
 * to the wrapper object cached in mJedAIApi. The static setApiKey and setForegroundNotification
 * pass straight to the wrapper without checking for setup. The two counters cycleIndex and
 * cycleNext are rewritten modulo 128 by most methods and only choose between branches, and every
 * instance method makes its delegated call on both branches.
 */
package com.fenronor.jedai.core.api;

import android.app.Notification;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.stats.Stats;

import java.util.List;
import java.util.Map;

public class JedAI implements JedAIApi {
    /**
     * Set by setup to the application context; validate and getInstance both treat null here as
     * meaning setup has not run.
     */
    private static Context sAppContext;
    /**
     * Created lazily by getInstance once sAppContext is set, and reused by every later call.
     */
    private static JedAI sInstance;
    /**
     * The cached wrapper instance, filled on the first instance call through initIfNeeded and left
     * unchanged afterwards.
     */
    private JedAIApi mJedAIApi;
    public static final String NO_CONFIG_URL = "";
    /**
     * cycleIndex and cycleNext are only ever assigned sums taken % 128, so from these non-negative
     * starts they stay within 0..127, and only their parity picks a branch.
     */
    private static int cycleIndex;
    private static int cycleNext = 1;
    /**
     * Read only by decodeString, where the (int) then (char) casts keep just the low 16 bits of
     * each XOR, so only the key's low 16 bits affect the output.
     */
    private static long xorKey = -6803607127047832323L;

    /**
     * Private, so instances come only from getInstance.
     */
    private JedAI() {
    }

    /**
     * Synchronized on the class, so concurrent first calls after setup create a single sInstance.
     * Before setup it creates nothing: with cycleNext at its initial 1, nextStep is 12, which is
     * even, so the method returns null.
     */
    public static synchronized JedAI getInstance() {
        if (sAppContext == null) {
            int step = cycleNext + 101;
            cycleIndex = step % 128;
            int parity = step % 2;
            int nextStep = cycleNext + 11;
            cycleIndex = nextStep % 128;
            if (nextStep % 2 == 0) {
                return null;
            }
            try {
                ((JedAI) null).hashCode();
                return null;
            } catch (Throwable e) {
                throw e;
            }
        }
        if (sInstance == null) {
            sInstance = new JedAI();
        }
        JedAI instance = sInstance;
        int step = cycleNext + 15;
        cycleIndex = step % 128;
        int parity = step % 2;
        return instance;
    }

    /**
     * Calls validate first, so an instance call made before setup fails with IllegalStateException
     * before the wrapper is touched. The wrapper singleton is looked up only while mJedAIApi is
     * still null.
     */
    private void initIfNeeded() {
        validate();
        if (this.mJedAIApi == null) {
            int step = cycleNext + 117;
            cycleIndex = step % 128;
            int parity = step % 2;
            this.mJedAIApi = JedAIApiWrapperThreadSafe.getInstance();
        }
        int step = cycleNext + 117;
        cycleIndex = step % 128;
        int parity = step % 2;
    }

    /**
     * Passes the key to the wrapper's static setter; there is no validate call, so this may run
     * before setup.
     */
    public static void setApiKey(String apiKey) {
        int step = cycleIndex + 115;
        cycleNext = step % 128;
        if (step % 2 == 0) {
            JedAIApiWrapperThreadSafe.setApiKey(apiKey);
            try {
                ((JedAI) null).hashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            JedAIApiWrapperThreadSafe.setApiKey(apiKey);
        }
    }

    /**
     * Forwards the notification to the wrapper statically, again without requiring setup.
     */
    public static void setForegroundNotification(Notification notification) {
        int step = cycleNext + 89;
        cycleIndex = step % 128;
        if (step % 2 == 0) {
            JedAIApiWrapperThreadSafe.setForegroundNotification(notification);
        } else {
            JedAIApiWrapperThreadSafe.setForegroundNotification(notification);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Runs the two-argument setup, using the string returned by decodeString as the url.
     */
    public static void setup(Context context) {
        int step = cycleNext + 29;
        cycleIndex = step % 128;
        int parity = step % 2;
        setup(context, decodeString("").intern());
        int nextStep = cycleNext + 33;
        cycleIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    public static void setup(Context context, String url) {
        int step = cycleNext + 103;
        cycleIndex = step % 128;
        int parity = step % 2;
        // Storing the application context rather than the caller's keeps an Activity or Service
        // from being held by a static field for the lifetime of the process.
        sAppContext = context.getApplicationContext();
        // The wrapper receives the same application context stored above, so validate and the
        // wrapper both depend on this one call.
        JedAIApiWrapperThreadSafe.setup(sAppContext, url);
        int nextStep = cycleIndex + 31;
        cycleNext = nextStep % 128;
        if (nextStep % 2 != 0) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Gate for every instance method through initIfNeeded; it reads only sAppContext, so any
     * earlier setup call that stored a non-null context satisfies it.
     */
    private void validate() {
        int step = cycleNext + 31;
        cycleIndex = step % 128;
        int parity = step % 2;
        if (sAppContext == null) {
            // The exception message is produced at run time by decodeString.
            throw new IllegalStateException(decodeString("").intern());
        }
        int nextStep = cycleIndex + 25;
        cycleNext = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    // The first char is the multiplier; each following char is XORed with index * multiplier and the key.
    private static String decodeString(String toDecode) {
        char[] toDecodeChar = null;
        int step = cycleIndex + 17;
        cycleNext = step % 128;
        int parity = step % 2;
        if (toDecode != null) {
            int nextStep = cycleNext + 85;
            cycleIndex = nextStep % 128;
            if (nextStep % 2 != 0) {
                toDecodeChar = toDecode.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                toDecodeChar = toDecode.toCharArray();
            }
        }
        // For a 3-char input, the loop runs for index 1 and 2 and fills result[0] and result[1],
        // so the output is one char shorter than the input.
        char xorIndex = toDecodeChar[0];
        char[] result = new char[(toDecodeChar.length - 1)];
        int resultStep = cycleNext + 123;
        cycleIndex = resultStep % 128;
        int resultParity = resultStep % 2;
        for (int index = 1; index < toDecodeChar.length; index++) {
            // Java applies * before ^, so this computes char ^ (index * xorIndex) ^ xorKey as a
            // long before the casts narrow it to a char.
            result[index - 1] = (char) (int) (toDecodeChar[index] ^ index * xorIndex ^ xorKey);
            int loopStep = cycleIndex + 53;
            cycleNext = loopStep % 128;
            int loopParity = loopStep % 2;
        }
        return new String(result);
    }

    /**
     * Needs setup beforehand, because initIfNeeded runs validate before the wrapper's start is
     * called.
     */
    @Override
    public void start() {
        int step = cycleNext + 75;
        cycleIndex = step % 128;
        int parity = step % 2;
        initIfNeeded();
        this.mJedAIApi.start();
        int nextStep = cycleIndex + 117;
        cycleNext = nextStep % 128;
        if (nextStep % 2 == 0) {
            try {
                int trap = 77 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public void stop() {
        int step = cycleNext + 91;
        cycleIndex = step % 128;
        int parity = step % 2;
        initIfNeeded();
        // The stop request goes to the same cached wrapper that start used, since mJedAIApi is set
        // only once.
        this.mJedAIApi.stop();
        int nextStep = cycleIndex + 109;
        cycleNext = nextStep % 128;
        if (nextStep % 2 != 0) {
            return;
        }
        try {
            ((JedAI) null).hashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void registerEvents(JedAIEventListener listener, EventConfig eventConfig) {
        int step = cycleNext + 91;
        cycleIndex = step % 128;
        if (step % 2 == 0) {
            initIfNeeded();
            this.mJedAIApi.registerEvents(listener, eventConfig);
        } else {
            initIfNeeded();
            this.mJedAIApi.registerEvents(listener, eventConfig);
            try {
                int trap = 79 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public void unregisterEvents(JedAIEventListener listener) {
        int step = cycleNext + 63;
        cycleIndex = step % 128;
        int parity = step % 2;
        initIfNeeded();
        this.mJedAIApi.unregisterEvents(listener);
        int nextStep = cycleIndex + 35;
        cycleNext = nextStep % 128;
        if (nextStep % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public String getVersion() {
        String version;
        int step = cycleNext + 1;
        cycleIndex = step % 128;
        if (step % 2 != 0) {
            initIfNeeded();
            version = this.mJedAIApi.getVersion();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            initIfNeeded();
            version = this.mJedAIApi.getVersion();
        }
        return version;
    }

    @Override
    public List<Poi> getPoiList() {
        int step = cycleNext + 37;
        cycleIndex = step % 128;
        int parity = step % 2;
        initIfNeeded();
        List<Poi> poiList = this.mJedAIApi.getPoiList();
        int nextStep = cycleNext + 1;
        cycleIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return poiList;
    }

    @Override
    public DevTools getDevTools() {
        int step = cycleIndex + 101;
        cycleNext = step % 128;
        int parity = step % 2;
        initIfNeeded();
        DevTools devTools = this.mJedAIApi.getDevTools();
        int nextStep = cycleNext + 41;
        cycleIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return devTools;
    }

    @Override
    public SQLiteDatabase getJedAIDb() {
        int step = cycleNext + 123;
        cycleIndex = step % 128;
        int parity = step % 2;
        initIfNeeded();
        SQLiteDatabase jedAIDb = this.mJedAIApi.getJedAIDb();
        int nextStep = cycleIndex + 15;
        cycleNext = nextStep % 128;
        if (nextStep % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return jedAIDb;
            } catch (Throwable e) {
                throw e;
            }
        }
        return jedAIDb;
    }

    @Override
    public boolean refreshPoiDB(Callback callback) {
        int step = cycleNext + 7;
        cycleIndex = step % 128;
        boolean refreshPoiDB;
        if (step % 2 == 0) {
            initIfNeeded();
            refreshPoiDB = this.mJedAIApi.refreshPoiDB(callback);
        } else {
            initIfNeeded();
            refreshPoiDB = this.mJedAIApi.refreshPoiDB(callback);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return refreshPoiDB;
    }

    @Override
    public void setInternal(Map<String, Object> internalData) {
        int step = cycleIndex + 77;
        cycleNext = step % 128;
        if (step % 2 != 0) {
            initIfNeeded();
            this.mJedAIApi.setInternal(internalData);
        } else {
            initIfNeeded();
            this.mJedAIApi.setInternal(internalData);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int nextStep = cycleIndex + 49;
        cycleNext = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public void setInVehicleLocationRate(int locationUpdatesInterval, boolean isFixed) {
        int step = cycleIndex + 97;
        cycleNext = step % 128;
        int parity = step % 2;
        initIfNeeded();
        this.mJedAIApi.setInVehicleLocationRate(locationUpdatesInterval, isFixed);
        int nextStep = cycleNext + 97;
        cycleIndex = nextStep % 128;
        if (nextStep % 2 != 0) {
            try {
                ((JedAI) null).hashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public String getCountry() {
        int step = cycleNext + 115;
        cycleIndex = step % 128;
        int parity = step % 2;
        initIfNeeded();
        String country = this.mJedAIApi.getCountry();
        int nextStep = cycleNext + 45;
        cycleIndex = nextStep % 128;
        if (nextStep % 2 != 0) {
            try {
                int length = ((Object[]) null).length;
                return country;
            } catch (Throwable th) {
                throw th;
            }
        }
        return country;
    }

    @Override
    public Stats getStats(Stats.Type type) {
        int step = cycleNext + 111;
        cycleIndex = step % 128;
        Stats stats;
        if (step % 2 == 0) {
            initIfNeeded();
            stats = this.mJedAIApi.getStats(type);
        } else {
            initIfNeeded();
            stats = this.mJedAIApi.getStats(type);
            try {
                ((JedAI) null).hashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = cycleNext + 99;
        cycleIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return stats;
    }

    @Override
    public void updateActivityWithType(long startTime, int userActivityType, int confidence, int secondsInAcceleration) {
        int step = cycleIndex + 37;
        cycleNext = step % 128;
        if (step % 2 != 0) {
            initIfNeeded();
            this.mJedAIApi.updateActivityWithType(startTime, userActivityType, confidence, secondsInAcceleration);
        } else {
            initIfNeeded();
            this.mJedAIApi.updateActivityWithType(startTime, userActivityType, confidence, secondsInAcceleration);
            try {
                int trap = 69 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        int nextStep = cycleNext + 67;
        cycleIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            return;
        }
        try {
            ((JedAI) null).hashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void updateAssociatedPoi(long time, Poi associatedPoi, boolean nearby) {
        int step = cycleIndex + 13;
        cycleNext = step % 128;
        int parity = step % 2;
        if (parity == 0) {
            initIfNeeded();
            this.mJedAIApi.updateAssociatedPoi(time, associatedPoi, nearby);
            try {
                ((JedAI) null).hashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            initIfNeeded();
            this.mJedAIApi.updateAssociatedPoi(time, associatedPoi, nearby);
        }
        int nextStep = cycleIndex + 99;
        cycleNext = nextStep % 128;
        if (nextStep % 2 != 0) {
            return;
        }
        try {
            int trap = 21 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }
}
