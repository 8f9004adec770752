/*
 * Keeps the latest non-null fix from a second location listener in sensorState.secondaryLocation
 * and signals the service through access$1100 with 8. Every callback is counted and timed through
 * access$2000.
 */
package fenronor.pd.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class MobilityService$14 implements LocationListener {
    private MobilityService service;

    MobilityService$14(MobilityService paramMobilityService) {
        this.service = paramMobilityService;
    }

    @Override
    public final void onLocationChanged(Location location) {
        long startTime = System.nanoTime();
        MobilityService.serviceState.secondaryLocationUpdateCount++;
        // Null fixes are counted but are neither stored nor signalled.
        if (location != null) {
            MobilityService.sensorState.secondaryLocation = location;
            MobilityService.access$1100(this.service, 8);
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
