package fenronor.pd.internal;

import fenronor.pd.service.api.common.Point;

import android.location.Location;

/**
 * Distances on the earth's surface.
 */
public final class GeoMath {

    private GeoMath() {
    }

    /**
     * The distance in metres from the location to the point.
     */
    public static double distance(Location location, Point point) {
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), point.latitude, point.longitude, results);
        return results[0];
    }
}
