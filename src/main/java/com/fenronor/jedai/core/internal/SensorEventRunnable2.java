/*
 * Holds a listener and one SensorEvent so that onSensorChanged can be delivered later, on whatever
 * thread or executor runs this Runnable.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorEventRunnable2 implements Runnable {
    private AltitudeSensorListener owner;
    private SensorEventListener listener;
    private SensorEvent event;

    SensorEventRunnable2(AltitudeSensorListener eventCoordinator, SensorEventListener listener, SensorEvent event) {
        this.owner = eventCoordinator;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        this.listener.onSensorChanged(this.event);
    }
}
