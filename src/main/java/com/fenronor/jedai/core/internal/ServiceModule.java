/*
 * Stateless module of factory methods that wire the reporting objects together. A ReportExporter
 * feeds both ConfigUrlBuilder and StringCipher, and those two plus a TripResolver make up a
 * ReportUploader. Callers must therefore build the exporter first, then the builder and cipher,
 * and only then the uploader.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

public final class ServiceModule {
    /**
     * Each call makes a new ConfigUrlBuilder, and SessionFactory3 reaches this method through its
     * get.
     */
    public final ConfigUrlBuilder createHandle(ReportExporter reportExporter, ConfigManager2 channelManager) {
        return new ConfigUrlBuilder(reportExporter, channelManager);
    }

    /**
     * Needs the ConfigUrlBuilder from createHandle and the StringCipher from createBridge, so both
     * must already exist.
     */
    public final ReportUploader createPipeline(TripResolver converterEngine, StringCipher connectorEngine, ConfigUrlBuilder communicationEngine) {
        return new ReportUploader(converterEngine, connectorEngine, communicationEngine);
    }

    public final ReportExporter createController(Context context,
                                                 DeviceInfoProvider deviceState,
                                                 DeviceInfoWriter localStorage,
                                                 Timestamped timestampObtainer,
                                                 ReportIDCreator reportIDCreator,
                                                 LocationRecorder lastBestLocation,
                                                 DatabaseProvider databaseHandler,
                                                 VisitStore enhancedTransitions,
                                                 MessageResolver githoubRepository) {
        // All nine dependencies are passed through unchanged and in parameter order, with no
        // checks or defaults.
        return new ReportExporter(context, deviceState, localStorage, timestampObtainer,
                reportIDCreator, lastBestLocation, databaseHandler, enhancedTransitions, githoubRepository);
    }

    /**
     * Takes the same ConfigManager2 and ReportExporter types that createHandle takes.
     */
    public final StringCipher createBridge(ConfigManager2 channel, ReportExporter reportController) {
        return new StringCipher(channel, reportController);
    }

    public final ReportIDCreator createReportIdCreator(Context context, SharedPreferencesProvider appSettings, DeviceInfoProvider deviceState) {
        return new ReportIDCreator(context, appSettings, deviceState);
    }

    public final MessageResolver createStore(Context context, SharedPreferencesProvider appSettings) {
        return new MessageResolver(context, appSettings);
    }

    /**
     * Makes no new object; it returns the given implementation typed as ReportScheduler, so that
     * code asking for the interface receives this class.
     */
    public final ReportScheduler adapt(ReportSchedulerImpl reportSchedulerImpl) {
        return reportSchedulerImpl;
    }
}
