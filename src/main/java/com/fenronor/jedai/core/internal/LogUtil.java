/*
 * Opens SharedPreferences by name from a Context and logs the requested name at finest level
 * through a shared JedAILogger. It also offers a static decode routine that turns an encoded
 * string into text using a fixed key. The logger and key are both set up in the static
 * initializer.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenronor.jedai.core.logger.JedAILogger;

public class LogUtil  implements SharedPreferencesProvider{

    private static int stateA;
    private static long key;
    public static final JedAILogger LOGGER;
    private static int stateB;

    static {
        stateB = 1;
        setKey();
        LOGGER = JedAILogger.getLogger(LogUtil.class);
        int state = stateA + 7;
        stateB = state % 128;
        if (state % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * The key must be set before decode can run, so the static block calls this before anything
     * else uses the class.
     */
    static void setKey() {
        key = 1736648849036094474L;
    }

    /**
     * Runs the input chars through CharDecoder.permute with the static key. It then XORs each char
     * from index 4 onward with one of the first four chars (cycling by i % 4) and with (i - 4)
     * times the key, keeping only the low 16 bits. The first four chars act only as a mask and are
     * dropped from the returned string.
     */
    public static String decode(String encoded) {
        int state = stateA + 5;
        stateB = state % 128;

        int b = state % 2;

        char[] characters = encoded != null ? encoded.toCharArray() : null;

        char[] decoded = CharDecoder.permute(key, characters);

        state = stateA + 93;
        stateB = state % 128;

        // Decipher the result
        for (int i = 4; i < decoded.length; i++) {
            decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * key);
        }

        String r = new String(decoded, 4, decoded.length - 4);
        return r;
    }

    @Override
    public final SharedPreferences getSharedPreferences(Context context, String name) {

        int state = stateB + 55;
        stateA = state % 128;

        if (state % 2 == 0) {
            LOGGER.finest(decode("").intern(), name);
        } else {
            String text = decode("").intern();
            Object[] args = new Object[1];
            args[1] = name;
            LOGGER.finest(text, args);
        }

        // Mode 0 is Context.MODE_PRIVATE, so the preferences file is accessible only to this app.
        return context.getSharedPreferences(name, 0);
    }
}
