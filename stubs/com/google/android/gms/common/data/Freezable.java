// Stand-in for Google Play services Base's Freezable (play-services-base is not used here: it needs
// the Play services app): a buffer entry that can be copied out of its buffer.
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
