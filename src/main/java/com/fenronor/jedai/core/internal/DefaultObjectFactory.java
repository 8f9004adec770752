/*
 * A single shared Dagger factory with no dependencies that creates a new ConfigParser on every get
 * call.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class DefaultObjectFactory implements Factory {
    private static final DefaultObjectFactory INSTANCE = new DefaultObjectFactory();

    public static DefaultObjectFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new ConfigParser();
    }
}
