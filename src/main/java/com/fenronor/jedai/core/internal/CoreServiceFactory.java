/*
 * Builds a VisitLocationDetector from eight injected providers, in the form of a Dagger factory.
 * create only stores the providers, and each get call asks every provider for a value and passes
 * the eight values to the detector's constructor. Nothing is cached here, so whether get hands
 * back shared dependencies depends only on the providers.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class CoreServiceFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<LocationListenerRegistry> scheduleProvider;

  private final Provider<Timestamped> settingsProvider;

  private final Provider<LocationPrefs2> networkProvider;

  private final Provider<LocationRecorder> executorProvider;

  private final Provider<DeviceInfoProvider> storageProvider;

  private final Provider<PoiSource> batteryProvider;

  private final Provider<RequestManager> localeProvider;

  /**
   * Parameters come in the order VisitLocationDetector's constructor takes its arguments, which
   * differs from the field order. Assignment goes by parameter name, so any reordering must be
   * matched in create and get.
   */
  private CoreServiceFactory(Provider<Context> contextProvider,
      Provider<Timestamped> settingsProvider, Provider<RequestManager> localeProvider,
      Provider<LocationListenerRegistry> scheduleProvider,
      Provider<LocationRecorder> executorProvider, Provider<LocationPrefs2> networkProvider,
      Provider<PoiSource> batteryProvider, Provider<DeviceInfoProvider> storageProvider) {
    this.contextProvider = contextProvider;
    this.scheduleProvider = scheduleProvider;
    this.settingsProvider = settingsProvider;
    this.networkProvider = networkProvider;
    this.executorProvider = executorProvider;
    this.storageProvider = storageProvider;
    this.batteryProvider = batteryProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public final Object get() {
    // Argument order is Context, Timestamped, RequestManager, LocationListenerRegistry,
    // LocationRecorder, LocationPrefs2, PoiSource, DeviceInfoProvider. Every call resolves all
    // eight providers again and returns a new detector.
    return new VisitLocationDetector(contextProvider.get(), settingsProvider.get(),
        localeProvider.get(), scheduleProvider.get(), executorProvider.get(),
        networkProvider.get(), batteryProvider.get(), storageProvider.get());
  }

  /**
   * Passes its arguments to the private constructor unchanged and in the same order.
   */
  public static CoreServiceFactory create(Provider<Context> contextProvider,
      Provider<Timestamped> settingsProvider, Provider<RequestManager> localeProvider,
      Provider<LocationListenerRegistry> scheduleProvider,
      Provider<LocationRecorder> executorProvider, Provider<LocationPrefs2> networkProvider,
      Provider<PoiSource> batteryProvider, Provider<DeviceInfoProvider> storageProvider) {
    return new CoreServiceFactory(contextProvider, settingsProvider, localeProvider,
        scheduleProvider, executorProvider, networkProvider, batteryProvider, storageProvider);
  }
}
