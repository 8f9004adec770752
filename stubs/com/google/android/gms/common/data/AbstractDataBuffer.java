// Stand-in for Google Play services Base's AbstractDataBuffer (play-services-base is not used here:
// it needs the Play services app): a DataBuffer over a list of entries.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {
    private final List<T> entries;

    protected AbstractDataBuffer(List<T> entries) {
        this.entries = new ArrayList<>(entries);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public T get(int position) {
        return entries.get(position);
    }

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<>(entries).iterator();
    }

    @Override
    public void release() {
        entries.clear();
    }

    @Override
    public void close() {
        release();
    }
}
