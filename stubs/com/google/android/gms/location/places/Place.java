// Stand-in for Google Play services Places' Place (play-services-places is not served and needs the
// Play services app): a place found by id.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
