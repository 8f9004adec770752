package com.fenronor.jedai.core.internal;

import a.a.Factory;

import android.os.Handler;

public final class HandlerBoundFactory
    implements Factory{

  private final javax.a.Provider<TaskScheduler> sourceProvider;

  private final javax.a.Provider<Handler> handlerProvider;

  private HandlerBoundFactory(javax.a.Provider<TaskScheduler> sourceProvider, javax.a.Provider<Handler> handlerProvider) {
    this.sourceProvider = sourceProvider;
    this.handlerProvider = handlerProvider;
  }

  public static HandlerBoundFactory create(javax.a.Provider<TaskScheduler> sourceProvider, javax.a.Provider<Handler> handlerProvider) {
    return new HandlerBoundFactory(sourceProvider, handlerProvider);
  }

  @Override
  public final Object get() {
    return new ClusterHandler(this.sourceProvider.get(), this.handlerProvider.get());
  }
}
