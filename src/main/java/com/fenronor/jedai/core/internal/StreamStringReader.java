/*
 * Reads an InputStream to its end through a reusable 1024-byte buffer and stores the whole payload
 * as a String in content. The charset name used for that conversion is produced by decodeString
 * from the four static key chars.
 */
package com.fenronor.jedai.core.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamStringReader {
    private static char keyC;
    private static char keyB;
    private static char keyA;
    private static char keyD;

    private static int stateA = 1;
    private static int stateB;
    private final byte[] buffer = new byte[1024];

    static {
        initKeys();
        int state = stateA + 115;
        stateB = state % 128;
        int parity = state % 2;
    }

    int count;
    String str;
    public Long time;
    public String content;

    /**
     * Processes the input two chars at a time through CharArrayScrambler.decipher with the four
     * key chars, so it expects an even number of chars. The first deciphered char is then read as
     * the length of the text that follows, so an input of n chars carries at most n - 1 chars of
     * text.
     */
    private static String decodeString(String key) {
        char[] chars = null;
        if (key != null) {
            int state = stateB + 79;
            stateA = state % 128;
            int parity = state % 2;
            chars = key.toCharArray();
        }

        // Allocate some space
        char[] result = new char[chars.length];

        // Temporary array for unscrambling
        char[] ch = new char[2];

        for (int i = 0; i < chars.length; i += 2) {
            int state = stateA + 115;
            stateB = state % 128;
            int parity = state % 2;

            // Copy next 2 characters
            ch[0] = chars[i];
            ch[1] = chars[i + 1];

            // Unscramble data
            CharArrayScrambler.decipher(ch, keyC, keyB, keyA, keyD);

            // Copy
            result[i] = ch[0];
            result[i + 1] = ch[1];
        }

        // Read the length from the first character and write out the real data
        String value = new String(result, 1, result[0]);
        int state = stateA + 71;
        stateB = state % 128;
        if (state % 2 != 0) {
            ((StreamStringReader) null).superHashCode();
        }

        return value;
    }

    /**
     * The key chars must be set before decodeString is called, so the static initializer calls
     * this first.
     */
    static void initKeys() {
        keyA = '\ua74a';
        keyD = '\ucddd';
        keyC = '\ub4ba';
        keyB = '\udffa';
    }

    /**
     * Appends each chunk to a ByteArrayOutputStream until read returns -1, so the whole stream is
     * held in memory. The stream is not closed here, which leaves that to the caller.
     */
    public final void readStream(InputStream in) throws IOException {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        while (true) {
            int length = in.read(buffer);
            if (length == -1) break;
            int state = stateB + 37;
            stateA = state % 128;
            int parity = state % 2;

            bytes.write(buffer, 0, length);
        }

        // Bytes are converted only after the stream ends, so a multi-byte character split across
        // two reads is still decoded correctly.
        content = new String(bytes.toByteArray(), decodeString("").intern());
        int state = stateB + 7;
        stateA = state % 128;
        int parity = state % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
