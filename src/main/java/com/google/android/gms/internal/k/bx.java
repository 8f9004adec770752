package com.google.android.gms.internal.k;

/**
 * Maps each fd.g constant to the case number that bw.a switches on, 1 to 7. A constant missing at
 * run time is skipped and leaves its slot at 0, which falls to the default case and throws
 * UnsupportedOperationException.
 */
final class bx {
    static final int[] a = new int[fd.g.a().length];

    static {
        try {
            a[fd.g.d - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            a[fd.g.e - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            a[fd.g.c - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            a[fd.g.f - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            a[fd.g.g - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            a[fd.g.a - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            a[fd.g.b - 1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
