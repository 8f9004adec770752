package com.fenronor.jedai.core.internal;

import a.a.b;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.a.a_2;

public final class LocationProviderFactory implements b {
    private final a_2<Context> contextProvider;
    private final a_2<DeviceInfoProvider> listenerProvider;
    private final a_2<Handler> handlerProvider;
    private final a_2<LocationManager> locationManagerProvider;
    private final a_2<LocationHandlerImpl> schedulerProvider;

    private LocationProviderFactory(a_2<Context> contextProvider, a_2<LocationManager> locationManagerProvider, a_2<LocationHandlerImpl> schedulerProvider, a_2<DeviceInfoProvider> listenerProvider, a_2<Handler> handlerProvider) {
        this.contextProvider = contextProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.listenerProvider = listenerProvider;
        this.handlerProvider = handlerProvider;
    }

    public static LocationProviderFactory create(a_2<Context> contextProvider, a_2<LocationManager> locationManagerProvider, a_2<LocationHandlerImpl> schedulerProvider, a_2<DeviceInfoProvider> listenerProvider, a_2<Handler> handlerProvider) {
        return new LocationProviderFactory(contextProvider, locationManagerProvider, schedulerProvider, listenerProvider, handlerProvider);
    }

    @Override
    public final Object get() {
        return new LocationProvider2(this.contextProvider.get(), this.locationManagerProvider.get(), this.schedulerProvider.get(), this.listenerProvider.get(), this.handlerProvider.get());
    }
}
