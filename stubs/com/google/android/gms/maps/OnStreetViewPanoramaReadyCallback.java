// Stand-in for Google Play services Maps' OnStreetViewPanoramaReadyCallback (play-services-maps is
// not served for the support library): told when the Street View panorama is ready.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
