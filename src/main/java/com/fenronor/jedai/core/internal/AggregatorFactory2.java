package com.fenronor.jedai.core.internal;

import a.a.Factory;

import android.content.Context;

public final class AggregatorFactory2
    implements Factory{

  private final javax.a.Provider<Context> contextProvider;

  private final javax.a.Provider<ReportUploader> settingsProvider;

  private final javax.a.Provider<LocationEventSink> sensorProvider;

  private final javax.a.Provider<VisitStore> repositoryProvider;

  private final javax.a.Provider<LocationPrefs2> workerProvider;

  private final javax.a.Provider<PoiVisitSimulator> storeProvider;

  private final javax.a.Provider<ConfigManager2> policyProvider;

  private final javax.a.Provider<PermissionChecker> timeProvider;

  private final javax.a.Provider<ReportPublisher> idProvider;

  private AggregatorFactory2(javax.a.Provider<Context> contextProvider, javax.a.Provider<ReportUploader> settingsProvider, javax.a.Provider<LocationEventSink> sensorProvider, javax.a.Provider<VisitStore> repositoryProvider, javax.a.Provider<LocationPrefs2> workerProvider, javax.a.Provider<PoiVisitSimulator> storeProvider, javax.a.Provider<ConfigManager2> policyProvider, javax.a.Provider<PermissionChecker> timeProvider, javax.a.Provider<ReportPublisher> idProvider) {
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

  public static AggregatorFactory2 create(javax.a.Provider<Context> contextProvider, javax.a.Provider<ReportUploader> settingsProvider, javax.a.Provider<LocationEventSink> sensorProvider, javax.a.Provider<VisitStore> repositoryProvider, javax.a.Provider<LocationPrefs2> workerProvider, javax.a.Provider<PoiVisitSimulator> storeProvider, javax.a.Provider<ConfigManager2> policyProvider, javax.a.Provider<PermissionChecker> timeProvider, javax.a.Provider<ReportPublisher> idProvider) {
    return new AggregatorFactory2(contextProvider, settingsProvider, sensorProvider, repositoryProvider, workerProvider, storeProvider, policyProvider, timeProvider, idProvider);
  }

  @Override
  public final Object get() {
    return new PoiLocationReporter(this.contextProvider.get(), this.settingsProvider.get(), this.sensorProvider.get(), this.repositoryProvider.get(), this.workerProvider.get(), this.storeProvider.get(), this.policyProvider.get(), this.timeProvider.get(), this.idProvider.get());
  }
}
