/*
 * Dagger factory with no dependencies, exposed as one shared instance whose get returns a fresh
 * PlaceholderHolder on every call.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class NoArgFactory implements Factory {
    private static final NoArgFactory instance = new NoArgFactory();

    public static NoArgFactory getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return new PlaceholderHolder();
    }
}
