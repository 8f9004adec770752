/*
 * Represents one activity transition with its confidence. The start flag picks the event type
 * handed to JedAIEvent, so a listener filtering by type can receive starts and ends separately.
 */
package com.fenronor.jedai.common.activity;

import com.fenronor.jedai.common.JedAIEvent;
import com.fenronor.jedai.common.poi.Point;

/**
 * Start or end of a user activity (4: in vehicle, 2: still, 8: on bicycle, 16: walking,
 * 32: running), with its confidence.
 */
public class ActivityEvent extends JedAIEvent {
    private final boolean mStart;
    private final int mConfidence;
    private final int mActivityType;

    public ActivityEvent(long timestamp, Point location, boolean start, int confidence, int activityType) {
        // A true start gives ACTIVITY_START_EVENT_TYPE and a false one gives
        // ACTIVITY_END_EVENT_TYPE; the flag is also stored for isStart.
        super(timestamp, location, start ? ACTIVITY_START_EVENT_TYPE : ACTIVITY_END_EVENT_TYPE);
        mStart = start;
        mConfidence = confidence;
        mActivityType = activityType;
    }

    /**
     * Maps the five known codes to names. Any other value comes back as its decimal text, so 3, or
     * a combined mask such as 6, gives "3" or "6".
     */
    public static String activityToString(int activityType) {
        switch (activityType) {
            case 2:
                return "STILL";
            case 4:
                return "IN_VEHICLE";
            case 8:
                return "ON_BICYCLE";
            case 16:
                return "WALKING";
            case 32:
                return "RUNNING";
            default:
                return String.valueOf(activityType);
        }
    }

    public int getActivityType() {
        return mActivityType;
    }

    public int getConfidence() {
        return mConfidence;
    }

    public boolean isStart() {
        return mStart;
    }
}
