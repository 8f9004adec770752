/*
 * An immutable pair of degrees. It is serializable so that it can be stored inside the
 * serializable Line and JedAILocation objects that hold it.
 */
package com.fenronor.jedai.common.poi;

import java.io.Serializable;

/**
 * A geographic point: latitude and longitude in degrees.
 */
public class Point implements Serializable {
    /**
     * Fixed at 1, so saved points stay readable while the two fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private final double mLatitude;
    private final double mLongitude;

    public Point(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
