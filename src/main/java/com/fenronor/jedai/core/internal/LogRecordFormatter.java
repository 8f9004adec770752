/*
 * java.util.logging formatter that turns each record into one line of fields joined by a
 * separator: epoch milliseconds, formatted date, logger name, thread ID, the name of the thread
 * calling format, level and message. A terminator follows, then the stack trace when the record
 * carries a throwable. The no-argument constructor uses a space as separator, while the tag
 * constructor keeps the tab and returns the tag as the head.
 */
package com.fenronor.jedai.core.internal;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

final class LogRecordFormatter extends Formatter {

    /**
     * decodeString XORs each character with its index times the text's first character and with
     * the low 16 bits of this constant.
     */
    private static long xorKey = 7643509914118231395L;
    private Date timestamp = new Date();
    private DateFormat dateFormat = new SimpleDateFormat(decodeString("").intern(), Locale.ENGLISH);
    private char separator = '\t';
    private String tag;

    LogRecordFormatter() {
        this.separator = ' ';
    }

    LogRecordFormatter(String tag) {
        this.tag = tag;
    }

    // Decodes an obfuscated string constant; the first character is the per-string key.
    private static String decodeString(String text) {
        char[] chars = text != null ? text.toCharArray() : null;
        char key = chars[0];
        char[] result = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            result[i - 1] = (char) (int) (chars[i] ^ i * key ^ xorKey);
        }
        return new String(result);
    }

    /**
     * The method is synchronized because every call reuses the shared Date and SimpleDateFormat,
     * and SimpleDateFormat is not thread-safe.
     */
    @Override
    public final synchronized String format(LogRecord record) {
        StringBuilder sb = new StringBuilder();
        sb.append(record.getMillis()).append(this.separator);
        this.timestamp.setTime(record.getMillis());
        sb.append(this.dateFormat.format(this.timestamp)).append(this.separator);
        sb.append(record.getLoggerName()).append(this.separator);
        sb.append(record.getThreadID()).append(this.separator);
        sb.append(Thread.currentThread().getName()).append(this.separator);
        sb.append(record.getLevel().getLocalizedName()).append(this.separator);
        sb.append(formatMessage(record)).append(decodeString("").intern());
        if (record.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                sb.append(sw.toString());
            } catch (Exception e) {
                Log.e(decodeString("").intern(), decodeString("").intern(), e);
            }
        }
        return sb.toString();
    }

    @Override
    public final String getHead(Handler handler) {
        return tag;
    }
}
