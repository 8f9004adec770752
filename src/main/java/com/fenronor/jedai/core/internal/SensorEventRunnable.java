/*
 * Runnable that delivers one stored SensorEvent to one stored SensorEventListener, so a sensor
 * callback can run later on whatever thread executes it.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorEventRunnable implements Runnable {
    private SensorEventListener listener;
    private SensorEvent sensorEvent;
    private SensorEventDispatcher source;

    SensorEventRunnable(SensorEventDispatcher sensorEventDispatcher, SensorEventListener sensorEventListener, SensorEvent sensorEvent) {
        this.source = sensorEventDispatcher;
        this.listener = sensorEventListener;
        this.sensorEvent = sensorEvent;
    }

    @Override
    public final void run() {
        // The listener must be non-null, and it receives the same event object that was stored,
        // with no copy made here.
        this.listener.onSensorChanged(this.sensorEvent);
    }
}
