/*
 * Wraps the device's default accelerometer as a checker that SensorManager can switch on and off.
 * isActive looks up the sensor and caches it, accepts registers a listener from the registry at a
 * requested rate and batch latency, and isValid unregisters a listener from the registry once the
 * parent check passes. accepts depends on the sensor cached by an earlier isActive call, and it
 * returns false if none was found. getName returns a string built by decodeString.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

public final class AccelerometerSource
    extends AbstractStateChecker {
    private static int opCounter = 1;
    private static int opState;
    private static char decodeKey2 = '\ue656';
    private static char decodeKey1 = '\u9173';
    private static char decodeKey3 = '\ueb8e';
    private static char decodeKey4 = '\u4be0';
    /**
     * Set by isActive. It stays null before that call, or when the device has no default
     * accelerometer, and then accepts refuses every candidate.
     */
    private Sensor accelerometer;
    private SensorManager sensorManager;
    /**
     * Gives the listener for each register and unregister call through takeNext.
     */
    private ListenerRegistry<SensorEventListener> listener;

    /**
     * The dispatcher is stored as the listener registry, so it must be a ListenerRegistry of
     * SensorEventListener.
     */
    public AccelerometerSource(SensorManager sensorManager, SensorEventDispatcher2 broadcaster) {
        this.sensorManager = sensorManager;
        this.listener = broadcaster;
    }

    // Decodes an obfuscated string constant two chars at a time; the first decoded char holds the length.
    private static String decodeString(String string) {
        Object source = string;
        if (string != null) {
            int n = opState + 115;
            opCounter = n % 128;
            int parity = n % 2;
            source = string.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] decoded = new char[chars.length];
        char[] pair = new char[2];
        // Each pass reads chars[index] and chars[index + 1], so the input must have an even
        // length.
        for (int index = 0; index < chars.length; index += 2) {
            int step = opState + 79;
            opCounter = step % 128;
            int stepParity = step % 2;
            pair[0] = chars[index];
            int next = index + 1;
            pair[1] = chars[next];
            CharArrayScrambler.decipher(pair, decodeKey1, decodeKey2, decodeKey4, decodeKey3);
            decoded[index] = pair[0];
            decoded[next] = pair[1];
        }
        char length = decoded[0];
        // The length char must be at most the decoded array length minus one, because the copy
        // starts at index 1.
        String result = new String(decoded, 1, length);
        int end = opCounter + 79;
        opState = end % 128;
        int endParity = end % 2;
        return result;
    }

    @Override
    public final String getName() {
        int n = opCounter + 21;
        opState = n % 128;
        int parity = n % 2;
        // The string is decoded on every call, and intern makes repeated calls return one shared
        // String instance.
        String name = AccelerometerSource.decodeString("").intern();
        n = opState + 17;
        opCounter = n % 128;
        if (n % 2 != 0) {
            return name;
        }
        try {
            int nullLength = ((Object[]) null).length;
            return name;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    @Override
    public final boolean isActive() {
        int n = opCounter + 107;
        opState = n % 128;
        int parity = n % 2;
        // Type 1 is Sensor.TYPE_ACCELEROMETER, and the result is cached in accelerometer so
        // accepts can register against it.
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
        if (this.accelerometer == null) {
            return false;
        }
        n = opState + 99;
        opCounter = n % 128;
        return n % 2 != 0;
    }

    @Override
    public final boolean isValid() {
        int n = opCounter + 69;
        opState = n % 128;
        int parity = n % 2;
        // When the parent check fails, no listener is unregistered.
        if (!super.isValid()) {
            n = opCounter + 37;
            opState = n % 128;
            return n % 2 != 0;
        }
        // Unregisters whichever listener takeNext returns at this moment.
        this.sensorManager.unregisterListener(this.listener.takeNext());
        n = opCounter + 67;
        opState = n % 128;
        if (n % 2 != 0) {
            try {
                parity = 92 / 0;
                return true;
            }
            catch (Throwable throwable) {
                throw throwable;
            }
        }
        return true;
    }

    @Override
    public final boolean accepts(Combinable candidate) {
        int n = opCounter + 53;
        opState = n % 128;
        int parity = n % 2;
        // A candidate that the parent rejects never causes a registration.
        if (!super.accepts(candidate)) {
            n = opState + 63;
            opCounter = n % 128;
            return false;
        }
        if (this.accelerometer != null) {
            // The cast assumes every accepted candidate is an IntPair. left is a rate in events
            // per second and right is a batch latency in milliseconds, which is multiplied by 1000
            // to get the microseconds SensorManager expects.
            IntPair intPair = (IntPair) candidate;
            int rate = intPair.left;
            int maxLatency = intPair.right * 1000;
            // The integer division happens before the widening. Rate 3 gives 1000 / 3 = 333, times
            // 1000 = 333000 microseconds, not 333333. Any rate above 1000 gives a period of 0.
            int period = rate > 0 ? (int) (1000 / rate * 1000L) : 0;
            // The batched registration is used only with a positive rate on API levels above 18.
            if (rate > 0 && Build.VERSION.SDK_INT > 18) {
                n = opState + 91;
                opCounter = n % 128;
                parity = n % 2;
                return this.sensorManager.registerListener(this.listener.takeNext(), this.accelerometer, period, maxLatency);
            }
            // Delay constant 3 is SensorManager.SENSOR_DELAY_NORMAL, registered without batching.
            // This path covers a zero or negative rate and API level 18 or lower.
            boolean registered = this.sensorManager.registerListener(this.listener.takeNext(), this.accelerometer, 3);
            n = opCounter + 61;
            opState = n % 128;
            parity = n % 2;
            return registered;
        }
        // Reached when isActive has not run or found no accelerometer.
        return false;
    }
}
