/*
 * Looks up to four address suggestions with the platform Geocoder in the background and hands a
 * non-empty list to a GeocoderCallback on the main thread. geocodeAddress returns null on any
 * failure, and deliverResult then skips the callback, as it also does when the activity is gone or
 * finishing.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Directions;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Ricerca Geocoder, simple attesa degli indirizzi per poterli scegliere dal dropdown
 */
class GeocoderSearchTask extends AsyncTask<String, Void, List<Address>> {

    private final GeocoderCallback callback;
    /**
     * Held weakly so a slow lookup does not keep the activity alive after it closes.
     */
    private final WeakReference<Activity> activityRef;

    public interface GeocoderCallback {
        void onResult(List<Address> result);
    }

    public GeocoderSearchTask(Activity activity, GeocoderCallback callback) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.callback = callback;
    }

    protected List<Address> geocodeAddress(String... param) {
        List<Address> places = new ArrayList<>();
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        Geocoder coder = new Geocoder(activity, Locale.getDefault());
        // Get the Address Preview
        if (Geocoder.isPresent() && !param[0].isEmpty()) {
            try {
                List<Address> address = coder.getFromLocationName(param[0], 4);
                if (address == null || address.isEmpty()) {
                    return null;
                } else {
                    places.clear();

                    // Null entries are dropped, so the callback never receives them.
                    for (Address addr : address) {
                        if (addr != null) {
                            places.add(addr);
                        }
                    }
                    return places;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * super.onPostExecute does nothing. The activity is checked again because it may have finished
     * while the lookup ran.
     */
    protected void deliverResult(List<Address> result) {
        super.onPostExecute(result);
        if (result != null && callback != null) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            callback.onResult(result);
        }
    }

    @Override
    protected List<Address> doInBackground(String... strings) {
        return geocodeAddress(strings);
    }

    @Override
    protected void onPostExecute(List<Address> addresses) {
        deliverResult(addresses);
    }
}
