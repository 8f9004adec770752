/*
 * Builds a stream report from exported report content and an endpoint assembled from
 * configuration. generate formats a decoded template with the configured endpoint URL and the
 * integer 1. It then asks the exporter for content under a decoded name. When the exporter returns
 * nothing, generate logs at fine level and returns null. The four key chars are set in the static
 * block before the logger and are passed to CharArrayScrambler by every decode call.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.StreamReport;

import java.util.Locale;

public class StreamReportFactory implements IReportFactory {

    private final ReportExporter reportTarget;
    private final ConfigManager2 configProvider;
    private static final JedAILogger LOG;

    static {
        initDecodeKeys();
        LOG = JedAILogger.getLogger(StreamReportFactory.class);
    }

    public StreamReportFactory(ConfigManager2 configProvider, ReportExporter reportTarget) {
        this.reportTarget = reportTarget;
        this.configProvider = configProvider;
    }

    @Override
    public Report generate() {
        String endPoint = decode("").intern();
        // This walks a chain of configuration fields, and a null link anywhere along it throws
        // before any report is built.
        String endpointUrl = configProvider.getConfig().getFenronorDefaultConfig().getOperational().reporting.target.endpoint.url;
        // Locale.ENGLISH keeps number formatting independent of the device locale, so the 1 is
        // rendered with ASCII digits.
        endPoint = String.format(Locale.ENGLISH, endPoint, endpointUrl, 1);
        String content = reportTarget.exportReport(decode("").intern());
        if (content != null) {
            return new StreamReport(endPoint, content);
        } else {
            LOG.fine(decode("").intern());
            return null;
        }
    }

    @Override
    public String getId() {
        return decode("").intern();
    }

    /**
     * This must run before any decode call, since the four keys hold the zero char until they are
     * assigned here.
     */
    static void initDecodeKeys() {
        decodekey3 = '\u761d';
        decodekey4 = '\u9b09';
        decodekey2 = '\uda8b';
        decodekey1 = '\u85f0';
    }

    private static char decodekey1;
    private static char decodekey2;
    private static char decodekey3;
    private static char decodekey4;

    // Deciphers an obfuscated string two chars at a time; the first decoded char holds the length.
    private static String decode(String that) {
        char[] toCharArray = that != null ? that.toCharArray() : null;
        char[] cipherKey = new char[toCharArray.length];
        char[] block = new char[2];

        for (int i = 0; i < toCharArray.length; i = i + 2) {
            block[0] = toCharArray[i];
            block[1] = toCharArray[i + 1];
            // The keys are passed in the order 2, 1, 3, 4, and changing that order changes every
            // decoded value.
            CharArrayScrambler.decipher(block, decodekey2, decodekey1, decodekey3, decodekey4);
            cipherKey[i] = block[0];
            cipherKey[i + 1] = block[1];
        }
        // The first decoded char holds the length, so the text starts at index 1; the input length
        // must be even for the pair loop.
        return new String(cipherKey, 1, cipherKey[0]);
    }
}
