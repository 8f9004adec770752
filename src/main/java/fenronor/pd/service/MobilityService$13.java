/*
 * Receives location fixes. When the coordinates are usable, it copies them into the shared
 * MobilityService.sensorState and the last-known coordinates in serviceState, then notifies the
 * service through access$1100 with 7. Every callback, valid or not, counts an update and reports
 * its elapsed time through access$2000. The provider callbacks do nothing.
 */
package fenronor.pd.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

final class MobilityService$13 implements LocationListener {
    private MobilityService service;

    MobilityService$13(MobilityService paramMobilityService) {
        this.service = paramMobilityService;
    }

    @Override
    public final void onLocationChanged(Location location) {
        long startTime = System.nanoTime();
        // Counted before validation, so rejected fixes are included in the count.
        MobilityService.serviceState.locationUpdateCount++;
        // -1000 and NaN mark an invalid coordinate
        if (location.getLatitude() != -1000 && location.getLongitude() != -1000
                && !Double.isNaN(location.getLatitude()) && !Double.isNaN(location.getLongitude())) {
            MobilityService.sensorState.latitude = location.getLatitude();
            MobilityService.sensorState.longitude = location.getLongitude();
            MobilityService.sensorState.altitude = location.getAltitude();
            MobilityService.sensorState.speed = location.getSpeed();
            // Bearing and accuracy are reset to 0 first, so a fix that lacks them does not keep
            // values from an earlier fix.
            MobilityService.sensorState.bearing = 0;
            MobilityService.sensorState.accuracy = 0;
            MobilityService.sensorState.location = location;
            MobilityService.serviceState.lastLatitude = MobilityService.sensorState.latitude;
            MobilityService.serviceState.lastLongitude = MobilityService.sensorState.longitude;
            if (location.hasBearing()) {
                MobilityService.sensorState.bearing = location.getBearing();
            }
            if (location.hasAltitude()) {
                MobilityService.sensorState.altitude = location.getAltitude();
            }
            if (location.hasAccuracy()) {
                MobilityService.sensorState.accuracy = location.getAccuracy();
            }
            // Taken from the monotonic elapsed-realtime clock, so wall-clock changes do not affect
            // it.
            MobilityService.sensorState.locationElapsedTime = SystemClock.elapsedRealtime();
            MobilityService.access$1100(this.service, 7);
        }
        MobilityService.access$2000(startTime);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
