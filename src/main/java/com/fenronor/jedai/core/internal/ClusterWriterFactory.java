/*
 * Dagger factory that builds a new SensorListenerRegistration each time get() is called, using
 * three injected providers. The constructor is private, so create() is the only way to obtain an
 * instance. The providers are only stored at construction and are not read until get() runs.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClusterWriterFactory implements Factory {
  private final Provider<SensorWatcher> settingsProvider;
  private final Provider<ClusterHandler> handlerProvider;
  private final Provider<KeepIncomingResolver> clockProvider;

  private ClusterWriterFactory(Provider<SensorWatcher> settingsProvider,
      Provider<ClusterHandler> handlerProvider,
      Provider<KeepIncomingResolver> clockProvider) {
    this.settingsProvider = settingsProvider;
    this.handlerProvider = handlerProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public final Object get() {
    // Each provider is queried in argument order on every call, so whether the watcher, handler
    // and resolver are shared or fresh depends on how those providers are scoped.
    return new SensorListenerRegistration(settingsProvider.get(), handlerProvider.get(), clockProvider.get());
  }

  public static ClusterWriterFactory create(Provider<SensorWatcher> settingsProvider,
      Provider<ClusterHandler> handlerProvider,
      Provider<KeepIncomingResolver> clockProvider) {
    return new ClusterWriterFactory(settingsProvider, handlerProvider, clockProvider);
  }
}
