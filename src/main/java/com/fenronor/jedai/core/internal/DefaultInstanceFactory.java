/*
 * A single shared Dagger factory with no dependencies that creates a new PoiWeights on every get
 * call.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class DefaultInstanceFactory implements Factory {
    private static final DefaultInstanceFactory INSTANCE = new DefaultInstanceFactory();

    public static DefaultInstanceFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new PoiWeights();
    }
}
