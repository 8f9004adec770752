/*
 * Runnable that carries one accuracy change, the sensor and its new accuracy, to a single
 * SensorEventListener, so that the call can be posted to a Handler and run on that Handler's
 * thread.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

final class SensorAccuracyNotifier implements Runnable {

    private SensorEventDispatcher2 forwarder;
    private SensorEventListener listener;
    private Sensor sensor;
    private int accuracy;

    SensorAccuracyNotifier(SensorEventDispatcher2 forwarder, SensorEventListener listener, Sensor sensor, int accuracy) {
        this.forwarder = forwarder;
        this.listener = listener;
        this.sensor =sensor;
        this.accuracy = accuracy;
    }

    @Override
    public final void run() {
        listener.onAccuracyChanged(sensor, accuracy);
    }
}
