/*
 * Dagger factory that builds a new LocationProvider2 on every get call. Its five injected
 * dependencies are a Context, the system LocationManager, a LocationHandlerImpl, a
 * DeviceInfoProvider and a Handler. The static create method is the only way to construct it. Its
 * argument order matches the LocationProvider2 constructor rather than the order in which the
 * fields are declared.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Provider;

public final class LocationProviderFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<DeviceInfoProvider> listenerProvider;
    private final Provider<Handler> handlerProvider;
    private final Provider<LocationManager> locationManagerProvider;
    private final Provider<LocationHandlerImpl> schedulerProvider;

    private LocationProviderFactory(Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider, Provider<LocationHandlerImpl> schedulerProvider, Provider<DeviceInfoProvider> listenerProvider, Provider<Handler> handlerProvider) {
        this.contextProvider = contextProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.listenerProvider = listenerProvider;
        this.handlerProvider = handlerProvider;
    }

    public static LocationProviderFactory create(Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider, Provider<LocationHandlerImpl> schedulerProvider, Provider<DeviceInfoProvider> listenerProvider, Provider<Handler> handlerProvider) {
        return new LocationProviderFactory(contextProvider, locationManagerProvider, schedulerProvider, listenerProvider, handlerProvider);
    }

    @Override
    public final Object get() {
        // Every provider is queried on each call, in constructor order, so whether these instances
        // are shared depends on how each Provider is scoped.
        return new LocationProvider2(this.contextProvider.get(), this.locationManagerProvider.get(), this.schedulerProvider.get(), this.listenerProvider.get(), this.handlerProvider.get());
    }
}
