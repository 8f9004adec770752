/*
 * Stateless Dagger factory: its one shared instance returns a new ExtremaReducer on every get.
 * Because it is declared without a type argument, callers receive Object.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class ExtremaReducerFactory
    implements Factory{

  private static final ExtremaReducerFactory INSTANCE = new ExtremaReducerFactory();

  public static ExtremaReducerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public final Object get() {
    return new ExtremaReducer();
  }
}
