/*
 * Single-method contract that maps a StoredRecord to an HttpSender.
 */
package com.fenronor.jedai.core.internal;

public interface TripResolver {
    HttpSender resolve(StoredRecord storedRecord);
}
