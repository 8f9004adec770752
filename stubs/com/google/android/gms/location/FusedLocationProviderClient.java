// Stand-in for Google Play services Location's FusedLocationProviderClient (play-services-location
// needs the Play services app, which no machine here has). It hands on to
// android.location.LocationManager: updates come from its GPS and network providers, each fix as a
// LocationResult on the callback's looper; the last location is the newest last known fix of those
// providers. Robolectric's ShadowLocationManager feeds it in runs and tests.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the real fused provider, this stub neither merges nor filters fixes. Each fix from the
 * GPS or network provider reaches the callback on its own, so one callback may get both a GPS and
 * a network location for the same moment.
 */
public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /** The callbacks asked for, kept across clients as the fused provider keeps them. */
    private static final Map<LocationCallback, Registration> registrations = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : PROVIDERS) {
                if (!manager.getAllProviders().contains(provider)) continue;
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(newest);
    }

    /**
     * The LocationRequest is ignored here, unlike the library, which applies its interval and
     * priority. Every provider fix arrives with no minimum time or distance.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        if (looper == null) looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
                }
            }
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        synchronized (registrations) {
            registrations.put(callback, new Registration(manager, listener));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(callback);
        }
        if (registration != null) registration.manager.removeUpdates(registration.listener);
        return Tasks.forResult(null);
    }

    private static final class Registration {
        final LocationManager manager;
        final LocationListener listener;

        Registration(LocationManager manager, LocationListener listener) {
            this.manager = manager;
            this.listener = listener;
        }
    }
}
