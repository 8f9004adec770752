/*
 * Turns a latitude/longitude pair into an Address on a background thread and reports it to a
 * listener. The constructor starts the task itself, so creating an instance is enough.
 * onPreExecute notifies the optional start listener, doInBackground calls reverseGeocode, and
 * onPostExecute passes the result through deliverResult to the result listener. The static
 * useNominatim switch, shared by all instances, chooses between an HTTP query to the Nominatim
 * reverse endpoint and the platform Geocoder. The listener can receive null or an Address with few
 * fields set.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;


import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeTask extends AsyncTask<Double, Void, Address> {
    // When set, reverse geocoding goes through Nominatim instead of the platform Geocoder.
    public static boolean useNominatim = false;
    private final ResultListener resultListener;
    /**
     * The Geocoder branch returns null once this reference has been cleared.
     */
    private final WeakReference<Context> contextRef;
    private final PreExecuteListener preExecuteListener;
    /**
     * Read in the constructor from a throwaway WebView's default settings and sent as the
     * User-Agent header of the Nominatim request.
     */
    private final String userAgent;

    public interface PreExecuteListener {
        void onStart();
    }

    public interface ResultListener {
        void onAddressResult(Address address);
    }

    /**
     * execute is the last step, so every field must be set before it. The coordinates are passed
     * as latitude then longitude, the order reverseGeocode reads them in. An AsyncTask runs only
     * once, so each lookup needs a new instance. resultListener is called without a check and must
     * not be null; preListener may be null.
     */
    public GeocodeTask(Context context, LatLng latLng, PreExecuteListener preListener, ResultListener listener) {
        resultListener = listener;
        contextRef = new WeakReference<>(context);
        preExecuteListener = preListener;
        userAgent = new WebView(context).getSettings().getUserAgentString();
        execute(latLng.latitude, latLng.longitude);
    }

    protected Address reverseGeocode(Double... coordinates) {
        InputStream is = null;
        if (useNominatim) {
            String jsonResponse = null;
            boolean endOfStream = false;
            // Example: lat 45.0 and lon 9.0 with an Italian default locale give
            // "...&lat=45.0&lon=9.0&accept-language=it".
            String strURL = "https://nominatim.openstreetmap.org/reverse?format=json&lat=" + Double.toString(coordinates[0].doubleValue()) + "&" + "lon=" + Double.toString(coordinates[1].doubleValue()) + "&accept-language=" + Locale.getDefault().getLanguage();
            HttpURLConnection connection = null;
            try {
                // contextRef.get() may already be null here, since only the Geocoder branch checks
                // it.
                connection = (HttpURLConnection) new URL(ServerRequestTask.serverUrl(contextRef.get(), strURL)).openConnection();
                connection.setReadTimeout(20000);
                connection.setConnectTimeout(25000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("User-Agent", userAgent);
                connection.setRequestProperty("Accept", "*/*");
                connection.connect();
                // getResponseCode completes the request, and getInputStream then throws for an
                // error status, which the catch turns into a null jsonResponse.
                connection.getResponseCode();
                is = connection.getInputStream();
                // Lines are rejoined with "\n", so the JSON text keeps its content apart from line
                // endings.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                while (!endOfStream) {
                    String line = reader.readLine();
                    if (line == null) {
                        endOfStream = true;
                    } else {
                        sb.append(line + "\n");
                    }
                }
                jsonResponse = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (connection != null) connection.disconnect();
            }
            // Only road and house number are copied, into thoroughfare and sub-thoroughfare; every
            // other field stays empty.
            Address returnAddress = new Address(Locale.getDefault());
            try {
                if (jsonResponse != null) {
                    JSONObject jObject = new JSONObject(jsonResponse);
                    if (jObject.has("address")) {
                        JSONObject jAddress = jObject.getJSONObject("address");
                        if (jAddress.has("road")) {
                            returnAddress.setThoroughfare(jAddress.getString("road"));
                        }
                        if (jAddress.has("house_number")) {
                            returnAddress.setSubThoroughfare(jAddress.getString("house_number"));
                        }
                    } else if (jObject.has("display_name")) {
                        returnAddress.setThoroughfare(jObject.getString("display_name"));
                    }
                    return returnAddress;
                }
                // A failed request gives null. A reply that is not valid JSON falls to the catch
                // instead and returns the still-empty address below.
                return null;
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            return returnAddress;
        }
        try {
            Context context = contextRef.get();
            // The caller's context may have been collected while the task waited to run.
            if (context == null) {
                return null;
            }
            // At most one match is requested. An empty list gives null, and so does any exception,
            // such as an IOException from the Geocoder.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(coordinates[0].doubleValue(), coordinates[1].doubleValue(), 1);
            if (addresses.size() > 0) {
                return addresses.get(0);
            }
            return null;
        } catch (Exception e4) {
            e4.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the main thread via onPostExecute and passes the address on unchanged, including
     * null or an empty one.
     */
    protected void deliverResult(Address address) {
        super.onPostExecute(address);
        resultListener.onAddressResult(address);
    }

    @Override
    protected Address doInBackground(Double... params) {
        return reverseGeocode(params);
    }

    @Override
    protected void onPostExecute(Address address) {
        deliverResult(address);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (preExecuteListener != null) {
            preExecuteListener.onStart();
        }
    }
}
