/*
 * Tracks Bluetooth hands-free or car-audio connections and step-counter readings, and writes them
 * into the filter and location state of the current session, then recomputes accuracy values on a
 * throttled schedule. setSink and addListener must supply a source and a listener before flush,
 * which registers the Bluetooth receiver, creates the session and adds this object to the timer.
 * stop undoes that work and clears the session. Every callback checks isReady first, so events
 * that arrive before flush or after stop change nothing.
 */
package com.fenronor.jedai.core.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Looper;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;

public class BluetoothSensorMonitor implements SensorEventListener, LocationTracker, Callbacks.Callback {

    /**
     * Characters read by decodeString; loadTable fills them once, from the static initializer,
     * together with seed.
     */
    private static char[] table;
    private static long seed;

    static {
        loadTable();
    }

    private static final JedAILogger logger = JedAILogger.getLogger(BluetoothSensorMonitor.class);

    private final Context context;
    private final LocationListenerRegistry registry;
    private final DeviceInfoProvider permissions;
    private final RequestManager timer;
    private final ProviderRegistry config;
    private final LocationFixProvider stats;
    private final Target policy;
    final HandlerHolder handlerHolder;
    /**
     * Set by setSink. It must be non-null for flush to proceed and for isReady to pass.
     */
    private SettingsSource state = null;
    private LocationListener2 sensorListener = null;
    /**
     * Created only in flush and cleared in stop, so a non-null session marks the monitor as
     * running.
     */
    PreferenceStateLoader session = null;
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(final Context receivedContext, final Intent intent) {
            HandlerHolder holder = handlerHolder;
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    // The check runs when the task executes, not when the broadcast arrives, so a
                    // task posted just before stop finds a null session and exits.
                    if (!isReady()) {
                        return;
                    }
                    if (intent != null) {
                        if (intent.getAction() != null) {
                            String action = intent.getAction();
                            // flush registers these same three action strings, so the receiver
                            // gets no other actions.
                            if (action.equals(decodeString(0, '\0', 45).intern())) {
                                BluetoothDevice device = intent.getParcelableExtra(decodeString(139, '\u3d2d', 37).intern());
                                if (device != null) {
                                    int deviceClass = device.getBluetoothClass().getDeviceClass();
                                    // Only hands-free and car-audio device classes turn the filter
                                    // state on; other connected devices leave it as it was.
                                    if ((deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE) || (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO)) {
                                        session.holder.filterState.enabled = true;
                                        session.holder.filterState.active = true;
                                    }
                                }
                            } else if (action.equals(decodeString(45, '\ua00e', 48).intern())) {
                                session.holder.filterState.enabled = false;
                                session.holder.filterState.active = false;
                            } else if (action.equals(decodeString(93, '\u752b', 46).intern())) {
                                // A missing extra falls back to BluetoothAdapter.ERROR, so only an
                                // explicit STATE_OFF clears the flags.
                                int adapterState = intent.getIntExtra(decodeString(176, '\0', 37).intern(), BluetoothAdapter.ERROR);
                                if (adapterState == BluetoothAdapter.STATE_OFF) {
                                    session.holder.filterState.enabled = false;
                                    session.holder.filterState.active = false;
                                }
                            }
                        }
                    }
                }
            };
            // Handle the broadcast on the holder's handler thread
            if (Looper.myLooper() == holder.handler.getLooper()) {
                task.run();
                return;
            }
            holder.handler.post(task);
        }
    };

    public BluetoothSensorMonitor(Context context, LocationListenerRegistry registry, DeviceInfoProvider permissions, RequestManager timer, ProviderRegistry config, LocationFixProvider stats, Target policy, HandlerHolder handlerHolder) {
        this.context = context;
        this.registry = registry;
        this.permissions = permissions;
        this.timer = timer;
        this.config = config;
        this.stats = stats;
        this.policy = policy;
        this.handlerHolder = handlerHolder;
    }

    /**
     * Decodes an obfuscated string from the character table.
     */
    static String decodeString(int offset, char key, int length) {
        // Each output char is table[offset + i] XOR (i * seed) XOR key, so offset + length must
        // stay within the 519-entry table. For example, offset 0 with length 45 reads entries 0 to
        // 44.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (table[offset + i] ^ i * seed ^ key);
        }
        return new String(chars);
    }

    static void loadTable() {
        try {
            char[] chars = new char[519];
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(chars, 0, 519);
            table = chars;
            seed = 235200691701044929L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!isReady()) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The step count arrives as a float and is cast to int, which drops any fraction. It
            // is stored with the stats clock's timestamp, not the event's own time.
            int value = (int) event.values[0];
            long time = stats.clock.getTimestamp();
            session.holder.locationState.status = value;
            session.holder.locationState.firstFixTime = time;
        }
    }

    @Override
    public final void start() {
        // start clears the listener, so addListener must be called again before flush.
        sensorListener = null;
    }

    @Override
    public final void addListener(LocationListener2 listener) {
        sensorListener = listener;
    }

    @Override
    public final void setSink(SettingsSource source) {
        state = source;
    }

    @Override
    public final void stop() {
        // The timer is removed and the session cleared before the receiver is unregistered, so a
        // run already queued exits through isReady. Calling stop when flush never registered the
        // receiver makes Android's unregisterReceiver throw IllegalArgumentException.
        this.timer.removeListener(this);
        this.session = null;
        this.context.unregisterReceiver(this.bluetoothReceiver);
        this.registry.registerSensorListener(this);
    }

    @Override
    public final void setEnabled(int type, boolean enabled) {
        if (!isReady()) {
            return;
        }
        // Pause changes apply only when the sink's verbose flag is set.
        if (!this.state.verbose) {
            return;
        }
        // Type 0 both sets and clears paused. Any other type can only clear it, when enabled is
        // true.
        if (type == 0) {
            this.session.holder.filterState.paused = enabled;
        } else if (enabled) {
            this.session.holder.filterState.paused = false;
        }
    }

    @Override
    public final void flush() {
        // Both checks fail fast, so setSink and addListener must come first.
        if (state == null) {
            throw new IllegalStateException(decodeString(213, '\0', 39).intern());
        }
        if (sensorListener == null) {
            throw new IllegalStateException(decodeString(252, '\0', 60).intern());
        }
        IntentFilter filter = new IntentFilter();
        // Without the permission the filter stays empty, so the receiver is registered but matches
        // none of the Bluetooth actions.
        if (permissions.hasPermission(context, decodeString(410, '\ue987', 28).intern())) {
            logger.info(decodeString(438, '\0', 37).intern());
            filter.addAction(decodeString(0, '\0', 45).intern());
            filter.addAction(decodeString(45, '\ua00e', 48).intern());
            filter.addAction(decodeString(93, '\u752b', 46).intern());
        } else {
            logger.info(decodeString(475, '\0', 44).intern());
        }
        this.context.registerReceiver(this.bluetoothReceiver, filter);
        this.registry.unregisterSensorListener(this);
        // A new session is built from the current sink, config, listener and stats on each flush,
        // replacing any earlier one.
        this.session = new PreferenceStateLoader(this.state, this.config, this.sensorListener, this.stats);
        this.timer.addListener(this, 30000L);
    }

    @Override
    public final void run() {
        if (!isReady()) {
            return;
        }
        PreferenceStateLoader loader = this.session;
        LocationFixProvider holder = loader.holder;
        long now = holder.clock.getTimestamp();
        String prefix = LocationFixProvider.decodeString(0, '\0', 32).intern();
        boolean due;
        // Only refresh once the minimum interval has passed
        if (now - holder.lastTimestamp < 60000L) {
            String message = prefix + LocationFixProvider.decodeString(32, '\uda6f', 57).intern();
            String details = message + LocationFixProvider.decodeString(89, '\uc804', 18).intern()
                    + String.valueOf(now - holder.lastTimestamp) + LocationFixProvider.decodeString(107, '\u1503', 20).intern();
            LocationFixProvider.logger.fine(details);
            due = false;
        } else {
            String message = prefix + LocationFixProvider.decodeString(127, '\u127e', 8).intern();
            LocationFixProvider.logger.fine(message);
            // lastTimestamp moves only when work is due, so skipped runs do not push the next
            // refresh back.
            holder.lastTimestamp = now;
            due = true;
        }
        if (!due) {
            return;
        }
        PreferenceStateLoader.logger.fine(PreferenceStateLoader.decryptName("", 36, 187, true, 19).intern(), loader.holder.filterState.toString());
        PreferenceStateLoader.logger.fine(PreferenceStateLoader.decryptName("", 38, 187, false, 38).intern(), loader.holder.locationState.toString());
        LocationFixProvider current = loader.holder;
        // weight and threshold use the true form of computeAccuracy for two different keys. limit
        // takes the larger of the false forms for the same two keys.
        current.filterState.weight = current.computeAccuracy(LocationFixProvider.decodeString(312, '\u2018', 3).intern(), true);
        current.filterState.threshold = current.computeAccuracy(LocationFixProvider.decodeString(680, '\u9925', 7).intern(), true);
        current.filterState.limit = Math.max(current.computeAccuracy(LocationFixProvider.decodeString(312, '\u2018', 3).intern(), false), current.computeAccuracy(LocationFixProvider.decodeString(680, '\u9925', 7).intern(), false));
        // The settings are copied after the recomputation, so loader.settings becomes a new
        // object. The logs on either side record the state before and after.
        loader.settings = loader.settings.copy();
        PreferenceStateLoader.logger.fine(PreferenceStateLoader.decryptName("", 35, 187, true, 18).intern(), loader.holder.filterState.toString());
        PreferenceStateLoader.logger.fine(PreferenceStateLoader.decryptName("", 37, 187, true, 6).intern(), loader.holder.locationState.toString());
    }

    /**
     * Checks the sink first, then the session, and logs a different warning for each missing
     * piece.
     */
    final boolean isReady() {
        if (state != null) {
            if (session == null) {
                logger.warning(decodeString(363, '\0', 47).intern());
                return false;
            }
            return true;
        }
        logger.warning(decodeString(312, '\uc7d8', 51).intern());
        return false;
    }

}
