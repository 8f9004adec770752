/*
 * Dagger factory of ActivityRecordStore. create only stores seven providers; each get call
 * resolves all of them and passes them by position to a new ActivityRecordStore.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCollectorFactory implements Factory<ActivityRecordStore> {
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<Timestamped> clockProvider;

  private final Provider<ReportsInventoryHolder> inventoryProvider;

  private final Provider<ReportUploader> uploaderProvider;

  private final Provider<LocationRecorder> recorderProvider;

  private final Provider<ConfigManager2> configManagerProvider;

  private final Provider<TripStore> tripStoreProvider;

  /**
   * Private, so instances come only from create.
   */
  private EventCollectorFactory(Provider<DatabaseProvider> databaseProvider, Provider<Timestamped> clockProvider, Provider<ReportsInventoryHolder> inventoryProvider, Provider<ReportUploader> uploaderProvider, Provider<LocationRecorder> recorderProvider, Provider<ConfigManager2> configManagerProvider, Provider<TripStore> tripStoreProvider) {
    this.databaseProvider = databaseProvider;
    this.clockProvider = clockProvider;
    this.inventoryProvider = inventoryProvider;
    this.uploaderProvider = uploaderProvider;
    this.recorderProvider = recorderProvider;
    this.configManagerProvider = configManagerProvider;
    this.tripStoreProvider = tripStoreProvider;
  }

  public static EventCollectorFactory create(Provider<DatabaseProvider> databaseProvider, Provider<Timestamped> clockProvider, Provider<ReportsInventoryHolder> inventoryProvider, Provider<ReportUploader> uploaderProvider, Provider<LocationRecorder> recorderProvider, Provider<ConfigManager2> configManagerProvider, Provider<TripStore> tripStoreProvider) {
    return new EventCollectorFactory(databaseProvider, clockProvider, inventoryProvider, uploaderProvider, recorderProvider, configManagerProvider, tripStoreProvider);
  }

  @Override
  public ActivityRecordStore get() {
    // ActivityRecordStore opens its preferences file through the holder's context while it is
    // being constructed, so that provider must give a holder with a context. Stores built by
    // separate get calls open the same named preferences file, and so see the same open-activity
    // state.
    return new ActivityRecordStore(databaseProvider.get(), clockProvider.get(), inventoryProvider.get(), uploaderProvider.get(), recorderProvider.get(), configManagerProvider.get(), tripStoreProvider.get());
  }
}
