/*
 * Dagger factory of LocationRecorder. create only stores six providers; each get call resolves all
 * six at that moment and builds a new LocationRecorder from them.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class ComponentFactory implements Factory<LocationRecorder> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<LocationListenerRegistry> locationUpdaterProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<MetricsStore> metricsStoreProvider;

  private final Provider<Timestamped> clockProvider;

  /**
   * Private, so instances come only from create.
   */
  private ComponentFactory(Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProvider, Provider<LocationListenerRegistry> locationUpdaterProvider, Provider<DeviceInfoProvider> deviceInfoProvider, Provider<MetricsStore> metricsStoreProvider, Provider<Timestamped> clockProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.locationUpdaterProvider = locationUpdaterProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.metricsStoreProvider = metricsStoreProvider;
    this.clockProvider = clockProvider;
  }

  public static ComponentFactory create(Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProvider, Provider<LocationListenerRegistry> locationUpdaterProvider, Provider<DeviceInfoProvider> deviceInfoProvider, Provider<MetricsStore> metricsStoreProvider, Provider<Timestamped> clockProvider) {
    return new ComponentFactory(contextProvider, databaseProvider, locationUpdaterProvider, deviceInfoProvider, metricsStoreProvider, clockProvider);
  }

  @Override
  public LocationRecorder get() {
    // Arguments are passed by position in LocationRecorder's constructor order. Whether they are
    // shared objects or new ones depends on the providers given to create.
    return new LocationRecorder(contextProvider.get(), databaseProvider.get(), locationUpdaterProvider.get(), deviceInfoProvider.get(), metricsStoreProvider.get(), clockProvider.get());
  }
}
