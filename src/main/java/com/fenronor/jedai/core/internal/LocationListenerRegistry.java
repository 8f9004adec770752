/*
 * Contract for adding and removing sensor and location listeners. Location updates come in
 * general, GPS, network and passive forms, each request taking a long second argument, and every
 * method reports a boolean. SystemServiceModule hands out a LocationRequestManager under this
 * type.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorEventListener;
import android.location.LocationListener;

public interface LocationListenerRegistry {
    boolean registerSensorListener(SensorEventListener sensorEventListener);

    boolean removeGpsUpdates(LocationListener locationListener);

    boolean removeLocationUpdates(LocationListener locationListener);

    boolean removeNetworkUpdates(LocationListener locationListener);

    boolean removePassiveUpdates(LocationListener locationListener);

    boolean requestGpsUpdates(LocationListener locationListener, long j);

    boolean requestLocationUpdates(LocationListener locationListener, long j);

    boolean requestNetworkUpdates(LocationListener locationListener, long j);

    boolean requestPassiveUpdates(LocationListener locationListener, long j);

    boolean unregisterSensorListener(SensorEventListener sensorEventListener);
}
