/*
 * Declares a LocationListener that also acts as a Callbacks.Callback and reports simulated POI
 * visits to registered VisitCallbacks, configured through a SimulatedVisitConfig builder and an
 * interval.
 */
package com.fenronor.jedai.core.internal;

import android.location.LocationListener;

import com.fenronor.jedai.common.SimulatedVisitConfig;
import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;

public interface PoiVisitSimulator extends LocationListener, Callbacks.Callback {

    void start();

    void addCallback(VisitCallback visitCallback);

    void setInterval(long simulationInterval);

    void configure(SimulatedVisitConfig.Builder builder);

    void removeCallback(VisitCallback visitCallback);


    public interface VisitCallback {
        /**
         * The entry flag distinguishes the two kinds of visit report; each report carries both
         * server and external ids.
         */
        void onVisit(long serverPoiId, long externalId, int type, Poi poi, JedAILocation location, boolean entry, String POIName, String address);
    }
}
