/*
 * Holds the clusterer, cluster store and cluster persister passed to its constructor. It also
 * provides decodeShorts, a static routine that rebuilds text from the key tables filled by
 * initKeys. The static initializer runs initKeys before it creates the logger, so the tables and
 * offsets are set when the class is first used. Like the neighbouring classes, it advances shared
 * flowState and flowStep counters modulo 128 and tests their parity to choose branches.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

public class ReportPublisher {

    private static short[] keyShorts;
    private static byte[] keyBytes;
    private static int flowState = 1;
    private static int keyOffset;
    private static int lengthOffset;
    private static int charOffset;
    public static final JedAILogger logger;
    private static int flowStep;
    private final NativeClusterer sessionState;
    public final SqliteClusterStore dataSource;
    public final ClusterPersister eventSink;

    static {
        initKeys();
        logger = JedAILogger.getLogger(ReportPublisher.class);
        int step = flowState + 37;
        flowStep = step % 128;
        int parity = step % 2;
    }

    public ReportPublisher(NativeClusterer sessionState, SqliteClusterStore dataSource, ClusterPersister eventSink) {
        this.sessionState = sessionState;
        this.dataSource = dataSource;
        this.eventSink = eventSink;
    }

    /**
     * The length is lengthSeed plus lengthOffset. With the 115 set by initKeys, a seed of -113
     * yields 2 characters. A sum of exactly -1 instead means the length is read from keyBytes, or
     * from keyShorts when keyBytes is null, at keyOffset + index.
     */
    public static String decodeShorts(int lengthSeed, byte xorKey, int firstChar, int index, short addend) {
        StringBuilder builder = new StringBuilder();
        int length = lengthSeed + lengthOffset;
        int fromTable;
        if (length == -1) {
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        lookup: {
            if ((fromTable != 0 ? 48 : 90) != 90) {
                int step = flowState + 17;
                flowStep = step % 128;
                if (step % 2 != 0) {
                    byte[] bytes = keyBytes;
                    int present;
                    try {
                        int failure = 93 / 0;
                        present = bytes != null ? 51 : 18;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (present == 18) {
                        length = (short) (keyShorts[keyOffset + index] + lengthOffset);
                        break lookup;
                    }
                } else if ((keyBytes != null ? 1 : 0) == 0) {
                    length = (short) (keyShorts[keyOffset + index] + lengthOffset);
                    break lookup;
                }
                int next = flowState + 91;
                flowStep = next % 128;
                int parity = next % 2;
                length = (byte) (keyBytes[keyOffset + index] + lengthOffset);
            }
        }
        // A length of zero or less returns an empty string. Otherwise the first character is
        // firstChar plus charOffset, and each later character adds (table entry + addend) XOR
        // xorKey to the running character.
        if ((length > 0 ? 0 : 1) != 1) {
            // The table is read backwards from this position, one entry per character after the
            // first. The start is one entry later when the length itself came from the table.
            int position = index + length - 2 + keyOffset + (fromTable != 0 ? 1 : 0);
            char current = (char) (firstChar + charOffset);
            builder.append(current);
            int step = flowStep + 85;
            flowState = step % 128;
            if (step % 2 == 0) {}
            for (int count = 1; (count < length ? 1 : 0) == 1; count++) {
                int nextPosition;
                if ((keyBytes != null ? 0 : 1) != 1) {
                    int branch = flowStep + 121;
                    flowState = branch % 128;
                    if ((branch % 2 == 0 ? 69 : 35) != 35) {
                        byte[] bytes = keyBytes;
                        nextPosition = position + 63;
                        current >>>= (byte) (bytes[position] / addend) ^ xorKey;
                    } else {
                        byte[] bytes = keyBytes;
                        nextPosition = position - 1;
                        current += (byte) (bytes[position] + addend) ^ xorKey;
                    }
                } else {
                    short[] shorts = keyShorts;
                    nextPosition = position - 1;
                    current += (short) (shorts[position] + addend) ^ xorKey;
                    int branch = flowStep + 79;
                    flowState = branch % 128;
                    int parity = branch % 2;
                }
                position = nextPosition;
                builder.append(current);
            }
        }
        return builder.toString();
    }

    static void initKeys() {
        charOffset = 1323326410;
        keyBytes = new byte[]{};
        lengthOffset = 115;
        keyOffset = 1240472109;
    }
}
