package com.fenronor.jedai.core.internal;

import a.a.Factory;

import android.content.Context;

import javax.a.Provider;

public final class ContextProviderFactory implements Factory {
    private final Provider<Context> contextProvider;

    private ContextProviderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextProviderFactory of(Provider<Context> contextProvider) {
        return new ContextProviderFactory(contextProvider);
    }

    @Override
    public final Object get() {
        return new ServiceLifecycleHandler(contextProvider.get());
    }
}
