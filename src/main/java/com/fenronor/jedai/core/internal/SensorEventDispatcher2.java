/*
 * Fans sensor callbacks out to registered listeners. The dispatcher is itself the
 * SensorEventListener, and for each accuracy change or reading it posts one separate task on the
 * handler for every listener in the inherited items collection. Before forwarding a reading, it
 * copies the three axis values and both timestamps into the accelerometer sample held by the
 * owning registry.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import com.fenronor.jedai.core.sensors.SensorType;

public final class SensorEventDispatcher2 extends ListenerRegistry<SensorEventListener> implements SensorEventListener {
    private final SensorEventListener selfListener = this;

    public SensorEventDispatcher2(SensorHandlerRegistry scheduler, Handler handler) {
        super(scheduler, handler);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        for (final SensorEventListener sensorEventListener : this.items) {
            this.handler.post(new SensorAccuracyNotifier(this, sensorEventListener, sensor, accuracy));
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        SensorHandlerRegistry taskScheduler = this.owner;
        // Reads indices 0 to 2 directly, so an event with fewer than three values throws
        // ArrayIndexOutOfBoundsException before any listener is notified.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long timestamp = event.timestamp;
        // Store the latest reading before forwarding the event to the listeners.
        SensorSample sample = (SensorSample) taskScheduler.handlers.get(SensorType.FUNCTIONING_ACCELEROMETER);
        // The sample is looked up under FUNCTIONING_ACCELEROMETER whatever sensor raised the
        // event. lastUpdateTime and systemTime come from two separate clock reads, so they can
        // differ slightly.
        long currentTimeMillis = System.currentTimeMillis();
        sample.lastUpdateTime = System.currentTimeMillis();
        sample.x = x;
        sample.y = y;
        sample.z = z;
        sample.timestamp = timestamp;
        sample.systemTime = currentTimeMillis;
        for (final SensorEventListener sensorEventListener : this.items) {
            this.handler.post(new SensorEventTask(this, sensorEventListener, event));
        }
    }

    /**
     * Always returns this dispatcher itself rather than an element of items.
     */
    @Override
    public final SensorEventListener takeNext() {
        return selfListener;
    }
}
