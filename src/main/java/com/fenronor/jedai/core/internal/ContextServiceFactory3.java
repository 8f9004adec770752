/*
 * Builds a DetectorFactory from an Android Context and a DeviceInfoProvider, taking each from its
 * injected Provider.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Factory that creates {@link DetectorFactory} instances.
 */
public final class ContextServiceFactory3 implements Factory {
  private final Provider<Context> contextProvider;
  private final Provider<DeviceInfoProvider> dataProvider;

  private ContextServiceFactory3(Provider<Context> contextProvider,
      Provider<DeviceInfoProvider> dataProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
  }

  public static ContextServiceFactory3 create(Provider<Context> contextProvider,
      Provider<DeviceInfoProvider> dataProvider) {
    return new ContextServiceFactory3(contextProvider, dataProvider);
  }

  @Override
  public final Object get() {
    // Both providers are queried on every call, so each get creates a new DetectorFactory from
    // whatever instances the providers return at that moment.
    return new DetectorFactory(contextProvider.get(), dataProvider.get());
  }
}
