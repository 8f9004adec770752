/*
 * Dagger factory: create() always returns the same factory object, while each get() call builds a
 * new KeepIncomingResolver.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {
    private static final SingletonProvider INSTANCE = new SingletonProvider();

    public static SingletonProvider create() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new KeepIncomingResolver();
    }
}
