/*
 * Sensor listener that fans each accuracy change and sensor reading out to every listener in the
 * inherited items collection, posting one runnable per listener on the inherited handler, so
 * listeners are called from that handler's thread rather than inline. takeNext hands out this
 * dispatcher itself.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

public class SensorEventDispatcher extends ListenerRegistry<SensorEventListener> implements SensorEventListener {
    private final SensorEventListener listenerSelf = this;

    protected SensorEventDispatcher(SensorHandlerRegistry scheduler, Handler handler) {
        super(scheduler, handler);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        for (SensorEventListener o : this.items) {
            this.handler.post(new AccuracyChangeRunnable(this, o, sensor, accuracy));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (SensorEventListener o : this.items) {
            // Every runnable receives the same event object.
            this.handler.post(new SensorEventRunnable(this, o, event));
        }
    }

    @Override
    public final SensorEventListener takeNext() {
        return this.listenerSelf;
    }
}
