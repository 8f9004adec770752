/*
 * Builds a stream report whose name is formatted from the configured stream version and a fixed
 * subtype, with data taken from the exporter. generate returns null when the exporter yields
 * nothing. The format pattern, export key and log text come from decodePair, which deciphers two
 * chars at a time with four keys set once in the static initializer.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.StreamReport;

import java.util.Locale;

public class FenronorReportFactory implements IReportFactory {

  private static final JedAILogger LOG = JedAILogger.getLogger(FenronorReportFactory.class);

  private final ReportExporter source;
  private final ConfigManager2 sdkContext;

  public FenronorReportFactory(ConfigManager2 sdkContext, ReportExporter source) {
    this.source = source;
    this.sdkContext = sdkContext;
  }

  @Override
  public Report generate() {
    // The version is read again through the config chain on every generate call.
    final String sdkVersion = sdkContext.getConfig().getFenronorDefaultConfig().getOperational()
        .reporting.metrics.stream.version;
    final int subType = 1;
    final String name = String.format(Locale.ENGLISH,
        decodePair("").intern(), sdkVersion, subType);

    final String data = source.exportReport(decodePair("").intern());
    // A null export produces only a fine-level log line and a null return, so callers must handle
    // null.
    if (data != null) {
      return new StreamReport(name, data);
    }
    LOG.fine(decodePair("").intern());
    return null;
  }

  @Override
  public String getId() {
    return null;
  }

  private static String decodePair(String encoded) {
    {
      final char[] source = encoded != null ? encoded.toCharArray() : null;
      final char[] temp = new char[source.length];
      final char[] pair = new char[2];
      // The input is consumed in pairs, so encoded must have even length and must not be null.
      for (int x = 0; x < source.length; x += 2) {
        pair[0] = source[x];
        pair[1] = source[x + 1];
        CharArrayScrambler.decipher(pair, keyC, keyB, keyA, keyD);
        temp[x] = pair[0];
        temp[x + 1] = pair[1];
      }
      // the first decoded char holds the string length
      final char length = temp[0];
      // The length prefix must be at most temp.length - 1 for this constructor call to succeed.
      return new String(temp, 1, length);
    }
  }

  /**
   * Storing Keys
   */
  private static char keyA, keyB, keyC, keyD;

  static void initKeys() {
    keyA = '\ub39e';
    keyD = '\u21a9';
    keyC = '\u0eac';
    keyB = '\u4de2';
  }

  static {
    // Keys are assigned during class initialization, so they are set before any decodePair call.
    initKeys();
  }
}
