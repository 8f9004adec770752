/*
 * Declares a store of named long values read with a default, along with flush, reset, clear and
 * named timer start and stop operations.
 */
package com.fenronor.jedai.core.internal;

public interface MetricsStore {
    void clear3();

    long readLong(String property, long defaultValue);

    void putLong2(String property, long value);

    void flush();

    void startTimer(String name);

    void stopTimer(String name);

    void reset();
}
