/*
 * A Dagger factory that builds a new ClusterHandler on each get call, from the current values of a
 * SensorHandlerRegistry provider and a Handler provider. create is its only entry point.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.os.Handler;

public final class HandlerBoundFactory
    implements Factory{

  private final javax.inject.Provider<SensorHandlerRegistry> sourceProvider;

  private final javax.inject.Provider<Handler> handlerProvider;

  private HandlerBoundFactory(javax.inject.Provider<SensorHandlerRegistry> sourceProvider, javax.inject.Provider<Handler> handlerProvider) {
    this.sourceProvider = sourceProvider;
    this.handlerProvider = handlerProvider;
  }

  public static HandlerBoundFactory create(javax.inject.Provider<SensorHandlerRegistry> sourceProvider, javax.inject.Provider<Handler> handlerProvider) {
    return new HandlerBoundFactory(sourceProvider, handlerProvider);
  }

  @Override
  public final Object get() {
    // The registry provider is queried before the handler provider.
    return new ClusterHandler(this.sourceProvider.get(), this.handlerProvider.get());
  }
}
