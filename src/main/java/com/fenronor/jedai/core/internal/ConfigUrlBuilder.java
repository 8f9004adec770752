package com.fenronor.jedai.core.internal;

/**
 * Holds what report URLs are built from: the report exporter and the SDK's configuration; the
 * ReportUploader keeps one.
 */
public final class ConfigUrlBuilder {
    private final ReportExporter reportExporter;
    private final ConfigManager2 configManager;

    public ConfigUrlBuilder(ReportExporter reportExporter, ConfigManager2 configManager) {
        this.reportExporter = reportExporter;
        this.configManager = configManager;
    }
}
