// Stand-in for Google Play services Location's LocationCallback (play-services-location needs the
// Play services app, which no machine here has): receives the fused provider stand-in's fixes.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
