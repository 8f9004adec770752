/*
 * Dagger factory for MinMaxSampleSelector, which takes no dependencies. getInstance() returns one
 * shared factory, and each get() returns a new selector.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

@SuppressWarnings("WeakerAccess")
public final class MinMaxSampleSelectorFactory implements Factory<MinMaxSampleSelector> {
  private static final MinMaxSampleSelectorFactory INSTANCE = new MinMaxSampleSelectorFactory();

  public static MinMaxSampleSelectorFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public MinMaxSampleSelector get() {
    return new MinMaxSampleSelector();
  }
}
