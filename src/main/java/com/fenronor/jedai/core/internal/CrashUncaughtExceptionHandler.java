/*
 * Uncaught-exception handler that logs the throwable, sends it to the crash reporter as a fatal
 * report, and then passes it on to whichever default handler was installed when this object was
 * built.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.crashreporting.CrashReportFactory;

public final class CrashUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler selfHandler = this;
    private Target crashReporter;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashUncaughtExceptionHandler(Target crashReporter) {
        this.crashReporter = crashReporter;
        // This is read at construction, before this instance is installed as the default.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Target reporter = this.crashReporter;
        Target.LOGGER.error(ex, Target.decodeString("").intern());
        reporter.sendReport(ex, CrashReportFactory.Severity.FATAL, false);
        this.defaultHandler.uncaughtException(thread, ex);
    }

}
