/*
 * Generates a report, hands its request to a resolver to get an HttpSender, runs a SendTask on
 * that sender's executor and blocks for the text it yields. When no report is produced or the task
 * fails, the failure is logged and null is returned.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.Report;

public class ReportFetcher {
    private static final JedAILogger logger = JedAILogger.getLogger(ReportFetcher.class);

    private final JsonReportFactory generator;
    private final TripResolver service;

    public ReportFetcher(final TripResolver service, final JsonReportFactory generator) {

        this.service = service;
        this.generator = generator;
    }

    public final String fetchResult() {

        String result = null;
        logger.info(decode("").intern());
        final Report report = this.generator.generate();
        if (report != null) {

            final HttpSender future = this.service.resolve(report.createRequest());
            // The future is stored on the sender before waiting, and get() below blocks this
            // thread until the task completes.
            future.future = future.executor.submit(new SendTask(future, null));
            try {

                // Any exception, such as an interrupted wait or a result that is not a
                // StreamStringReader, leaves result null.
                result = ((StreamStringReader) future.future.get()).content;
            } catch (final Exception error) {

                logger.error(error, decode("").intern());
            }

        } else {

            logger.error(decode("").intern());
        }

        return result;
    }

    private static long key;

static {
initKey();
} 

// Decodes an obfuscated string literal.
private static String decode(String s)
{
char[] str = s == null ? null : s.toCharArray();
str = CharDecoder.permute(key, str);
// Characters from index 4 onward are XORed with one of the first four and with their offset times
// the key, and the first four are dropped from the result.
for(int i = 4; i < str.length; i++)
{
  str[i] ^= str[i % 4];
  str[i] ^= (i - 4) * key;
}
return new String(str, 4, str.length - 4);
}

static void initKey()
{
key = -2372762680985755954L;
}
    
}
