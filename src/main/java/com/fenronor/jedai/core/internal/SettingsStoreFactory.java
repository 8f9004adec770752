/*
 * Dagger factory that builds a new SqliteClusterStore on every get call from fresh values of its
 * NativeClusterer and DatabaseProvider providers, and caches nothing itself.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory {
  private final Provider<NativeClusterer> configProvider;

  private final Provider<DatabaseProvider> storageProvider;

  private SettingsStoreFactory(Provider<NativeClusterer> configProvider,
      Provider<DatabaseProvider> storageProvider) {
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public final Object get() {
    return new SqliteClusterStore(configProvider.get(), storageProvider.get());
  }

  public static SettingsStoreFactory create(Provider<NativeClusterer> configProvider,
      Provider<DatabaseProvider> storageProvider) {
    return new SettingsStoreFactory(configProvider, storageProvider);
  }
}
