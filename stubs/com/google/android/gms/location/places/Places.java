// Stand-in for Google Play services Places' Places (play-services-places is not served and needs the
// Play services app): the entry to the GeoDataClient stand-in.
package com.google.android.gms.location.places;

import android.content.Context;

public class Places {
    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context);
    }
}
