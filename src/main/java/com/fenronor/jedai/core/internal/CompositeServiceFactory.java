/*
 * Dagger factory that builds a new SensorListenerRegistration on each get(), passing it one
 * LocationSensor, one LocationDispatcher and one MinMaxSampleSelector taken from the providers
 * given to create(). The factory caches nothing, so whether instances are shared depends on the
 * providers.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompositeServiceFactory implements Factory {
    private final Provider<LocationSensor> storageProvider;
    private final Provider<LocationDispatcher> eventProvider;
    private final Provider<MinMaxSampleSelector> networkProvider;

    private CompositeServiceFactory(Provider<LocationSensor> storageProvider, Provider<LocationDispatcher> eventProvider, Provider<MinMaxSampleSelector> networkProvider) {
        this.storageProvider = storageProvider;
        this.eventProvider = eventProvider;
        this.networkProvider = networkProvider;
    }

    public static CompositeServiceFactory create(Provider<LocationSensor> storageProvider, Provider<LocationDispatcher> eventProvider, Provider<MinMaxSampleSelector> networkProvider) {
        return new CompositeServiceFactory(storageProvider, eventProvider, networkProvider);
    }

    @Override
    public final Object get() {
        // The providers are read in constructor-argument order, once per call.
        return new SensorListenerRegistration(storageProvider.get(), eventProvider.get(), networkProvider.get());
    }
}
