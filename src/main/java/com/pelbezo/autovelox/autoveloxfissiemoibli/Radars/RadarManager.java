package com.pelbezo.autovelox.autoveloxfissiemoibli.Radars;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.DoubleArrayEvaluator;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountryDbLoader;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TTSService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadarManager {

    private final Context context;

    private AsyncTask currentTask;
    private Intent serviceIntent;
    private final List<RadarPoint> speedCameras = new CopyOnWriteArrayList<>();
    private final List<RadarPoint> mobileRadars = new CopyOnWriteArrayList<>();

    private final List<RadarPoint> lightRadars = new CopyOnWriteArrayList<>();
    private final List<RadarPoint> tutorRadars = new CopyOnWriteArrayList<>();
    private final List<RadarPoint> allRadars = new CopyOnWriteArrayList<>();
    private final List<RadarPoint> filteredSpeedCameras = new CopyOnWriteArrayList<>();
    private final List<RadarPoint> filteredMobileRadars = new CopyOnWriteArrayList<>();
    private final List<RadarPoint> filteredLightRadars = new CopyOnWriteArrayList<>();
    private final List<RadarPoint> filteredTutorRadars = new CopyOnWriteArrayList<>();
    private final List<RadarPoint> filteredAllRadars = new CopyOnWriteArrayList<>();

    private boolean filtered = false;
    private List<RadarPoint> votedRadars = new CopyOnWriteArrayList<>();

    private boolean loaded = false;
    private double maxDistance = 500.;
    private boolean loading = false;

    /**
     * Callback for asynchronous remote-radar fetch operations.
     * Implementers receive the parsed radar list on completion.
     */
    public interface RadarsCallback {
        void onResult(List<RadarPoint> radars);
    }

    /**
     * @param context Context used for file I/O, services and preferences.
     */
    public RadarManager(Context context) {
        this.context = context;
    }

    /**
     * Scales {@code dist} by 1 / sqrt((speedFactor² − 1) · sin²(angle) + 1).
     *
     * @param dist        Distance in metres.
     * @param speedFactor Speed factor.
     * @param angle       Angle in degrees between the heading and the bearing to the radar.
     * @return Scaled distance in metres.
     */
    private double correctDistance(double dist, double speedFactor, double angle) {

        // With speedFactor ≥ 1 the divisor is ≥ 1, so the result never exceeds dist. At angle 0 it
        // is unchanged. At speedFactor 2 and angle 90 the divisor is √(3+1) = 2, halving the
        // distance.
        return dist / (Math.sqrt(((speedFactor * speedFactor) - 1) * Math.sin(Math.toRadians(angle)) * Math.sin(Math.toRadians(angle)) + 1));

    }

    /**
     * Adjusts a distance for the current speed and heading. Above 11.12 m/s and with a
     * bearing available, the distance is scaled via {@link #correctDistance} using the speed
     * factor (speed − 11.1111) / 22.222 + 1 and the difference between the direction to the
     * radar and the current bearing; otherwise it is returned unchanged.
     *
     * @param loc   Current user location.
     * @param radar Target radar position.
     * @param dista Distance in metres.
     * @return Adjusted distance in metres.
     */
    private double adjustForSpeed(Location loc, RadarPoint radar, double dista) {

        // At or below 11.12 the factor would be near 1. Returning early also keeps speedFactor
        // above 1, so a correction can only shorten the distance.
        if (loc.getSpeed() <= 11.12 || !loc.hasBearing()) {

            return dista;
        }


        double userRadarDirection = SphericalUtil.computeHeading(new LatLng(loc.getLatitude(), loc.getLongitude()), radar.getPosition());

        double direction = loc.getBearing();
        // For example, 33.3333 m/s gives 22.2222 / 22.222 + 1 ≈ 2.0, and 11.12 m/s gives ≈ 1.0004.
        double speedFactor = (loc.getSpeed() - 11.1111) / 22.222 + 1;


        // The difference may be negative or above 360. sin² is even with period 180°, so neither
        // the sign nor the wrap changes the result.
        return correctDistance(dista, speedFactor, userRadarDirection - direction);

    }

    /**
     * Parses a JSON radar response and replaces the content of {@code allRadars} with it.
     * Each entry is read from the keys latitude, longitude, tipo, vu, vd, speed and the
     * optional time (defaults to the current time). Entries with {@code tipo < 4} are skipped.
     * An unparsable time gives a timestamp of 0 and a label without the date.
     *
     * @param responseJson Raw JSON string in the server response format.
     */
    private void parseRadars(String responseJson) {

        try {

            JSONObject jObject = new JSONObject(responseJson);
            JSONArray jsonArray;
            jsonArray = jObject.getJSONArray("radars");

            // The list is cleared only after the "radars" array has been read. A response without
            // it keeps the previous content. A JSONException part way through the loop leaves only
            // the entries added so far.
            allRadars.clear();

            RadarPoint radar;
            String lat;
            String lng;
            String time;
            String post_time_radar;
            int tipo;
            int vu;
            int vd;
            int speed;
            long timeStamp;
            // A fixed Locale.US keeps parsing independent of the device. The label format below
            // follows the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd:MM:yyyy-HH:mm", Locale.getDefault());
            long currentTimeStamp = System.currentTimeMillis();

            String[] radar_desc = context.getResources().getStringArray(R.array.radars_array2values);

            for (int i = 0; i < jsonArray.length(); ++i) {
                lat = jsonArray.getJSONObject(i).getString("latitude");
                lng = jsonArray.getJSONObject(i).getString("longitude");

                tipo = jsonArray.getJSONObject(i).getInt("tipo");
                vu = jsonArray.getJSONObject(i).getInt("vu");
                vd = jsonArray.getJSONObject(i).getInt("vd");
                speed = jsonArray.getJSONObject(i).getInt("speed");
                // The default is formatted with sdf so that it parses back below.
                time = jsonArray.getJSONObject(i).optString("time", sdf.format(currentTimeStamp));
                // tipo maps to radar_desc[tipo - 4], for example tipo 4 to index 0. Values outside
                // the array are skipped, not clamped.
                if (tipo < 4 || tipo - 4 >= radar_desc.length)
                    continue;

                String radar_type = radar_desc[tipo - 4];
                // This is reset for each entry, so a failed date parse gives 0, not the previous
                // entry's timestamp.
                timeStamp = 0L;
                try {
                    Date strDate = sdf.parse(time);
                    timeStamp = strDate.getTime();
                    post_time_radar = radar_type + "-" + sdf2.format(timeStamp);
                } catch (ParseException e) {
                    post_time_radar = radar_type;
                    e.printStackTrace();
                }

                try {
                    // A bad latitude or longitude drops only this entry.
                    radar = new RadarPoint(Double.parseDouble(lat), Double.parseDouble(lng), post_time_radar, tipo, speed, 0, vu, vd, timeStamp);
                    radar.setAddress(radar_type);
                    allRadars.add(radar);

                } catch (Exception e) {

                    if (e instanceof NumberFormatException) {
                    }

                }

            }
        } catch (JSONException | NullPointerException e) {
            return;

        }

    }

    /**
     * Appends to {@code targetList} every point of {@code incomingList} that passes the
     * 30 m tolerance check against {@code geofence}.
     */
    private void filterByDistance(List<LatLng> geofence, List<RadarPoint> incomingList, List<RadarPoint> targetList) {

        // This appends without clearing. Calling filter twice without setFiltered in between
        // duplicates every match.
        for (RadarPoint rp : incomingList) {
            if (PolyUtil.isLocationOnPath(rp.getPosition(), geofence, false, 30.0)) {
                targetList.add(rp);
            }
        }
    }

    /**
     * Requests the country database through {@link CountryDbLoader} and, on a successful
     * non-anonymous result, reloads it via {@link #loadFromFile(String, int)}.
     * The {@code loading} flag makes this happen at most once.
     *
     * @param cc   Country code.
     * @param mode Data-fetch mode ({@code 0} = skip).
     */
    private void loadCountry(final String cc, final int mode) {

        if (mode == 0 || loading)
            return;
        // The flag is set before the request and never cleared here. This ends the loop:
        // loadFromFile on a missing or empty file calls back here, and this call returns at once.
        loading = true;
        CountryDbLoader loader = new CountryDbLoader(context);
        loader.loadCountryDb(cc, true, new CountryDbLoader.DbLoadListener() {
            @Override
            public void onResult(boolean needUpdate, boolean isNetworkError, int ad2, int adt2splash, int ldg, int osr2, int nm, int ph2, int sv2, int admi3, String table, int fenronor, String promoName, String promoUrl) {
                if (needUpdate) {

                    // A new file with a network error is not reloaded, so the lists stay as they
                    // were.
                    if (!isNetworkError)
                        loadFromFile(cc, mode);
                }
            }
        });


    }

    /**
     * Loads radars from the local cache file ({@code db_file<cc>}) stored in the
     * app's files directory.  Each line is split on commas and mapped to a {@link RadarPoint}
     * based on its type code (1–5, or -1/-2 for tutor boundaries).
     * <p>
     * Expected line format: {@code longitude,latitude,typeCode,voteUp,<unused>,voteDown}
     * <p>
     * If the file does not exist, cannot be read, or yields no speed or light cameras,
     * {@link #loadCountry(String, int)} is called to trigger a fresh download.
     */
    private void loadFromFile(String cc, int mode) {

        // This method appends and never clears. load() clears the lists before calling it, but the
        // reload from loadCountry's callback does not.
        String fileNameFinal = "db_file" + cc;
        String line;
        File file = new File(context.getFilesDir() + "/" + fileNameFinal);
        if (!file.exists()) {
            loadCountry(cc, mode);
            return;
        }
        String votePosition;
        String voteNegative;
        InputStream inputStream = null;
        BufferedReader buffreader = null;
        try {

            inputStream = new FileInputStream(file);
            buffreader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((line = buffreader.readLine()) != null) {
                try {
                    String[] parts = line.split(",");
                    String lon = parts[0];
                    String lat = parts[1];
                    String category = parts[2];
                    // These defaults let short lines parse. parts[3] is assigned before parts[5]
                    // is read, so a line with 4 or 5 fields keeps its voteUp and gets voteDown
                    // "0".
                    votePosition = "0";
                    voteNegative = "0";
                    try {
                        votePosition = parts[3];
                        voteNegative = parts[5];
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    // Codes "1" and "4" both become type 1, and "2" and "3" both become type 3.
                    // Unknown codes are ignored. Speed cameras use the voteUp text as their label.
                    switch (category) {
                        case "1":
                            speedCameras.add(new RadarPoint(Double.parseDouble(lat), Double.parseDouble(lon), votePosition, 1, Integer.parseInt(votePosition), Integer.parseInt(voteNegative)));
                            break;
                        case "2":
                            lightRadars.add(new RadarPoint(Double.parseDouble(lat), Double.parseDouble(lon), "semaforo", 3, Integer.parseInt(votePosition), Integer.parseInt(voteNegative)));
                            break;
                        case "3":
                            lightRadars.add(new RadarPoint(Double.parseDouble(lat), Double.parseDouble(lon), "semaforo", 3, Integer.parseInt(votePosition), Integer.parseInt(voteNegative)));
                            break;
                        case "4":
                            speedCameras.add(new RadarPoint(Double.parseDouble(lat), Double.parseDouble(lon), votePosition, 1, Integer.parseInt(votePosition), Integer.parseInt(voteNegative)));
                            break;
                        case "5":
                            mobileRadars.add(new RadarPoint(Double.parseDouble(lat), Double.parseDouble(lon), "mobil", 2, Integer.parseInt(votePosition), Integer.parseInt(voteNegative)));

                            break;
                        case "-1":
                            tutorRadars.add(new RadarPoint(Double.parseDouble(lat), Double.parseDouble(lon), "Tutor-Start", -1, 0, 0));

                            break;
                        case "-2":
                            tutorRadars.add(new RadarPoint(Double.parseDouble(lat), Double.parseDouble(lon), "Tutor-End", -2, 0, 0));

                            break;
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            // A file with only mobile or tutor entries counts as unusable and triggers a download.
            if (speedCameras.size() == 0 && lightRadars.size() == 0)
                loadCountry(cc, mode);
        } catch (Exception e) {
            loadCountry(cc, mode);
            e.printStackTrace();
        } finally {
            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the URL query-string suffix appended to remote-data requests.
     * Always includes the device {@code id}; appends the URL-encoded {@code email} when
     * {@link UserSession} contains a non-empty address.
     */
    private String buildUrlParams() {
        String params = "";
        try {
            String android_id = PermissionHelper.getDeviceId(context);

            UserSession s = UserSession.load(context);
            String email = URLEncoder.encode(s.getEmail(), "utf-8");

            // params is assigned only after encoding succeeds, so an encoding failure sends
            // neither id nor email.
            params = "&id=" + android_id;
            // The check runs on the encoded value. An empty address encodes to an empty string and
            // is left out.
            if (email != null && !email.isEmpty())
                params += "&email=" + email;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Persists the current {@code votedRadars} list synchronously via {@link android.content.SharedPreferences#edit()}
     * and {@link android.content.SharedPreferences.Editor#commit()}, serialised as JSON under the
     * key {@code "radarsvoted"}.
     */
    private void saveVoted() {

        com.google.gson.Gson gson = new com.google.gson.Gson();

        String jsonRadars = gson.toJson(votedRadars);
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // commit() writes synchronously on the calling thread.
        prefsEditor.putString("radarsvoted", jsonRadars).commit();


    }

    /**
     * Replays the vote history against the in-memory radar lists.
     * Each voted point with a type ≤ 3 is matched (by latitude) against the list chosen by
     * its vote value and passed to {@link #moveRadar(RadarPoint, RadarPoint)}.
     */
    private void applyVotes() {

        for (RadarPoint radarVoted : votedRadars) {

            // Only points of type 3 or lower are replayed.
            if (radarVoted.getRadarId() > 3)
                continue;
            // The stored vote value, not the point's type, picks the list to search. Any other
            // value leaves every list unchanged.
            switch (radarVoted.getConfirmations()) {
                case 1:
                    innerloop:
                    for (RadarPoint listedRadar : speedCameras) {
                        // Matching uses exact double equality on latitude alone, so the first
                        // entry with the same latitude is replaced.
                        if (listedRadar.getLat() == radarVoted.getLat()) {
                            // The voted point replaces the matched list entry: moveRadar removes
                            // the list's own object and adds the stored one. Removing while
                            // iterating is allowed because CopyOnWriteArrayList iterates over a
                            // snapshot.
                            moveRadar(radarVoted, listedRadar);
                            break innerloop;

                        }

                    }

                    break;
                case 3:
                    innerloop:
                    for (RadarPoint listedRadar : lightRadars) {
                        if (listedRadar.getLat() == radarVoted.getLat()) {
                            moveRadar(radarVoted, listedRadar);
                            break innerloop;

                        }

                    }

                    break;
                case -1:
                case -2:
                    innerloop:
                    for (RadarPoint listedRadar : tutorRadars) {
                        if (listedRadar.getLat() == radarVoted.getLat()) {
                            moveRadar(radarVoted, listedRadar);
                            break innerloop;
                        }

                    }

                    break;

            }


        }

    }

    /**
     * Angle in degrees, from 0 to 180, between the radar's direction (its subcategory value) and
     * a bearing, taken across 0/360: 355 and 5 are 10 apart.
     */
    public static float angleToBearing(RadarPoint radar, float bearing) {
        float difference = Math.abs(radar.getSubcategoryId() - bearing) % 360.0F;
        return Math.min(difference, 360.0F - difference);
    }

    /**
     * Returns the warning-trigger distance. It is the configured {@code maxDistance}, or, when
     * that is 0, speed × (driving_interval + 15) (500 without a speed). When the given distance
     * lies within it, the value is adjusted via {@link #adjustForSpeed}.
     *
     * @param driving_interval  Interval in seconds used to scale the speed-based distance.
     * @param loc               Current user location.
     * @param radar             Target radar position.
     * @param currentDistance   Current distance to the radar in metres.
     * @return Trigger distance in metres.
     */
    public double getEffectiveDistance(int driving_interval, Location loc, RadarPoint radar, double currentDistance) {


        // This returns the trigger threshold, never currentDistance itself. For example, with
        // maxDistance 0, speed 20 m/s and an interval of 10, the threshold is 20 × 25 = 500. At a
        // current distance of 600 that 500 is returned unadjusted; at 400 it goes through
        // adjustForSpeed.
        double threshold = 500.;

        if (maxDistance == 0.) {
            // Without a speed the default of 500 stays as the base.
            if (loc.hasSpeed())
                threshold = loc.getSpeed() * (driving_interval + 15);
            if (currentDistance > threshold)
                return threshold;
            else
                return adjustForSpeed(loc, radar, threshold);
        } else {
            threshold = maxDistance;
            if (currentDistance > threshold)
                return threshold;
            else
                return adjustForSpeed(loc, radar, threshold);
        }
    }

    /**
     * Computes the circular mean of an array of compass bearings using unit-vector averaging
     * on the unit circle, avoiding issues with wrap-around at 0°/360°.
     *
     * @param angles One or more bearings in degrees (0–360).
     * @return Average bearing in degrees.
     */
    public float averageBearing(float... angles) {
        double sumCos = 0.0;
        double sumSin = 0.0;

        // For example, 350 and 10 average to 0, not 180. atan2 gives −180..180, so 270 comes back
        // as −90. An empty array divides 0 by 0 and returns NaN. Opposite bearings cancel out and
        // give a meaningless direction.
        for (float angle : angles) {
            double radians = Math.toRadians(angle);
            sumCos += Math.cos(radians);
            sumSin += Math.sin(radians);
        }
        double avgCos = sumCos / angles.length;
        double avgSin = sumSin / angles.length;
        double avgAngleRadians = Math.atan2(avgSin, avgCos);
        return (float) Math.toDegrees(avgAngleRadians);
    }

    /**
     * Returns the stored vote value for a radar previously voted on by the user, or 0 if
     * the point has no recorded vote. Matches on both latitude and longitude.
     *
     * @param radarPoint Radar to look up.
     * @return Vote value, or {@code 0} when no vote exists.
     */
    public int getVoteCount(RadarPoint radarPoint) {
        int vote = 0;
        for (RadarPoint radarVoted : votedRadars) {
            if (radarVoted.getLat() == radarPoint.getLat() && radarVoted.getLng() == radarPoint.getLng()) {
                vote = radarVoted.getConfirmations();
                break;
            }
        }

        return vote;
    }

    /**
     * @return Filtered or unfiltered speed-camera list depending on {@link #setFiltered(boolean)}.
     */
    public List<RadarPoint> getSpeedCameras() {
        if (filtered)
            return filteredSpeedCameras;
        else
            return speedCameras;
    }

    /**
     * Smoothly interpolates a map marker from its current position to {@code finalPosition}
     * using a {@link ValueAnimator} with a {@link DoubleArrayEvaluator}.
     * Each animation frame updates both the marker's position and its heading.
     *
     * @param duration      Animation duration in milliseconds.
     * @param heading       Value applied to the marker on each frame.
     * @param marker        Map marker to animate.
     * @param finalPosition Destination coordinates.
     */
    public void animateMarker(int duration, final float heading, final Marker marker, LatLng finalPosition) {
        if (marker == null) {
            return;
        }
        final double[] startValues = new double[]{
                marker.getPosition().latitude,
                marker.getPosition().longitude
        };
        final double[] endValues = new double[]{
                finalPosition.latitude,
                finalPosition.longitude
        };

        ValueAnimator latLngAnimator = ValueAnimator.ofObject(new DoubleArrayEvaluator(), startValues, endValues);
        latLngAnimator.setDuration(duration);
        latLngAnimator.setInterpolator(new LinearInterpolator());
        latLngAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double[] animatedValue = (double[]) animation.getAnimatedValue();
                marker.setPosition(
                        new LatLng(animatedValue[0], animatedValue[1]));
                // The heading is fixed for the whole animation; only the position is interpolated.
                marker.setRotation(heading);
            }
        });
        latLngAnimator.start();

    }

    /**
     * Records a user vote for {@code rp} and persists the full vote list to shared preferences.
     * Radars that already have a vote are ignored.
     *
     * @param rp          Radar being voted on.
     * @param vote        Vote value stored on the radar.
     */
    public void addVote(RadarPoint rp, int vote) {

        int existingVote = getVoteCount(rp);
        // A stored vote of 0 counts as no vote, so calling this with vote 0 adds the same point
        // again on every call.
        if (existingVote == 0) {
            // This changes the caller's object, which may also be an entry in one of the radar
            // lists.
            rp.setConfirmations(vote);
            votedRadars.add(rp);
            saveVoted();
        }
    }

    /**
     * Configures the icon and label widgets for a radar marker.
     * Types 1 and 4 with a positive {@code getCategoryId()} show that number as text;
     * everything else shows a black-tinted drawable.
     *
     * @param rp            Radar point whose properties drive the icon choice.
     * @param radarTextView Text label view.
     * @param radarIcon     Image view.
     */
    public void bindIcon(RadarPoint rp, AppCompatTextView radarTextView, ImageView radarIcon) {


        // A category of 0 or below falls back to the icon even for types 1 and 4.
        if ((rp.getRadarId() == 1 && rp.getCategoryId() > 0) || (rp.getRadarId() == 4 && rp.getCategoryId() > 0)) {
            radarIcon.setVisibility(View.GONE);
            radarTextView.setText(Integer.toString(rp.getCategoryId()));
            radarTextView.setVisibility(View.VISIBLE);
        } else {
            // This clears any number left from an earlier bind of the same view.
            radarTextView.setText("");
            radarIcon.setVisibility(View.VISIBLE);
            radarIcon.setColorFilter(
                    android.support.v4.content.ContextCompat.getColor(context, R.color.black),
                    PorterDuff.Mode.SRC_ATOP);
            radarTextView.setVisibility(View.GONE);
            radarIcon.setImageDrawable(new PermissionHelper(context).getRadarIcon(rp));
        }

    }

    /**
     * Removes {@code oldRadar} from the list matching its type and adds {@code rpNew}
     * to the speed-camera or light-camera list when its type is 1 or 3.
     *
     * @param rpNew      Radar point to add.
     * @param oldRadar   Radar point to remove.
     */
    public void moveRadar(RadarPoint rpNew, RadarPoint oldRadar) {
        switch (oldRadar.getRadarId()) {
            case 1:
                speedCameras.remove(oldRadar);
                break;
            case 3:
                lightRadars.remove(oldRadar);
                break;
            case -1:
            case -2:
                tutorRadars.remove(oldRadar);
                break;
            case 2:
            case 5:
                mobileRadars.remove(oldRadar);
                break;
        }

        // Only types 1 and 3 are put back. A removed tutor or mobile entry is not re-added.
        switch (rpNew.getRadarId()) {
            case 1:
                speedCameras.add(rpNew);
                break;
            case 3:
                lightRadars.add(rpNew);
                break;
        }
    }

    /**
     * Public entry point that clears the in-memory lists, reads {@code maxDistance} from
     * preferences, sets the units preference to "-1" for codes "5" and "6", and, unless the
     * code is "0", loads the cached file and restores persisted votes.
     *
     * @param cc   Country code string.
     * @param mode Data-fetch mode passed on to the download fallback.
     */
    public void load(String cc, int mode) {
        // allRadars and the filtered lists are not cleared here.
        speedCameras.clear();
        lightRadars.clear();
        mobileRadars.clear();
        tutorRadars.clear();
        // This is set before any data is read, including for code "0".
        loaded = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // A value of 0 switches getEffectiveDistance to the speed-based threshold. A non-numeric
        // preference throws NumberFormatException here.
        maxDistance = Double.parseDouble(prefs.getString(context.getString(R.string.pref_distance), "500"));
        if (cc.equals("5") || cc.equals("6"))
            prefsEditor.putString(context.getString(R.string.pref_units), "-1").apply();
        if (!cc.equals("0")) {
            loadFromFile(cc, mode);
            // The order matters. The lists must be filled and the votes read before applyVotes can
            // move entries.
            loadVoted();
            applyVotes();
        }
    }

    /**
     * Fetches radar data from the server using {@link ServerRequestTask} and invokes
     * {@code callback} with the parsed list.
     * <p>
     * The endpoint is chosen by {@code getradar}:
     * <ul>
     * <li>1 – getjsonvotedivided.php with id/email parameters; the response is cached in {@code db<cc>}</li>
     * <li>2 – getjsonincludespeed.php with id/email parameters</li>
     * <li>3 – getjsonexceptspeed.php with id/email parameters</li>
     * </ul>
     * Any other value uses getjsonvotedivided.php without parameters.
     * <p>
     * For {@code getradar == 1}, a null or empty response triggers a fallback read from the
     * cached file before the callback fires.
     *
     * @param cc       Country code.
     * @param getradar Server endpoint selector.
     * @param callback Invoked with the radar list, may be null.
     */
    public void fetchVotes(final String cc, final int getradar, final RadarsCallback callback) {

        // Selectors other than 1–3 use this URL, which sends no id or email.
        String url_ets = "https://203.0.113.10/getjsonvotedivided.php?country=" + cc;
        switch (getradar) {
            case 1:
                url_ets = "https://203.0.113.10/getjsonvotedivided.php?country=" + cc + buildUrlParams();
                break;
            case 2:
                url_ets = "https://203.0.113.10/getjsonincludespeed.php?country=" + cc + buildUrlParams();
                break;
            case 3:
                url_ets = "https://203.0.113.10/getjsonexceptspeed.php?country=" + cc + buildUrlParams();
                break;
        }


        currentTask = new ServerRequestTask(context).executeUrl(url_ets, new ServerRequestTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result != null && !result.isEmpty()) {
                    if (getradar == 1) {
                        // The response is cached as "db"+cc, a different file from the
                        // "db_file"+cc read by loadFromFile. The fallback below reads this one.
                        context.deleteFile("db" + cc);
                        String fileName = "db" + cc;
                        FileOutputStream outputStream = null;
                        try {

                            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                            outputStream.write(result.getBytes());
                        } catch (Exception e) {

                            e.printStackTrace();


                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    parseRadars(result);
                } else {
                    if (getradar == 1) {
                        try {
                            InputStream inputStream = new FileInputStream(new File(context.getFilesDir() + "/db" + cc));
                            Reader in = new InputStreamReader(inputStream, "UTF-8");
                            // The file is read one character at a time.
                            char[] buffer = new char[1];
                            StringBuffer contents = new StringBuffer("");
                            while ((in.read(buffer)) != -1) {
                                contents.append(buffer);
                            }
                            in.close();

                            result = new String(contents);
                            parseRadars(result);


                        } catch (Exception e) {

                            e.printStackTrace();


                        }
                    }
                }

                // The callback gets the live allRadars list, not a copy. If the response was empty
                // and nothing was reread, it still holds the earlier result.
                if (callback != null)
                    callback.onResult(allRadars);
            }
        });

    }

    /**
     * Applies the given points to all type-specific radar lists, populating the
     * corresponding {@code filtered*} lists via {@link #filterByDistance}.
     * Call {@link #setFiltered(boolean)} to make the filtered lists active.
     *
     * @param polygon Ordered list of {@link LatLng} vertices.
     */
    public void filter(List<LatLng> polygon) {
        // Clear the targets first with setFiltered, because filterByDistance only appends.
        filterByDistance(polygon, speedCameras, filteredSpeedCameras);
        filterByDistance(polygon, mobileRadars, filteredMobileRadars);
        filterByDistance(polygon, lightRadars, filteredLightRadars);
        filterByDistance(polygon, allRadars, filteredAllRadars);
        filterByDistance(polygon, tutorRadars, filteredTutorRadars);
    }


    /**
     * Enables or disables filtering and resets all {@code filtered*} lists.
     * Pass {@code true} to activate filtered getters; {@code false} to restore unfiltered access.
     *
     * @param enabled Desired filtered state.
     */
    public void setFiltered(boolean enabled) {
        // After setFiltered(true) the filtered getters return empty lists until filter() runs.
        filteredSpeedCameras.clear();
        filteredMobileRadars.clear();
        filteredLightRadars.clear();
        filteredTutorRadars.clear();
        filteredAllRadars.clear();
        filtered = enabled;
    }

    /**
     * @return Filtered or unfiltered mobile-radar list depending on {@link #setFiltered(boolean)}.
     */
    public List<RadarPoint> getMobileRadars() {
        if (filtered)
            return filteredMobileRadars;
        else
            return mobileRadars;
    }

    /**
     * Starts {@link TTSService} to announce the alert for {@code rp}.
     * The service receives the radar's type text, radar ID and category ID as intent extras.
     *
     * @param rp Radar that triggered the audio alert.
     */
    public void startTts(RadarPoint rp) {

        serviceIntent = new Intent(context, TTSService.class);
        serviceIntent.putExtra("text", rp.getType());
        serviceIntent.putExtra("tipo", rp.getRadarId());
        // The receiver reads the category id under the key "speed".
        serviceIntent.putExtra("speed", rp.getCategoryId());
        context.startService(serviceIntent);
    }

    /**
     * @return Filtered or unfiltered light-radar list depending on {@link #setFiltered(boolean)}.
     */
    public List<RadarPoint> getLightRadars() {
        if (filtered)
            return filteredLightRadars;
        else
            return lightRadars;
    }

    /**
     * @return Filtered or unfiltered tutor-boundary list depending on {@link #setFiltered(boolean)}.
     */
    public List<RadarPoint> getTutorRadars() {
        if (filtered)
            return filteredTutorRadars;
        else
            return tutorRadars;
    }

    /** @return The live voted-radars list. */
    public List<RadarPoint> getVotedRadars() {
        return votedRadars;
    }

    /**
     * @return Filtered or unfiltered combined radar list depending on {@link #setFiltered(boolean)}.
     */
    public List<RadarPoint> getAllRadars() {
        if (filtered)
            return filteredAllRadars;
        else
            return allRadars;
    }

    /**
     * Deserialises the voted-radar list from shared preferences under the key {@code "radarsvoted"}.
     * Falls back to an empty {@link CopyOnWriteArrayList} if the key is absent or JSON is invalid.
     */
    public void loadVoted() {

        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);


        com.google.gson.Gson gson;
        String json = appSharedPrefs.getString("radarsvoted", "");
        gson = new com.google.gson.Gson();
        try {
            votedRadars = gson.fromJson(json, new com.google.gson.reflect.TypeToken<ArrayList<RadarPoint>>() {
            }.getType());
        } catch (Exception e) {


        }

        // avoid null references
        if (votedRadars == null) {
            votedRadars = new CopyOnWriteArrayList<>();
        }

    }

    /** @return {@code true} after {@link #load(String, int)} has been called at least once. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Cancels any in-progress {@link AsyncTask}, interrupting its thread if running. */
    public void cancelTask() {
        if (currentTask != null)
            currentTask.cancel(true);
    }

    /** @return {@code true} if a task exists and was cancelled. */
    public boolean isTaskCancelled() {
        return currentTask != null && currentTask.isCancelled();
    }

    /** Stops the {@link TTSService} if it was previously started by {@link #startTts(RadarPoint)}. */
    public void stopTts() {
        if (serviceIntent != null)
            context.stopService(serviceIntent);
    }
}
