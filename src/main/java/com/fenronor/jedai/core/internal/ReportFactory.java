/*
 * Builds stream reports. The title comes from the configured stream report name, and the body
 * comes from data that ReportExporter returns. When the export yields null, generate logs it and
 * returns no report. All fixed text comes from decodeString, which XORs each data char with a key
 * char that CipherMixer.mixStep updates at every position, and also with the static seed, offset
 * and xorKey. stepCounter and index are static and advanced on each call.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.StreamReport;

import java.util.Locale;

public class ReportFactory implements IReportFactory {

    private static final JedAILogger logger;

    private static long seed = 0L;
    private static char xorKey = '\u6954';
    private static int offset = 0;

    private static int stepCounter = 1;
    private static int index;

    private final ReportExporter reportSource;

    private final ConfigManager2 configHolder;

    static {
        ReportFactory.initDecodeState();
        logger = JedAILogger.getLogger(ReportFactory.class);
        int i = stepCounter + 115;
        index = i % 128;
        if (i % 2 != 0) {
            // throws ArithmeticException on odd counter values
            int zero = 24 / 0;
        }
    }

    public ReportFactory(ConfigManager2 configManager, ReportExporter exporter) {
        reportSource = exporter;
        configHolder = configManager;
    }

    /**
     * The first key char is XORed with mask, and adjust is added to the third state char. For each
     * data position, mixStep updates key and state in place before that position's char is XORed.
     */
    private static String decodeString(String keyText, int adjust, String stateText, String data,
            char mask) {
        char[] dataChars = null;
        if (data != null) {
            dataChars = data.toCharArray();
            int i = index + 37;
            stepCounter = i % 128;
        }

        char[] stateChars = null;
        if (stateText != null) {
            int i = index + 81;
            stepCounter = i % 128;
            stateChars = stateText.toCharArray();
        }

        char[] keyChars = null;
        if (keyText != null) {
            int i = stepCounter + 63;
            index = i % 128;
            keyChars = keyText.toCharArray();
            if (i % 2 != 0) {
                // throws ArithmeticException on odd counter values
                int zero = 96 / 0;
            }
        }

        // keyText and stateText must not be null, or clone throws. key needs at least four chars
        // and state at least three.
        char[] key = keyChars.clone();
        char[] state = stateChars.clone();
        key[0] = (char) (mask ^ key[0]);
        state[2] += (char) adjust;

        int length = dataChars.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            CipherMixer.mixStep(key, state, i);
            // Position 0 uses key[3], position 1 uses key[0], and so on, cycling through all four
            // key chars.
            result[i] = (char) (int) (dataChars[i] ^ key[(i + 3) % 4] ^ seed ^ offset ^ xorKey);
        }

        return new String(result);
    }

    /**
     * The static block calls this before creating the logger, so the three XOR terms hold these
     * values from the first decode onward.
     */
    static void initDecodeState() {
        seed = 0L;
        xorKey = '\u6954';
        offset = 0;
    }

    @Override
    public Report generate() {
        int i = stepCounter + 39;
        index = i % 128;
        // The chain has no null checks, so every level from getConfig down to settings must be
        // present or generate throws.
        String streamName =
                configHolder.getConfig().getFenronorDefaultConfig().getOperational().reports
                        .streamReport.settings.name;
        // The format string is filled with the stream name and the integer 6.
        String report =
                String.format(Locale.ENGLISH,
                        decodeString("", 0, "\000\000\000\000", "",
                                '\u6b27'
                        ).intern(),
                        streamName,
                        Integer.valueOf(6));
        String reportData =
                reportSource.exportReport(decodeString("", 0, "\000\000\000\000",
                        "",
                        '\000'
                ).intern());
        // A missing export turns the whole report into null, so callers of generate must handle
        // null.
        if (reportData == null) {
            logger.fine(decodeString("", 0,
                    "\000\000\000\000", "",
                    '\000'
            ).intern());
            int i2 = index + 73;
            stepCounter = i2 % 128;
            return null;
        }
        return new StreamReport(report, reportData);
    }

    /**
     * The id is interned, so equal ids share one String instance.
     */
    @Override
    public String getId() {
        int i = stepCounter + 101;
        index = i % 128;
        String id = decodeString("", 0,
                "\000\000\000\000", "",
                '\u25ec'
        ).intern();
        int i1 = stepCounter + 83;
        index = i1 % 128;
        return id;
    }
}
