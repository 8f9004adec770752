package com.google.android.gms.internal.k;

/**
 * Delegates to bs.b.a, so numbers outside 0 to 3 give null.
 */
final class bv implements fi {
    @Override
    public final fh a(int number) {
        return bs.b.a(number);
    }
}
