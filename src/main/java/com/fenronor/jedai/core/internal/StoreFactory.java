/*
 * A Dagger factory that creates a new DatabaseUpgrader on every get call and fills its members
 * through MembersInjector from six providers. Log utility, version and context are resolved at
 * once, while flush, database and session providers are wrapped by DoubleCheck.lazy, so each is
 * fetched only on first use and then reused.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class StoreFactory implements Factory
{
  /**
   * Field names differ from their roles: settingsProvider feeds injectLogUtil, networkProvider
   * injectVersionProvider, preferencesProvider injectFlushProvider and storeProvider
   * injectSessionProvider.
   */
  private final Provider<LogUtil> settingsProvider;
  private final Provider<DeviceInfoProvider> networkProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PoiSource> preferencesProvider;
  private final Provider<DatabaseProvider> databaseProvider;
  private final Provider<Timestamped> storeProvider;

  private StoreFactory(Provider<LogUtil> settingsProvider, Provider<DeviceInfoProvider> networkProvider, Provider<Context> contextProvider, Provider<PoiSource> preferencesProvider, Provider<DatabaseProvider> databaseProvider, Provider<Timestamped> storeProvider)
  {
    this.settingsProvider = settingsProvider;
    this.networkProvider = networkProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.databaseProvider = databaseProvider;
    this.storeProvider = storeProvider;
  }

  public static StoreFactory create(Provider<LogUtil> settingsProvider, Provider<DeviceInfoProvider> networkProvider, Provider<Context> contextProvider, Provider<PoiSource> preferencesProvider, Provider<DatabaseProvider> databaseProvider, Provider<Timestamped> storeProvider)
  {
    return new StoreFactory(settingsProvider, networkProvider, contextProvider, preferencesProvider, databaseProvider, storeProvider);
  }

  @Override
  public final Object get()
  {
    // Each call injects a fresh instance, so no upgrader is shared between callers.
    DatabaseUpgrader instance = new DatabaseUpgrader();
    MembersInjector.injectLogUtil(instance, settingsProvider.get());
    MembersInjector.injectVersionProvider(instance, networkProvider.get());
    MembersInjector.injectContext(instance, contextProvider.get());
    MembersInjector.injectFlushProvider(instance, DoubleCheck.lazy(preferencesProvider));
    MembersInjector.injectDatabaseProvider(instance, DoubleCheck.lazy(databaseProvider));
    MembersInjector.injectSessionProvider(instance, DoubleCheck.lazy(storeProvider));
    return instance;
  }
}
