/*
 * Extends the public JedAIApi with internal operations: managing configuration listeners and
 * forced config updates, scheduling, cancelling and forcing the sending of reports, looking up
 * trips, and writing report metadata through a JsonWriter.
 */
package com.fenronor.jedai.core.api;

import android.util.JsonWriter;

import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.common.trip.Trip;
import com.fenronor.jedai.core.config.ConfigListener;
import com.fenronor.jedai.core.config.JedAISDKConfig;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import java.util.List;

public interface JedAIApiInternal extends JedAIApi {
    void addConfigListener(ConfigListener configListener);

    void forceConfigUpdate();

    void cancelReport(String reportType);

    JedAISDKConfig getCurrentConfig();

    ReportIDCreator getReportIDCreator();

    Trip getTripById(long tripId);

    /**
     * Takes a start time and an end time; how the two bounds are applied is left to each
     * implementation.
     */
    List<Trip> getTripsByRange(long startTime, long endTime);

    void removeConfigListener(ConfigListener configListener);

    void scheduleReport(String reportType);

    void addReportsInventory(IScheduledReportsInventory scheduledReportsInventory);

    void forceReportSend();

    void writeReportMetaData(JsonWriter jsonWriter);
}
