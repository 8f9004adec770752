package com.fenronor.jedai.common.poi;

import java.io.Serializable;

/**
 * A side of a {@link Polygon}, from its start to its end vertex.
 */
public class Line implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Point mStart;
    private final Point mEnd;

    Line(Point start, Point end) {
        mStart = start;
        mEnd = end;
    }

    public Point getStart() {
        return mStart;
    }

    /**
     * Whether a ray from the point towards growing longitude crosses this side.
     */
    boolean crossedBy(Point point) {
        double lat = point.getLatitude();
        if ((mStart.getLatitude() > lat) == (mEnd.getLatitude() > lat)) {
            return false;
        }
        double crossLon = mStart.getLongitude() + (lat - mStart.getLatitude())
                * (mEnd.getLongitude() - mStart.getLongitude()) / (mEnd.getLatitude() - mStart.getLatitude());
        return point.getLongitude() < crossLon;
    }
}
