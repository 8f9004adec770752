/*
 * Builds the PoiSource pipeline as a PoiLocationListener, passing tracker, weights, change filter,
 * state store, listener registry and timestamped source through unchanged and in this order.
 */
package com.fenronor.jedai.core.internal;

public final class PipelineFactory {
    public final PoiSource createPipeline(LocationTracker2 locationTracker2, PoiWeights poiWeights, LocationChangeFilter locationChangeFilter, PoiStateStore poiStateStore, LocationListenerRegistry locationListenerRegistry, Timestamped timestamped) {
        return new PoiLocationListener(
                locationTracker2, poiWeights, locationChangeFilter, poiStateStore, locationListenerRegistry, timestamped
        );
    }
}
