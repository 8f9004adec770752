package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;
import android.location.LocationManager;

import javax.inject.Provider;

public final class LocationTrackerFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<LocationManager> locationManagerProvider;

    private final Provider<LoggedHandler> loggedHandlerProvider;

    private final Provider<RequestManager> listenerRegistryProvider;

    private final Provider<DeviceInfoProvider> deviceInfoProviderProvider;

    private LocationTrackerFactory(Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider, Provider<LoggedHandler> loggedHandlerProvider, Provider<RequestManager> listenerRegistryProvider, Provider<DeviceInfoProvider> deviceInfoProviderProvider) {
        this.contextProvider = contextProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.loggedHandlerProvider = loggedHandlerProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.deviceInfoProviderProvider = deviceInfoProviderProvider;
    }

    @Override
    public final Object get() {
        return new ProviderLocationSource(contextProvider.get(),
                locationManagerProvider.get(),
                loggedHandlerProvider.get(),
                listenerRegistryProvider.get(),
                deviceInfoProviderProvider.get());
    }

    public static LocationTrackerFactory create(Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider, Provider<LoggedHandler> loggedHandlerProvider, Provider<RequestManager> listenerRegistryProvider, Provider<DeviceInfoProvider> deviceInfoProviderProvider) {
        return new LocationTrackerFactory(contextProvider, locationManagerProvider, loggedHandlerProvider, listenerRegistryProvider, deviceInfoProviderProvider);
    }
}
