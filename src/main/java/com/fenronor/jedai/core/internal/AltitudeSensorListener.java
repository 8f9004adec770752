/*
 * Converts each pressure reading between 400 and 1400 hPa to an altitude, stores altitude,
 * pressure and wall-clock time into the owner's shared PRESSURE holder, then forwards the event to
 * every registered listener by posting a runnable on the handler. Accuracy changes are forwarded
 * the same way without any range check. Listeners therefore run on the handler's thread, after the
 * shared holder has already been updated.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.fenronor.jedai.core.sensors.SensorType;

public final class AltitudeSensorListener extends ListenerRegistry<SensorEventListener> implements SensorEventListener {
    private final SensorEventListener self;

    public AltitudeSensorListener(SensorHandlerRegistry owner, Handler handler) {
        super(owner, handler);
        // Kept so takeNext can hand back this same instance as the listener to register.
        this.self = this;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        for (SensorEventListener sensorEventListener : super.items) {
            handler.post(new SensorAccuracyNotifier2(this, sensorEventListener, sensor, accuracy));
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float pressure = sensorEvent.values[0];

        // Out-of-range readings, for example 1500, are dropped with no holder update and no
        // notification; a NaN value fails both comparisons and so passes.
        if (!(pressure > 1400.0f) && !(pressure < 400.0f)) {
            // Call the SensorManager to calculate altitude
            float seaLevelPressure = 1013.25f;
            // Uses the standard-atmosphere sea-level pressure, so a reading of exactly 1013.25 hPa
            // gives an altitude of 0 m.
            float calculatedAltitude = SensorManager.getAltitude(seaLevelPressure, pressure);

            // Update corresponding data handler
            Vector2D vector = (Vector2D) owner.handlers.get(SensorType.PRESSURE);
            vector.timestamp = System.currentTimeMillis();
            vector.x = calculatedAltitude;
            vector.y = pressure;

            // Notify listeners
            for (SensorEventListener sensorEventListener : super.items) {
                handler.post(new SensorEventRunnable2(this, sensorEventListener, sensorEvent));
            }
        }
    }

    @Override
    public final SensorEventListener takeNext() {
        return self;
    }
}
