package com.fenronor.jedai.core.internal;

import android.location.Location;

final class LastLocationTask implements Callbacks.Callback {

    private static char[] table = {};
    private static char key = '\u0004';

    private LocationSourceBase source;

    LastLocationTask(LocationSourceBase source) {
        this.source = source;
    }

    // Decodes an encoded string literal, two characters at a time.
    private static String decode(byte shift, String text, int length) {
        char[] chars = text != null ? text.toCharArray() : null;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (chars[length] - shift);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = chars[i];
                char second = chars[i + 1];
                if (first == second) {
                    result[i] = (char) (first - shift);
                    result[i + 1] = (char) (second - shift);
                } else {
                    int firstColumn = IntMath.modulo(first, key);
                    int firstRow = IntMath.divide(first, key);
                    int secondColumn = IntMath.modulo(second, key);
                    int secondRow = IntMath.divide(second, key);
                    if (firstRow == secondRow) {
                        int firstShifted = IntMath.wrapIndex(firstColumn, key);
                        int secondShifted = IntMath.wrapIndex(secondColumn, key);
                        int firstCell = IntMath.scaleAndOffset(firstShifted, firstRow, key);
                        int secondCell = IntMath.scaleAndOffset(secondShifted, secondRow, key);
                        result[i] = table[firstCell];
                        result[i + 1] = table[secondCell];
                    } else if (firstColumn == secondColumn) {
                        int firstShifted = IntMath.wrapIndex(firstRow, key);
                        int secondShifted = IntMath.wrapIndex(secondRow, key);
                        int firstCell = IntMath.scaleAndOffset(firstColumn, firstShifted, key);
                        int secondCell = IntMath.scaleAndOffset(secondColumn, secondShifted, key);
                        result[i] = table[firstCell];
                        result[i + 1] = table[secondCell];
                    } else {
                        int firstCell = IntMath.scaleAndOffset(firstColumn, secondRow, key);
                        int secondCell = IntMath.scaleAndOffset(secondColumn, firstRow, key);
                        result[i] = table[firstCell];
                        result[i + 1] = table[secondCell];
                    }
                }
            }
        }
        return new String(result);
    }

    @Override
    public final void run() {
        Location location = null;
        try {
            location = source.locationManager.getLastKnownLocation(source.provider);
        } catch (Throwable e) {
            LocationSourceBase.logger.error(e, decode((byte) 79, "", 37).intern());
        }
        if (location == null) {
            return;
        }
        source.listenerRef.takeNext().onLocationChanged(location);
    }

}
