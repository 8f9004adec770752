/*
 * Keeps one shared, lazily created set of scan settings in public mutable fields, with defaults of
 * 60000 for the interval and 10000 for the timeout. It also offers decodeString, a static routine
 * that shifts, rotates and optionally reverses characters.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

public class ScanConfig {
    private static int keyOffset;
    private static int flowStep = 1;
    private static ScanConfig instance;
    public static final JedAILogger logger;
    private static int flowState;
    public boolean forceScan;
    public boolean scanEnabled;
    public boolean locationEnabled;
    public boolean scanPending;
    public long scanIntervalMs = 60000L;
    public long scanTimeoutMs = 10000L;
    public long lastScanTime;

    static {
        initKeys();
        logger = JedAILogger.getLogger(ScanConfig.class);
        int step = flowStep + 61;
        flowState = step % 128;
        int parity = step % 2;
    }

    /**
     * The constructor is private, so getInstance() is the only way to obtain the settings object.
     */
    private ScanConfig() {}

    static void initKeys() {
        keyOffset = 82;
    }

    /**
     * Each character becomes source char + shift - keyOffset, where keyOffset is 82 after
     * initKeys. Rotation then moves the first rotation characters to the end, so "abcde" with
     * rotation 2 becomes "cdeab", and reverse turns that into "baedc".
     */
    public static String decodeString(int shift, int rotation, boolean reverse, String source, int length) {
        char[] crs = (char[]) (source != null ? source.toCharArray() : source);
        char[] decoded = new char[length];
        int index = 0;
        while ((index < length ? 1 : 0) != 0) {
            int step = flowState + 115;
            flowStep = step % 128;
            if ((step % 2 == 0 ? 45 : 89) != 89) {
                decoded[index] = (char) (shift / crs[index]);
                decoded[index] %= keyOffset;
                index += 113;
            } else {
                decoded[index] = (char) (crs[index] + shift);
                decoded[index] -= keyOffset;
                index++;
            }
        }
        // rotation must not exceed length; otherwise the negative copy length makes
        // System.arraycopy throw.
        if (rotation > 0) {
            int step = flowStep + 55;
            flowState = step % 128;
            int parity = step % 2;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int rest = length - rotation;
            System.arraycopy(copy, 0, decoded, rest, rotation);
            System.arraycopy(copy, rotation, decoded, 0, rest);
        }
        if (reverse) {
            int step = flowStep + 107;
            flowState = step % 128;
            if (step % 2 != 0) {}
            crs = new char[length];
            index = 0;
            while (index < length) {
                crs[index] = decoded[length - index - 1];
                index++;
            }
        } else {
            crs = decoded;
        }
        return new String(crs);
    }

    public static ScanConfig getInstance() {
        int step = flowStep + 99;
        flowState = step % 128;
        int parity = step % 2;
        // The first call creates the instance and later calls return the same object, so all
        // callers share it and see each other's field changes.
        if (instance == null) {
            instance = new ScanConfig();
            int next = flowStep + 93;
            flowState = next % 128;
            if (next % 2 != 0) {}
        }
        return instance;
    }
}
