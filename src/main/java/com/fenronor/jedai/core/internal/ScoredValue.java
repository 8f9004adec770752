/*
 * Pairs a float score with a long timestamp and implements Combinable. accepts compares exact
 * timestamps first and then scores within a 0.0001 tolerance. toString places the timestamp and
 * score between text pieces from decode. Two static counters are rewritten on each call.
 */
package com.fenronor.jedai.core.internal;

public final class ScoredValue implements Combinable {
    private static int counterSeed = 1;
    /**
     * Used twice in decode: as the permutation key for CharDecoder.permute, and as the multiplier
     * in the per-char XOR mask.
     */
    private static long cipherKey = -243372385911169270L;
    private static int counterState;
    public float score;
    public long timestamp;

    public ScoredValue() {
        // The default value is a zero score at timestamp 0.
        this.score = 0.0f;
        this.timestamp = 0;
    }

    public ScoredValue(float score, long timestamp) {
        this.score = score;
        this.timestamp = timestamp;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encryptedText) {
        Object source = encryptedText;
        int counter = counterSeed + 19;
        counterState = counter % 128;
        toChars: {
            if ((counter % 2 != 0 ? 9 : 42) != 42) {
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
                if (encryptedText == null) {
                    break toChars;
                }
            } else if ((encryptedText != null ? 16 : 42) == 42) {
                break toChars;
            }
            int step = counterState + 117;
            counterSeed = step % 128;
            int parity = step % 2;
            source = encryptedText.toCharArray();
        }
        char[] decrypt = CharDecoder.permute(cipherKey, (char[]) source);
        // After permute, the first four chars act as a repeating key. Each later char i is XORed
        // with char i % 4 and with (i - 4) * cipherKey cut down to a char. The four key chars are
        // then left out of the returned string.
        for (int i = 4; (i < decrypt.length ? 12 : 78) != 78; i++) {
            decrypt[i] = (char) (int) (decrypt[i] ^ decrypt[i % 4] ^ (i - 4) * cipherKey);
        }
        return new String(decrypt, 4, decrypt.length - 4);
    }

    @Override
    public final String toString() {
        // Three decoded pieces frame the output: one before the timestamp, one between timestamp
        // and score, and one after the score.
        StringBuilder sb = new StringBuilder(decode("").intern());
        sb.append(this.timestamp);
        sb.append(decode("").intern());
        sb.append(this.score);
        sb.append(decode("").intern());
        String text = sb.toString();
        int counter = counterSeed + 49;
        counterState = counter % 128;
        int parity = counter % 2;
        return text;
    }

    // Returns false only for another value with the same timestamp and an almost equal score.
    @Override
    public final boolean accepts(Combinable other) {
        int counter = counterSeed + 83;
        counterState = counter % 128;
        check: {
            if ((counter % 2 != 0 ? 1 : 0) != 0) {
                boolean isScoredValue = other instanceof ScoredValue;
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
                if (!isScoredValue) {
                    break check;
                }
            } else if (!(other instanceof ScoredValue)) {
                break check;
            }
            ScoredValue value = (ScoredValue) other;
            // Timestamps must match exactly. For example, with this = (0.5, 100), an other of
            // (0.50005, 100) differs by 0.00005, below 0.0001, so the result is false, while (0.5,
            // 101) skips this test and yields true.
            if ((this.timestamp == value.timestamp ? 1 : 0) == 1) {
                int step = counterSeed + 111;
                counterState = step % 128;
                int parity = step % 2;
                // If either score is NaN, the difference is NaN and never below 0.0001, so such a
                // pair falls through and is accepted.
                if ((!(Math.abs(value.score - this.score) < 0.0001) ? 68 : 25) == 25) {
                    return false;
                }
            }
            int step = counterSeed + 115;
            counterState = step % 128;
            int parity = step % 2;
            return true;
        }
        // Reached on the branch where other is not a ScoredValue; null also arrives here, since
        // instanceof is false for null.
        throw new IllegalStateException(decode("").intern());
    }
}
