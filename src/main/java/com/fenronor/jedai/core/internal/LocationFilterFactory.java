/*
 * Singleton factory whose get() returns a fresh LocationChangeFilter on each call, so every
 * consumer tracks its own previous fix.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class LocationFilterFactory implements Factory {
  private static final LocationFilterFactory INSTANCE = new LocationFilterFactory();

  public static LocationFilterFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public final Object get() {
    return new LocationChangeFilter();
  }
}
