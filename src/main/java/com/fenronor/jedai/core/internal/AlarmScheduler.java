/*
 * Holds the Context and AlarmManager given at construction, and a static routine that turns codes
 * into text. The static initializer runs aliveCounter first, which sets the shift, the three
 * source flags and the lookup table that decodeText reads. decodeText maps each source value
 * through that table, subtracts the shift, and writes the characters in reverse order. The flags
 * pick the source: key bytes, then input chars, then the int array.
 */
package com.fenronor.jedai.core.internal;

import android.app.AlarmManager;
import android.content.Context;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.charset.Charset;

public class AlarmScheduler {
    static final JedAILogger LOGGER;

    private static int shift;
    private static boolean useChars;
    private static boolean useBytes;
    private static char[] alphabet;
    private static int cursorA;
    private static int cursorB;
    final Context context;
    final AlarmManager alarmManager;

    static {
        cursorB = 1;
        // Must run before any decodeText call, because decodeText reads shift, alphabet and both
        // flags without checking them.
        aliveCounter();
        LOGGER = JedAILogger.getLogger(AlarmScheduler.class);
        int i = cursorA + 23;
        cursorB = i % 128;
        if (i % 2 == 0) {
            int unused = 46 / 0;
        }
    }

    public AlarmScheduler(Context context, AlarmManager alarmManager) {
        this.context = context;
        this.alarmManager = alarmManager;
    }

    static void aliveCounter() {
        shift = 4;
        useChars = true;
        useBytes = true;
        alphabet = new char[]{};
    }

    /**
     * Each output char l is table[src[k-1-l] ± i] - shift, so the result is reversed. For example,
     * with a three-byte key, out[0] comes from the last key byte. Key bytes add i, while input
     * chars and codes subtract it.
     */
    static String decodeText(int i, int[] codes, String input, String keyStr) {
        int i1 = cursorA + 35;
        cursorB = i1 % 128;
        // ISO-8859-1 gives one byte per char, so keyBytes has the same length as keyStr. Java
        // bytes are signed, so chars above 127 become negative before i is added.
        byte[] keyBytes = keyStr != null ? keyStr.getBytes(Charset.forName("ISO-8859-1")) : null;
        char[] inputChars = null;
        if (input != null) {
            int i2 = cursorA + 65;
            cursorB = i2 % 128;
            inputChars = input.toCharArray();
            if (i2 % 2 == 0) {
                int unused = 13 / 0;
            }
        }
        char[] table = alphabet;
        int j = shift;
        // aliveCounter sets useBytes to true, so this branch is taken and keyStr must be non-null.
        if (useBytes) {
            int k = keyBytes.length;
            char[] out = new char[k];
            for (int l = 0; l < k; l++) {
                out[l] = (char) (table[keyBytes[(k - 1) - l] + i] - j);
            }
            return new String(out);
        }
        if (useChars) {
            int k = inputChars.length;
            char[] out = new char[k];
            for (int l = 0; l < k; l++) {
                int j5 = cursorB + 59;
                cursorA = j5 % 128;
                out[l] = (char) (table[inputChars[(k - 1) - l] - i] - j);
                int j7 = cursorB + 105;
                cursorA = j7 % 128;
            }
            return new String(out);
        }
        int k = codes.length;
        char[] out = new char[k];
        for (int l = 0; l < k; l++) {
            out[l] = (char) (table[codes[(k - 1) - l] - i] - j);
        }
        return new String(out);
    }
}
