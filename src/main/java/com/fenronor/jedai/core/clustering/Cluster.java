package com.fenronor.jedai.core.clustering;

import java.util.Set;

/**
 * A group of entities found by the native clusterer, with the ids of its members and its center.
 */
public final class Cluster {
    private final Set<Long> entities;
    private final double centerLatitude;
    private final double centerLongitude;

    public Cluster(Set<Long> entities, double centerLatitude, double centerLongitude) {
        this.entities = entities;
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;
    }

    public Set<Long> getEntities() {
        return entities;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }
}
