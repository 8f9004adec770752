package com.fenronor.jedai.core.internal;

import android.location.Location;

import com.fenronor.jedai.common.poi.Poi;

import java.util.ArrayList;

public interface PoiSource {
    ArrayList<Poi> getPois();

    void addListener(PoiLocationListener.PoiListener poiListener);

    void start();

    Poi findNearestPoi(Location location);

    boolean isActive();

    void stop();

    void clear2();

    void removeListener(PoiLocationListener.PoiListener poiListener);
}
