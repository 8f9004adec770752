package com.fenronor.jedai.core.internal;

import a.a.b;

public final class EntryFactory implements b {
    private static final EntryFactory INSTANCE = new EntryFactory();

    public static EntryFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new SystemTimeSource();
    }
}
