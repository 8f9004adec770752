package com.fenronor.jedai.core.internal;

import a.a.Factory;

public final class ProviderFactory4
    implements Factory{

  private final javax.a.Provider<PressureSensor> repositoryProvider;

  private final javax.a.Provider<SensorEventDispatcher> cacheProvider;

  private final javax.a.Provider<KeepIncomingResolver> configProvider;

  private ProviderFactory4(javax.a.Provider<PressureSensor> repositoryProvider, javax.a.Provider<SensorEventDispatcher> cacheProvider, javax.a.Provider<KeepIncomingResolver> configProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.configProvider = configProvider;
  }

  public static ProviderFactory4 create(javax.a.Provider<PressureSensor> repositoryProvider, javax.a.Provider<SensorEventDispatcher> cacheProvider, javax.a.Provider<KeepIncomingResolver> configProvider) {
    return new ProviderFactory4(repositoryProvider, cacheProvider, configProvider);
  }

  @Override
  public final Object get() {
    return new SensorListenerRegistration(this.repositoryProvider.get(), this.cacheProvider.get(), this.configProvider.get());
  }
}
