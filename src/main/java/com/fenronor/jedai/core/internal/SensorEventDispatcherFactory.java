/*
 * A Dagger factory that, on each get() call, resolves a SensorHandlerRegistry and a Handler from
 * its two providers. It builds a new SensorEventDispatcher from them.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class SensorEventDispatcherFactory implements Factory<SensorEventDispatcher> {
  private final Provider<SensorHandlerRegistry> registryProvider;

  private final Provider<Handler> handlerProvider;

  private SensorEventDispatcherFactory(Provider<SensorHandlerRegistry> registryProvider, Provider<Handler> handlerProvider) {
    this.registryProvider = registryProvider;
    this.handlerProvider = handlerProvider;
  }

  public static SensorEventDispatcherFactory create(Provider<SensorHandlerRegistry> registryProvider, Provider<Handler> handlerProvider) {
    return new SensorEventDispatcherFactory(registryProvider, handlerProvider);
  }

  @Override
  public SensorEventDispatcher get() {
    // Both providers are resolved per call and no instance is kept here. Repeated get() calls
    // therefore give distinct dispatchers.
    return new SensorEventDispatcher(registryProvider.get(), handlerProvider.get());
  }
}
