// Stand-in for Google Play services Location's LocationSettingsResponse (play-services-location
// needs the Play services app, which no machine here has): a successful settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
