package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.clustering.Clusters;
import com.fenronor.jedai.core.clustering.Entity;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.Collection;

public class NativeClusterer {
    private static char decodeChar;
    private static boolean libraryLoaded;
    private static char[] decodeTable;
    private static int decodeIndex = 1;
    private static final JedAILogger logger;
    private static int decodeStateIndex;

    static {
        initDecodeTables();
        logger = JedAILogger.getLogger(NativeClusterer.class);
        int b = decodeIndex + 107;
        decodeStateIndex = b % 128;
        if (b % 2 != 0) {
            // opaque predicate: dereferences null on purpose
            int trap = ((Object[]) null).length;
        }
    }

    private native Clusters e(Object[] objectArr, double distanceEpsilon);

    // Decodes an obfuscated string constant pairwise through the key-sized character grid.
    private static String decode(byte b, String str, int i) {
        char[] source = str != null ? str.toCharArray() : null;
        char[] table = decodeTable;
        char key = decodeChar;
        char[] result = new char[i];
        int index = 0;
        if (i % 2 != 0) {
            int b2 = decodeIndex + 25;
            decodeStateIndex = b2 % 128;
            if (b2 % 2 != 0) {
                i += 106;
                result[i] = (char) (source[i] / b);
            } else {
                i--;
                result[i] = (char) (source[i] - b);
            }
        }
        if (i > 1) {
            int b3 = decodeStateIndex + 33;
            decodeIndex = b3 % 128;
            if (b3 % 2 == 0) {
                index = 1;
            }
            for (; index < i; index += 2) {
                int b4 = decodeIndex + 89;
                decodeStateIndex = b4 % 128;
                char first;
                char second;
                if (b4 % 2 != 0) {
                    first = source[index];
                    second = source[index << 0];
                } else {
                    first = source[index];
                    second = source[index + 1];
                }
                if (first == second) {
                    int b5 = decodeIndex + 63;
                    decodeStateIndex = b5 % 128;
                    result[index] = (char) (first - b);
                    result[index + 1] = (char) (second - b);
                    b5 = decodeStateIndex + 45;
                    decodeIndex = b5 % 128;
                    continue;
                }
                int divide = IntMath.divide(first, key);
                int modulo = IntMath.modulo(first, key);
                int divide2 = IntMath.divide(second, key);
                int modulo2 = IntMath.modulo(second, key);
                if (modulo == modulo2) {
                    int b5 = decodeStateIndex + 5;
                    decodeIndex = b5 % 128;
                    int wrapped = IntMath.wrapIndex(divide, key);
                    int wrapped2 = IntMath.wrapIndex(divide2, key);
                    int position = IntMath.scaleAndOffset(wrapped, modulo, key);
                    int position2 = IntMath.scaleAndOffset(wrapped2, modulo2, key);
                    result[index] = table[position];
                    result[index + 1] = table[position2];
                    b5 = decodeStateIndex + 89;
                    decodeIndex = b5 % 128;
                    continue;
                }
                if (divide == divide2) {
                    int b5 = decodeIndex + 99;
                    decodeStateIndex = b5 % 128;
                    int wrapped = IntMath.wrapIndex(modulo, key);
                    int wrapped2 = IntMath.wrapIndex(modulo2, key);
                    int position = IntMath.scaleAndOffset(divide, wrapped, key);
                    int position2 = IntMath.scaleAndOffset(divide2, wrapped2, key);
                    result[index] = table[position];
                    result[index + 1] = table[position2];
                    continue;
                }
                int position = IntMath.scaleAndOffset(divide, modulo2, key);
                int position2 = IntMath.scaleAndOffset(divide2, modulo, key);
                result[index] = table[position];
                result[index + 1] = table[position2];
                int b5 = decodeStateIndex + 93;
                decodeIndex = b5 % 128;
            }
        }
        return new String(result);
    }

    static void initDecodeTables() {
        decodeTable = new char[]{};
        decodeChar = '\u0004';
    }

    public final Clusters cluster(Collection<Entity> entities, double distanceEpsilon) {
        if (!libraryLoaded) {
            int a = decodeIndex + 81;
            decodeStateIndex = a % 128;
            try {
                System.loadLibrary("core-lib");
                libraryLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                logger.error(e,
                        decode((byte) 39,
                        "",
                        25).intern());
            }
        }
        if (!libraryLoaded) {
            return null;
        }
        int a = decodeStateIndex + 101;
        decodeIndex = a % 128;
        Clusters clusters;
        if (a % 2 != 0) {
            clusters = e(entities.toArray(), distanceEpsilon);
        } else {
            clusters = e(entities.toArray(), distanceEpsilon);
            // opaque predicate: dereferences null on purpose
            int trap = ((Object[]) null).length;
        }
        return clusters;
    }
}
