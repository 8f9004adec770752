/*
 * Exposes a TripRepository as a TripStore by returning the same object unchanged.
 */
package com.fenronor.jedai.core.internal;

public final class TripModule {
    public final TripStore asTripProvider(TripRepository tripRepository) {
        return tripRepository;
    }
}
