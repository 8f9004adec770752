package com.fenronor.jedai.core.internal;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class StoreFactory implements Factory
{
  private final Provider<LogUtil> settingsProvider;
  private final Provider<PermissionChecker> networkProvider;
  private final Provider<Context> contextProvider;
  private final Provider<FlushProvider> preferencesProvider;
  private final Provider<DatabaseProvider> databaseProvider;
  private final Provider<SchedulerConfig> storeProvider;

  private StoreFactory(Provider<LogUtil> settingsProvider, Provider<PermissionChecker> networkProvider, Provider<Context> contextProvider, Provider<FlushProvider> preferencesProvider, Provider<DatabaseProvider> databaseProvider, Provider<SchedulerConfig> storeProvider)
  {
    this.settingsProvider = settingsProvider;
    this.networkProvider = networkProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.databaseProvider = databaseProvider;
    this.storeProvider = storeProvider;
  }

  public static StoreFactory create(Provider<LogUtil> settingsProvider, Provider<PermissionChecker> networkProvider, Provider<Context> contextProvider, Provider<FlushProvider> preferencesProvider, Provider<DatabaseProvider> databaseProvider, Provider<SchedulerConfig> storeProvider)
  {
    return new StoreFactory(settingsProvider, networkProvider, contextProvider, preferencesProvider, databaseProvider, storeProvider);
  }

  @Override
  public final Object get()
  {
    DatabaseUpgrader instance = new DatabaseUpgrader();
    DatabaseUpgraderInjector.injectLogUtil(instance, settingsProvider.get());
    DatabaseUpgraderInjector.injectPermissionChecker(instance, networkProvider.get());
    DatabaseUpgraderInjector.injectContext(instance, contextProvider.get());
    DatabaseUpgraderInjector.injectFlushProvider(instance, DoubleCheck.lazy(preferencesProvider));
    DatabaseUpgraderInjector.injectDatabaseProvider(instance, DoubleCheck.lazy(databaseProvider));
    DatabaseUpgraderInjector.injectSchedulerConfig(instance, DoubleCheck.lazy(storeProvider));
    return instance;
  }
}
