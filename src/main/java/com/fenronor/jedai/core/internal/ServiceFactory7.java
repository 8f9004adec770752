/*
 * Builds a DeviceInfoWriter from four injected providers: an Android Context, a
 * DeviceInfoProvider, a StringHolder and a Timestamped. create captures the providers, and get
 * reads all four of them each time it is called.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Creates {@link DeviceInfoWriter} instances from their providers.
 */
public final class ServiceFactory7 implements Factory {
  private final Provider<Context> contextProvider;
  private final Provider<DeviceInfoProvider> dataProvider;
  private final Provider<StringHolder> settingsProvider;
  private final Provider<Timestamped> storageProvider;

  private ServiceFactory7(Provider<Context> contextProvider,
      Provider<DeviceInfoProvider> dataProvider,
      Provider<StringHolder> settingsProvider, Provider<Timestamped> storageProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Static entry point that only stores the providers; none of them is read until get runs.
   */
  public static ServiceFactory7 create(Provider<Context> contextProvider,
      Provider<DeviceInfoProvider> dataProvider,
      Provider<StringHolder> settingsProvider, Provider<Timestamped> storageProvider) {
    return new ServiceFactory7(contextProvider, dataProvider, settingsProvider, storageProvider);
  }

  @Override
  public final Object get() {
    // Arguments are pulled in constructor order (context, data, settings, storage), and a fresh
    // writer is built on each call rather than cached.
    return new DeviceInfoWriter(contextProvider.get(), dataProvider.get(), settingsProvider.get(),
        storageProvider.get());
  }
}
