/*
 * Dagger factory that builds a new LocationHandlerImpl on each get(). It pulls a
 * SensorHandlerRegistry and a Handler from its two providers at call time.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

/**
 * Supplies {@link LocationHandlerImpl} instances bound to an existing {@link Handler}.
 */
public final class HandlerBoundFactory3 implements Factory {
  private final Provider<SensorHandlerRegistry> serviceProvider;

  private final Provider<Handler> handlerProvider;

  private HandlerBoundFactory3(Provider<SensorHandlerRegistry> serviceProvider,
      Provider<Handler> handlerProvider) {
    this.serviceProvider = serviceProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * Because the constructor is private, this is the only way to get an instance. The providers are
   * stored but not resolved, so nothing is fetched until get().
   */
  public static HandlerBoundFactory3 of(Provider<SensorHandlerRegistry> serviceProvider,
      Provider<Handler> handlerProvider) {
    return new HandlerBoundFactory3(serviceProvider, handlerProvider);
  }

  @Override
  public final Object get() {
    // Both providers are queried on every call, so each result is a fresh LocationHandlerImpl
    // built from whatever those providers return at that moment.
    return new LocationHandlerImpl(serviceProvider.get(), handlerProvider.get());
  }
}
