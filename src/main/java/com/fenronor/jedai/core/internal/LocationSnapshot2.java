package com.fenronor.jedai.core.internal;

import android.location.Location;

public final class LocationSnapshot2 extends BaseComponent {
    public Location location;
}
