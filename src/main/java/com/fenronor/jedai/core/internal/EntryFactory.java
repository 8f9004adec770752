/*
 * A stateless Dagger factory, reached through one shared instance, whose get returns a new
 * SystemTimeSource on every call.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class EntryFactory implements Factory {
    private static final EntryFactory INSTANCE = new EntryFactory();

    public static EntryFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new SystemTimeSource();
    }
}
