/*
 * Builds activity events from an optional Location. Only its latitude and longitude are copied
 * into a Point, and null is passed on when no location is given.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;

import com.fenronor.jedai.common.activity.ActivityEvent;
import com.fenronor.jedai.common.activity.ActivityInVehicleEvent;
import com.fenronor.jedai.common.poi.Point;

public final class ActivityEventFactory {
    public static ActivityEvent createActivityEvent(Location location, long timestamp, boolean available, int type, int confidence) {
        Point poi = location != null ? new Point(location.getLatitude(), location.getLongitude()): null;
        return new ActivityEvent(timestamp, poi, available, confidence, type);
    }

    public static ActivityInVehicleEvent createActivityInVehicleEvent(Location location, long timestamp, boolean available, int type, int confidence, int instantSpeed) {
        Point poi = location != null ? new Point(location.getLatitude(), location.getLongitude()): null;
        // The argument order differs from ActivityEvent, which takes confidence before type. The
        // last value is always 0.
        return new ActivityInVehicleEvent(timestamp, poi, available, type, confidence, instantSpeed, 0);
    }
}
