package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class InstanceFactory3 implements Factory {
    private static final InstanceFactory3 instance = new InstanceFactory3();

    public static InstanceFactory3 getInstance() {
        return instance;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        return new EmptyHolder();
    }
}
