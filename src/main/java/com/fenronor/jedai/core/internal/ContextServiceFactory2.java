/*
 * Dagger factory that builds a new LocationPrefs2 from the injected Context on each get call. The
 * static create method is the only way to construct it.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class ContextServiceFactory2 implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<LogUtil> settingsProvider;

    private ContextServiceFactory2(Provider<Context> contextProvider, Provider<LogUtil> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ContextServiceFactory2 create(Provider<Context> contextProvider, Provider<LogUtil> settingsProvider) {
        return new ContextServiceFactory2(contextProvider, settingsProvider);
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        // The LogUtil provider is called, but its result is not used; only the Context reaches the
        // LocationPrefs2 constructor.
        this.settingsProvider.get();
        return new LocationPrefs2(context);
    }
}
