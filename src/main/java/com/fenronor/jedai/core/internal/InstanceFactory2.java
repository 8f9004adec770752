package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class InstanceFactory2 implements Factory {
  private static final InstanceFactory2 INSTANCE = new InstanceFactory2();

  public static InstanceFactory2 create() {
    return INSTANCE;
  }

  @Override
  public final Object get() {
    return new LogUtil();
  }
}
