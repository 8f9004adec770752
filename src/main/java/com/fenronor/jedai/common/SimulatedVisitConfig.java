/*
 * Holds the values of one simulated visit and exposes them through getters. The constructor is
 * private, so instances come only from Builder.build.
 */
package com.fenronor.jedai.common;

import java.util.Date;

/**
 * A visit for {@link DevTools#simulateEvent}: where (latitude, longitude, accuracy), when (start
 * and end date, timezone offset) and the network and SIM countries.
 */
public final class SimulatedVisitConfig {
    private double mLatitude;
    private double mLongitude;
    private float mAccuracy;
    private Date mStartDate;
    private Date mEndDate;
    private int mTimezoneOffset;
    private String mNetCountry;
    private String mSimCountry;

    private SimulatedVisitConfig() {
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public int getTimezoneOffset() {
        return mTimezoneOffset;
    }

    public String getNetCountry() {
        return mNetCountry;
    }

    public String getSimCountry() {
        return mSimCountry;
    }

    public static final class Builder {
        /**
         * Returns a fresh instance whose fields keep their Java defaults: 0 for latitude,
         * longitude, accuracy and timezone offset, and null for both dates and both countries.
         */
        public SimulatedVisitConfig build() {
            return new SimulatedVisitConfig();
        }
    }
}
