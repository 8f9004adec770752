/*
 * Base for POI visit simulators that holds a set of VisitCallback objects, a RequestManager and a
 * PoiSource. setInterval registers this object with the tracker at the given interval, and start
 * removes it from the tracker. configure finds the nearest POI to the configured point and reports
 * one simulated visit immediately through notifyVisit, which passes it to every registered
 * callback. The three provider callbacks from LocationListener do nothing here.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.os.Bundle;

import com.fenronor.jedai.common.SimulatedVisitConfig;
import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.poi.Point;

import java.util.HashSet;
import java.util.Set;

abstract class VisitListenerBase implements PoiVisitSimulator {
    protected final PoiSource database;
    private final RequestManager tracker;
    private Set<PoiVisitSimulator.VisitCallback> visitCallbacks;

    public VisitListenerBase(RequestManager tracker, PoiSource database) {
        // The capacity of 2 only sizes the initial table, so more callbacks still fit. Adding the
        // same callback twice keeps a single entry.
        this.visitCallbacks = new HashSet(2);
        this.tracker = tracker;
        this.database = database;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void start() {
        this.tracker.removeListener(this);
    }

    @Override
    public void addCallback(PoiVisitSimulator.VisitCallback callback) {
        this.visitCallbacks.add(callback);
    }

    /**
     * Callbacks run in HashSet order, which is unspecified. Adding or removing a callback from
     * inside onVisit changes the set during iteration and throws ConcurrentModificationException.
     */
    protected final void notifyVisit(long startTime, long endTime, int timezoneOffset, Poi poi, JedAILocation location, boolean simulated, String netCountry, String simCountry) {
        for (PoiVisitSimulator.VisitCallback callback : this.visitCallbacks) {
            callback.onVisit(startTime, endTime, timezoneOffset, poi, location, simulated, netCountry, simCountry);
        }

    }

    @Override
    public void setInterval(long interval) {
        this.tracker.addListener(this, interval);
    }

    @Override
    public void configure(SimulatedVisitConfig.Builder builder) {
        SimulatedVisitConfig config = builder.build();
        Location loc = new Location("");
        loc.setLatitude(config.getLatitude());
        loc.setLongitude(config.getLongitude());
        loc.setAccuracy(config.getAccuracy());
        Poi poi = this.database.findNearestPoi(loc);
        // A missing start or end date is reported as 0, the epoch, instead of being left out.
        long startDate = config.getStartDate() != null ? config.getStartDate().getTime() : 0L;
        long endDate = config.getEndDate() != null ? config.getEndDate().getTime() : 0L;
        // The reported JedAILocation uses the configured coordinates with the fixed values 100 and
        // 0.0 rather than the configured accuracy, and the visit is always flagged as simulated.
        this.notifyVisit(startDate, endDate, config.getTimezoneOffset(), poi, new JedAILocation(new Point(
                loc.getLatitude(), loc.getLongitude()), 100, 0.0D), true, config.getNetCountry(),
                config.getSimCountry());
    }

    @Override
    public void removeCallback(PoiVisitSimulator.VisitCallback callback) {
        this.visitCallbacks.remove(callback);
    }
}
