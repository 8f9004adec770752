package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class CoreServiceFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<LocationListenerRegistry> scheduleProvider;

  private final Provider<SchedulerConfig> settingsProvider;

  private final Provider<LocationPrefs2> networkProvider;

  private final Provider<LocationRecorder> executorProvider;

  private final Provider<PermissionChecker> storageProvider;

  private final Provider<FlushProvider> batteryProvider;

  private final Provider<RequestManager> localeProvider;

  private CoreServiceFactory(Provider<Context> contextProvider,
      Provider<LocationListenerRegistry> scheduleProvider,
      Provider<SchedulerConfig> settingsProvider, Provider<LocationPrefs2> networkProvider,
      Provider<LocationRecorder> executorProvider, Provider<PermissionChecker> storageProvider,
      Provider<FlushProvider> batteryProvider, Provider<RequestManager> localeProvider) {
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
    return new VisitLocationDetector(contextProvider.get(), scheduleProvider.get(),
        settingsProvider.get(), networkProvider.get(), executorProvider.get(),
        storageProvider.get(), batteryProvider.get(), localeProvider.get());
  }

  public static CoreServiceFactory create(Provider<Context> contextProvider,
      Provider<LocationListenerRegistry> scheduleProvider,
      Provider<SchedulerConfig> settingsProvider, Provider<LocationPrefs2> networkProvider,
      Provider<LocationRecorder> executorProvider, Provider<PermissionChecker> storageProvider,
      Provider<FlushProvider> batteryProvider, Provider<RequestManager> localeProvider) {
    return new CoreServiceFactory(contextProvider, scheduleProvider, settingsProvider,
        networkProvider, executorProvider, storageProvider, batteryProvider, localeProvider);
  }
}
