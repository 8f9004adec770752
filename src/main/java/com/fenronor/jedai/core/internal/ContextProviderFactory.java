/*
 * Dagger factory that builds a new ServiceLifecycleHandler from the provided Context on every get
 * call; it caches nothing, so each call yields a distinct handler.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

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
