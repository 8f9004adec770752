package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.logger.JedAILogger;

/**
 * Receives the visits the detector (bridge) reports: saves each one in the visit table, hands it
 * to the event listeners and, when the remote config enables reporting, uploads it.
 */
public final class PoiLocationReporter implements PoiVisitSimulator.VisitCallback {
    static final JedAILogger logger = JedAILogger.getLogger(PoiLocationReporter.class);

    final ReportUploader reportSink;
    final VisitStore poiRepository;
    final PoiVisitSimulator bridge;
    final ConfigManager2 configProvider;
    private final LocationEventSink eventSink;

    public PoiLocationReporter(Context context, ReportUploader reportSink, LocationEventSink eventSink,
                               VisitStore poiRepository, LocationPrefs2 prefs, PoiVisitSimulator bridge,
                               ConfigManager2 configProvider, DeviceInfoProvider deviceInfo,
                               ReportPublisher publisher) {
        this.reportSink = reportSink;
        this.eventSink = eventSink;
        this.poiRepository = poiRepository;
        this.bridge = bridge;
        this.configProvider = configProvider;
    }

    // Its strings are hidden like DatabaseUpgrader's, whose decoder it shares.
    static String decode(String key, int delta, String note, String data, char xor) {
        return DatabaseUpgrader.decodeString(key, delta, note, data, xor);
    }

    /**
     * A visit starts with endTime 0 and is reported again, complete, when it ends; times are
     * also saved shifted by the time zone offset.
     */
    @Override
    public void onVisit(long startTime, long endTime, int timezoneOffset, Poi poi, JedAILocation location,
                        boolean simulated, String netCountry, String simCountry) {
        VisitRecord record = new VisitRecord(startTime, endTime, startTime + timezoneOffset,
                endTime == 0L ? 0L : endTime + timezoneOffset, location.getPoint().getLatitude(),
                location.getPoint().getLongitude(), location.getAccuracy(), simulated ? 1 : 0, poi, netCountry,
                simCountry);
        long id = poiRepository.saveVisit(record);
        if (id == -1L) {
            return;
        }
        record.rowId = id;
        eventSink.addSensorConfig(record);
        if (endTime != 0L && configProvider.getConfig().getFenronorDefaultConfig().getOperational().reporting.enabled) {
            reportSink.sendReport(record);
        }
    }
}
