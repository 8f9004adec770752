/*
 * Stateless Dagger factory kept as one shared instance; each get() returns a new FileLocator.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class FileHelperFactory implements Factory {
    private static final FileHelperFactory INSTANCE = new FileHelperFactory();

    public static FileHelperFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new FileLocator();
    }
}
