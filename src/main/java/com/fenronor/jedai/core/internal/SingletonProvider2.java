/*
 * Dagger factory with one shared instance whose get returns a new ActivityEventFactory on every
 * call, so nothing is cached.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class SingletonProvider2 implements Factory {

  private static final SingletonProvider2 INSTANCE = new SingletonProvider2();

  public static SingletonProvider2 getInstance() {
    return INSTANCE;
  }

  @Override
  public final Object get() {
    return new ActivityEventFactory();
  }
}
