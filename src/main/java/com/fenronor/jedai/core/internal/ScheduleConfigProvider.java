/*
 * Supplies a SharedPreferencesProvider as a Dagger factory: create wraps a SourceFactory, and get
 * asks it for a new source and passes the result through Preconditions.checkNotNull with a message
 * produced by buildText, so a null source fails at lookup time. buildText rebuilds characters from
 * whichever static table is set, and the static methods and get advance the shared stepState and
 * stepCount counters modulo 128.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScheduleConfigProvider implements Factory {
    private static short[] shortTable = null;
    private static int charBase = -362182865;
    private static int lengthBase = 119;
    private static byte[] byteTable = {};
    private static int stepCount = 1;
    private static int stepState;
    private static int indexBase = -1603562417;
    private final SourceFactory source;

    private ScheduleConfigProvider(SourceFactory source) {
        this.source = source;
    }

    // Decodes a string from the byte table, or from the short table when no byte table is set.
    private static String buildText(int key, byte sine, int cosine, int fileSize, short timeSine) {
        StringBuilder builder = new StringBuilder();
        // The text length is key plus lengthBase, so key 1 gives 120 characters; a result of zero
        // or less yields an empty string.
        int length = key + lengthBase;
        // A computed length of -1 means the length is read from the table at fileSize plus
        // indexBase, but only when the counter step is odd.
        boolean isShort = length == -1;
        if (isShort) {
            int step = stepState + 3;
            stepCount = step % 128;
            isShort = step % 2 != 0;
        }
        if (isShort) {
            if (byteTable != null) {
                length = (byte) (byteTable[fileSize + indexBase] + lengthBase);
            } else {
                length = (short) (shortTable[fileSize + indexBase] + lengthBase);
            }
        }
        if (length > 0) {
            // Reading starts at the last slot of the text's range and walks backward one entry per
            // character; the table-length case starts one slot later.
            int index = ((fileSize + length) - 2) + indexBase;
            if (isShort) {
                int step = stepState + 55;
                stepCount = step % 128;
                int parity = step % 2;
                index++;
            }
            char m = (char) (cosine + charBase);
            builder.append(m);
            for (int i = 1; i < length; i++) {
                int step = stepCount + 101;
                stepState = step % 128;
                if (step % 2 != 0) {
                    Object obj = null;
                    obj.hashCode();
                }
                if (byteTable != null) {
                    byte[] value = byteTable;
                    int next = index - 1;
                    // Each character is the previous one plus the table entry offset by timeSine
                    // and xored with sine, so one changed entry shifts every later character.
                    m = (char) (m + (((byte) (value[index] + timeSine)) ^ sine));
                    index = next;
                } else {
                    short[] value = shortTable;
                    int next = index - 1;
                    m = (char) (m + (((short) (value[index] + timeSine)) ^ sine));
                    index = next;
                    int after = stepState + 1;
                    stepCount = after % 128;
                    int parity = after % 2;
                }
                builder.append(m);
            }
        }
        return builder.toString();
    }

    public static ScheduleConfigProvider create(SourceFactory source) {
        ScheduleConfigProvider ps = new ScheduleConfigProvider(source);
        int step = stepState + 17;
        stepCount = step % 128;
        int parity = step % 2;
        return ps;
    }

    static {
        stepState = 0;
        stepCount = 1;
    }

    @Override
    public final Object get() {
        int step = stepCount + 113;
        stepState = step % 128;
        int parity = step % 2;
        SharedPreferencesProvider service = Preconditions.checkNotNull(this.source.createSource(), buildText(-63, (byte) 94, 362182932, 1603562417, (short) 0).intern());
        int after = stepCount + 109;
        stepState = after % 128;
        if (!(after % 2 != 0)) {
            return service;
        }
        Object obj = null;
        obj.toString();
        return service;
    }
}
