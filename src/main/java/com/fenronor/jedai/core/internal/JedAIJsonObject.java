package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

import org.json.JSONException;

public abstract class JedAIJsonObject {
    private static int seed = 1;
    private static int tempSeed;
    private static char[] alphabet;
    private static char key;
    private static final JedAILogger sLogger;

    static {
        initTables();
        sLogger = JedAILogger.getLogger(JedAIJsonObject.class);
        tempSeed = (seed + 49) % 128;
        int i = tempSeed % 2;
        if (i == 1) {
            // throws NullPointerException on this path
            ((JedAIJsonObject) null).hashCode();
        }
    }

    protected abstract Object toJSON() throws JSONException;

    @Override
    public String toString() {
        tempSeed = (seed + 55) % 128;
        String result = "";
        try {
            result = toJSON().toString();
        } catch (JSONException e) {
            String msg = decode((byte) 104, "", 35);
            sLogger.error(e, msg.intern());
            return result;
        }
        tempSeed = (seed + 85) % 128;
        return result;
    }

    static void initTables() {
        alphabet = new char[]{};
        key = 5;
    }

    private static String decode(byte shift, String input, int length) {
        char[] data = null;
        if (input != null) {
            tempSeed = (seed + 117) % 128;
            data = input.toCharArray();
            if (tempSeed % 2 != 0) {
                // throws NullPointerException on this path
                ((JedAIJsonObject) null).hashCode();
            }
        }
        char[] alpha = alphabet;
        char k = key;
        char[] output = new char[length];

        // if length is odd, decrement it and decode the last character
        if (length % 2 != 0) {
            length--;
            output[length] = (char) (data[length] - shift);
        }

        int single = length > 1 ? 0 : 1;
        if (single == 0) {
            int i = 0;
            while (!(i >= length)) {
                tempSeed = (seed + 63) % 128;
                char first = data[i];
                char second = tempSeed % 2 == 0 ? data[i + 1] : data[i >> 1];
                boolean isSame = first == second;
                int charA;
                int charB;
                if (isSame) {
                    tempSeed = (seed + 49) % 128;
                    output[i] = (char) (first - shift);
                    output[i + 1] = (char) (second - shift);
                } else {
                    int col1 = IntMath.divide(first, k);
                    int row1 = IntMath.modulo(first, k);
                    int col2 = IntMath.divide(second, k);
                    int row2 = IntMath.modulo(second, k);
                    boolean sameRow = row1 == row2;
                    if (sameRow) {
                        seed = (tempSeed + 31) % 128;
                        int col1A = IntMath.wrapIndex(col1, k);
                        int col2A = IntMath.wrapIndex(col2, k);
                        charA = IntMath.scaleAndOffset(col1A, row1, k);
                        charB = IntMath.scaleAndOffset(col2A, row2, k);
                        output[i] = alpha[charA];
                        output[i + 1] = alpha[charB];
                    } else if (col1 == col2) {
                        int row1A = IntMath.wrapIndex(row1, k);
                        int row2A = IntMath.wrapIndex(row2, k);
                        charA = IntMath.scaleAndOffset(col1, row1A, k);
                        charB = IntMath.scaleAndOffset(col2, row2A, k);
                        output[i] = alpha[charA];
                        output[i + 1] = alpha[charB];
                    } else {
                        charA = IntMath.scaleAndOffset(col1, row2, k);
                        charB = IntMath.scaleAndOffset(col2, row1, k);
                        output[i] = alpha[charA];
                        output[i + 1] = alpha[charB];
                    }
                }
                i += 2;
                tempSeed = (seed + 1) % 128;
            }
        }
        return new String(output);
    }
}
