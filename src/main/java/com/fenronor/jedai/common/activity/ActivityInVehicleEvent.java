package com.fenronor.jedai.common.activity;

import com.fenronor.jedai.common.poi.Point;

/**
 * An in-vehicle activity event that also carries the speeds measured when it was detected.
 */
public class ActivityInVehicleEvent extends ActivityEvent {
    private final int mInstantSpeed;
    private final int mAverageSpeed;

    public ActivityInVehicleEvent(long timestamp, Point location, boolean start, int confidence, int level, int instantSpeed, int averageSpeed) {
        super(timestamp, location, start, confidence, 4);
        mInstantSpeed = instantSpeed;
        mAverageSpeed = averageSpeed;
    }
}
