/*
 * Builds JedAIApiInternalImpl objects from twenty-nine injected providers. The static create
 * method only stores the providers. Each call to get asks every provider for an instance and
 * passes the results, by position, to the JedAIApiInternalImpl constructor. Nothing is cached
 * here, so whether a dependency is shared or fresh depends on that provider alone. A provider is
 * linked to its constructor parameter only by argument position, so the create parameters, the
 * fields and the constructor call in get must stay in the same order.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import javax.inject.Provider;

/**
 * Implements the raw Dagger Factory type, so get returns Object and callers must cast the result
 * to JedAIApiInternalImpl. No field changes after construction.
 */
public final class AppComponentFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<RequestManager> serviceA;
    /**
     * This is one of two Lifecycle providers; the other is serviceX. Because both have the same
     * type, swapping them in create or get would still compile, but each Lifecycle would reach the
     * other constructor slot.
     */
    private final Provider<Lifecycle> serviceB1;
    private final Provider<PreferencesHolder> serviceC1;
    private final Provider<ResultListener> serviceD1;
    private final Provider<DefaultJobFactory> serviceE;
    private final Provider<ReportScheduler> serviceF;
    private final Provider<ReportFactoryRegistry> serviceG1;
    private final Provider<DeviceInfoProvider> serviceH;
    private final Provider<MetricsStore> serviceI;
    private final Provider<CrashUncaughtExceptionHandler> serviceJ;
    private final Provider<PoiSource> serviceK;
    private final Provider<PoiLocationReporter> serviceL;
    private final Provider<VisitStore> serviceM;
    private final Provider<LocationEventSink> serviceN;
    private final Provider<Timestamped> serviceO;
    private final Provider<DevTools> devTools;
    private final Provider<LocationRecorder> serviceQ;
    private final Provider<DatabaseUpgrader> serviceR;
    private final Provider<PoiUpdateNotifier> serviceS;
    private final Provider<ConfigManager2> serviceT;
    private final Provider<ActivityTransitionHandler> serviceU;
    private final Provider<ReportPublisher> serviceV;
    private final Provider<DatabaseProvider> serviceW;
    /**
     * This second Lifecycle provider is passed as the twenty-fifth constructor argument; see
     * serviceB1 for why its position must not change.
     */
    private final Provider<Lifecycle> serviceX;
    private final Provider<DeviceInfoWriter> serviceY;
    private final Provider<ReportIDCreator> reportIdCreator;
    private final Provider<TripStore> serviceZ;
    private final Provider<StatsLoader> serviceAa;

    /**
     * The constructor is private, so create is the only way to get a factory. It stores the
     * providers without resolving any of them.
     */
    private AppComponentFactory(Provider<Context> provider, Provider<RequestManager> provider2, Provider<Lifecycle> provider3, Provider<PreferencesHolder> provider4, Provider<ResultListener> provider5, Provider<DefaultJobFactory> provider6, Provider<ReportScheduler> provider7, Provider<ReportFactoryRegistry> provider8, Provider<DeviceInfoProvider> provider9, Provider<MetricsStore> provider10, Provider<CrashUncaughtExceptionHandler> provider11, Provider<PoiSource> provider12, Provider<PoiLocationReporter> provider13, Provider<VisitStore> provider14, Provider<LocationEventSink> provider15, Provider<Timestamped> provider16, Provider<DevTools> provider17, Provider<LocationRecorder> provider18, Provider<DatabaseUpgrader> provider19, Provider<PoiUpdateNotifier> provider20, Provider<ConfigManager2> provider21, Provider<ActivityTransitionHandler> provider22, Provider<ReportPublisher> provider23, Provider<DatabaseProvider> provider24, Provider<Lifecycle> provider25, Provider<DeviceInfoWriter> provider26, Provider<ReportIDCreator> provider27, Provider<TripStore> provider28, Provider<StatsLoader> provider29) {
        this.context = provider;
        this.serviceA = provider2;
        this.serviceB1 = provider3;
        this.serviceC1 = provider4;
        this.serviceD1 = provider5;
        this.serviceE = provider6;
        this.serviceF = provider7;
        this.serviceG1 = provider8;
        this.serviceH = provider9;
        this.serviceI = provider10;
        this.serviceJ = provider11;
        this.serviceK = provider12;
        this.serviceL = provider13;
        this.serviceM = provider14;
        this.serviceN = provider15;
        this.serviceO = provider16;
        this.devTools = provider17;
        this.serviceQ = provider18;
        this.serviceR = provider19;
        this.serviceS = provider20;
        this.serviceT = provider21;
        this.serviceU = provider22;
        this.serviceV = provider23;
        this.serviceW = provider24;
        this.serviceX = provider25;
        this.serviceY = provider26;
        this.reportIdCreator = provider27;
        this.serviceZ = provider28;
        this.serviceAa = provider29;
    }

    @Override
    public final Object get() {
        // Java evaluates these arguments left to right, so the providers are resolved in field
        // order. If one throws, the providers after it are not called and no object is built. Each
        // call returns a new JedAIApiInternalImpl.
        return new JedAIApiInternalImpl(this.context.get(), this.serviceA.get(), this.serviceB1.get(), this.serviceC1.get(), this.serviceD1.get(), this.serviceE.get(), this.serviceF.get(), this.serviceG1.get(), this.serviceH.get(), this.serviceI.get(), this.serviceJ.get(), this.serviceK.get(), this.serviceL.get(), this.serviceM.get(), this.serviceN.get(), this.serviceO.get(), this.devTools.get(), this.serviceQ.get(), this.serviceR.get(), this.serviceS.get(), this.serviceT.get(), this.serviceU.get(), this.serviceV.get(), this.serviceW.get(), this.serviceX.get(), this.serviceY.get(), this.reportIdCreator.get(), this.serviceZ.get(), this.serviceAa.get());
    }

    /**
     * Parameter n maps to constructor parameter n. For example, provider17 becomes devTools,
     * provider27 becomes reportIdCreator and provider29 becomes serviceAa.
     */
    public static AppComponentFactory create(Provider<Context> provider, Provider<RequestManager> provider2, Provider<Lifecycle> provider3, Provider<PreferencesHolder> provider4, Provider<ResultListener> provider5, Provider<DefaultJobFactory> provider6, Provider<ReportScheduler> provider7, Provider<ReportFactoryRegistry> provider8, Provider<DeviceInfoProvider> provider9, Provider<MetricsStore> provider10, Provider<CrashUncaughtExceptionHandler> provider11, Provider<PoiSource> provider12, Provider<PoiLocationReporter> provider13, Provider<VisitStore> provider14, Provider<LocationEventSink> provider15, Provider<Timestamped> provider16, Provider<DevTools> provider17, Provider<LocationRecorder> provider18, Provider<DatabaseUpgrader> provider19, Provider<PoiUpdateNotifier> provider20, Provider<ConfigManager2> provider21, Provider<ActivityTransitionHandler> provider22, Provider<ReportPublisher> provider23, Provider<DatabaseProvider> provider24, Provider<Lifecycle> provider25, Provider<DeviceInfoWriter> provider26, Provider<ReportIDCreator> provider27, Provider<TripStore> provider28, Provider<StatsLoader> provider29) {
        return new AppComponentFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21, provider22, provider23, provider24, provider25, provider26, provider27, provider28, provider29);
    }
}
