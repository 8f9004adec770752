/*
 * Watches the step-counter sensor and adds a timed callback on top of the SensorSourceBase
 * lifecycle. accepts arms one TimeoutTask with the RequestManager, and isValid disarms it and
 * unregisters the sensor listener. When the task runs, it unregisters the listener and registers
 * it again, using a batched report latency where the platform allows it. The pendingTask field
 * links these steps, and its null or non-null state decides whether accepts or isValid goes ahead.
 */
package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.UnsupportedEncodingException;

public class SensorWatcher extends SensorSourceBase {

    private static final JedAILogger LOG = JedAILogger.getLogger(SensorWatcher.class);
    /**
     * Registry that holds the pending TimeoutTask between accepts and isValid.
     */
    private final RequestManager sink;
    /**
     * Non-null from a successful accepts until isValid; run() does not clear it, so accepts keeps
     * refusing after the task has fired.
     */
    private TimeoutTask pendingTask;

    @SuppressLint("InlinedApi")
    public SensorWatcher(SensorManager sensorManager, ClusterHandler sensorFactory, Handler handler, RequestManager listenerRegistry) {
        super(sensorManager, sensorFactory, Sensor.TYPE_STEP_COUNTER, handler);
        sink = listenerRegistry;
    }

    // Decodes an obfuscated string from the packed character table.
    private static String decodeString(boolean sub1, int[] parameters, String input) {
        // Null input leaves bytes null, which skips the per-character rebuild below and uses the
        // table slice as it is.
        byte[] bytes;
        try {
            bytes = input != null ? input.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        int offset = parameters[0];
        int length = parameters[1];
        int shiftByte = parameters[2];
        int pos = parameters[3];
        char[] strChars = new char[length];
        System.arraycopy(encodedChars, offset, strChars, 0, length);
        char[] chars;
        if (bytes != null) {
            chars = new char[length];
            char code = 0;
            for (int n = 0; n < length; ++n) {
                // Each output char is the table char doubled, plus one when the matching byte is
                // 1, minus the previous output char, so every char depends on the one before it.
                chars[n] = (char)(((bytes[n] == 1?(strChars[n] << 1) + 1:strChars[n] << 1) - code));
                code = chars[n];
            }
        } else {
            chars = strChars;
        }

        char[] result;
        // Rotates left by pos: with length 5 and pos 2, "abcde" becomes "cdeab" (the first pos
        // chars move to the end).
        if (pos > 0) {
            char[] tail = new char[length];
            System.arraycopy(chars, 0, tail, 0, length);
            System.arraycopy(tail, 0, chars, length - pos, pos);
            System.arraycopy(tail, pos, chars, 0, length - pos);
        }

        if (sub1) {
            result = new char[length];
            for (int n = 0; n < length; ++n) {
                result[n] = chars[length - n - 1];
            }
        } else {
            // Without reversal, result is the same array as chars, so the shift below changes it
            // in place.
            result = chars;
        }

        if (shiftByte > 0) {
            for (int n = 0; n < length; ++n) {
                result[n] -= parameters[2];
            }
        }

        return new String(result);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static char[] encodedChars = new char[0];


    @Override
    public final String getName() {
        return decodeString(true, new int[0], "").intern();
    }

    @Override
    public final boolean isValid() {
        if (!super.isValid() ) {
            return false;
        }
        // Read once into a local so the null check and the removal use the same task.
        final TimeoutTask task = pendingTask;
        if (task == null) {
            LOG.info(decodeString(false, new int[0], "").intern());
            return false;
        }

        sink.removeListener(task);
        pendingTask = null;
        // Unregistering here pairs with the registration done by TimeoutTask.run.
        sensorManager.unregisterListener(listenerRef.takeNext());
        return true;
    }

    @Override
    public final boolean accepts(Combinable combinable) {
        if (!super.accepts(combinable)) {
            return false;
        }
        // Only one TimeoutTask may be pending; a second accepts before isValid is refused.
        if (pendingTask != null) {
            LOG.info(decodeString(true, new int[0], "").intern());
            return false;
        }
        pendingTask = new TimeoutTask();
        // Passes the new task to the RequestManager together with 60000L; the task itself does not
        // register the sensor.
        sink.addListener(pendingTask, 60000L);
        return true;
    }

    final class TimeoutTask implements Callbacks.Callback {

        /**
         * Holds the enclosing watcher explicitly; all of run's state comes through this reference.
         */
        private SensorWatcher owner = SensorWatcher.this;

        private TimeoutTask() {
        }

        @Override
        public final void run() {
            LOG.finest(decodeString(false, new int[0], "").intern());
            // Unregisters first so the registration below does not add a second copy of the
            // listener.
            owner.sensorManager.unregisterListener(owner.listenerRef.takeNext());
            if (owner.sensor != null) {
                LOG.finest(decodeString(true, new int[0], null).intern());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on, the extra argument is a maximum report latency of 30,000,000
                    // microseconds (30 seconds), which lets the platform batch events; the int
                    // cast is safe at this size.
                    owner.sensorManager.registerListener(owner.listenerRef.takeNext(), owner.sensor, SensorManager.SENSOR_DELAY_NORMAL, (int) (30 * 1000 * 1000L),owner.handler);
                } else {
                    owner.sensorManager.registerListener(owner.listenerRef.takeNext(), owner.sensor, SensorManager.SENSOR_DELAY_NORMAL, owner.handler);
                }
            }
        }

    }
}
