/*
 * Crash reporting entry point. The constructor stores its collaborators and starts the scheduler.
 * reportCrash logs the throwable, queues an immediate report and then starts the scheduler again.
 * sendReport wraps a throwable, its severity and the immediate flag into a new CrashReportFactory
 * and hands it to the scheduler. decodeString is a static XOR routine keyed by the value set in
 * the static initializer.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.crashreporting.CrashReportFactory;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import java.io.IOException;

public class Target {

  public static final JedAILogger LOGGER = JedAILogger.getLogger(Target.class);
  private static long xorKey;

  static {
    initXorSeed();
  }

  private final ReportScheduler scheduler;
  private final Context context;
  private final ReportIDCreator reportIdCreator;
  private final DeviceInfoProvider settings;

  static void initXorSeed() {
    xorKey = -8000471421454088692L;
  }

  public Target(ReportScheduler scheduler,
                Context context,
                ReportIDCreator reportIdCreator,
                DeviceInfoProvider settings) {
    this.scheduler = scheduler;
    this.context = context;
    this.reportIdCreator = reportIdCreator;
    this.settings = settings;

    scheduler.start();
  }

  /**
   * @param throwable
   */
  public final void reportCrash(Throwable throwable, CrashReportFactory.Severity severity) {
    String message =
        decodeString("").intern();
    LOGGER.error(throwable, message, severity);
    sendReport(throwable, severity, true);
    scheduler.start();
  }

  public final void sendReport(Throwable ex,
                               CrashReportFactory.Severity severity,
                               boolean immediate) {
    // A new CrashReportFactory is built for each report, and its fields are filled in before it is
    // handed to the scheduler.
    final CrashReportFactory crashReport = new CrashReportFactory(context, reportIdCreator, settings);
    crashReport.throwable = ex;
    crashReport.severity = severity;
    crashReport.immediate = immediate;

    try {
      scheduler.setReportFactory(crashReport);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static String decodeString(String encoded) {
    char[] chars = (null == encoded) ? null : encoded.toCharArray();
    // The first char is the seed; each later char i is XORed with seed times i and with the low 16
    // bits of xorKey, so the result is one char shorter than the input.
    char seed = chars[0];
    char[] decoded = new char[chars.length - 1];
    int i = 1;
    while (i < chars.length) {
      decoded[i - 1] = (char) (chars[i] ^ seed * i ^ xorKey);
      i += 1;
    }
    return new String(decoded);
  }

}
