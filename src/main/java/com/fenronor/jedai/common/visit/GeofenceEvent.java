/*
 * Reports a crossing of a POI's geofence. The enter flag selects GEOFENCE_ENTER_EVENT_TYPE or
 * GEOFENCE_EXIT_EVENT_TYPE as the event type given to JedAIEvent.
 */
package com.fenronor.jedai.common.visit;

import com.fenronor.jedai.common.JedAIEvent;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.poi.Point;

/**
 * Entering or leaving the geofence of a POI.
 */
public class GeofenceEvent extends JedAIEvent {
    private final Poi mPoi;

    public GeofenceEvent(long timestamp, Point location, Poi poi, boolean enter) {
        super(timestamp, location, enter ? GEOFENCE_ENTER_EVENT_TYPE : GEOFENCE_EXIT_EVENT_TYPE);
        mPoi = poi;
    }
}
