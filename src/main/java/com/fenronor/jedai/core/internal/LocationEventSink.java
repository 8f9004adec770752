/*
 * Interface for a receiver of location data. Callers push locations with a type and timestamp, and
 * optionally an event id or an accuracy. They also register or remove event listeners with an
 * EventConfig, attach VisitRecord entries, and start or stop tracking.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;

import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIEventListener;

public interface LocationEventSink {

    void addLocationSampleWithStatus(int type, int eventId, Location newLocation, long timestamp);

    void addLocation(Location newLocation, long timestamp);
    void addLocationSample(int type, long timestamp, Location samplePart);

    void addTimedLocation(int type, long timestamp, Location samplePart);

    void addEventListener(JedAIEventListener jedAIEventListener, EventConfig eventConfig);

    void removeEventListener(JedAIEventListener jedAIEventListener);

    void startTracking();

    void stopTracking();

    void addLocationSampleWithAccuracy(int type, int accuracy, Location newLocation, long timestamp);

    void addSensorConfig(VisitRecord sensorConfig);
}
