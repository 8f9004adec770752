package com.fenronor.jedai.core.internal;

import a.a.Factory;

import android.content.Context;

public final class ServiceFactory3
    implements Factory{

  private final javax.a.Provider<Context> contextProvider;

  private ServiceFactory3(javax.a.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ServiceFactory3 create(javax.a.Provider<Context> contextProvider) {
    return new ServiceFactory3(contextProvider);
  }

  @Override
  public final Object get() {
    return new DatabaseProvider(this.contextProvider.get());
  }
}
