package com.fenronor.jedai.core.internal;

import a.a.b;

public final class LocationFilterFactory implements b {
  private static final LocationFilterFactory INSTANCE = new LocationFilterFactory();

  public static LocationFilterFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public final Object get() {
    return new LocationChangeFilter();
  }
}
