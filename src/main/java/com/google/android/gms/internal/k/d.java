/*
 * Builds a c from a Parcel. It walks headers up to the end offset given by b.b, keeps the int from
 * any header whose b.a value is 2, and skips every other header. It then calls b.u with that end
 * before constructing the result.
 */
package com.google.android.gms.internal.k;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.a.b;

public final class d implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = b.b(parcel);
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = b.a(parcel);
            switch (b.a(header)) {
                case 2:
                    i = b.f(parcel, header);
                    break;
                default:
                    b.b(parcel, header);
                    break;
            }
        }
        b.u(parcel, end);
        return new c(i);
    }

    public final Object[] newArray(int i) {
        return new c[i];
    }
}
