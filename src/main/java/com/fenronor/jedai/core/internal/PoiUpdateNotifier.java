/*
 * Connects JedAIApi callbacks to POI database updates. It owns a set of weakly held callbacks and
 * a PoiUpdateListener built over itself, and keeps the PoiSource that listener is later removed
 * from. The static accessors let PoiUpdateListener and PoiUpdateRunnable reach this state.
 * getCallbacks hands out the live set, not a copy. The static initializer sets xorKey before LOG,
 * and the static state and counter fields are shared across all calls.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class PoiUpdateNotifier {
    private static long xorKey;
    static int counter;
    static final JedAILogger LOG;
    static int state;
    /**
     * Used to invoke the callback
     */
    Set<WeakReference<JedAIApi.Callback>> callbacks = new HashSet<>();
    /**
     * Poi Listener to unregister
     */
    PoiLocationListener.PoiListener privacyPoiListener = new PoiUpdateListener(this);
    final PoiSource database;

    static {
        state = 1;
        initKey();
        LOG = JedAILogger.getLogger(PoiUpdateNotifier.class);
        int next = counter + 99;
        state = next % 128;
        int parity = next % 2;
    }

    /**
     * Used to unregister for Poi listener
     *
     * @param database used to unregister from Poi events.
     */
    public PoiUpdateNotifier(PoiSource database) {
        this.database = database;
    }

    static PoiLocationListener.PoiListener getPoiListener(PoiUpdateNotifier notifier) {
        int next = counter + 121;
        state = next % 128;
        PoiLocationListener.PoiListener listener = notifier.privacyPoiListener;
        if (next % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return listener;
    }

    /**
     * The first character is a seed and is dropped. Each later character at position pos is XORed
     * with pos times the seed and with xorKey and written to result[pos - 1].
     */
    static String decrypt(String encoded) {
        Object source = encoded;
        int next = counter + 89;
        state = next % 128;
        if (next % 2 == 0) {
            int trap = 95 / 0;
        }
        if (encoded != null) {
            int step = state + 39;
            counter = step % 128;
            int parity = step % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        int pos = 1;
        while (pos < chars.length) {
            int step = state + 15;
            counter = step % 128;
            if (step % 2 != 0) {
                result[pos / 0] = (char) (int) ((chars[pos] & pos / seed) + xorKey);
                pos += 117;
                continue;
            }
            result[pos - 1] = (char) (int) (chars[pos] ^ pos * seed ^ xorKey);
            pos++;
        }
        String decoded = new String(result);
        int step = counter + 43;
        state = step % 128;
        int parity = step % 2;
        return decoded;
    }

    /**
     * Sets the key that decrypt mixes in; only its low 16 bits reach each character.
     */
    static void initKey() {
        xorKey = 8470283069024428215L;
    }

    static PoiSource getDatabase(PoiUpdateNotifier notifier) {
        int next = counter + 105;
        state = next % 128;
        PoiSource source = notifier.database;
        if (next % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return source;
    }

    static JedAILogger getLog() {
        int next = counter + 115;
        state = next % 128;
        int parity = next % 2;
        JedAILogger logger = LOG;
        int step = counter + 101;
        state = step % 128;
        if (step % 2 == 0) {
            int trap = 98 / 0;
        }
        return logger;
    }

    /**
     * Returns the instance's own HashSet, unsynchronized, so every change made through it alters
     * the notifier's state. WeakReference does not override equals, so two references to the same
     * callback count as two entries.
     */
    static Set getCallbacks(PoiUpdateNotifier notifier) {
        int next = state + 19;
        counter = next % 128;
        int parity = next % 2;
        Set<WeakReference<JedAIApi.Callback>> set = notifier.callbacks;
        int step = counter + 115;
        state = step % 128;
        int stepParity = step % 2;
        return set;
    }
}
