/*
 * Immutable result of one aggregate query: a row count, a sum, their average and an integer type
 * code.
 */
package com.fenronor.jedai.core.internal;

public final class Aggregate {
    public final long count;
    public final double sum;
    public final double average;
    public final int type;

    public Aggregate(long count, double sum, double average, int type) {
        this.count = count;
        this.sum = sum;
        this.average = average;
        this.type = type;
    }
}
