package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class ModuleFactory
    implements Factory{

  private static final ModuleFactory INSTANCE = new ModuleFactory();

  public static ModuleFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public final Object get() {
    return new ExtremaReducer();
  }
}
