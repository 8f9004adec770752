package com.fenronor.jedai.core.internal;

import a.a.b;

import javax.a.a_2;

public final class ClusterWriterFactory implements b {
  private final a_2<SensorWatcher> settingsProvider;
  private final a_2<ClusterHandler> handlerProvider;
  private final a_2<KeepIncomingResolver> clockProvider;

  private ClusterWriterFactory(a_2<SensorWatcher> settingsProvider,
      a_2<ClusterHandler> handlerProvider,
      a_2<KeepIncomingResolver> clockProvider) {
    this.settingsProvider = settingsProvider;
    this.handlerProvider = handlerProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public final Object get() {
    return new SensorListenerRegistration(settingsProvider.get(), handlerProvider.get(), clockProvider.get());
  }

  public static ClusterWriterFactory create(a_2<SensorWatcher> settingsProvider,
      a_2<ClusterHandler> handlerProvider,
      a_2<KeepIncomingResolver> clockProvider) {
    return new ClusterWriterFactory(settingsProvider, handlerProvider, clockProvider);
  }
}
