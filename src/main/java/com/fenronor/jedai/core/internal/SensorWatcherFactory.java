/*
 * Dagger factory that builds a SensorEventDispatcher2 from a SensorHandlerRegistry provider and a
 * Handler provider. Instances come only from the static create method, and get() builds a new
 * dispatcher on each call from the values the providers return at that moment.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class SensorWatcherFactory implements Factory {

    private final Provider<SensorHandlerRegistry> databaseFactory;
    private final Provider<Handler> handlerFactory;

    private SensorWatcherFactory(Provider<SensorHandlerRegistry> databaseFactory, Provider<Handler> handlerFactory) {
        this.databaseFactory = databaseFactory;
        this.handlerFactory = handlerFactory;
    }

    public static SensorWatcherFactory create(Provider<SensorHandlerRegistry> databaseFactory, Provider<Handler> handlerFactory) {
        return new SensorWatcherFactory(databaseFactory, handlerFactory);
    }


    @Override
    public final Object get() {
        // Returns a plain Object because the Factory interface is used here without a type
        // argument.
        return new SensorEventDispatcher2(databaseFactory.get(), handlerFactory.get());
    }

}
