// Stand-in for Google Play services Maps' StreetViewPanoramaLink (play-services-maps is not served
// for the support library): a link from one Street View panorama to a neighbour.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLink {
    public final String panoId;
    public final float bearing;

    public StreetViewPanoramaLink(String panoId, float bearing) {
        this.panoId = panoId;
        this.bearing = bearing;
    }
}
