/*
 * Base for sources tied to the default sensor of one type. isActive looks up that sensor and
 * stores it in the protected sensor field for subclasses.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 * Base for sources built around the default sensor of one type.
 */
public abstract class SensorSourceBase extends AbstractStateChecker {

    protected final Handler handler;
    protected ListenerRegistry<SensorEventListener> listenerRef;
    private final int sensorType;

    protected SensorManager sensorManager;
    protected Sensor sensor;

    public SensorSourceBase(SensorManager sensorManager, ListenerRegistry<SensorEventListener> listenerRef, int sensorType, Handler handler) {
        this.sensorManager = sensorManager;
        this.listenerRef = listenerRef;
        this.sensorType = sensorType;
        this.handler = handler;
    }

    @Override
    public final boolean isActive() {
        // This lookup runs on every call, so sensor holds the latest result and becomes null when
        // no default sensor of that type exists.
        sensor = sensorManager.getDefaultSensor(sensorType);
        return sensor != null;
    }

}
