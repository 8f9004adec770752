package com.pelbezo.autovelox.autoveloxfissiemoibli.Directions;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.webkit.WebView;

import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.location.places.GeoDataClient;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geocoding of the street address, simple asynchronous task
 */
class AddressSearchTask extends AsyncTask<String, Void, List<Address>> {
    // Algolia Places endpoints, tried in order on failure
    private static final String[] ALGOLIA_URLS = {
        "https://places-dsn.algolia.net/1/places/query",
        "https://places-1.algolia.net/1/places/query",
        "https://places-2.algolia.net/1/places/query",
        "https://places-3.algolia.net/1/places/query"
    };
    /**
     * Default WebView user agent string, read once in the constructor and sent with every HTTP
     * request.
     */
    private final String userAgent;

    /**
     * Held weakly so a pending search does not keep a closed activity alive; geocode returns null
     * once the reference is cleared or the activity is finishing.
     */
    private final WeakReference<Activity> activityRef;
    private final ResultCallback callback;
    /**
     * Search origin used to bias both HTTP queries; null or 0 on either coordinate means no bias
     * is sent.
     */
    private final Double originLat, originLng;
    /**
     * True selects Algolia then Photon; false selects Google Places then Algolia.
     */
    private final boolean algoliaFirst;
    private final GeoDataClient placesClient;
    /**
     * Limits geocode to a single fallback attempt.
     */
    private boolean fallbackTried = false;
    /**
     * Set by geocode when the fallback source also returns null, and reported to the callback.
     */
    private boolean failed = false;
    /**
     * True only when the list came from Google Places, whose entries carry a place id but no
     * coordinates.
     */
    private boolean resultsFromPlaces = false;

    /**
     * Receives the list, which may be null or empty, together with both flags, on the main thread.
     */
    public interface ResultCallback {
        void onResult(List<Address> results, boolean failed, boolean resultsFromPlaces);
    }

    /**
     * Must run on the main thread, because it creates a WebView only to read its default user
     * agent, and WebView instances belong on the UI thread.
     */
    AddressSearchTask(Activity activity, ResultCallback callback, boolean algoliaFirst, GeoDataClient placesClient, Double originLat, Double originLng, Context context) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.algoliaFirst = algoliaFirst;
        this.placesClient = placesClient;
        this.originLat = originLat;
        this.originLng = originLng;
        this.userAgent = new WebView(context).getSettings().getUserAgentString();
    }

    /**
     * Returns the response body with "\n" after each line, or null on a non-200 status or an
     * exception. forPhoton selects a GET to Photon. Otherwise it POSTs to
     * ALGOLIA_URLS[hostIndex], and on failure moves to hostIndex + 1 up to index 3, so there are
     * at most four requests.
     */
    private String fetchJson(boolean forPhoton, String address, int hostIndex) {
        String urlRequest;
        HttpURLConnection httpConnection = null;
        InputStreamReader in;

        if (forPhoton) {
            // Photon is queried by GET for up to five English results; Uri.encode percent-escapes
            // the whole query, so spaces and commas stay inside q.
            urlRequest = "https://photon.komoot.de/api/?lang=en&limit=5&q=" + Uri.encode(address);
            
            // A zero coordinate counts as missing, which matches the 0.0 that SearchActivity
            // stores when the intent carries no origin.
            if (originLat != null && originLng != null && originLat != 0 && originLng != 0) {
                // We append a point close to us
                urlRequest += String.format("&lat=%s&lon=%s", originLat, originLng);
            }

            InputStream stream = null;
            try {
                // The request URL is passed through ServerRequestTask.serverUrl before opening,
                // and the 3 s connect and 5 s read timeouts bound how long doInBackground can
                // block.
                URL url = new URL(ServerRequestTask.serverUrl(activityRef.get(), urlRequest));
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setReadTimeout(5 * 1000);
                httpConnection.setConnectTimeout(3 * 1000);
                
                httpConnection.setRequestProperty("User-Agent", userAgent);
                httpConnection.setRequestProperty("Accept", "*/*");
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                int responseCode = httpConnection.getResponseCode();
                // Any status other than 200 returns null at once; Photon has no retry.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();

                    in = new InputStreamReader(stream, "UTF-8");
                    BufferedReader breader = new BufferedReader(in, 8);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = breader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    return sb.toString();

                } else {
                    return null;
                }

            } catch (Exception e) {
                // Exceptions fall through to the final return null.
                e.printStackTrace();

            } finally {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
            return null;

        } else { // Algolia is queried with a POST call
            // hostIndex picks the endpoint; parseAlgoliaResults starts at 0.
            urlRequest = ALGOLIA_URLS[hostIndex];
            InputStream responseInputStream = null;
            try {
                URL url = new URL(ServerRequestTask.serverUrl(activityRef.get(), urlRequest));
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setReadTimeout(5 * 1000);
                httpConnection.setConnectTimeout(3 * 1000);

                httpConnection.setRequestProperty("User-Agent", userAgent);
                httpConnection.setRequestProperty("Accept", "*/*");
 
                // JSONObject.quote escapes and wraps the query, so quotes typed by the user keep
                // the body valid JSON. aroundLatLng is sent only with an origin, as "lat,lng", for example
                // "45.46,9.19", and language is the device language code, for example "it".
                String aroundLatLng = (originLat != null && originLng != null && originLat != 0 && originLng != 0)
                        ? ",\"aroundLatLng\": \"" + Double.toString(originLat) + "," + Double.toString(originLng) + "\""
                        : "";
                // For the query Rome with origin 41.9, 12.5 on an Italian device the body is
                // {"query": "Rome","language": "it","aroundLatLng": "41.9,12.5","hitsPerPage": 4}.
                String postParams = String.format("{\"query\": %s,\"language\": \"%s\"%s,\"hitsPerPage\": 4}",
                        JSONObject.quote(address),
                        Locale.getDefault().getLanguage(),
                        aroundLatLng
                );

                // Headers and the request method are set before the output stream is opened,
                // because HttpURLConnection rejects header changes once the connection is open.
                int size = postParams.getBytes().length;
                httpConnection.setRequestMethod("POST");
                httpConnection.setRequestProperty("Content-Length", Integer.toString(size));
                httpConnection.setDoOutput(true);

                // Sending the post parameters
                OutputStream os = httpConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body is written before getResponseCode. getOutputStream has already opened
                // the connection, so the later connect call does nothing.
                writer.write(postParams);
                writer.flush();
                writer.close();
                os.close();

                httpConnection.connect();
                int responseCode = httpConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    responseInputStream = httpConnection.getInputStream();
                    in = new InputStreamReader(responseInputStream, "UTF-8");
                    BufferedReader breader = new BufferedReader(in, 8);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = breader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    return sb.toString();
                }
                // Try the next Algolia endpoint, at most up to the last one
                if (!forPhoton && hostIndex < 3) {
                    return fetchJson(false, address, hostIndex + 1);
                }

            } catch(Exception e){
                e.printStackTrace();
                // Exceptions such as timeouts follow the same host rotation as a bad status.
                if (!forPhoton && hostIndex < 3) {
                    return fetchJson(false, address, hostIndex + 1);
                }
            } finally {
                try {
                    responseInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
            return null;
        }
    }

    /**
     * Maps each Algolia hit to an Address with coordinates. Returns null when every host failed,
     * the body is empty or any hit is malformed. Returns an empty list when the response has no
     * hits key or an empty hits array.
     */
    private List<Address> parseAlgoliaResults(String... param) {
        JSONObject locationObject, locationHit;
        JSONArray locationHits;
        List<Address> result = new ArrayList<>();

        String response = fetchJson(false, param[0], 0);

        if (response != null && !response.isEmpty()) {
            try {
                locationObject = new JSONObject(response);

                //make sure we actually have results
                if (locationObject.has("hits")) {
                    String shortName, detailedName;
                    JSONObject position;

                    locationHits = locationObject.getJSONArray("hits");
                    for (int i = 0; i < locationHits.length(); i++) {
                        Address addr = new Address(Locale.getDefault());

                        locationHit = locationHits.getJSONObject(i);
                        // _geoloc is required: a hit without it throws JSONException, and the
                        // whole list is discarded.
                        position = locationHit.getJSONObject("_geoloc");
                        shortName = "";
                        detailedName = "";

                        // Name
                        if (locationHit.has("locale_names")) {
                            // Only the first entry of each localized array is used.
                            shortName = locationHit.getJSONArray("locale_names").getString(0);
                        }

                        // Municipality
                        if (locationHit.has("city")) {
                            if (!detailedName.isEmpty()) {
                                detailedName += ", ";
                            }
                            detailedName += locationHit.getJSONArray("city").get(0);
                        }

                        // Region
                        if (locationHit.has("administrative")) {
                            if (!detailedName.isEmpty()) {
                                detailedName += ", ";
                            }
                            detailedName += locationHit.getJSONArray("administrative").get(0);
                        }

                        // Country
                        if (locationHit.has("country")) {
                            String country = locationHit.getString("country");
                            // The country is left out when it equals the device's display country.
                            // On an it_IT device, a hit with city Milano, administrative Lombardia
                            // and country Italia gives Milano, Lombardia.
                            if (!country.equals(Locale.getDefault().getDisplayCountry())) {
                                if (!detailedName.isEmpty()) {
                                    detailedName += ", ";
                                }
                                detailedName += country;
                            }
                        }

                        addr.setAddressLine(0, shortName);
                        addr.setAddressLine(1, detailedName);
                        addr.setLatitude(position.getDouble("lat"));
                        addr.setLongitude(position.getDouble("lng"));
                        result.add(addr);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

        return result;
    }

    /**
     * Get Geocoding Data from the Photon API
     */
    private List<Address> parsePhotonResults(String... param) {
        JSONObject locationObject;
        JSONArray locationHits, locationArray;

        List<Address> result = new ArrayList<>();
        // The Photon response is GeoJSON: features[i].geometry.coordinates holds the point and
        // properties holds the names. Null is returned on request failure, on an empty body or on
        // any JSONException.
        String response = fetchJson(true, param[0], 0);

        if (response != null && !response.isEmpty()) {
            try {
                locationObject = new JSONObject(response);

                //make sure we actually have results
                if (locationObject.has("features")) {
                    JSONObject position, locationHit;
                    String shortName, detailedName;

                    locationHits = locationObject.getJSONArray("features");
                    for (int i = 0; i < locationHits.length(); i++) {
                        Address addr = new Address(Locale.getDefault());

                        locationHit = locationHits.getJSONObject(i); // obj
                        position = locationHit.getJSONObject("geometry");
                        locationArray = position.getJSONArray("coordinates"); // extract coordinates

                        position = locationHit.getJSONObject("properties"); // redefine position
                        shortName = "";
                        detailedName = "";

                        // Name
                        if (position.has("street")) {
                            shortName = position.getString("street");
                            if (position.has("housenumber")) {
                                shortName += " " + position.getString("housenumber");
                            }

                        } else {
                            shortName = position.getString("name");
                        }

                        // Municipality
                        if (position.has("city")) {
                            detailedName = position.getString("city");
                        }

                        // Region
                        if (position.has("state")) {
                            if (!detailedName.isEmpty()) {
                                detailedName += ", ";
                            }
                            detailedName += position.getString("state");
                        }

                        // Country
                        if (position.has("country")) {
                            if (!detailedName.isEmpty()) {
                                detailedName += ", ";
                            }
                            detailedName += position.getString("country");
                        }

                        addr.setAddressLine(0, shortName);
                        addr.setAddressLine(1, detailedName);
                        // Index 1 is latitude and index 0 is longitude, because GeoJSON stores
                        // points as [lng, lat].
                        addr.setLatitude(locationArray.getDouble(1));
                        addr.setLongitude(locationArray.getDouble(0));
                        result.add(addr);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

        return result;
    }

    /**
     * Requests Google Places autocomplete predictions with no bounds or filter and blocks the
     * calling thread while waiting, so it must run in the background, since Tasks.await throws on
     * the main thread. Returns null on a 5 s timeout, interruption, task failure or an
     * unsuccessful task.
     */
    private List<Address> lookupPlaces(String... param) {
        Task<com.google.android.gms.location.places.AutocompletePredictionBufferResponse> results = placesClient.getAutocompletePredictions(param[0],null,null);
        List<Address> places = new ArrayList<>();
        // Wait for results
        try {
            Tasks.await(results, 5000, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            return null;
        }
        try {
            if (results.isSuccessful()) {
                com.google.android.gms.location.places.AutocompletePredictionBufferResponse predictions = results.getResult();
                // freezeAndClose copies each prediction into a plain list, so the entries stay
                // usable after the buffer is closed.
                ArrayList<com.google.android.gms.location.places.AutocompletePrediction> foundPlaces = DataBufferUtils.freezeAndClose(predictions);
                places.clear();
                // Write Place Data
                for (com.google.android.gms.location.places.AutocompletePrediction p : foundPlaces) {
                    Address addr = new Address(Locale.getDefault());

                    // Predictions have no coordinates. The place id stored under id in the extras
                    // lets SearchActivity fetch them with getPlaceById when the item is picked.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", p.getPlaceId());
                    addr.setExtras(bundle);
                    // The StyleSpan styles the matched characters, and toString drops it, leaving
                    // plain text.
                    addr.setAddressLine(0, p.getPrimaryText(new StyleSpan(android.graphics.Typeface.BOLD)).toString());
                    addr.setAddressLine(1, p.getSecondaryText(new StyleSpan(android.graphics.Typeface.BOLD)).toString());

                    places.add(addr);
                }
                predictions.release();
                return places;
            }
        } catch (com.google.android.gms.tasks.RuntimeExecutionException e) {
            return null;
        }
        return null;
    }

    /**
     * Runs on the background thread and sets failed and resultsFromPlaces before returning, so
     * deliverResult reads their final values. An empty Places list is returned as a result, while
     * an empty Algolia list still triggers Photon. When Photon answers, resultsFromPlaces keeps
     * its false default.
     */
    protected List<Address> geocode(String... param) {
        Activity activity = activityRef.get();
        // A cleared or finishing activity returns null without setting failed, so the callback
        // gets a null list, which SearchActivity ignores.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (!algoliaFirst) {
            List<Address> addr = lookupPlaces(param);
            if (addr == null) {
                if (!fallbackTried) {
                    fallbackTried = true;
                    addr = parseAlgoliaResults(param);
                    if (addr == null) {
                        failed = true;
                    } else {
                        resultsFromPlaces = false;
                    }
                } else {
                    failed = true;
                }
            } else {
                resultsFromPlaces = true;
            }
            return addr;
        } else {
            List<Address> addr = parseAlgoliaResults(param);
            if (addr == null || addr.isEmpty()) {
                if (!fallbackTried) {
                    fallbackTried = true;
                    addr = parsePhotonResults(param);
                    if (addr == null) {
                        failed = true;
                    }
                } else {
                    failed = true;
                    addr = null;
                }
            } else {
                resultsFromPlaces = false;
            }
            return addr;
        }
    }

    /**
     * Always calls back, even with a null list, unlike GeocoderSearchTask.deliverResult;
     * AsyncTask's own onPostExecute does nothing.
     */
    protected void deliverResult(List<Address> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onResult(result, failed, resultsFromPlaces);
        }
    }

    @Override
    protected List<Address> doInBackground(String... strings) {
        return geocode(strings);
    }

    /**
     * Runs on the main thread, so the callback may update views.
     */
    @Override
    protected void onPostExecute(List<Address> addresses) {
        deliverResult(addresses);
    }
}
