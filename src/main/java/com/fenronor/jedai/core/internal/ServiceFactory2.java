/*
 * Creates a new ReportFactoryRegistry on every get call from the current values of eight
 * providers: Context, MetricsStore, Timestamped, ReportIDCreator, DeviceInfoProvider,
 * DeviceInfoWriter, ConfigManager2 and ReportExporter. The providers are stored unresolved and
 * queried only inside get, so creating the factory does no work. Each get may receive different
 * dependency instances, depending on how those providers are scoped.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

import javax.inject.Provider;

public final class ServiceFactory2 implements Factory {
    private final Provider<Context> context;
    private final Provider<MetricsStore> settingsProvider;
    private final Provider<Timestamped> clockProvider;
    private final Provider<ReportIDCreator> reportIdProvider;
    private final Provider<DeviceInfoProvider> storageProvider;
    private final Provider<DeviceInfoWriter> networkProvider;
    private final Provider<ConfigManager2> eventProvider;
    private final Provider<ReportExporter> sessionProvider;

    private ServiceFactory2(Provider<Context> context, Provider<MetricsStore> settingsProvider, Provider<Timestamped> clockProvider, Provider<ReportIDCreator> reportIdProvider, Provider<DeviceInfoProvider> storageProvider, Provider<DeviceInfoWriter> networkProvider, Provider<ConfigManager2> eventProvider, Provider<ReportExporter> sessionProvider) {
        this.context = context;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.reportIdProvider = reportIdProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.eventProvider = eventProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * The constructor is private, so create is the only way to build the factory, and it simply
     * forwards its arguments in the same order.
     */
    public static ServiceFactory2 create(Provider<Context> context, Provider<MetricsStore> settingsProvider, Provider<Timestamped> clockProvider, Provider<ReportIDCreator> reportIdProvider, Provider<DeviceInfoProvider> storageProvider, Provider<DeviceInfoWriter> networkProvider, Provider<ConfigManager2> eventProvider, Provider<ReportExporter> sessionProvider) {
        return new ServiceFactory2(context, settingsProvider, clockProvider, reportIdProvider, storageProvider, networkProvider, eventProvider, sessionProvider);
    }

    @Override
    public final Object get() {
        // The arguments follow the field order exactly, so any change to the ReportFactoryRegistry
        // constructor means changing this call, the fields and create together.
        return new ReportFactoryRegistry(this.context.get(), this.settingsProvider.get(), this.clockProvider.get(), this.reportIdProvider.get(), this.storageProvider.get(), this.networkProvider.get(), this.eventProvider.get(), this.sessionProvider.get());
    }
}
