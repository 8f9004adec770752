/*
 * Factory whose single shared instance keeps no state and returns a new NoOpCallbacks on every get
 * call.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class DefaultInstanceFactory2 implements Factory {
    private static final DefaultInstanceFactory2 INSTANCE = new DefaultInstanceFactory2();

    @Override
    public final Object get() {
        // No caching here, so two calls never share the returned object.
        return new NoOpCallbacks();
    }

    public static DefaultInstanceFactory2 getInstance() {
        return INSTANCE;
    }
}
