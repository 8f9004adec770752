// Stand-in for Google Play services Maps' StreetViewPanoramaLocation (play-services-maps is not
// served for the support library): where a Street View panorama stands and its links.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLocation {
    public final StreetViewPanoramaLink[] links;
    public final LatLng position;
    public final String panoId;

    public StreetViewPanoramaLocation(StreetViewPanoramaLink[] links, LatLng position, String panoId) {
        this.links = links;
        this.position = position;
        this.panoId = panoId;
    }
}
