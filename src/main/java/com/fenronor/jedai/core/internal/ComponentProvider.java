/*
 * Gives the core one place to obtain each shared service. These include location events, visit,
 * trip and metrics storage, and report scheduling, publishing and export. They also cover
 * configuration, device information, crash handling, databases, lifecycle and POI data. Instances
 * come from the nested Builder, which collects an Android Context, a Handler, event configurations
 * and configuration listeners, then produces the provider with build. registerTransitionReceiver
 * is the one member that accepts a component, a TransitionBroadcastReceiver, instead of returning
 * one.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.os.Handler;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.core.reporter.ReportIDCreator;
import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;

public interface ComponentProvider {
    DevTools getDevTools();

    LocationEventSink getLocationEventSink();

    RequestManager getListenerRegistry();

    VisitStore getVisitStore();

    ReportScheduler getReportScheduler();

    ResultListener getResultListener();

    ConfigManager2 getConfigManager();

    ReportPublisher getReportPublisher();

    void registerTransitionReceiver(TransitionBroadcastReceiver transitionBroadcastReceiver);

    DeviceInfoProvider getDeviceInfoProvider();

    DatabaseUpgrader getDatabaseUpgrader();

    PreferencesHolder getPreferencesHolder();

    CrashUncaughtExceptionHandler getCrashUncaughtExceptionHandler();

    HandlerHolder getHandlerHolder();

    DatabaseProvider getDatabaseHelper();

    DeviceInfoWriter getDeviceInfoWriter();

    TextDecoder getTextDecoder();

    Lifecycle getLifecycle();

    LocationRecorder getLocationRecorder();

    PoiSource getPoiSource();

    PoiLocationReporter getPoiLocationReporter();

    MetricsStore getMetricsStore();

    TripStore getTripStore();

    ActivityTransitionHandler getActivityTransitionHandler();

    Target getCrashReportHandler();

    Timestamped getTimestamped();

    ReportIDCreator getReportIdCreator();

    ReportExporter getReportExporter();

    StatsLoader getStatsLoader();

    StringHolder getStringHolder();

    /**
     * Each with method returns a Builder, so the calls can be chained before build.
     */
    public interface Builder {
        ComponentProvider build();

        Builder withContext(Context context);

        Builder withHandler(Handler handler);

        Builder withEventConfigs(EventConfigHolder eventConfig);

        Builder withConfigListeners(ConfigListenerHolder configListener);
    }
}
