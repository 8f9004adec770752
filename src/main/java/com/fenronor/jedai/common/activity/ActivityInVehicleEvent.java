package com.fenronor.jedai.common.activity;

import com.fenronor.jedai.common.poi.Point;

/**
 * An in-vehicle activity event that also carries the speeds measured when it was detected.
 */
public class ActivityInVehicleEvent extends ActivityEvent {
    private final int mInstantSpeed;
    private final int mAverageSpeed;

    public ActivityInVehicleEvent(long timestamp, Point location, boolean start, int activityType, int confidence, int instantSpeed, int averageSpeed) {
        super(timestamp, location, start, confidence, activityType);
        mInstantSpeed = instantSpeed;
        mAverageSpeed = averageSpeed;
    }
}
