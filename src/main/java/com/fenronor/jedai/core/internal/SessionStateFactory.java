/*
 * A single shared factory instance whose get() returns a new NativeClusterer on each call, so
 * callers never share a clusterer through it.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class SessionStateFactory implements Factory {
    private static final SessionStateFactory INSTANCE = new SessionStateFactory();

    public static SessionStateFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new NativeClusterer();
    }
}
