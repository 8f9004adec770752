package com.fenronor.jedai.core.crashreporting;

import android.content.Context;
import android.util.Log;

import com.fenronor.jedai.core.internal.DeviceInfoProvider;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.JsonReport;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import org.json.JSONArray;

/**
 * The report of one crash (Target.sendReport fills throwable, severity and immediate): a JSON array
 * of the severity, whether it was sent at once, the user's report id, the app version, the device
 * model, the OS version and the stack trace. No caller gives it an address (Target passes none),
 * so its report has none.
 */
public final class CrashReportFactory implements IReportFactory {

    public enum Severity {
        FATAL,
        ERROR
    }

    public Throwable throwable;
    public Severity severity;
    public boolean immediate;

    private final Context context;
    private final ReportIDCreator reportIdCreator;
    private final DeviceInfoProvider deviceInfo;
    private final StackTraceJson stackTraceJson = new StackTraceJson();

    public CrashReportFactory(Context context, ReportIDCreator reportIdCreator, DeviceInfoProvider deviceInfo) {
        this.context = context;
        this.reportIdCreator = reportIdCreator;
        this.deviceInfo = deviceInfo;
    }

    static Throwable access$800(CrashReportFactory factory) {
        return factory.throwable;
    }

    static StackTraceJson access$900(CrashReportFactory factory) {
        return factory.stackTraceJson;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public Report generate() {
        JSONArray data = new JSONArray();
        data.put(severity.name());
        data.put(immediate);
        data.put(reportIdCreator.getUniqueUserId());
        data.put(deviceInfo.getAppVersionName(context));
        data.put(deviceInfo.getModel());
        data.put(deviceInfo.getOsVersion());
        data.put(new CrashReportFactory$2(this));
        JsonReport report = new JsonReport(null);
        report.setData(data.toString());
        return report;
    }

    static final class StackTraceJson {
        String toJson(Throwable throwable) {
            return Log.getStackTraceString(throwable);
        }
    }
}
