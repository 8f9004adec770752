/*
 * Dagger factory that creates a PreferenceStore from the provided Context, after reading
 * PreferenceStore.enabled and requesting a LogUtil.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<LogUtil> dependencyProvider;

    private ContextServiceFactory(Provider<Context> contextProvider, Provider<LogUtil> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ContextServiceFactory create(Provider<Context> contextProvider, Provider<LogUtil> dependencyProvider) {
        return new ContextServiceFactory(contextProvider, dependencyProvider);
    }

    /**
     * The LogUtil provider is still asked for a value, so it is built before the store, though
     * only the Context reaches the PreferenceStore constructor; each call returns a new store.
     */
    @Override
    public final Object get() {
        Object enabledValue = PreferenceStore.enabled;
        Context context = this.contextProvider.get();
        this.dependencyProvider.get();
        return new PreferenceStore(context);
    }
}
