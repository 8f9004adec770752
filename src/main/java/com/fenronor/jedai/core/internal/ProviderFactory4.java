/*
 * A Dagger factory that returns a new SensorListenerRegistration on each get call. It is built
 * from a PressureSensor, a SensorEventDispatcher and a KeepIncomingResolver, taken from their
 * providers in that order.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class ProviderFactory4
    implements Factory{

  private final javax.inject.Provider<PressureSensor> repositoryProvider;

  private final javax.inject.Provider<SensorEventDispatcher> cacheProvider;

  private final javax.inject.Provider<KeepIncomingResolver> configProvider;

  private ProviderFactory4(javax.inject.Provider<PressureSensor> repositoryProvider, javax.inject.Provider<SensorEventDispatcher> cacheProvider, javax.inject.Provider<KeepIncomingResolver> configProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.configProvider = configProvider;
  }

  public static ProviderFactory4 create(javax.inject.Provider<PressureSensor> repositoryProvider, javax.inject.Provider<SensorEventDispatcher> cacheProvider, javax.inject.Provider<KeepIncomingResolver> configProvider) {
    return new ProviderFactory4(repositoryProvider, cacheProvider, configProvider);
  }

  @Override
  public final Object get() {
    // Nothing is kept between calls, so every get builds a separate registration from freshly
    // requested dependencies.
    return new SensorListenerRegistration(this.repositoryProvider.get(), this.cacheProvider.get(), this.configProvider.get());
  }
}
