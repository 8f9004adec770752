// Stand-in for Google Play services Maps' OnMapReadyCallback (play-services-maps is not served for
// the support library): told when getMapAsync's GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
