/*
 * Dagger factory that builds a new PoiStateStore from the injected Context on every get call. The
 * Context provider is resolved only when an instance is requested.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class ContextBasedFactory implements Factory {
    private final Provider<Context> contextProvider;

    private ContextBasedFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public final Object get() {
        return new PoiStateStore(this.contextProvider.get());
    }

    public static ContextBasedFactory create(Provider<Context> provider) {
        return new ContextBasedFactory(provider);
    }
}
