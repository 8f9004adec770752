/*
 * Fills a DatabaseUpgrader's dependency fields from Dagger providers. injectMembers fetches the
 * log utility, device info and context at once, but wraps the POI source, database and session
 * providers in DoubleCheck.lazy, so those objects are created only on first use and then reused.
 * The static inject methods each set one field, for callers that already hold the value.
 */
package com.fenronor.jedai.core.internal;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import android.content.Context;

import javax.inject.Provider;

public final class MembersInjector {
    /**
     * Supplies the LogUtil assigned to logUtil, not a preferences object.
     */
    private Provider<LogUtil> preferencesProvider;
    private Provider<DeviceInfoProvider> deviceInfoProvider;
    private Provider<Context> contextProvider;
    private Provider<PoiSource> poiSourceProvider;
    private Provider<DatabaseProvider> databaseHelperProvider;
    private Provider<Timestamped> timestampedProvider;

    public MembersInjector(Provider<LogUtil> preferencesProvider, Provider<DeviceInfoProvider> deviceInfoProvider,
                           Provider<Context> contextProvider, Provider<PoiSource> poiSourceProvider,
                           Provider<DatabaseProvider> databaseHelperProvider, Provider<Timestamped> timestampedProvider) {
        this.preferencesProvider = preferencesProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.contextProvider = contextProvider;
        this.poiSourceProvider = poiSourceProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.timestampedProvider = timestampedProvider;
    }

    public static void injectLogUtil(DatabaseUpgrader instance, LogUtil logUtil) {
        instance.logUtil = logUtil;
    }

    public static void injectSessionProvider(DatabaseUpgrader instance, Lazy<Timestamped> sessionProvider) {
        instance.sessionProvider = sessionProvider;
    }

    public static void injectVersionProvider(DatabaseUpgrader instance, DeviceInfoProvider versionProvider) {
        instance.versionProvider = versionProvider;
    }

    public static void injectFlushProvider(DatabaseUpgrader instance, Lazy<PoiSource> flushProvider) {
        instance.flushProvider = flushProvider;
    }

    public static void injectContext(DatabaseUpgrader instance, Context context) {
        instance.context = context;
    }

    public static void injectDatabaseProvider(DatabaseUpgrader instance, Lazy<DatabaseProvider> databaseProvider) {
        instance.databaseProvider = databaseProvider;
    }

    /**
     * The target must be a DatabaseUpgrader or the cast throws ClassCastException; calling this
     * again replaces every field with fresh values and new lazy wrappers.
     */
    public final void injectMembers(Object target) {
        DatabaseUpgrader instance = (DatabaseUpgrader) target;
        instance.logUtil = preferencesProvider.get();
        instance.versionProvider = deviceInfoProvider.get();
        instance.context = contextProvider.get();
        // The lazy wrapper calls its provider at most once, on first get, and returns that cached
        // value afterwards, even when accessed from several threads.
        instance.flushProvider = DoubleCheck.lazy(poiSourceProvider);
        instance.databaseProvider = DoubleCheck.lazy(databaseHelperProvider);
        instance.sessionProvider = DoubleCheck.lazy(timestampedProvider);
    }
}
