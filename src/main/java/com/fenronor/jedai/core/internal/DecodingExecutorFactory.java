package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class DecodingExecutorFactory implements Factory {

    private static int index = 1;
    private static int state;
    private static char key = '\u0005';
    private static char[] table = {};

    private final ExecutorModule provider;

    private DecodingExecutorFactory(ExecutorModule provider) {
        this.provider = provider;
    }

    // Decodes a string two characters at a time using the character table.
    private static String decodePairs(byte shift, String input, int length) {
        index = (state + 117) % 128;
        char[] decoded = (input == null) ? null : input.toCharArray();
        char[] characterTable = table;
        char mask = key;
        char[] output = new char[length];
        if (length % 2 != 0) {
            index = (state + 95) % 128;
            if ((index % 2 == 0)) {
                length += 67;
                output[length] = (char) (decoded[length] >> shift);
            } else {
                length--;
                output[length] = (char) (decoded[length] - shift);
            }
        }
        if (!(length <= 1)) {
            for (int i = 0; i < length; i += 2) {
                index = (state + 89) % 128;
                char first = decoded[i];
                char second = (index % 2 != 0) ? decoded[i + 1] : decoded[i >>> 0];
                if (first != second) {
                    int firstChunk = IntMath.divide(first, mask);
                    int firstRemainder = IntMath.modulo(first, mask);
                    int secondChunk = IntMath.divide(second, mask);
                    int secondRemainder = IntMath.modulo(second, mask);
                    if ((firstRemainder == secondRemainder)) {
                        int baseFirst = IntMath.wrapIndex(firstChunk, mask);
                        int baseSecond = IntMath.wrapIndex(secondChunk, mask);
                        int offsetFirst = IntMath.scaleAndOffset(baseFirst, firstRemainder, mask);
                        int offsetSecond = IntMath.scaleAndOffset(baseSecond, secondRemainder, mask);
                        output[i] = characterTable[offsetFirst];
                        output[i + 1] = characterTable[offsetSecond];
                    } else if ((firstChunk == secondChunk)) {
                        int remainderFirst = IntMath.wrapIndex(firstRemainder, mask);
                        int remainderSecond = IntMath.wrapIndex(secondRemainder, mask);
                        int offsetFirst2 = IntMath.scaleAndOffset(firstChunk, remainderFirst, mask);
                        int offsetSecond2 = IntMath.scaleAndOffset(secondChunk, remainderSecond, mask);
                        output[i] = characterTable[offsetFirst2];
                        output[i + 1] = characterTable[offsetSecond2];
                    } else {
                        int mapFirst = IntMath.scaleAndOffset(firstChunk, secondRemainder, mask);
                        int mapSecond = IntMath.scaleAndOffset(secondChunk, firstRemainder, mask);
                        output[i] = characterTable[mapFirst];
                        output[i + 1] = characterTable[mapSecond];
                    }
                } else {
                    output[i] = (char) (first - shift);
                    output[i + 1] = (char) (second - shift);
                }
            }
        }
        return new String(output);
    }

    public static DecodingExecutorFactory create(ExecutorModule provider) {
        DecodingExecutorFactory factory = new DecodingExecutorFactory(provider);
        state = (index + 29) % 128;
        return factory;
    }
    
    @Override
    public final Object get() {
        index = (state + 67) % 128;
        Executor executor;
        int shift;
        int length;
        if (index % 2 != 0) {
            executor = this.provider.provideExecutor();
            shift = 12;
            length = 56;
        } else {
            executor = this.provider.provideExecutor();
            shift = 111;
            length = 89;
        }
        Executor result = Preconditions.checkNotNull(executor, decodePairs((byte) shift,
            "",
            length).intern());
        state = (index + 87) % 128;
        return result;
    }
}
