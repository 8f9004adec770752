/*
 * Maps a file name to a File in the app's private files directory through
 * Context.getFileStreamPath, after logging the name with a message built by decodeString.
 * decodeString XORs each data char with a rolling four-char key block that CipherMixer.mixStep
 * updates, plus the three statics that resetState sets. The static initializer calls resetState
 * before the logger is created.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.File;

public class FileLocator {
    private static final JedAILogger logger;
    private static int decodeState;
    private static int decodeKey;

    private static char decodeChar;
    private static long decodeLong;
    private static int decodeIndex;

    static {
        decodeIndex = 1;
        resetState();
        logger = JedAILogger.getLogger(FileLocator.class);
        decodeIndex = (decodeState + 81) % 128;
    }

    /**
     * The returned File is only a path, and getFileStreamPath does not create the file.
     */
    public static File getFile(Context context, String fileName) {
        int step = decodeIndex + 61;
        decodeState = step % 128;
        if (step % 2 == 0) {
            logger.info(decodeString("", 0, "\0\0\0\0", "", '\0').intern(), fileName);
        } else {
            String message = decodeString("", 0, "\0\0\0\0", "", '\0').intern();
            Object[] args = new Object[1];
            // Out-of-range store: raises an ArrayIndexOutOfBoundsException.
            args[1] = fileName;
            logger.info(message, args);
        }
        return context.getFileStreamPath(fileName);
    }

    /**
     * The output has one char per data char. The key block is seeded from key, with mask folded
     * into its first char. The state is seeded from seed, with offset added to its third char.
     */
    private static String decodeString(String key, int offset, String seed, String data, char mask) {
        decodeIndex = (decodeState + 107) % 128;
        char[] input = null;
        if (data != null) {
            decodeState = (decodeIndex + 99) % 128;
            input = data.toCharArray();
        }
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        char[] keyChars = (key != null ? key.toCharArray() : null).clone();
        char[] state = seedChars.clone();
        keyChars[0] = (char) (mask ^ keyChars[0]);
        state[2] += (char) offset;
        int length = input.length;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            CipherMixer.mixStep(keyChars, state, i);
            // The index (i + 3) % 4 cycles through 3, 0, 1, 2, so each step reads a different key
            // slot after mixStep has updated both arrays.
            chars[i] = (char) (input[i] ^ keyChars[(i + 3) % 4] ^ decodeLong ^ decodeKey ^ decodeChar);
        }
        return new String(chars);
    }

    /**
     * These three values are XORed into every decoded char. The static initializer runs this
     * before any decode.
     */
    static void resetState() {
        decodeLong = 0L;
        decodeChar = '\uada4';
        decodeKey = 0;
    }
}
