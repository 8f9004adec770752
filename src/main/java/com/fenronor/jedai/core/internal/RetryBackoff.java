/*
 * Tracks retry attempts for one storage: recordAttempt stamps the current time, bumps the attempt
 * count and logs the storage name with that count, and isInBackoff reports whether too little time
 * has passed since the stamp. The backoff window doubles with each attempt up to the sixth, then
 * stays fixed. Attempt state belongs to each instance, while the counters and decode settings are
 * static and shared by all instances.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.UnsupportedEncodingException;

public class RetryBackoff {
    /**
     * stateCounter and stepCounter are rewritten mod 128 by the static initializer, decode,
     * recordAttempt and isInBackoff, so both stay in 0..127; their parity picks between branches.
     */
    private static int stateCounter;
    private static boolean decodeFromBytes;
    private static int decodeOffset;
    private static boolean decodeFromChars;
    private static char[] decodeTable;
    static final JedAILogger logger;
    private static int stepCounter;
    /**
     * Zero until recordAttempt runs; isInBackoff reads it only once attemptCount is nonzero.
     */
    private long lastAttemptTime = 0L;
    /**
     * No method of this class resets it, so the window keeps growing until the cap at six
     * attempts.
     */
    int attemptCount = 0;
    final double timeoutMillis;
    PoiStorage storage;

    static {
        stepCounter = 1;
        initDecodeTables();
        logger = JedAILogger.getLogger(RetryBackoff.class);
        // With stateCounter still 0 at this point, step is 79, so stepCounter becomes 79.
        int step = stateCounter + 79;
        stepCounter = step % 128;
        if (step % 2 == 0) {
            // opaque predicate: dereferences null on purpose
            ((RetryBackoff) null).hashCode();
        }
    }

    /**
     * @param storage the storage whose name is logged on each attempt.
     * @param timeout the timeout interval in seconds; 85% of it is kept, in milliseconds.
     */
    public RetryBackoff(PoiStorage storage, double timeout) {
        // Example: a timeout of 2.0 gives 2.0 * 1000.0 * 0.85 = 1700.0 ms.
        timeoutMillis = timeout * 1000.0 * 0.85;
        this.storage = storage;
    }

    static void initDecodeTables() {
        // Set once from the static initializer; decodeFromBytes is true here, so decode takes its
        // byte path.
        decodeOffset = 22;
        decodeFromChars = true;
        decodeFromBytes = true;
        decodeTable = new char[]{};
    }

    // Decodes an obfuscated string constant from bytes, chars or codes, read in reverse order.
    static String decode(int shift, int[] codes, String chars, String bytes) {
        // Each output char is a table entry, indexed by an input code with shift applied, minus
        // offset; input is walked from its last element, so result[0] comes from the final code.
        try {
            byte[] byteCodes = null;
            int next = stepCounter + 15;
            stateCounter = next % 128;
            int index = 0;
            if (next % 2 != 0) {
                // opaque predicate: dereferences null on purpose
                int trap = ((Object[]) null).length;
                if (bytes != null) {
                    byteCodes = bytes.getBytes("ISO-8859-1");
                }
            } else if (bytes != null) {
                byteCodes = bytes.getBytes("ISO-8859-1");
            }
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            char[] table = decodeTable;
            int offset = decodeOffset;
            // decodeFromBytes takes precedence over decodeFromChars; with both false the int codes
            // array is used and must then be non-null.
            if (!decodeFromBytes) {
                if (decodeFromChars) {
                    int step = stepCounter + 5;
                    stateCounter = step % 128;
                    int length = charCodes.length;
                    char[] result = new char[length];
                    int counter = stateCounter + 33;
                    stepCounter = counter % 128;
                    while (index < length) {
                        int loopStep = stepCounter + 3;
                        stateCounter = loopStep % 128;
                        result[index] = (char) (table[charCodes[length - 1 - index] - shift] - offset);
                        index++;
                        counter = stepCounter + 81;
                        stateCounter = counter % 128;
                    }
                    return new String(result);
                }
                int length = codes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    result[index] = (char) (table[codes[length - 1 - index] - shift] - offset);
                }
                return new String(result);
            }
            // Java bytes are signed, so characters above 0x7F give negative values before shift is
            // added to form the table index.
            int length = byteCodes.length;
            char[] result = new char[length];
            while (index < length) {
                int step = stateCounter + 73;
                stepCounter = step % 128;
                result[index] = (char) (table[byteCodes[length - 1 - index] + shift] - offset);
                index++;
                step = stateCounter + 89;
                stepCounter = step % 128;
            }
            return new String(result);
        } catch (UnsupportedEncodingException e) {
            // Rethrows the checked exception unchanged rather than wrapping it.
            throw sneakyThrow(e);
        }
    }

    public final void recordAttempt() {
        int step = stateCounter + 79;
        stepCounter = step % 128;
        // The time is stamped and the count incremented before logging, so the first call logs a
        // count of 1 and opens a 30 ms window.
        lastAttemptTime = System.currentTimeMillis();
        attemptCount++;
        // Passes the storage's storeName and the new attempt count as log arguments, so storage
        // must be non-null here.
        logger.fine(decode(127, null, null,
                "")
                .intern(), storage.storeName, Integer.valueOf(attemptCount));
        step = stateCounter + 3;
        stepCounter = step % 128;
    }

    // True while the exponential backoff window after the last attempt has not passed yet.
    public final boolean isInBackoff() {
        int step = stepCounter + 121;
        stateCounter = step % 128;
        // With no recorded attempt there is no window, and control falls through to return false.
        if (attemptCount != 0) {
            int next = stepCounter + 59;
            stateCounter = next % 128;
            if (next % 2 != 0) {
                int exponent = Math.min(attemptCount, 6);
                if ((System.currentTimeMillis() | lastAttemptTime) < (long) (Math.pow(2.0, exponent) + 15.0)) {
                    return true;
                }
            } else {
                // Example: attemptCount 3 gives 2^3 * 15 = 120 ms; any count of 6 or more is
                // capped at 2^6 * 15 = 960 ms.
                int exponent = Math.min(attemptCount, 6);
                if (System.currentTimeMillis() - lastAttemptTime < (long) (Math.pow(2.0, exponent) * 15.0)) {
                    return true;
                }
            }
        }
        int last = stepCounter + 29;
        stateCounter = last % 128;
        if (last % 2 != 0) {
            // opaque predicate: divides by zero on purpose
            int trap = 0 / 0;
            return false;
        }
        return false;
    }

    /**
     * The cast to the type parameter T is unchecked, so the compiler accepts throwing a checked
     * exception without declaring it; callers write throw sneakyThrow(e) so their own code still
     * needs no return after it, though the method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
