/*
 * Deciphers strings with CharArrayScrambler using four fixed seed chars that the static
 * initializer sets before decode can run.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

public class TextDecoder {

    static {
        initSeeds();
    }

    public static final JedAILogger logger = JedAILogger.getLogger(TextDecoder.class);
    public String text = "";

    private static char seed1;
    private static char seed2;
    private static char seed3;
    private static char seed4;

    final static void initSeeds() {
        seed1 = '\u4f7b';
        seed2 = '\u1fd3';
        seed3 = '\u395c';
        seed4 = '\u38fa';
    }

    // Deciphers the input two chars at a time; the first deciphered char holds the text length.
    public static java.lang.String decode(java.lang.String str) {
        char[] code = (char[]) ((str != null ? 0 : 1) == 0 ? str.toCharArray() : str);
        char[] result = new char[code.length];
        int i = 0;
        final char[] buffer = new char[2];
        // Input length must be even; each pair is deciphered in buffer with the seeds passed in
        // the order seed2, seed1, seed3, seed4.
        for (; i < code.length; i += 2)
        {
            buffer[0] = code[i];
            buffer[1] = code[i+1];
            CharArrayScrambler.decipher(buffer, seed2, seed1, seed3, seed4);
            result[i]     = buffer[0];
            result[i + 1] = buffer[1];
        }
        // The first deciphered char is the length and text starts at index 1; a value of 5 yields
        // chars 1 through 5.
        return new java.lang.String(result, 1, (int) result[0]);
    }
}
