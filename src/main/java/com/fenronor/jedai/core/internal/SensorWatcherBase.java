/*
 * Base for sensor watchers that register their listener directly in accepts and unregister it in
 * isValid, with no timed step between them. Both methods first defer to SensorSourceBase and stop
 * early when it refuses.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public abstract class SensorWatcherBase extends SensorSourceBase {

    public SensorWatcherBase(SensorManager sensorManager, ListenerRegistry<SensorEventListener> listenerRegistry, int sensorType, Handler handler) {
        super(sensorManager, listenerRegistry, sensorType, handler);
    }

    @Override
    public final boolean isValid() {
        if (!super.isValid() ) {
            return false;
        }
        sensorManager.unregisterListener(listenerRef.takeNext());
        return true;
    }

    @Override
    public final boolean accepts(Combinable combinable) {
        if (!super.accepts(combinable)) {
            return false;
        }
        // Returns false when no sensor was found or when SensorManager.registerListener rejects
        // the registration, so a true result means the listener is live.
        return sensor != null && sensorManager.registerListener(listenerRef.takeNext(), sensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
    }

}
