/*
 * Contract for objects exposing a long timestamp and an int count.
 */
package com.fenronor.jedai.core.internal;

public interface Timestamped {
    long getTimestamp();
    int getCount();
}
