/*
 * Dagger-style factory whose get pulls a SensorHandlerRegistry and a Handler from its two
 * providers and builds an AltitudeSensorListener from them.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandlerBoundFactory2 implements Factory {
    private final Provider<SensorHandlerRegistry> executorProvider;
    private final Provider<Handler> handlerProvider;

    private HandlerBoundFactory2(Provider<SensorHandlerRegistry> executorProvider, Provider<Handler> handlerProvider) {
        this.executorProvider = executorProvider;
        this.handlerProvider = handlerProvider;
    }

    public static HandlerBoundFactory2 create(Provider<SensorHandlerRegistry> executorProvider, Provider<Handler> handlerProvider) {
        return new HandlerBoundFactory2(executorProvider, handlerProvider);
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each get builds a new listener from whatever the providers return
        // at that moment.
        return new AltitudeSensorListener(this.executorProvider.get(), this.handlerProvider.get());
    }
}
