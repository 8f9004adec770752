/*
 * Packs one sensor accuracy change with the listener that must hear it, so the call can be queued
 * and run later; run passes the stored sensor and accuracy to onAccuracyChanged.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

final class AccuracyChangeRunnable implements Runnable {
    private SensorEventListener listener;
    private Sensor sensor;
    private SensorEventDispatcher owner;
    private int accuracy;

    AccuracyChangeRunnable(SensorEventDispatcher dispatcher, SensorEventListener listener, Sensor sensor, int accuracy) {
        this.owner = dispatcher;
        this.listener = listener;
        this.sensor = sensor;
        this.accuracy = accuracy;
    }

    @Override
    public final void run() {
        listener.onAccuracyChanged(sensor, accuracy);
    }
}
