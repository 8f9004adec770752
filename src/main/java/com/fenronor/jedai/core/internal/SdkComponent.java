/*
 * Holds the application Context and three collaborators from the constructor, plus a mutable SDK
 * configuration field and a class-wide logger. The static initializer fills the decode tables
 * before it creates the logger. decode builds a string of the requested length from decodeTable,
 * starting at offset and mixing each entry with decodeSeed and a key.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.config.JedAISDKConfig;
import com.fenronor.jedai.core.logger.JedAILogger;

public class SdkComponent {
    static final JedAILogger logger;
    /**
     * Package-private and not set by the constructor, so it stays null until assigned.
     */
    JedAISDKConfig sdkConfig;
    final Context context;
    private final ConfigParser cache;
    private final FileLocator store;
    private final TextDecoder scheduler;

    private static long decodeSeed;
    private static char[] decodeTable;
    // Branch state stepped by the string decoder
    private static int seed;
    private static int counter;
    static {
        counter = 1;
        initDecodeTables();

        logger = JedAILogger.getLogger(SdkComponent.class);
        int step = seed + 63;
        counter = step % 128;
    }

    static void initDecodeTables() {
        decodeSeed = 635650075346842207L;

        decodeTable = new char[]{
        };
    }

    /**
     * decodeTable must hold at least offset + length entries for the characters read here.
     */
    static String decode(int length, int offset, char key) {
        char[] buffer = new char[length];
        int step = counter + 37;
        seed = step % 128;

        for (int i = 0; i < length; ) {
            step = counter + 67;
            seed = step % 128;
            if (step % 2 != 0) {
                buffer[i] = (char) (decodeTable[offset / i] * (i | decodeSeed) | key);
                i += 107;
                continue;
            }
            // In this branch, each char is decodeTable[offset + i] XOR (i * decodeSeed) XOR key,
            // kept to 16 bits. For example, i = 0 gives decodeTable[offset] ^ key.
            buffer[i] = (char) (decodeTable[offset + i] ^ i * decodeSeed ^ key);
            i++;
        }
        return (new String(buffer));
    }

    public SdkComponent(Context context, FileLocator fileLocator, ConfigParser cache, TextDecoder resolvedService) {
        this.context = context;
        store = fileLocator;
        this.cache = cache;
        this.scheduler = resolvedService;
    }
}
