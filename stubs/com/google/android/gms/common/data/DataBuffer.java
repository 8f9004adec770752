// Stand-in for Google Play services Base's DataBuffer (play-services-base is not used here: it needs
// the Play services app): an indexed buffer of results that must be released.
package com.google.android.gms.common.data;

import com.google.android.gms.common.api.Releasable;

import java.io.Closeable;

public interface DataBuffer<T> extends Releasable, Iterable<T>, Closeable {
    int getCount();

    T get(int position);

    @Override
    void close();
}
