/*
 * A Dagger factory that builds a new VisitStore on each get call, passing it the DatabaseProvider
 * taken from the wrapped provider; create is the only way to construct it.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderWrapper implements Factory
{
  private final Provider<DatabaseProvider> databaseProvider;

  private ProviderWrapper(Provider<DatabaseProvider> databaseProvider)
  {
    this.databaseProvider = databaseProvider;
  }

  public static ProviderWrapper create(Provider<DatabaseProvider> databaseProvider)
  {
    return new ProviderWrapper(databaseProvider);
  }

  @Override
  public final Object get()
  {
    return new VisitStore(databaseProvider.get());
  }
}
