/*
 * Keeps one shared, stateless instance, and every get call returns a new SensorHandlerRegistry, so
 * nothing is cached between calls.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class DispatcherFactory implements Factory {
    private static final DispatcherFactory instance = new DispatcherFactory();

    public static DispatcherFactory getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return new SensorHandlerRegistry();
    }
}
