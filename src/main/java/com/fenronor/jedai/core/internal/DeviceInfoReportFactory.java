/*
 * Builds a JSON report of device data. generate opens an object on a JsonWriter over a
 * StringWriter, lets DeviceInfoWriter add its fields, and closes the object. It then wraps the
 * text in a JsonReport addressed to the reporting base URL read from the config at that moment.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.util.JsonWriter;

import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.JsonReport;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import java.io.IOException;
import java.io.StringWriter;

/**
 * The device report of ReportFactoryRegistry: the device data (DeviceInfoWriter) as a JSON object,
 * sent to the reporting server of the SDK's configuration.
 */
public final class DeviceInfoReportFactory implements IReportFactory {

    private final DeviceInfoWriter deviceInfoWriter;
    private final ConfigManager2 configManager;

    /**
     * Only deviceInfoWriter and configManager are stored; the other arguments are not kept.
     */
    public DeviceInfoReportFactory(Context context, MetricsStore metricsStore, Timestamped clock,
                                   ReportIDCreator reportIdCreator, DeviceInfoProvider deviceInfo,
                                   DeviceInfoWriter deviceInfoWriter, ConfigManager2 configManager) {
        this.deviceInfoWriter = deviceInfoWriter;
        this.configManager = configManager;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public Report generate() {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        try {
            writer.beginObject();
            deviceInfoWriter.writeTo(writer);
            writer.endObject();
            // Closing flushes the JSON into out before toString reads it.
            writer.close();
        } catch (IOException e) {
            // Rethrows any write failure unchecked, so callers of generate handle no checked
            // exception.
            throw new IllegalStateException(e);
        }
        // The URL is read again on each generate call, so a config change applies to the next
        // report.
        JsonReport report = new JsonReport(configManager.getConfig().getFenronorDefaultConfig().getOperational()
                .reporting.server.endpoint.baseUrl);
        report.setData(out.toString());
        return report;
    }
}
