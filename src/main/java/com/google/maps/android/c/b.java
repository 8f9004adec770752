package com.google.maps.android.c;

import com.google.android.gms.maps.model.LatLng;

/**
 * Implements the Web Mercator projection between world x,y coordinates and LatLng.
 */
public class b {

    /**
     * Width and height of the square world; both axes are scaled by it.
     */
    final double a;

    public b(double worldSize) {
        this.a = worldSize;
    }

    /**
     * Converts from world x,y coordinates to LatLng
     *
     * @param worldPoint The world x,y coordinate to convert.
     */
    public LatLng a(com.google.maps.android.b.b worldPoint) {
        // Longitude is linear in x. With size 256, x 128 gives 0 and x 0 gives -180.
        double x = (worldPoint.a / this.a - 0.5) * 360;
        double y = 90 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - worldPoint.b / this.a) * 2 * Math.PI)) * 2);
        return new LatLng(y, x);
    }

    /**
     * Converts from LatLng to world x,y coordinates.
     *
     * @param latlng The LatLng to convert.
     */
    public a_2 a(LatLng latlng) {
        double x = latlng.longitude / 360 + 0.5;
        double siny = Math.sin(Math.toRadians(latlng.latitude));
        // At latitude ±90 the sine is ±1 and the log diverges, so y becomes infinite.
        double y = 0.5 * Math.log( (1 + siny) / (1 - siny) ) / -(2 * Math.PI) + 0.5;
        return new a_2(x * this.a, y * this.a);
    }
}
