/*
 * Static int helpers; wrapIndex(i, n) steps one index back cyclically for 0 ≤ i < n, e.g.
 * wrapIndex(0, 5) = 4.
 */
package com.fenronor.jedai.core.internal;

public final class IntMath {
    public static int divide(int i, int i2) {
        return i / i2;
    }

    public static int modulo(int i, int i2) {
        return i % i2;
    }

    public static int scaleAndOffset(int i, int i2, int i3) {
        return (i * i3) + i2;
    }

    public static int wrapIndex(int i, int i2) {
        return (i + i2 - 1) % i2;
    }
}
