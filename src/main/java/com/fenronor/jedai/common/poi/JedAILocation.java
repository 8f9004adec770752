package com.fenronor.jedai.common.poi;

import java.io.Serializable;

/**
 * A located point with its accuracy (meters) and altitude, as saved with a visit.
 */
public class JedAILocation implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Point mPoint;
    private final int mAccuracy;
    private final double mAltitude;

    public JedAILocation(Point point, int accuracy, double altitude) {
        mPoint = point;
        mAccuracy = accuracy;
        mAltitude = altitude;
    }

    public Point getPoint() {
        return mPoint;
    }

    public int getAccuracy() {
        return mAccuracy;
    }
}
