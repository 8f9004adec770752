/*
 * Dagger factory with no dependencies. create always returns the same shared factory instance,
 * while each get builds a new StringHolderImpl.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class InstanceFactory implements Factory {
    private static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public final Object get() {
        return new StringHolderImpl();
    }

    public static InstanceFactory create() {
        return INSTANCE;
    }
}
