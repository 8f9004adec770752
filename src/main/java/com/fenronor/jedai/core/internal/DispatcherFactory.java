package com.fenronor.jedai.core.internal;

import a.a.b;

public final class DispatcherFactory implements b {
    private static final DispatcherFactory instance = new DispatcherFactory();

    public static DispatcherFactory getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return new SensorHandlerRegistry();
    }
}
