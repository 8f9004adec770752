package com.fenronor.jedai.core.internal;

public final class Vector2D extends SensorHandler {

    public float x;
    public float y;
}
