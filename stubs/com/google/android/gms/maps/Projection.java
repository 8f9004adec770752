// Stand-in for Google Play services Maps' Projection (play-services-maps is not served for the
// support library): the visible region around the camera target, from the zoom and the map's size
// (Web Mercator, 256 dp tiles; tilt and bearing are not taken into account).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final float widthDp;
    private final float heightDp;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public VisibleRegion getVisibleRegion() {
        double world = 256.0 * Math.pow(2.0, camera.zoom);
        double halfWidth = Math.max(0, widthDp) / 2.0 / world;
        double halfHeight = Math.max(0, heightDp) / 2.0 / world;
        double west;
        double east;
        if (halfWidth >= 0.5) {
            west = -180.0;
            east = 180.0 - 1e-9;
        } else {
            west = camera.target.longitude - halfWidth * 360.0;
            east = camera.target.longitude + halfWidth * 360.0;
        }
        double y = mercatorY(camera.target.latitude);
        double north = latitudeOf(Math.max(0.0, y - halfHeight));
        double south = latitudeOf(Math.min(1.0, y + halfHeight));
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** 0 at the north edge of the world map, 1 at the south edge. */
    static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }
}
