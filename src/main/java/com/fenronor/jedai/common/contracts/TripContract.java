package com.fenronor.jedai.common.contracts;

/**
 * The trips table: the columns Trip.toContentValues writes, in the order Trip.restore reads them.
 */
public class TripContract {
    public static final String[] PROJECTION_ALL = {"_id", "StartTimestamp", "StartTimestampLocal",
            "StopTimestamp", "StopTimestampLocal", "DrivingTime", "DrivingDistance", "AvgSpeed",
            "StartLatitude", "StartLongitude", "StopLatitude", "StopLongitude"};
}
