// Stand-in for Google Play services Maps' CameraUpdate (play-services-maps is not served for the
// support library): a camera change made by CameraUpdateFactory, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    /** One of: a whole position; a target with a zoom (NaN keeps the zoom); bounds with a padding. */
    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(GoogleMap map) {
        CameraPosition current = map.getCameraPosition();
        if (position != null) return position;
        if (target != null) {
            return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
        }
        int[] sizePx = map.laidOutSizePx();
        if (sizePx[0] <= 0 || sizePx[1] <= 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                    + "Most likely, layout has not yet occured for the map view.");
        }
        float[] size = map.paddedDp(sizePx, padding);
        if (size[0] <= 0 || size[1] <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360.0;
        double fit = Math.min(size[0] / (256.0 * lngSpan / 360.0), size[1] / (256.0 * (south - north)));
        float fitZoom = (float) (Math.log(fit) / Math.log(2.0));
        LatLng center = new LatLng(Projection.latitudeOf((north + south) / 2.0),
                bounds.southwest.longitude + lngSpan / 2.0);
        return new CameraPosition(center, fitZoom, 0.0f, 0.0f);
    }
}
