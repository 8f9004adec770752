/*
 * Dagger factory that builds a new SensorEventHandler each time get is called. It uses the current
 * values of a SensorHandlerRegistry provider and a Handler provider.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class DependencyFactory implements Factory {
    private final Provider<SensorHandlerRegistry> secondProvider;
    private final Provider<Handler> handlerProvider;

    private DependencyFactory(Provider<SensorHandlerRegistry> tProvider, Provider<Handler> handlerProvider) {
        this.secondProvider = tProvider;
        this.handlerProvider = handlerProvider;
    }

    public static DependencyFactory create(Provider<SensorHandlerRegistry> tProvider, Provider<Handler> handlerProvider) {
        return new DependencyFactory(tProvider, handlerProvider);
    }

    @Override
    public final Object get() {
        // Nothing is cached: both providers are queried on every call, so any sharing of instances
        // depends on those providers.
        return new SensorEventHandler(this.secondProvider.get(), this.handlerProvider.get());
    }
}
