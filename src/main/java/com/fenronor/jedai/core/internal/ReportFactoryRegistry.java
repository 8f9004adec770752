/*
 * Looks up the report factory for a report id and builds it from the collaborators given to the
 * constructor. get logs the request, switches on the id's hash, confirms the full id against a
 * decoded constant, and returns a new factory. The device-info factory takes seven collaborators,
 * while the other three take only configuration and the exporter. Unknown ids are logged as a
 * warning and yield null. Class initialization sets the key that decode reads before it creates
 * the logger, so decode is ready before any instance exists.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

public final class ReportFactoryRegistry implements IScheduledReportsInventory {

    private final Context context;
    private final MetricsStore reportConfig;
    private final Timestamped reportStore;
    private final ReportIDCreator reportIdCreator;
    private final DeviceInfoProvider reportSender;
    private final DeviceInfoWriter reportScheduleStore;
    private final ConfigManager2 configProvider;
    private final ReportExporter reportTarget;
    /**
     * The logger is created for ReportSchedulerImpl, not for this class, so its messages appear
     * under that class name.
     */
    private static final JedAILogger LOG;

    static {
        // This must come first in the static block, because decodeKey stays zero until
        // initDecodeKey assigns it and every decode call reads it.
        initDecodeKey();
        LOG = JedAILogger.getLogger(ReportSchedulerImpl.class);
    }

    public ReportFactoryRegistry(Context context, MetricsStore reportConfig, Timestamped reportStore,
                                 ReportIDCreator reportIdCreator, DeviceInfoProvider reportSender, DeviceInfoWriter reportScheduleStore,
                                 ConfigManager2 configProvider, ReportExporter reportTarget) {
        this.context = context;
        this.reportConfig = reportConfig;
        this.reportStore = reportStore;
        this.reportIdCreator = reportIdCreator;
        this.reportSender = reportSender;
        this.reportScheduleStore = reportScheduleStore;
        this.configProvider = configProvider;
        this.reportTarget = reportTarget;
    }

    @Override
    public final IReportFactory get(String id) {
        LOG.finest(decode("").intern(), id);

        // The id is matched by hash first, then confirmed against the decoded report id
        switch (id.hashCode()) {
            case -485308925:
                if (id.equals(decode("").intern())) {
                    return new ReportFactory(configProvider, reportTarget);
                }
                break;
            case 79141744:
                if (id.equals(decode("").intern())) {
                    return new DeviceInfoReportFactory(this.context, reportConfig, reportStore, reportIdCreator,
                            reportSender, reportScheduleStore, this.configProvider);
                }
                break;
            case 1258569753:
                if (id.equals(decode("").intern())) {
                    return new FenronorReportFactory(configProvider, reportTarget);
                }
                break;
            case 2103887743:
                if (id.equals(decode("").intern())) {
                    return new StreamReportFactory(configProvider, reportTarget);
                }
                break;
            default:
                break;
        }
        // Reached for ids with no case and for ids whose hash matches but whose text differs.
        LOG.warning(decode("").intern(), id);
        return null;
    }

    /**
     * Assigned only by initDecodeKey and shared by all decode calls.
     */
    private static long decodeKey;

    static void initDecodeKey() {
        decodeKey = 7829567175402357681L;
    }

    // Decodes an obfuscated string; the first char is the per-position XOR multiplier.
    private static String decode(String that) {
        // The first char only seeds the mask and is not copied out, so the result is one char
        // shorter than the input.
        char[] toCharArray = that != null ? that.toCharArray() : null;
        char first = toCharArray[0];
        char[] cipherKey = new char[toCharArray.length - 1];
        for (int i = 1; i < toCharArray.length; i++) {
            // i * first is an int that is widened and XORed with the 64-bit key, and only the low
            // 16 bits survive the char cast; for i = 2 and a first char of 3, the mask is 6 XOR
            // decodeKey.
            long messMask = i * first ^ decodeKey;
            cipherKey[i - 1] = (char) (toCharArray[i] ^ messMask);
        }
        return new String(cipherKey);
    }
}
