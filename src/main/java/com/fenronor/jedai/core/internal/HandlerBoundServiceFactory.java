package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.os.Handler;

import javax.inject.Provider;

public final class HandlerBoundServiceFactory implements Factory {
    private static char[] charTable = {};
    private static char gridWidth = '\u0005';
    private final SystemServiceModule serviceBuilder;
    private final Provider<SensorHandlerRegistry> settingsProvider;
    private final Provider<Handler> handlerProvider;

    private HandlerBoundServiceFactory(SystemServiceModule systemServiceModule, Provider<SensorHandlerRegistry> provider, Provider<Handler> handlerProvider) {
        this.serviceBuilder = systemServiceModule;
        this.settingsProvider = provider;
        this.handlerProvider = handlerProvider;
    }

    // Decodes an obfuscated string constant by character pairs on a grid.
    private static String decode(byte offset, String text, int length) {
        char[] input = text != null ? text.toCharArray() : null;
        char[] table = charTable;
        char width = gridWidth;
        char[] output = new char[length];
        if (length % 2 != 0) {
            length--;
            output[length] = (char) (input[length] - offset);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = input[i];
                char second = input[i + 1];
                if (first == second) {
                    output[i] = (char) (first - offset);
                    output[i + 1] = (char) (second - offset);
                } else {
                    int firstRow = IntMath.divide(first, width);
                    int firstColumn = IntMath.modulo(first, width);
                    int secondRow = IntMath.divide(second, width);
                    int secondColumn = IntMath.modulo(second, width);
                    if (firstColumn == secondColumn) {
                        int shiftedFirstRow = IntMath.wrapIndex(firstRow, width);
                        int shiftedSecondRow = IntMath.wrapIndex(secondRow, width);
                        output[i] = table[IntMath.scaleAndOffset(shiftedFirstRow, firstColumn, width)];
                        output[i + 1] = table[IntMath.scaleAndOffset(shiftedSecondRow, secondColumn, width)];
                    } else if (firstRow != secondRow) {
                        output[i] = table[IntMath.scaleAndOffset(firstRow, secondColumn, width)];
                        output[i + 1] = table[IntMath.scaleAndOffset(secondRow, firstColumn, width)];
                    } else {
                        int shiftedFirstColumn = IntMath.wrapIndex(firstColumn, width);
                        int shiftedSecondColumn = IntMath.wrapIndex(secondColumn, width);
                        output[i] = table[IntMath.scaleAndOffset(firstRow, shiftedFirstColumn, width)];
                        output[i + 1] = table[IntMath.scaleAndOffset(secondRow, shiftedSecondColumn, width)];
                    }
                }
            }
        }
        return new String(output);
    }

    @Override
    public final Object get() {
        LoggingComponent service = Preconditions.checkNotNull(
                serviceBuilder.createDispatchQueue(settingsProvider.get(), handlerProvider.get()),
                decode((byte) 69, "", 56).intern());
        return service;
    }

    public static HandlerBoundServiceFactory create(SystemServiceModule systemServiceModule, Provider<SensorHandlerRegistry> provider, Provider<Handler> handlerProvider) {
        return new HandlerBoundServiceFactory(systemServiceModule, provider, handlerProvider);
    }
}
