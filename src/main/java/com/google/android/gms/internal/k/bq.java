/*
 * Rebuilds a bo from a parcel by walking its fields up to the end position. Fields 1 and 2 are
 * kept as strings, field 6 as a list of bm, and any other field is skipped.
 */
package com.google.android.gms.internal.k;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class bq implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End position read from the parcel; the loop below stops there.
        int end = com.google.android.gms.common.internal.a.b.b(parcel);
        String firstValue = null;
        String secondValue = null;
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.a.b.a(parcel);
            int fieldId = com.google.android.gms.common.internal.a.b.a(header);
            // Field 6 bypasses the switch and is read after it; each switch case continues the
            // while loop directly, so only field 6 reaches that line.
            if (fieldId != 6) {
                switch (fieldId) {
                    case 1:
                        firstValue = com.google.android.gms.common.internal.a.b.m(parcel, header);
                        continue;
                    case 2:
                        secondValue = com.google.android.gms.common.internal.a.b.m(parcel, header);
                        continue;
                    default:
                        // Any other field id is passed to b(parcel, header) and not stored.
                        com.google.android.gms.common.internal.a.b.b(parcel, header);
                        continue;
                }
            }
            list = com.google.android.gms.common.internal.a.b.c(parcel, header, bm.CREATOR);
        }
        com.google.android.gms.common.internal.a.b.u(parcel, end);
        // Fields absent from the parcel stay null in the new bo.
        return new bo(firstValue, secondValue, list);
    }

    @Override
    public final Object[] newArray(int size) {
        return new bo[size];
    }
}
