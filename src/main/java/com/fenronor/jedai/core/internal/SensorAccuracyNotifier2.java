package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

final class SensorAccuracyNotifier2 implements Runnable {
    private SensorEventListener listener;
    private int accuracy;
    private Sensor sensor;
    private AltitudeSensorListener owner;

    SensorAccuracyNotifier2(AltitudeSensorListener altitudeSensorListener,
                            SensorEventListener sensorEventListener,
                            Sensor sensor,
                            int accuracy) {
        this.owner = altitudeSensorListener;
        this.listener = sensorEventListener;
        this.sensor = sensor;
        this.accuracy = accuracy;
    }

    @Override
    public final void run() {
        listener.onAccuracyChanged(sensor, accuracy);
    }
}
