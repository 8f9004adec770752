package com.fenronor.jedai.core.internal;

import android.location.LocationListener;
import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

public abstract class LocationSource extends ListenerRegistry<LocationListener> {

    public LocationSource(SensorHandlerRegistry owner, Handler handler) {
        super(owner, handler);
    }

    public abstract JedAILogger getLogger();

    private final LocationListener locationListener = new ForwardingLocationListener(this);

    @Override
    public final LocationListener takeNext() {
        return locationListener;
    }
}
