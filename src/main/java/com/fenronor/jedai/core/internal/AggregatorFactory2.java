/*
 * A Dagger factory that builds a new PoiLocationReporter on every get call, taking one instance
 * from each of nine providers. create is the only way to construct it. The field names do not
 * match the types they hold, so only the constructor parameter order ties each provider to its
 * reporter argument.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

public final class AggregatorFactory2
    implements Factory{

  /**
   * The provider fields are read only in get, and every get call asks each provider again. Whether
   * the reporter's dependencies are shared therefore depends on how those providers were bound.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ReportUploader> settingsProvider;

  private final javax.inject.Provider<LocationEventSink> sensorProvider;

  private final javax.inject.Provider<VisitStore> repositoryProvider;

  private final javax.inject.Provider<LocationPrefs2> workerProvider;

  private final javax.inject.Provider<PoiVisitSimulator> storeProvider;

  private final javax.inject.Provider<ConfigManager2> policyProvider;

  private final javax.inject.Provider<DeviceInfoProvider> timeProvider;

  private final javax.inject.Provider<ReportPublisher> idProvider;

  private AggregatorFactory2(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ReportUploader> settingsProvider, javax.inject.Provider<LocationEventSink> sensorProvider, javax.inject.Provider<VisitStore> repositoryProvider, javax.inject.Provider<LocationPrefs2> workerProvider, javax.inject.Provider<PoiVisitSimulator> storeProvider, javax.inject.Provider<ConfigManager2> policyProvider, javax.inject.Provider<DeviceInfoProvider> timeProvider, javax.inject.Provider<ReportPublisher> idProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.sensorProvider = sensorProvider;
    this.repositoryProvider = repositoryProvider;
    this.workerProvider = workerProvider;
    this.storeProvider = storeProvider;
    this.policyProvider = policyProvider;
    this.timeProvider = timeProvider;
    this.idProvider = idProvider;
  }

  /**
   * Takes the providers in the same order as the private constructor. All nine provider types
   * differ, so putting them in the wrong order fails to compile instead of wiring the wrong
   * object.
   */
  public static AggregatorFactory2 create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ReportUploader> settingsProvider, javax.inject.Provider<LocationEventSink> sensorProvider, javax.inject.Provider<VisitStore> repositoryProvider, javax.inject.Provider<LocationPrefs2> workerProvider, javax.inject.Provider<PoiVisitSimulator> storeProvider, javax.inject.Provider<ConfigManager2> policyProvider, javax.inject.Provider<DeviceInfoProvider> timeProvider, javax.inject.Provider<ReportPublisher> idProvider) {
    return new AggregatorFactory2(contextProvider, settingsProvider, sensorProvider, repositoryProvider, workerProvider, storeProvider, policyProvider, timeProvider, idProvider);
  }

  @Override
  public final Object get() {
    // Nothing is cached, so each call returns a new reporter. The providers are queried left to
    // right in constructor argument order.
    return new PoiLocationReporter(this.contextProvider.get(), this.settingsProvider.get(), this.sensorProvider.get(), this.repositoryProvider.get(), this.workerProvider.get(), this.storeProvider.get(), this.policyProvider.get(), this.timeProvider.get(), this.idProvider.get());
  }
}
