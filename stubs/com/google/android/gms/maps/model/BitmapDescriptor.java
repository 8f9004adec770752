// Stand-in for Google Play services Maps' BitmapDescriptor (play-services-maps is not served for
// the support library): names a marker image, a drawable resource or a bitmap. Nothing draws it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.os.Parcel;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    void writeToParcel(Parcel out, int flags) {
        out.writeInt(resourceId);
        out.writeParcelable(bitmap, flags);
    }

    static BitmapDescriptor readFromParcel(Parcel in) {
        return new BitmapDescriptor(in.readInt(), (Bitmap) in.readParcelable(Bitmap.class.getClassLoader()));
    }
}
