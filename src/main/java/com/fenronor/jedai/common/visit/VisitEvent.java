package com.fenronor.jedai.common.visit;

import com.fenronor.jedai.common.JedAIEvent;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.poi.Point;

/**
 * Start or end of a visit to a place, with the POI visited (null when none is known).
 */
public class VisitEvent extends JedAIEvent {
    private final long mVisitId;
    private final Poi mPoi;

    public VisitEvent(long visitId, long timestamp, Point location, Poi poi, boolean start) {
        super(timestamp, location, start ? VISIT_START_EVENT_TYPE : VISIT_END_EVENT_TYPE);
        mVisitId = visitId;
        mPoi = poi;
    }
}
