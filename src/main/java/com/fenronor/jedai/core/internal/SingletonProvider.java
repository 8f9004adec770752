package com.fenronor.jedai.core.internal;

import a.a.b;

public final class SingletonProvider implements b {
    private static final SingletonProvider INSTANCE = new SingletonProvider();

    public static SingletonProvider create() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new KeepIncomingResolver();
    }
}
