/*
 * A Dagger factory whose get() builds an AlarmScheduler from a Context and an AlarmManager, each
 * fetched from its provider at the moment get() is called, so every call returns a new instance.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.app.AlarmManager;
import android.content.Context;

import javax.inject.Provider;

public final class ClientFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<AlarmManager> alarmManagerProvider;

    private ClientFactory(Provider<Context> contextProvider,
                          Provider<AlarmManager> alarmManagerProvider) {
        this.contextProvider = contextProvider;
        this.alarmManagerProvider = alarmManagerProvider;
    }

    @Override
    public final Object get() {
        return new AlarmScheduler(contextProvider.get(), alarmManagerProvider.get());
    }

    /**
     * The constructor is private, so instances come only from this method, which stores the
     * providers and fetches nothing until get() runs.
     */
    public static ClientFactory create(Provider<Context> contextProvider,
                                       Provider<AlarmManager> alarmManagerProvider) {
        return new ClientFactory(contextProvider,
                alarmManagerProvider);
    }
}
