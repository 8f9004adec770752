package com.fenronor.jedai.core.clustering;

/**
 * One located point handed to the native clusterer: its row id (or timestamp) and coordinates.
 */
public final class Entity {
    public final long id;
    public final double latitude;
    public final double longitude;

    public Entity(long id, double latitude, double longitude) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
