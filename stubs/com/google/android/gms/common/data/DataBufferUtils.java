// Stand-in for Google Play services Base's DataBufferUtils (play-services-base is not used here: it
// needs the Play services app): copies a buffer's entries out and closes the buffer.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class DataBufferUtils {
    private DataBufferUtils() {
    }

    public static <T, E extends Freezable<T>> ArrayList<T> freezeAndClose(DataBuffer<E> buffer) {
        ArrayList<T> list = new ArrayList<>(buffer.getCount());
        try {
            for (E entry : buffer) list.add(entry.freeze());
        } finally {
            buffer.close();
        }
        return list;
    }
}
