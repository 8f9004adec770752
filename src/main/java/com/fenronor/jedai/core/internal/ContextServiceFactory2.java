package com.fenronor.jedai.core.internal;

import a.a.b;

import android.content.Context;

import javax.a.a_2;

public final class ContextServiceFactory2 implements b {
    private final a_2<Context> contextProvider;
    private final a_2<SharedPreferencesProvider2> settingsProvider;

    private ContextServiceFactory2(a_2<Context> contextProvider, a_2<SharedPreferencesProvider2> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ContextServiceFactory2 create(a_2<Context> contextProvider, a_2<SharedPreferencesProvider2> settingsProvider) {
        return new ContextServiceFactory2(contextProvider, settingsProvider);
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        this.settingsProvider.get();
        return new LocationPrefs2(context);
    }
}
