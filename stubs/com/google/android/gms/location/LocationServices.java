// Stand-in for Google Play services Location's LocationServices (play-services-location needs the
// Play services app, which no machine here has): the entry to the fused location and settings
// stand-ins, which hand on to android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
