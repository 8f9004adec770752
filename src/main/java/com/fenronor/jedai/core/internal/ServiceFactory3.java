/*
 * A Dagger factory that builds a new DatabaseProvider from the provided Context on each get call,
 * and keeps nothing between calls.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

public final class ServiceFactory3
    implements Factory{

  private final javax.inject.Provider<Context> contextProvider;

  private ServiceFactory3(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ServiceFactory3 create(javax.inject.Provider<Context> contextProvider) {
    return new ServiceFactory3(contextProvider);
  }

  @Override
  public final Object get() {
    return new DatabaseProvider(this.contextProvider.get());
  }
}
