// Stand-in for Google Play services Places' PlaceBufferResponse (play-services-places is not served
// and needs the Play services app): a buffer of places.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBufferResponse extends AbstractDataBuffer<Place> {
    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
