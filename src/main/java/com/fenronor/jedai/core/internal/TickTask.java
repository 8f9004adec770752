package com.fenronor.jedai.core.internal;

import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Callbacks registry and dispatcher
 */
public class TickTask implements Callbacks {
    private static int[] xorKeys;
    private static int stateCounter;
    static final JedAILogger LOGGER;
    private static int stateIndex;

    /**
     * Re-posts itself every {@link #intervalMillis} and dispatches a tick
     */
    Runnable pollTask = new Runnable() {
        @Override
        public final void run() {
            getHandler(TickTask.this).postDelayed(getPollTask(TickTask.this), getInterval(TickTask.this));
            dispatchTick();
        }
    };

    /**
     * Set of {@link Callbacks.Callback} objects
     */
    final Set<Callback> listeners = new LinkedHashSet<>(5);

    /**
     * Reference to the task handler
     */
    final Handler handler;

    /**
     * Reference to the {@link MetricsStore} module
     */
    private final MetricsStore settings;

    /**
     * Frequency to dispatch timer events with
     */
    final long intervalMillis;

    static {
        stateIndex = 1;
        TickTask.initXorKeys();
        LOGGER = JedAILogger.getLogger(TickTask.class);
        int next = stateCounter + 73;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Construct a {@link TickTask} object
     * @param handler the {@link Handler} to register the timer task with
     * @param settings the {@link MetricsStore} module
     * @param intervalMillis the frequency to dispatch timer events
     */
    public TickTask(Handler handler, MetricsStore settings, long intervalMillis) {
        this.handler = handler;
        this.settings = settings;
        this.intervalMillis = intervalMillis;
    }

    static long getInterval(TickTask task) {
        int next = stateCounter + 93;
        stateIndex = next % 128;
        long interval = task.intervalMillis;
        next = stateCounter + 7;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            int ignored = 71 / 0;
        }
        return interval;
    }

    static void initXorKeys() {
        xorKeys = new int[]{};
    }

    static Runnable getPollTask(TickTask task) {
        int next = stateCounter + 5;
        stateIndex = next % 128;
        Runnable runnable = task.pollTask;
        next = stateIndex + 55;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            ((TickTask) null).superHashCode();
        }
        return runnable;
    }

    /**
     * Decodes a string from its encoded blocks
     */
    static String decodeString(int[] encodedStringElements, int stringLength) {
        char[] block = new char[4];
        char[] returnValue = new char[encodedStringElements.length << 1];
        int[] localKeys = TickTask.xorKeys.clone();
        int i = 0;
        while (i < encodedStringElements.length) {
            int next = stateCounter + 91;
            stateIndex = next % 128;
            block[0] = (char) (encodedStringElements[i] >> 16);
            block[1] = (char) encodedStringElements[i];
            block[2] = (char) (encodedStringElements[i + 1] >> 16);
            block[3] = (char) encodedStringElements[i + 1];
            BlockCipher.crypt(block, localKeys, false);
            returnValue[i << 1] = block[0];
            returnValue[(i << 1) + 1] = block[1];
            returnValue[(i << 1) + 2] = block[2];
            returnValue[(i << 1) + 3] = block[3];
            i += 2;
            next = stateIndex + 67;
            stateCounter = next % 128;
        }
        return new String(returnValue, 0, stringLength);
    }

    static Handler getHandler(TickTask task) {
        int next = stateIndex + 85;
        stateCounter = next % 128;
        Handler taskHandler = task.handler;
        next = stateIndex + 123;
        stateCounter = next % 128;
        return taskHandler;
    }

    /**
     * Logs the tick, updates the timer metrics and invokes the registered listeners
     */
    public final void dispatchTick() {
        LOGGER.info(decodeString(new int[]{}, 50).intern());
        settings.startTimer(decodeString(new int[]{}, 11).intern());
        settings.stopTimer(decodeString(new int[]{}, 25).intern());
        Iterator<Callback> it = listeners.iterator();
        int next = stateIndex + 79;
        stateCounter = next % 128;
        while (it.hasNext()) {
            next = stateIndex + 83;
            stateCounter = next % 128;
            it.next().run();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
