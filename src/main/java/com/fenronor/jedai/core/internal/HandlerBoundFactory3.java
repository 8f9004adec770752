package com.fenronor.jedai.core.internal;

import a.a.b;

import android.os.Handler;

import javax.a.a_2;

/**
 * Supplies {@link HandlerScheduler} instances bound to an existing {@link Handler}.
 */
public final class HandlerBoundFactory3 implements b {
  private final a_2<TaskScheduler> serviceProvider;

  private final a_2<Handler> handlerProvider;

  private HandlerBoundFactory3(a_2<TaskScheduler> serviceProvider,
      a_2<Handler> handlerProvider) {
    this.serviceProvider = serviceProvider;
    this.handlerProvider = handlerProvider;
  }

  public static HandlerBoundFactory3 of(a_2<TaskScheduler> serviceProvider,
      a_2<Handler> handlerProvider) {
    return new HandlerBoundFactory3(serviceProvider, handlerProvider);
  }

  @Override
  public final Object get() {
    return new HandlerScheduler(serviceProvider.get(), handlerProvider.get());
  }
}
