package com.fenronor.jedai.core.internal;

/**
 * Last accelerometer reading: the values, the event time and when it was stored.
 */
public final class SensorSample extends BaseComponent {
    public float x;
    public float y;
    public float z;
    public long systemTime;
    public long lastUpdateTime;
}
