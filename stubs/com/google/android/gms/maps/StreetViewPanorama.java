// Stand-in for Google Play services Maps' StreetViewPanorama (play-services-maps is not served for
// the support library). No imagery is shown: setPosition tells the change listener, on the main
// looper, of a panorama standing at the given point with no links to neighbours.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {
    private StreetViewPanoramaLocation location;
    private OnStreetViewPanoramaChangeListener changeListener;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(new StreetViewPanoramaLink[0], position, "");
        final StreetViewPanoramaLocation changed = location;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (changeListener != null) changeListener.onStreetViewPanoramaChange(changed);
            }
        });
    }

    public final void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }
}
