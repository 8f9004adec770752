/*
 * Stores trips and reads them back by time range or by a single timestamp; insertTrip returns a
 * long.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.trip.Trip;

import java.util.List;

public interface TripStore {
    List<Trip> getTrips(long startTime, long endTime);

    long insertTrip(long startLocTs, long endLocTs, long startTS, long endTS,
            double startLat, double startLong,
            double endLat, double endLong);

    Trip getTrip(long timestamp);
}
