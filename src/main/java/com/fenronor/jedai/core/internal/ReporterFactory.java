/*
 * A Dagger factory that builds a new Target on each get() call. It pulls a ReportScheduler, a
 * Context, a ReportIDCreator and a DeviceInfoProvider from the providers it was created with, in
 * that order, and passes them to Target's constructor. The four providers are fixed when create()
 * runs and are never swapped afterwards.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

import javax.inject.Provider;

public final class ReporterFactory implements Factory<Target> {
  private final Provider<ReportScheduler> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ReportIDCreator> reportIdCreatorProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private ReporterFactory(Provider<ReportScheduler> schedulerProvider, Provider<Context> contextProvider, Provider<ReportIDCreator> reportIdCreatorProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.reportIdCreatorProvider = reportIdCreatorProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  /**
   * The constructor is private, so this static method is the way in. It only stores the providers,
   * so no dependency is resolved until get() is called.
   */
  public static ReporterFactory create(Provider<ReportScheduler> schedulerProvider, Provider<Context> contextProvider, Provider<ReportIDCreator> reportIdCreatorProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
    return new ReporterFactory(schedulerProvider, contextProvider, reportIdCreatorProvider, deviceInfoProvider);
  }

  @Override
  public Target get() {
    // Every provider is asked again on each call and nothing is cached here. Whether two Targets
    // share a scheduler or a context therefore depends on how each provider is scoped.
    return new Target(schedulerProvider.get(), contextProvider.get(), reportIdCreatorProvider.get(), deviceInfoProvider.get());
  }
}
