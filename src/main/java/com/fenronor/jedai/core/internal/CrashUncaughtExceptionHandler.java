package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.crashreporting.CrashReportFactory;

public final class CrashUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler selfHandler = this;
    private CrashReportHandler crashReporter;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashUncaughtExceptionHandler(CrashReportHandler crashReporter) {
        this.crashReporter = crashReporter;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        CrashReportHandler reporter = this.crashReporter;
        CrashReportHandler.logger.error(ex, CrashReportHandler.decode("").intern());
        reporter.sendReport(ex, CrashReportFactory.Severity.FATAL, false);
        this.defaultHandler.uncaughtException(thread, ex);
    }

}
