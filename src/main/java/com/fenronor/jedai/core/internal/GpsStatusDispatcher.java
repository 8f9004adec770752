/*
 * Fans each GPS status event out to every registered GpsStatus.Listener. It posts one
 * GpsDispatchTask per listener onto the handler given at construction, so the callbacks run on
 * that handler's thread rather than the caller's. The dispatcher is itself the listener it hands
 * out.
 */
package com.fenronor.jedai.core.internal;

import android.location.GpsStatus;
import android.os.Handler;

public final class GpsStatusDispatcher extends ListenerRegistry<GpsStatus.Listener> implements GpsStatus.Listener {
    public final GpsStatus.Listener listener = this;

    public GpsStatusDispatcher(SensorHandlerRegistry scheduler, Handler handler) {
        super(scheduler, handler);
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        for (GpsStatus.Listener listener : items) {
            handler.post(
                    new GpsDispatchTask(
                            this,
                            listener,
                            event
                    )
            );
        }
    }

    /**
     * Returns this dispatcher itself, because the listener field is set to this at construction.
     */
    @Override
    public final GpsStatus.Listener takeNext() {
        return listener;
    }
}
