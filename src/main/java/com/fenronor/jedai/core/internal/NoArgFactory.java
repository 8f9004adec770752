package com.fenronor.jedai.core.internal;

import a.a.b;

public final class NoArgFactory implements b {
    private static final NoArgFactory instance = new NoArgFactory();

    public static NoArgFactory getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return new PlaceholderHolder();
    }
}
