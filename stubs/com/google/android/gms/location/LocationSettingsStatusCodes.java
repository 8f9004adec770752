// Stand-in for Google Play services Location's LocationSettingsStatusCodes (play-services-location
// needs the Play services app, which no machine here has); the common codes come from the served
// play-services-basement.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
