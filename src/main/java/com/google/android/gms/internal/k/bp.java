/*
 * Wraps a DataHolder as a deprecated common.data.e of bo entries, decoded with bo.CREATOR, and
 * exposes a Status through B_(). The public constructor derives that Status from the holder's own
 * code.
 */
package com.google.android.gms.internal.k;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

@Deprecated
public final class bp extends com.google.android.gms.common.data.e<bo> implements com.google.android.gms.common.api.m {
    private final Status b;

    public bp(DataHolder holder) {
        // Status is built from holder.b() through places.n.c.
        this(holder, com.google.android.gms.location.places.n.c(holder.b()));
    }

    private bp(DataHolder holder, Status status) {
        super(holder, bo.CREATOR);
        // The status must match the status code carried by the holder
        com.google.android.gms.common.internal.v.b(holder == null || holder.b() == status.e());
        this.b = status;
    }

    @Override
    public final Status B_() {
        return b;
    }
}
