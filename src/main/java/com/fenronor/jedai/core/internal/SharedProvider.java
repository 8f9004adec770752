/*
 * Eagerly created single factory instance whose get builds a new AndroidDeviceInfo on each call;
 * nothing is cached.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class SharedProvider implements Factory {
    private static final SharedProvider INSTANCE = new SharedProvider();

    public static SharedProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new AndroidDeviceInfo();
    }
}
