/*
 * Turns a few known keys into stored messages: resolveMessage matches the key by hash and then by
 * equality, and builds the reply with buildString, which shifts, rotates and optionally reverses
 * characters using the shared charOffset. The static methods advance the two static counters
 * stepState and stepCount modulo 128 and branch on their parity, so the counters are state shared
 * across all calls. The static initializer runs initState before any text is built, so charOffset
 * is set first.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.logger.JedAILogger;

public class MessageResolver {
    /**
     * Counters rewritten as another counter plus a constant, modulo 128, so they stay in 0 to 127.
     */
    private static int stepState;
    private static int stepCount;
    /**
     * Subtracted from each shifted character in buildString; set only by initState.
     */
    private static int charOffset;
    private static final JedAILogger logger;

    static {
        stepCount = 1;
        initState();
        logger = JedAILogger.getLogger(MessageResolver.class);
        int step = stepState + 23;
        stepCount = step % 128;
        if (step % 2 == 0) {
            Object obj = null;
            obj.toString();
        }
    }

    // Decodes a string by shifting each character of value, then optionally rotating and reversing it.
    static String buildString(int len, int action, boolean reverse, String value, int method) {
        Object raw = value;
        int step = stepState + 123;
        stepCount = step % 128;
        if (step % 2 != 0) {
            if (value != null) {
                raw = value.toCharArray();
            }
        } else {
            Object obj = null;
            obj.toString();
            if (value != null) {
                raw = value.toCharArray();
            }
        }
        // value must hold at least method characters, since the loop reads input[i] for every
        // output index.
        char[] input = (char[]) raw;
        char[] decoded = new char[method];
        int i = 0;
        for (; ; ) {
            if (i < method) {
                int loopStep = stepState + 101;
                stepCount = loopStep % 128;
                if (loopStep % 2 == 0) {
                    decoded[i] = (char) (len >>> input[i]);
                    decoded[i] /= charOffset;
                    i += 34;
                } else {
                    // The net shift per character is len minus charOffset; with len 259 and
                    // charOffset 155 each character moves up by 104, and the char cast wraps the
                    // sum into 16 bits.
                    decoded[i] = (char) (input[i] + len);
                    decoded[i] -= charOffset;
                    i++;
                }
            } else {
                break;
            }
        }
        // Left rotation by action places: with method 5 and action 2, abcde becomes cdeab; action
        // above method makes the copies go out of bounds.
        if (action > 0) {
            int rotateStep = stepState + 49;
            stepCount = rotateStep % 128;
            int rotateParity = rotateStep % 2;
            char[] result = new char[method];
            System.arraycopy(decoded, 0, result, 0, method);
            System.arraycopy(result, 0, decoded, method - action, action);
            System.arraycopy(result, action, decoded, 0, method - action);
        }
        if (!reverse) {
            return new String(decoded);
        }
        // Reversal runs after the rotation, so abcde with action 2 and reverse set comes out as
        // baedc.
        char[] outValue = new char[method];
        for (int i2 = 0; i2 < method; i2++) {
            outValue[i2] = decoded[(method - i2) - 1];
        }
        int reverseStep = stepCount + 81;
        stepState = reverseStep % 128;
        int reverseParity = reverseStep % 2;
        return new String(outValue);
    }

    static void initState() {
        charOffset = 155;
    }

    // Maps a known key to its decoded message; unknown keys are logged and yield an empty string.
    static String resolveMessage(String message) {
        int i = -1;
        int step = stepCount + 95;
        stepState = step % 128;
        int hashCode;
        if (step % 2 != 0) {
            hashCode = message.hashCode();
            Object obj = null;
            obj.toString();
        } else {
            hashCode = message.hashCode();
        }
        // Matching on hashCode first and then on equals means a different key with a colliding
        // hash still falls through with i left at -1.
        switch (hashCode) {
            case 797393035:
                if (message.equals(buildString(259, 9, false, "", 26).intern())) {
                    int matchStep = stepState + 81;
                    stepCount = matchStep % 128;
                    if (matchStep % 2 != 0) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                }
                break;
            case 927311848:
                if (message.equals(buildString(259, 19, false, "", 25).intern())) {
                    i = 0;
                }
                break;
            case 2060801510:
                if (message.equals(buildString(260, 2, false, "", 22).intern())) {
                    int matchStep = stepCount + 37;
                    stepState = matchStep % 128;
                    int matchParity = matchStep % 2;
                    i = 2;
                }
                break;
            default:
                break;
        }
        // The index from the first switch picks which message to build; -1, left when no key
        // matched, logs the key and returns an empty string instead of throwing.
        switch (i) {
            case 0:
                return buildString(258, 1, false, "", 35).intern();
            case 1:
                return buildString(258, 36, false, "", 36).intern();
            case 2:
                return buildString(258, 4, false, "", 32).intern();
            default:
                logger.error(buildString(253, 19, false, "", 23).intern(), message);
                return "";
        }
    }

    final SharedPreferencesProvider config;
    final Context context;

    public MessageResolver(Context context, SharedPreferencesProvider config) {
        this.context = context;
        this.config = config;
    }
}
