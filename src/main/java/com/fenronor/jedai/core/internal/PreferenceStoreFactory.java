/*
 * Dagger factory of ReportsInventoryHolder. create only stores the context and LogUtil providers;
 * every get resolves both and builds a new holder.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<ReportsInventoryHolder> {
  private final Provider<Context> contextProvider;

  private final Provider<LogUtil> prefsProvider;

  private PreferenceStoreFactory(Provider<Context> contextProvider, Provider<LogUtil> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  public static PreferenceStoreFactory create(Provider<Context> contextProvider, Provider<LogUtil> prefsProvider) {
    return new PreferenceStoreFactory(contextProvider, prefsProvider);
  }

  @Override
  public ReportsInventoryHolder get() {
    // ActivityRecordStore later opens its preferences file through this holder's context.
    return new ReportsInventoryHolder(contextProvider.get(), prefsProvider.get());
  }
}
