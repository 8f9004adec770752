/*
 * Holds a listener and one SensorEvent so that onSensorChanged can be delivered later, on whatever
 * thread or executor runs this Runnable.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorEventTask implements Runnable {
    private SensorEventDispatcher2 dispatcher;
    private SensorEventListener listener;
    private SensorEvent event;

    SensorEventTask(SensorEventDispatcher2 dispatcher, SensorEventListener listener, SensorEvent event) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        this.listener.onSensorChanged(this.event);
    }
}
