/*
 * Runs the map screen. It shows radar points from a RadarManager on a Google Map through a marker
 * cluster manager, follows the user's position, warns about the nearest radar ahead, draws routes
 * and filters radars along them, and handles selection, voting, correction, sharing, search pins
 * and a parked-car marker. onCreate reads the arguments and creates the repository, onCreateView
 * binds the views and requests the map, and onMapReady configures the map before it loads radars,
 * the parked car and the saved camera. Location arrives through two callbacks: a balanced-power
 * one every 3 seconds while browsing, and a high-accuracy one while tracking whose interval
 * follows the zoom; toggleTracking swaps between them. Both can feed checkNearestRadar and
 * checkGeofence, which share nearestRadar, closestDistance, passCount, ignoredRadars and the route
 * polylines, while onCameraIdle rebuilds the clustered markers from the layer flags.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.PolyUtil;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Fenronor.FenronorHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.SubmitHelperFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.SubmitRateFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Directions.DirectionsTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Help.ParkHintFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarsActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.ShareActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.SpeedDialog.SpeedDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StreetView.StreetViewWeb;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TransitionFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgInfoActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives clicks for the buttons wired in setClickListeners, camera-idle events registered in
 * initMap, and the map itself through getMapAsync in bindViews. The host must implement
 * OnCameraChangeListener, and it is cast to MainActivity in many places, so the fragment expects
 * that activity as its host.
 */
public class MapFragment extends TransitionFragment implements View.OnClickListener,
        com.google.android.gms.maps.GoogleMap.OnCameraIdleListener, OnMapReadyCallback {
    /**
     * Starts as the camera passed in the arguments and is replaced by the live camera on every
     * onCameraIdle; restoreCamera, centerOnLocation and navigateTo read it.
     */
    private CameraPosition cameraPosition;
    /**
     * Host activity, set in onAttach and cleared in onDetach; onCameraIdle reports each settled
     * camera to it.
     */
    private OnCameraChangeListener listener;
    /**
     * Created in onCreate; supplies the radar lists per layer, vote records, route filtering,
     * marker animation and spoken warnings.
     */
    private RadarManager radarRepository;
    /**
     * Root of the inflated layout, kept so later code can look up views that are not bound to
     * fields.
     */
    private View rootView;
    private TextView streetName;
    private ProgressBar loadingBar;
    //GOOGLE MAP
    private com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * Built by updateParkedCar from the stored car coordinates and tagged "mypark"; null while no
     * car is stored.
     */
    private Marker parkedCarMarker;
    /**
     * Flat arrow shown instead of the my-location dot while tracking; created by updateNavigator,
     * moved by the fast callback and removed by removeNavigator.
     */
    private Marker navigatorMarker;
    /**
     * Marker last tapped or created; street view, directions, delete and voting act on it.
     */
    private Marker selectedMarker;
    private LinearLayout voteLayout;
    private LinearLayout carLayout;
    private ImageButton correctButton;
    private ImageButton shareButton;
    private ImageButton myCarButton;
    //RADAR INFO
    private ImageView radarImage;
    private AppCompatTextView radarText;
    private TextView distanceText;
    private TextView currentSpeedText;
    private TextView averageSpeedText;
    private ImageButton chroneButton;
    private ImageButton streetViewButton;
    private ImageButton hideButton;
    /**
     * Distance in metres from the latest fix to the radar last measured, either nearestRadar or
     * the candidate being tested.
     */
    private double distanceToRadar = 0;
    /**
     * Smallest distance seen to the current nearestRadar. 2000000000 stands for nothing tracked
     * yet, so any real distance is smaller. Once a later fix is farther than this, the radar
     * counts as passed.
     */
    private double closestDistance = 2000000000;
    /**
     * Radar currently being announced; null while checkNearestRadar is still searching
     * visibleRadars for one.
     */
    private RadarPoint nearestRadar;
    /**
     * Distance text captured at pass 4, so pass 9 can see whether the displayed distance has
     * changed.
     */
    private String lastDistanceText = "";
    /**
     * Sample count and running mean, in m/s, of the speeds added while averageActive is set.
     */
    private int speedSamples = 0;
    private double averageSpeed = 0;
    //MARKER CLUSTER MANAGER
    private com.google.maps.android.clustering.ClusterManager<RadarPoint> clusterManager;
    /**
     * Target of the vote, correct, share and street view actions. It can be a real radar from a
     * cluster click or a placeholder RadarPoint built from a tapped position.
     */
    private RadarPoint selectedRadar;
    //ITEMS
    private boolean speedCheck;
    /**
     * Set only when PermissionHelper lists the country code and the direction preference is on.
     */
    private boolean directionCheck;
    /**
     * trackingEnabled means drive mode is on; averageActive makes the fast callback accumulate the
     * average speed.
     */
    private boolean trackingEnabled, averageActive;
    /**
     * Taken from the "track" argument and kept in step with trackingEnabled by toggleTracking;
     * onStart and restoreCamera use it to resume drive mode.
     */
    private Boolean trackMode;
    /**
     * Unit label shown after every speed, paired with speedFactor by loadPreferences.
     */
    private String speedUnit = "";
    /**
     * Multiplies a speed in m/s into the chosen unit: 3.6 for km/h, 2.2369 for mph and 1 for m/s.
     */
    private double speedFactor = 3.6;
    /**
     * Selected country. "0" means none, and then no database is loaded and no reported radars are
     * fetched.
     */
    private String countryCode;
    /**
     * Limits the spoken warning to one per nearestRadar; it is reset when the radar is dropped or
     * tracking toggles.
     */
    private boolean voiceAnnounced = false;
    //FLAGS
    private int clusterSize = 6;
    /**
     * True while an average-speed section is being timed. It decides whether checkNearestRadar
     * considers section-start points or section-end points.
     */
    private boolean chroneRunning;
    /**
     * Comes from the arguments. When set, the camera goes to the parked car instead of the user's
     * position or the saved camera.
     */
    private boolean moveToCar = false;
    /**
     * Set after the first drive-mode zoom animation, so re-entering tracking does not animate
     * again until tracking stops.
     */
    private boolean cameraInitialized = false;
    /**
     * Last request built by requestLocationUpdates, reused when asking for location settings.
     */
    private LocationRequest locationRequest;
    /**
     * Time of the last reverse-geocode request; showLocationInfo throttles on it.
     */
    private long lastAddressTime;
    /**
     * Encoded route polylines from the arguments, redrawn by restoreCamera.
     */
    private String[] routeLines;
    /**
     * Background filter for radars along the drawn route. It is cancelled when a new route is
     * drawn, when the route is hidden and when the fragment stops.
     */
    private RouteLoaderTask routeTask;
    /**
     * Set once fetchVotes has answered; only after that does onCameraIdle include the all-radars
     * layer.
     */
    private boolean radarsLoaded;
    /**
     * Route preference read in onMapReady and passed to RadarsActivity.
     */
    private boolean routeEnabled = true;
    private Location lastLocation;
    /**
     * Only while this is 0 does switching tracking on centre the camera, start high-accuracy
     * updates and check location settings. That branch raises it to 1, and stopping tracking
     * returns it to 0.
     */
    private int trackingState;
    /**
     * showCoordinates shows the street name. waitingForFix makes the next slow fix centre the
     * camera, and searchMode restores a search pin. followingCamera lets the fast callback move
     * the camera and is cleared during blocking animations. checkingGeofence blocks new route
     * checks until drawRoute finishes, and searching stops fixes from recentering after a search
     * or a bounds zoom.
     */
    private boolean showCoordinates, waitingForFix, searchMode, followingCamera, checkingGeofence, searching;
    /**
     * Visibility of the five radar layers by index: 0 speed cameras, 1 mobile, 2 light, 3 all
     * radars, 4 tutor. They are persisted under the preference keys "0" to "4".
     */
    private final boolean[] layerVisible = {true, false, true, false, true};
    /**
     * Ring of the last three bearings; their average becomes bearing.
     */
    private final float[] bearings = new float[3];
    /**
     * Radars that were inside the viewport when markers were last rebuilt; checkNearestRadar
     * searches only this list.
     */
    private final ArrayList<RadarPoint> visibleRadars = new ArrayList<>();
    /**
     * Radars already passed or dropped. The search skips them until toggleTracking clears the
     * list.
     */
    private final List<RadarPoint> ignoredRadars = new CopyOnWriteArrayList<>();
    //ANGULAR
    private int passCount = 0;
    /**
     * Next slot of bearings to overwrite, cycling 0, 1, 2.
     */
    private int bearingIndex = 0;
    /**
     * Averaged bearing used for the camera and for the navigator arrow.
     */
    private float bearing = 0;
    /**
     * Polylines of the drawn route, one per encoded line. Null when no route is shown, which also
     * turns checkGeofence off.
     */
    private Polyline[] polylines;
    private DirectionsTask directionsTask;
    /**
     * Counts fixes between route checks; see checkGeofence.
     */
    private int geofenceTicks = 0;
    //LOCATION
    private int updateInterval = 1000; //variable update interval for finer grain when zooming in
    /**
     * Both callbacks are created once with the fragment, so the same instances can later be passed
     * to removeLocationUpdates.
     */
    private final LocationCallback fastCallback = createFastLocationCallback();
    private final LocationCallback slowCallback = createSlowLocationCallback();

    //FACTORY METHOD
    public static MapFragment newInstance(CameraPosition cameraPosition, boolean search, Boolean tracking, String[] line, boolean moveToCar) {
        // Packs the camera, search flag, tracking flag, encoded route lines and move-to-car flag
        // that onCreate reads back.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putParcelable("location", cameraPosition);
        args.putBoolean("searchma", search);
        args.putBoolean("track", tracking);
        args.putStringArray("line", line);
        args.putBoolean("movetowcar", moveToCar);
        // These keys are read back in onCreate(Bundle) and must match.
        fragment.setArguments(args);
        return fragment;
    }

    //GEOCODER TASK
    private void showLocationInfo(double lat, double lng, final TextView info) {
        // Reverse-geocodes a position at most once every 20 seconds and writes the street into
        // info when an address arrives. Calls inside the window are dropped, not queued. Example:
        // calls at 0 s and 5 s give one lookup, and a call at 21 s gives another.
        GeocodeTask.ResultListener callback = new GeocodeTask.ResultListener() {
            @Override
            public void onAddressResult(Address address) {
                if (address != null) {
                    info.setText(address.getThoroughfare());
                }
            }
        };
        // lastAddressTime starts at 0, so the first call always passes.
        if (System.currentTimeMillis() - lastAddressTime > 20000) {
            lastAddressTime = System.currentTimeMillis();
            new GeocodeTask(getContext(), new LatLng(lat, lng), null, callback);
        }
    }

    //REQUEST LOCATION UPDATES
    private void requestLocationUpdates(int priority, int interval, int fastestInterval, LocationCallback callback) {
        // Replaces the high-accuracy subscription with a new request. Without location permission
        // nothing happens and locationRequest keeps its old value.
        if (!PermissionHelper.hasPermission(getContext())) return;
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // fastCallback is removed before every new request, so changing the interval replaces its
        // subscription; slowCallback is removed only by setLocationUpdates(false).
        fusedLocationClient.removeLocationUpdates(fastCallback);
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setPriority(priority);
        fusedLocationClient.requestLocationUpdates(locationRequest, callback, null);
    }

    /**
     * Adds every radar of the list that lies inside the current viewport to both visibleRadars and
     * the cluster manager. It clears nothing, so callers clear first. It does nothing for a null
     * or empty list or before the map is ready.
     */
    private void showRadars(List<RadarPoint> list) {
        if (list == null || list.isEmpty() || googleMap == null) return;
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        ListIterator<RadarPoint> radarPointListIterator = list.listIterator();
        while (radarPointListIterator.hasNext()) {
            RadarPoint radarPoint = radarPointListIterator.next();
            if (bounds.contains(radarPoint.getPosition())) {
                visibleRadars.add(radarPoint);
                clusterManager.addItem(radarPoint);
            }
        }
    }

    /**
     * true starts balanced-power updates every 3 seconds on slowCallback and, once per
     * MainActivity, asks PermissionHelper to check location settings for that request. false stops
     * slowCallback. Any exception from the settings check is swallowed.
     */
    private void setLocationUpdates(boolean flag) {
        if (flag) {
            requestLocationUpdates(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 3000, 3000, slowCallback);
            try {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    // The activity-level flag limits the settings prompt to the first call, even
                    // though this method runs on every onStart.
                    if (!mainActivity.isLocationSettingsChecked()) {
                        mainActivity.setLocationSettingsChecked(true);
                        LocationSettingsRequest.Builder builder = new
                                LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                        PermissionHelper permissionHelper = new PermissionHelper(getActivity());
                        permissionHelper.checkLocationSettings(builder, getActivity(), false, false, false);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            LocationServices.getFusedLocationProviderClient(getActivity()).removeLocationUpdates(slowCallback);
        }
    }

    /**
     * Reads the country, direction check, layer flags, speed check, cluster size and speed unit
     * from the default preferences. It is called from onCreateView, so the values are in place
     * before the map is ready.
     */
    private void loadPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        countryCode = prefs.getString(getString(R.string.pref_country), "0");
        // Direction checks need both a listed country and the preference.
        directionCheck = PermissionHelper.isListedCode(countryCode) && prefs.getBoolean(getString(R.string.pref_directioncheck), false);
        layerVisible[0] = prefs.getBoolean("0", true);
        layerVisible[1] = prefs.getBoolean("1", false);
        layerVisible[2] = prefs.getBoolean("2", true);
        layerVisible[3] = prefs.getBoolean("3", false);
        layerVisible[4] = prefs.getBoolean("4", true);
        speedCheck = prefs.getBoolean(getString(R.string.pref_speedcheck), false);
        // Stored as a string and parsed. Its sign decides drawing in onCameraIdle, and the value
        // is passed to the cluster renderer.
        clusterSize = Integer.parseInt(prefs.getString(getString(R.string.pref_cluster), "6"));

        // An unknown unit value keeps the previous unit and factor. Example: "-1" gives mph, so 20
        // m/s shows as Math.round(20 * 2.2369) = 45 mph.
        switch (prefs.getString(getString(R.string.pref_units), "1")) {
            case "1": //kmh
                speedUnit = "km/h";
                speedFactor = 3.6;
                break;
            case "-1": //mph
                speedUnit = "mph";
                speedFactor = 2.2369;
                break;
            case "0": //m/s
                speedUnit = "m/s";
                speedFactor = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Chooses day or night styling from the night preference: "0" is day, "1" is night, and "2"
     * decides by sunrise and sunset at lastLocation in the device time zone. With "2" and no
     * location yet, or with an unknown value, it returns without touching the style. A
     * NullPointerException is ignored.
     */
    private void applyMapTheme() {
        boolean isNight = false;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            switch (sharedPreferences.getString(getString(R.string.pref_key_map_night), "0")) {
                case "0":
                    isNight = false;
                    break;
                case "1":
                    isNight = true;
                    break;
                case "2":
                    if (lastLocation == null) return;
                    LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator calculator = new com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator(new com.luckycatlabs.sunrisesunset.dto.Location(position.latitude, position.longitude), TimeZone.getDefault());
                    Calendar officialSunsetCalendar = calculator.getOfficialSunsetCalendarForDate(Calendar.getInstance());
                    Calendar officialSunriseCalendar = calculator.getOfficialSunriseCalendarForDate(Calendar.getInstance());
                    // Night is any time outside today's official sunrise-to-sunset window.
                    // Example: with sunrise at 06:30 and sunset at 20:10, 21:00 is after sunset,
                    // so it is night.
                    isNight = !(System.currentTimeMillis() <= officialSunsetCalendar.getTimeInMillis() &&
                            System.currentTimeMillis() >= officialSunriseCalendar.getTimeInMillis());
                    break;
                default:
                    return;
            }
            if (isNight) applyNightStyle();
            else {
                // A null style returns the map to its default look, and MainActivity is told that
                // night mode is off.
                if (googleMap != null) googleMap.setMapStyle(null);
                ((MainActivity) getActivity()).setNightMode(false);
            }
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Applies the bundled raw night style, turns indoor maps off and tells MainActivity, whose
     * isNightMode then decides the route color and setMapType's behaviour. Does nothing before the
     * map is ready.
     */
    private void applyNightStyle() {
        if (googleMap != null) {
            // Night forces the normal map type before the raw style is applied.
            googleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setMapStyle(com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.style_json));
            googleMap.setIndoorEnabled(false);
            ((MainActivity) getActivity()).setNightMode(true);
        }
    }

    /**
     * Pads the map so its controls clear the selector bar. In portrait the top padding is the
     * bar's height; in landscape the left padding is the bar's right edge, and the vote and car
     * panels get the same left padding. Runs on every global layout pass; any exception is
     * ignored.
     */
    private void updateMapPadding() {
        try {
            if (googleMap == null || !isAdded()) return;
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    googleMap.setPadding(0,
                            rootView.findViewById(R.id.radio_group_list_selector).getHeight(), 0, 0);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    googleMap.setPadding(
                            rootView.findViewById(R.id.radio_group_list_selector).getRight(),
                            0, 0, 0);
                    voteLayout.setPadding(
                            rootView.findViewById(R.id.radio_group_list_selector).getRight(),
                            0, 0, 0);

                    carLayout.setPadding(
                            rootView.findViewById(R.id.radio_group_list_selector).getRight(),
                            0, 0, 0);
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    //PARKED CAR
    private void updateParkedCar() {
        // Syncs the car marker with the coordinates stored as strings in preferences, where 0,0
        // means no car. The marker is rebuilt only when none exists or its latitude differs from
        // the stored one.
        if (googleMap == null) return;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        Double pLat = Double.parseDouble(sharedPref.getString("carlatitude", "0"));
        Double pLon = Double.parseDouble(sharedPref.getString("carlongitude", "0"));
        Long pDate = sharedPref.getLong("cardtime", 0);
        // Both coordinates must be non-zero. A stored pair with only one zero matches neither
        // branch and leaves the marker and button as they are.
        if ((pLat != 0 && pLon != 0) && (parkedCarMarker == null || parkedCarMarker.getPosition().latitude != pLat)) {
            if (parkedCarMarker != null) parkedCarMarker.remove();
            LatLng position = new LatLng(pLat, pLon);
            String date = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.US)
                    .format(new Date(pDate));
            final MarkerOptions markerOptions = new MarkerOptions()
                    .position(position).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_car)).title(getString(R.string.mycar))
                    .snippet(getString(R.string.parkedat) + " " + date);
            parkedCarMarker = googleMap.addMarker(markerOptions);
            // The tag lets the directions result tell the car apart from search pins.
            parkedCarMarker.setTag("mypark");
            // With moveToCar the car becomes the selection: the camera goes to zoom 15, the info
            // window opens and the car panel is shown.
            if (moveToCar) {
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 15));
                updateSelectedRadar(position);
                parkedCarMarker.showInfoWindow();
                selectedMarker = parkedCarMarker;
                carLayout.setVisibility(View.VISIBLE);
            }
            if (myCarButton != null) myCarButton.setVisibility(View.VISIBLE);
            // The parking hint is shown once: only when moveToCar is set, the container holds no
            // overlay and previousparked is still false, which it then becomes.
            if (!sharedPref.getBoolean("previousparked", false) && moveToCar && getFragmentManager().findFragmentById(R.id.container) == null) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("previousparked", true);
                layerVisible[0] = true;
                editor.apply();
                showFragment(new ParkHintFragment());
            }
        } else if (pLat.doubleValue() == 0 && pLon.doubleValue() == 0) {
            if (parkedCarMarker != null) {
                parkedCarMarker.remove();
                parkedCarMarker = null;
            }
            if (myCarButton != null) myCarButton.setVisibility(View.GONE);
        }
    }

    //MANAGE MAP
    private void initMap() {
        // Needs googleMap set, so it runs from onMapReady. The renderer receives clusterSize as
        // read in loadPreferences.
        clusterManager = new com.google.maps.android.clustering.ClusterManager<>(getContext(), googleMap);
        clusterManager.setRenderer(new RadarClusterRenderer(getContext(), googleMap, clusterManager, clusterSize));
        // The fragment's onCameraIdle rebuilds the markers whenever the camera settles and tells
        // the cluster manager from there.
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The cluster manager handles the marker first, so a radar marker sets
                // selectedRadar through the item listener below before selectPosition runs.
                selectedMarker = marker;
                clusterManager.onMarkerClick(marker);
                // Search pins and the car marker show the car panel with delete and directions,
                // and they hide the radar actions.
                if ((marker.getTag() != null && marker.getTag().toString().contains("search")) || (marker.getTitle() != null && marker.getTitle().equals(getString(R.string.mycar)))) {
                    carLayout.setVisibility(View.VISIBLE);
                    voteLayout.setVisibility(View.GONE);
                    correctButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                } else {
                    carLayout.setVisibility(View.GONE);
                }
                selectPosition(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                // false keeps the map's default click handling, which opens the info window and
                // centres the marker.
                return false;
            }
        });
        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        googleMap.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map clears the whole selection and all action panels.
                voteLayout.setVisibility(View.GONE);
                correctButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                carLayout.setVisibility(View.GONE);
                hideStreetViewButton();
                selectedRadar = null;

            }
        });
        clusterManager.setOnClusterItemClickListener(new com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<RadarPoint>() {
            @Override
            public boolean onClusterItemClick(final RadarPoint item) {
                selectedRadar = item;
                // Reports of type 4 and above get vote buttons; lower types get the correct
                // button. Either is shown only while getVoteCount returns 0.
                if (item.getRadarId() >= 4) {
                    voteLayout.setVisibility(radarRepository.getVoteCount(item) == 0 ? View.VISIBLE : View.GONE);
                    correctButton.setVisibility(View.GONE);
                } else if (item.getRadarId() < 4) {
                    correctButton.setVisibility(radarRepository.getVoteCount(item) == 0 ? View.VISIBLE : View.GONE);
                    voteLayout.setVisibility(View.GONE);
                }
                // Type 2 (mobile) hides the share button; other types show it.
                shareButton.setVisibility(item.getRadarId() != 2 ? View.VISIBLE : View.GONE);

                // false leaves the default marker handling in place.
                return false;
            }
        });
    }

    /**
     * Restores the camera and drive mode, from onMapReady or from onStart in track mode. The last
     * known location is fetched asynchronously; it centres the camera and marks MainActivity ready
     * on its first location, and if none is available, waitingForFix hands that job to the next
     * slow fix. Meanwhile the saved camera or search pin is restored synchronously, the route is
     * redrawn and tracking resumes.
     */
    private void restoreCamera() {
        if (googleMap == null) return;
        // The my-location layer and the fetch need permission; without it only the restore below
        // runs.
        if (PermissionHelper.hasPermission(getContext())) {
            googleMap.setMyLocationEnabled(true);
            LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Location>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<Location> task) {
                    if (task.isSuccessful()) {
                        Location location = task.getResult();
                        if (location != null) {
                            centerOnLocation(location);
                            MainActivity mainActivity = (MainActivity) getActivity();
                            if (mainActivity != null && !mainActivity.isLocationReady()) {
                                mainActivity.setLastLocation(location);
                                mainActivity.setLocationReady(true);
                                mainActivity.onLocationReady();
                            }
                            return;
                        }
                    }
                    waitingForFix = true;
                }
            });
        }
        // A car focus or a search keeps its own camera, so the saved camera is applied only when
        // neither is active. followingCamera stays false while it is applied.
        if (!moveToCar && !searching) {
            searching = false;
            followingCamera = false;
            if (cameraPosition != null) {
                if (searchMode) navigateTo(cameraPosition.target);//restore pin
                else googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            followingCamera = true;
        }
        if (routeLines != null) drawRoute(routeLines);
        // Track mode without a car focus starts tracking from state 0, the full start. Otherwise
        // tracking resumes only if it was on, using state 1, which skips the camera animation, the
        // high-accuracy request and the settings check. If tracking was off, the method returns
        // here.
        if (trackMode && !moveToCar) {
            trackingEnabled = false;
            trackingState = 0;
        } else {
            if (!trackingEnabled) return;
            trackingEnabled = false;
            trackingState = 1;
        }
        // false skips the info dialog, and since trackingEnabled was just cleared, the call
        // switches tracking on.
        toggleTracking(false);
    }

    /**
     * Loads the local radar database for the selected country, at the version stored under
     * "dbversion" plus the code. Skipped when it is already loaded or no country is set.
     */
    private void loadRadarDatabase() {
        if (!countryCode.equals("0")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            int dbVersion = prefs.getInt("dbversion" + countryCode, 0);
            if (!radarRepository.isLoaded()) {
                radarRepository.load(countryCode, dbVersion);
            }
        }
    }

    /**
     * Drops the drive-mode arrow and brings back the map's my-location dot. Expects the map to be
     * ready.
     */
    private void removeNavigator() {
        if (navigatorMarker != null) navigatorMarker.remove();
        navigatorMarker = null;
        googleMap.setMyLocationEnabled(true);
    }

    //LOCATION
    private LocationCallback createSlowLocationCallback() {
        // Used while tracking is off. Every fix is stored and shared with MainActivity, and the
        // first fix after waitingForFix centres the camera and marks the location ready. When
        // tracking is off and the fix reports more than 6 m/s (21.6 km/h), the speed display and
        // the route and radar checks run too, so warnings work while moving outside drive mode.
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                super.onLocationResult(result);
                // Fixes that arrive before the map is ready are ignored entirely, lastLocation
                // included.
                if (googleMap == null) return;
                Location location = result.getLastLocation();
                if (location != null) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    lastLocation = location;
                    if (mainActivity != null) mainActivity.setLastLocation(lastLocation);
                    if (waitingForFix) {
                        waitingForFix = false;
                        centerOnLocation(location);
                        if (mainActivity != null) {
                            mainActivity.setLocationReady(true);
                            mainActivity.onLocationReady();
                        }
                    }
                    if (showCoordinates)
                        showLocationInfo(location.getLatitude(), location.getLongitude(), streetName);
                    if (!trackingEnabled) {
                        if (location.hasSpeed() && location.getSpeed() > 6) {
                            currentSpeedText.setText(Math.round(location.getSpeed() * speedFactor) + " " + speedUnit);
                            checkGeofence(location);
                            checkNearestRadar(location);
                        }
                    }
                }
            }
        };
    }

    private LocationCallback createFastLocationCallback() {
        // Used while tracking. Each fix runs the route and radar checks and moves the navigator
        // arrow toward the fix over updateInterval. While followingCamera is set, it also updates
        // the bearing, the average speed, the current speed, the camera and the interval. Any
        // exception is printed and the rest of that fix is skipped.
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                super.onLocationResult(result);
                Location location;
                try {
                    location = result.getLastLocation();
                    if (location == null) return;
                    checkGeofence(location);
                    checkNearestRadar(location);
                    if (showCoordinates)
                        showLocationInfo(location.getLatitude(), location.getLongitude(), streetName);
                    // The checks above run even before the map is ready; only the map work waits.
                    if (googleMap != null) {
                        radarRepository.animateMarker(updateInterval, bearing, navigatorMarker, new LatLng(location.getLatitude(), location.getLongitude()));
                        // While a blocking camera animation runs, followingCamera is false and
                        // this whole block is skipped, speed display included.
                        if (followingCamera) {
                            // Bearing is trusted only above 1.4 m/s (about 5 km/h); slower fixes
                            // keep the previous average.
                            if (location.hasBearing() && location.getSpeed() > 1.4) {
                                bearings[bearingIndex] = location.getBearing();
                                bearing = radarRepository.averageBearing(bearings);
                                bearingIndex++;
                                if (bearingIndex == 3) bearingIndex = 0;
                            }
                            currentSpeedText.setVisibility(View.VISIBLE);
                            if (averageActive) {
                                // Running mean. Example: with 4 samples averaging 10 m/s and a new
                                // 15 m/s, (10 * 4 + 15) / 5 = 11 m/s.
                                averageSpeed = (averageSpeed * speedSamples + location.getSpeed()) / (speedSamples + 1);
                                speedSamples++;
                                averageSpeedText.setText(Math.round(averageSpeed * speedFactor) + " " + speedUnit);
                            }
                            if (!location.hasSpeed())
                                currentSpeedText.setText(String.format("-.- %s", speedUnit));
                            else
                                currentSpeedText.setText(Math.round(location.getSpeed() * speedFactor) + " " + speedUnit);
                            // A selected radar stops the camera from following, so the user can
                            // look at it.
                            if (selectedRadar == null) {
                                // The blocking form clears followingCamera until the animation
                                // finishes or is cancelled; both callbacks set it back.
                                if (passCount < 3 || passCount >= 10) {
                                    followingCamera = false;
                                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).bearing(bearing).zoom(googleMap.getCameraPosition().zoom).tilt(googleMap.getCameraPosition().tilt).build()), new com.google.android.gms.maps.GoogleMap.CancelableCallback() {
                                        @Override
                                        public void onFinish() {
                                            followingCamera = true;
                                        }

                                        @Override
                                        public void onCancel() {
                                            followingCamera = true;
                                        }
                                    });
                                } else
                                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).bearing(bearing).zoom(googleMap.getCameraPosition().zoom).tilt(googleMap.getCameraPosition().tilt).build()));
                            }
                            // Coarser zoom gives slower updates: zoom 16 gives 1000 ms, 15 gives
                            // 2000, 12 gives 3000 and 9 gives 3500. The local variable shadows the
                            // field until the comparison below.
                            final float zoom = googleMap.getCameraPosition().zoom;
                            int updateInterval;
                            if (zoom >= 15.5) updateInterval = 1000;
                            else if (zoom > 14) updateInterval = 2000;
                            else if (zoom > 10) updateInterval = 3000;
                            else updateInterval = 3500;
                            // Only a changed interval re-subscribes, since each request removes
                            // and re-adds fastCallback.
                            if (MapFragment.this.updateInterval != updateInterval) {
                                MapFragment.this.updateInterval = updateInterval;
                                requestLocationUpdates(LocationRequest.PRIORITY_HIGH_ACCURACY, updateInterval, updateInterval, fastCallback);
                            }
                        }
                    }
                    // Stored only after the map work, so an exception above leaves lastLocation on
                    // the previous fix.
                    lastLocation = location;
                    ((MainActivity) getActivity()).setLastLocation(lastLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shows the distance to nearestRadar rounded to whole metres, speaks the radar once if the
     * voice preference is on (on by default), and lowers closestDistance to the new minimum.
     * Example: 152.6 m shows as "153 m".
     */
    private void updateDistanceUi() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        distanceText.setText(String.format("%s m", Integer.toString((int) Math.round(distanceToRadar))));
        distanceText.setVisibility(View.VISIBLE);
        // Outside tracking the speed text is normally hidden, so it is shown along with the
        // warning.
        if (!trackingEnabled) currentSpeedText.setVisibility(View.VISIBLE);
        if (!voiceAnnounced) {
            if (pref != null && pref.getBoolean(getString(R.string.pref_voice), true)) {
                if (nearestRadar != null) radarRepository.startTts(nearestRadar);
            }
            voiceAnnounced = true;
        }
        // Keeps the minimum that checkNearestRadar compares against to detect a passed radar.
        if (closestDistance > distanceToRadar) closestDistance = distanceToRadar;
    }

    /**
     * Drops the current radar. It restores the sentinel distance, hides the warning views, clears
     * the snapshot and the voice flag, and puts the radar into ignoredRadars so the search skips
     * it until tracking is toggled.
     */
    private void resetRadarState() {
        closestDistance = 2000000000;
        distanceToRadar = 0;
        radarImage.setVisibility(View.GONE);
        radarText.setVisibility(View.GONE);
        distanceText.setVisibility(View.GONE);
        if (!trackingEnabled) currentSpeedText.setVisibility(View.GONE);
        lastDistanceText = "";
        voiceAnnounced = false;
        ignoredRadars.add(nearestRadar);
        nearestRadar = null;
    }

    /**
     * Street view mode 1 opens the Google Maps app at selectedRadar. If that intent fails, or in
     * any other mode, the in-app web view is used.
     */
    private void openStreetView() {
        if (((MainActivity) getActivity()).getStreetViewMode() == 1) {
            try {
                Uri uri = Uri.parse(String.format("google.streetview:cbll=%s,%s", selectedRadar.getPosition().latitude, selectedRadar.getPosition().longitude));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
                return;
            } catch (Exception ignored) {
            }
        }
        openStreetViewWeb();
    }

    /**
     * Mode 4 with a radar selected opens nothing. Otherwise the web view gets the selected
     * marker's position, plus the radar id when a radar is selected and an extra flag in mode 3.
     */
    private void openStreetViewWeb() {
        int streetViewMode = ((MainActivity) getActivity()).getStreetViewMode();
        if (streetViewMode == 4 && selectedRadar != null) return;
        Intent mapIntent = new Intent(getActivity(), StreetViewWeb.class);
        // Uses selectedMarker rather than selectedRadar, so a marker must have been selected.
        mapIntent.putExtra("loc", selectedMarker.getPosition());
        if (selectedRadar != null) mapIntent.putExtra("221", selectedRadar.getRadarId());
        if (streetViewMode == 3) mapIntent.putExtra("webb", true);
        startActivityForResult(mapIntent, 6478);
    }

    private void hideStreetViewButton() {
        streetViewButton.setVisibility(View.GONE);
    }

    /**
     * Records the fix and moves the camera to it only when nothing else owns the camera: no car
     * focus, no search and no usable saved camera. A saved target with a zero latitude or
     * longitude counts as unusable. Track mode gets a tilted view at zoom 13; otherwise the zoom
     * is 11.
     */
    private void centerOnLocation(Location location) {
        lastLocation = location;
        if (!moveToCar && !searching) {
            if (cameraPosition == null || (cameraPosition.target != null && (cameraPosition.target.latitude == 0 || cameraPosition.target.longitude == 0))) {
                if (lastLocation != null && lastLocation.getLatitude() != 0.0) {
                    if (googleMap != null) {
                        LatLng target = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        if (trackMode)
                            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(target).tilt(60).zoom(13).build()));
                        else {
                            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(target, 11));
                        }
                    }
                }
            }
        }
        // Runs here because automatic night mode needs lastLocation, which may have been null when
        // onMapReady first applied the theme.
        applyMapTheme();
    }

    //MANAGE FRAGMENTS
    private void showFragment(android.support.v4.app.Fragment fragment) {
        // Adds an overlay to the container. commitAllowingStateLoss lets it go through after the
        // state is saved, and any IllegalStateException is ignored.
        try {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, fragment).commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {

        }
    }

    /**
     * Preferences load before the map exists, so clusterSize, units and layers are ready for
     * onMapReady.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_maps, container, false);
        bindViews(v);
        loadPreferences();
        setClickListeners(v);
        // The pocket view stays visible until loadRadars finishes or finds no country.
        v.findViewById(R.id.pocket).setVisibility(View.VISIBLE);
        return v;
    }

    //BINDINGS
    private void bindViews(View v) {
        // Binds the views and sets their starting visibility, then adds a SupportMapFragment and
        // requests the map. onMapReady arrives later, so nothing here may touch googleMap.
        rootView = v;
        streetName = rootView.findViewById(R.id.streetTV);
        radarImage = rootView.findViewById(R.id.fotoradar);
        radarText = rootView.findViewById(R.id.fotoradartext);
        distanceText = rootView.findViewById(R.id.distanceToRadar);
        currentSpeedText = rootView.findViewById(R.id.currenSpeed);
        streetViewButton = rootView.findViewById(R.id.viewSV);
        // The average speed lives in different views in the landscape and portrait layouts.
        averageSpeedText = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? rootView.findViewById(R.id.averagesSpeed2) : rootView.findViewById(R.id.averagesSpeed);
        chroneButton = rootView.findViewById(R.id.chrone);
        hideButton = rootView.findViewById(R.id.hide);
        voteLayout = rootView.findViewById(R.id.vote2);
        correctButton = rootView.findViewById(R.id.correct);
        correctButton.animate().translationY(correctButton.getHeight());
        shareButton = rootView.findViewById(R.id.share);
        myCarButton = rootView.findViewById(R.id.mycar);
        loadingBar = rootView.findViewById(R.id.circul);
        carLayout = rootView.findViewById(R.id.ll_car);
        currentSpeedText.setVisibility(View.GONE);
        radarImage.setVisibility(View.GONE);
        radarText.setVisibility(View.GONE);
        distanceText.setVisibility(View.GONE);
        // Fields outlive the view, so a view recreated during drive mode gets its drive controls
        // back.
        if (trackingEnabled) {
            currentSpeedText.setVisibility(View.VISIBLE);
            chroneButton.setVisibility(View.VISIBLE);
            hideButton.setVisibility(View.GONE);
        }
        if (averageActive) averageSpeedText.setVisibility(View.VISIBLE);
        else averageSpeedText.setVisibility(View.GONE);
        com.google.android.gms.maps.SupportMapFragment mapFragment = new com.google.android.gms.maps.SupportMapFragment();
        getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        // The map is delivered asynchronously to onMapReady.
        mapFragment.getMapAsync(this);
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the route cancels the filter task, removes the lines, turns route
                // filtering off, clears MainActivity's route and rebuilds the markers from the
                // full lists. Does nothing when no route is drawn.
                if (polylines != null) {
                    if (routeTask != null && !routeTask.isCancelled()) routeTask.cancel(true);
                    for (Polyline polyline : polylines) polyline.remove();
                    polylines = null;
                    hideButton.setVisibility(View.GONE);
                    if (radarRepository != null) radarRepository.setFiltered(false);
                    ((MainActivity) getActivity()).setRoute(null, 0, 0);
                    MapFragment.this.onCameraIdle();
                }
            }
        });
        streetViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStreetView();
            }
        });
    }

    //SEARCH PIN
    private void searchAddressAt(LatLng latLng) {
        // Drops a pin tagged "search" at a long-pressed point and selects it. Once reverse
        // geocoding answers, the street name, with the house number when known, becomes its title.
        final Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng));
        marker.setTag("search");
        selectedMarker = marker;
        new GeocodeTask(getActivity(), latLng, null, new GeocodeTask.ResultListener() {
            @Override
            public void onAddressResult(Address address) {
                String title = "";
                if (address != null) {
                    title = address.getThoroughfare();
                    // Example: thoroughfare "High Street" and subThoroughfare "12" give "High
                    // Street 12"; without a number only the street is used.
                    if (title != null && address.getSubThoroughfare() != null) {
                        title = title + " " + address.getSubThoroughfare();
                    }
                }
                // A null or empty title leaves the pin untitled and its info window closed.
                if (title != null && !title.isEmpty()) {
                    marker.setTitle(title);
                    marker.showInfoWindow();
                }
            }
        });
        carLayout.setVisibility(View.VISIBLE);
        voteLayout.setVisibility(View.GONE);
        correctButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        // Placeholder radar built from the pin's position with empty text and zeros, so street
        // view and the panels have a target.
        selectedRadar = new RadarPoint(latLng.latitude, latLng.longitude, "", 0, 0, 0);
        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        updateSelectedRadar(latLng);
    }

    //CAMERA MANAGE
    @Override
    public void onCameraIdle() {
        // Rebuilds the markers for the new viewport. The camera is saved and reported,
        // visibleRadars is emptied, and each enabled layer's list is filtered to the viewport and
        // clustered. Any exception is printed and the markers stay as far as they got.
        cameraPosition = googleMap.getCameraPosition();
        if (listener != null) listener.onCameraChanged(cameraPosition);
        try {
            // With every layer off the cluster items are not cleared, so existing markers stay on
            // the map while visibleRadars is empty.
            visibleRadars.clear();
            if (layerVisible[0] || layerVisible[1] || layerVisible[2] || layerVisible[3] || layerVisible[4]) {
                clusterManager.clearItems();
                visibleRadars.clear();
            }
            // Precedence groups this as (cameraPosition.zoom > 7 && clusterSize < 0) || clusterSize >
            // 0. A positive clusterSize always draws; a negative one draws only while
            // cameraPosition.zoom is above 7; 0 never draws and shows the toast instead.
            if (cameraPosition.zoom > 7 && clusterSize < 0 || clusterSize > 0) {
                if (layerVisible[0]) showRadars(radarRepository.getSpeedCameras());
                if (layerVisible[1]) showRadars(radarRepository.getMobileRadars());
                if (layerVisible[2]) showRadars(radarRepository.getLightRadars());
                // The all-radars layer waits for radarsLoaded, which is set when the votes fetch
                // answers.
                if (layerVisible[3] && radarsLoaded) showRadars(radarRepository.getAllRadars());
                if (layerVisible[4]) showRadars(radarRepository.getTutorRadars());
                // clusterManager.onCameraIdle lets the cluster library react to the new camera,
                // and cluster() regroups the items just added.
                clusterManager.onCameraIdle();
                clusterManager.cluster();
            } else
                Toast.makeText(getContext(), getString(R.string.troppozom), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not retained, so a configuration change builds a new fragment from the
        // arguments.
        setRetainInstance(false);
        if (getArguments() != null) {
            cameraPosition = getArguments().getParcelable("location");
            routeLines = getArguments().getStringArray("line");
            trackMode = getArguments().getBoolean("track");
            moveToCar = getArguments().getBoolean("movetowcar");
            searchMode = getArguments().getBoolean("searchma");
        }
        radarRepository = new RadarManager(getContext());
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        // The setup order matters. Theme and padding come first, then the map options, then
        // initMap before anything that adds markers, since loadRadars, restoreCamera and its route
        // task all use the cluster manager. The local database loads before the reported radars,
        // and the camera comes last.
        googleMap = map;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        showCoordinates = pref.getBoolean(getString(R.string.pref_geog), false);
        applyMapTheme();
        updateMapPadding();
        googleMap.setBuildingsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        googleMap.setTrafficEnabled(pref.getBoolean(getString(R.string.pref_traffic), false));
        // Runs after applyMapTheme, so in night mode setMapType keeps the normal map that the
        // night style needs.
        setMapType(pref.getString(getString(R.string.pref_maptype), "1"));
        if (!showCoordinates) streetName.setText("");
        routeEnabled = pref.getBoolean(getString(R.string.pref_route), true);
        googleMap.setOnMapLongClickListener(new com.google.android.gms.maps.GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                MapFragment.this.searchAddressAt(latLng);
            }
        });
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getContext()));
        initMap();
        loadRadarDatabase();
        updateParkedCar();
        loadRadars();
        restoreCamera();
    }

    /**
     * Restores a search pin; restoreCamera uses it in search mode.
     */
    public void navigateTo(LatLng latLng) {
        // searchAddressAt animates the camera to the pin; the next line then moves it straight
        // to the saved cameraPosition, not to the pin.
        searchAddressAt(latLng);
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Accepts a location from outside, once the map is ready and permission is granted. It turns
     * on the my-location dot and moves the camera to zoom 14 unless the car has focus; a null
     * location marks waitingForFix instead. It then starts slow updates.
     */
    public void updateMyLocation(Location location) {
        if (googleMap != null) {
            if (!PermissionHelper.hasPermission(getContext())) return;
            googleMap.setMyLocationEnabled(true);
            if (location != null) {
                lastLocation = location;
                if (!moveToCar) {
                    googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14.0F));
                }
            } else {
                waitingForFix = true;
            }
            setLocationUpdates(true);
        }
    }

    //ZOOM TO BOUND
    public void zoomToBounds(final LatLngBounds bounds) {
        // Ignored while tracking. searching keeps later fixes from recentering away from the
        // bounds.
        if (!trackingEnabled) {
            searching = true;
            try {
                // Uses 220 px of padding around the bounds; if the padded move throws
                // IllegalStateException, it is retried with no padding.
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 220));
            } catch (IllegalStateException e) {
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 0));
            }
        }
    }

    /**
     * Shows a just-added radar at once. It turns on the all-radars layer, adds the radar to
     * visibleRadars (once), to the repository's full list and to the clusters, and records a vote
     * value of 10 for it through addVote.
     */
    public void addRadar(RadarPoint radarPoint) {
        layerVisible[3] = true;
        if (!visibleRadars.contains(radarPoint)) visibleRadars.add(radarPoint);
        radarRepository.addVote(radarPoint, 10);
        radarRepository.getAllRadars().add(radarPoint);
        clusterManager.addItem(radarPoint);
        clusterManager.cluster();
    }

    public void refreshRadars(boolean clear, int dbVersion) {
        // Only a clear request does anything: the clusters are emptied, the database reloads at
        // dbVersion and onCameraIdle redraws.
        if (clear && radarRepository != null) {
            if (clusterManager != null) clusterManager.clearItems();
            radarRepository.load(countryCode, dbVersion);
            onCameraIdle();
            if (clusterManager != null) clusterManager.cluster();
        }
    }

    /**
     * Replaces the drawn route with one polyline per encoded line, in a night or day color. It
     * shows the hide button outside tracking, starts the route filter when the route preference is
     * on and hands the lines to MainActivity. Any exception is ignored; the finally clears
     * checkingGeofence so route checks resume once a recalculated route arrives.
     */
    public void drawRoute(String[] linesEncoded) {
        try {
            if (linesEncoded != null && linesEncoded.length > 0) {
                int color = ((MainActivity) getActivity()).isNightMode() ? R.color.brown : R.color.polyline;
                // A running filter for the old route is cancelled first, so it stops working on
                // stale lines.
                if (routeTask != null && !routeTask.isCancelled()) routeTask.cancel(true);
                if (googleMap != null && polylines != null) {
                    for (Polyline polyline : polylines) polyline.remove();
                    polylines = null;
                }
                polylines = new Polyline[linesEncoded.length];
                for (int i = 0; i < linesEncoded.length; i++) {
                    polylines[i] = googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                            .addAll(PolyUtil.decode(linesEncoded[i])).color(android.support.v4.content.ContextCompat.getColor(getActivity(), color)));
                }
                hideButton.setVisibility(trackingEnabled ? View.GONE : View.VISIBLE);
                if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getString(R.string.pref_route), true)) {
                    routeTask = new RouteLoaderTask();
                    routeTask.execute(linesEncoded);
                }
                ((MainActivity) getActivity()).updateRoute(linesEncoded);
            }
        } catch (Exception ignored) {
        } finally {
            checkingGeofence = false;
        }
    }

    //LOAD ROUTE RADARS
    @SuppressLint("StaticFieldLeak")
    private class RouteLoaderTask extends AsyncTask<String[], Void, Void> {

        /**
         * Filters the repository to radars along the route, one encoded line at a time on a
         * background thread, and redraws the markers after each line.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the repository is in filtered
            // mode before the first onCameraIdle.
            radarRepository.setFiltered(true);
        }

        @Override
        protected Void doInBackground(String[]... option) {
            String[] routes = option[0];
            for (String line : routes) {
                // Cancellation is checked between lines; a line already being filtered finishes
                // first.
                if (isCancelled()) {
                    break;
                } else {
                    radarRepository.filter(PolyUtil.decode(line));
                    // Each publishProgress makes onProgressUpdate call onCameraIdle on the main
                    // thread, so the markers fill in line by line.
                    publishProgress();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            onCameraIdle();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Not called when the task is cancelled, so a cancelled filter triggers no final
            // redraw.
            onCameraIdle();
        }
    }

    /**
     * Draws a route, first fitting the camera to its start and end when fit is set. A failure is
     * printed and shown as a short error toast.
     */
    public void showRoute(final String[] line, final LatLng start, final LatLng end, boolean fit) {
        try {
            LatLngBounds bound = LatLngBounds.builder().include(start).include(end).build();
            if (fit) zoomToBounds(bound);
            drawRoute(line);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
        }

    }

    public void searchLocation(double lat, double longit, String add) {
        // searching is set before the coordinate check, so even an ignored search stops fixes from
        // recentering.
        searching = true;
        LatLng location = new LatLng(lat, longit);
        // A zero latitude or longitude is treated as no result, and nothing is shown.
        if (lat != 0 && longit != 0) {
            if (googleMap != null) {
                voteLayout.setVisibility(View.GONE);
                correctButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                carLayout.setVisibility(View.GONE);
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, 15));
                MarkerOptions searchMarker =
                        new MarkerOptions()
                                .position(location).title(add);
                Marker marker = googleMap.addMarker(searchMarker);
                selectedMarker = marker;
                carLayout.setVisibility(View.VISIBLE);
                marker.setTag("search");
                // Placeholder selection with 10 in the slot that onActivityResult fills with a
                // chosen type.
                selectedRadar = new RadarPoint(lat, longit, "", 10, 0, 0);
                selectPosition(location);
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Records a vote of the given type for the first radar in the full list at exactly these
     * coordinates. The match uses double equality, so the values must come from the same source.
     * Nothing happens when no radar matches.
     */
    public void setRadarType(double lat, double longit, int type) {
        for (RadarPoint radarPoint : radarRepository.getAllRadars()) {
            if (radarPoint.getLng() == longit && radarPoint.getLat() == lat) {
                radarRepository.addVote(radarPoint, type);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Layer screen: the flags are re-read from preferences and the markers rebuilt. Layers
            // 0, 1, 2 and 4 need clusterSize above 0, while layer 3 is drawn regardless.
            case 6:
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // A layer the dialog did not save keeps the state it showed.
                    for (int i = 0; i < layerVisible.length; i++) {
                        layerVisible[i] = prefs.getBoolean(Integer.toString(i), layerVisible[i]);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (clusterManager != null) clusterManager.clearItems();
                visibleRadars.clear();
                if (layerVisible[0] && clusterSize > 0) showRadars(radarRepository.getSpeedCameras());
                if (layerVisible[1] && clusterSize > 0) showRadars(radarRepository.getMobileRadars());
                if (layerVisible[2] && clusterSize > 0) showRadars(radarRepository.getLightRadars());
                if (layerVisible[3]) showRadars(radarRepository.getAllRadars());
                if (layerVisible[4] && clusterSize > 0) showRadars(radarRepository.getTutorRadars());
                if (clusterManager != null) clusterManager.cluster();
                break;
            case 30:
                // Correction accepted. A new radar is built at the selected position with the
                // chosen type and speed, and the vote is recorded under the old radar id. The
                // repository then moves the old point to the new one, and the clusters swap them.
                if (resultCode == Activity.RESULT_OK) {
                    if (selectedRadar != null) {
                        if (data != null) {
                            int type = data.getExtras().getInt("resultitadfadfsemco423de");
                            int speed = data.getExtras().getInt("naspeedundle");
                            RadarPoint radarPoint = new RadarPoint(selectedRadar.getLat(), selectedRadar.getLng(), Integer.toString(speed), type, speed, selectedRadar.getSubcategoryId());
                            radarRepository.addVote(radarPoint, selectedRadar.getRadarId());
                            clusterManager.removeItem(selectedRadar);
                            radarRepository.moveRadar(radarPoint, selectedRadar);
                            // Type -5 removes the point: it is taken off the map and not re-added.
                            if (type != -5) clusterManager.addItem(radarPoint);
                            clusterManager.cluster();
                        }
                        correctButton.setVisibility(View.GONE);
                    }
                } else if (resultCode == 1) {
                    // Result code 1 asks for a speed. The speed dialog opens for the same radar
                    // and answers through request 30 again.
                    if (selectedRadar != null) {
                        Intent intent1 = new Intent(getActivity(), SpeedDialogActivity.class);
                        intent1.putExtra("resultitemcode", selectedRadar.getPosition());
                        intent1.putExtra("resultitadfadfsemco423de", selectedRadar.getRadarId());
                        intent1.putExtra("reasultiteadfasdmcode", 1);
                        startActivityForResult(intent1, 30);
                    }
                }
                break;
            case 8719:
                if (resultCode == Activity.RESULT_OK) {
                    // The info screen was accepted, so tracking starts without showing it again.
                    toggleTracking(false);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnCameraChangeListener; any other context fails at once.
        if (context instanceof OnCameraChangeListener) listener = (OnCameraChangeListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString("content_type", "Bar");
        final Intent intent;
        switch (view.getId()) {
            case R.id.chrone:
                // Manual average-speed toggle; both directions reset the mean and the displayed
                // value.
                if (!averageActive) {
                    chroneRunning = true;
                    averageSpeed = 0;
                    speedSamples = 0;
                    averageActive = true;
                    averageSpeedText.setVisibility(View.VISIBLE);
                } else {
                    chroneRunning = false;
                    averageSpeed = 0;
                    speedSamples = 0;
                    averageActive = false;
                    averageSpeedText.setVisibility(View.GONE);
                }
                averageSpeedText.setText(String.format("-.- %s", speedUnit));
                break;
            case R.id.location:
                params.putString("item_name", "Locaton");
                params.putString("item_id", "8");
                final MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    // MainActivity's checkPermission(1) gates the button, and the action stops
                    // when it returns false.
                    if (!mainActivity.checkPermission(1)) return;
                    // Centres on the freshest known location at zoom 15 and clears the selection.
                    // When no location has ever been known, it asks for location settings instead,
                    // but only if a request was built before.
                    LocationServices.getFusedLocationProviderClient(mainActivity).getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                lastLocation = location;
                            }
                            if (lastLocation != null) {
                                if (googleMap != null) {
                                    LatLng myLocation =
                                            new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(myLocation, 15));
                                    voteLayout.setVisibility(View.GONE);
                                    correctButton.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.GONE);
                                    carLayout.setVisibility(View.GONE);
                                    if (selectedMarker != null)
                                        selectedMarker.hideInfoWindow();
                                    hideStreetViewButton();
                                    selectedRadar = null;
                                }
                            } else {
                                if (locationRequest != null) {
                                    LocationSettingsRequest.Builder builder = new
                                            LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                                    PermissionHelper permissionHelper = new PermissionHelper(getActivity());
                                    permissionHelper.checkLocationSettings(builder, getActivity(), false, false, true);
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.share:
                ShareActivity.shareRadar(selectedRadar, getContext(), googleMap, loadingBar, countryCode);
                break;
            case R.id.correct:
                // Corrections need canContribute. A radar that already has a recorded vote gets a
                // warning instead of the dialog.
                if (((MainActivity) getActivity()).canContribute(getString(R.string.correction_title))) {
                    if (radarRepository.getVoteCount(selectedRadar) != 0) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(getActivity(), cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE);
                        alert.setTitleText(getString(R.string.alreadyadded)).show();
                    } else {
                        intent = new Intent(getContext(), CorrectDialogActivity.class);
                        intent.putExtra("resultitemcode", selectedRadar.getPosition());
                        intent.putExtra("typeitemcode", selectedRadar.getRadarId());
                        startActivityForResult(intent, 30);
                    }
                }
                break;
            case R.id.down:
                voteRadar(-1);
                break;
            case R.id.up:
                voteRadar(1);
                break;
            // Opens the submission helper overlay, tagged "submithelp".
            case R.id.newradar:
                getFragmentManager().beginTransaction().add(R.id.container, new SubmitHelperFragment(), "submithelp").commitAllowingStateLoss();
                break;
            case R.id.deletecar:
                // The delete button removes the selected search pin; otherwise it removes the
                // stored parked car and its marker.
                if (selectedMarker != null && selectedMarker.getTag() != null && selectedMarker.getTag().toString().contains("search")) {
                    selectedMarker.remove();
                    selectedMarker = null;
                } else {
                    FenronorHelper.clearCarData(getContext());
                    if (parkedCarMarker != null) {
                        parkedCarMarker.remove();
                        parkedCarMarker = null;
                        myCarButton.setVisibility(View.GONE);
                    }
                }
                carLayout.setVisibility(View.GONE);
                hideStreetViewButton();
                break;
            case R.id.directionscar:
                // Plans a route from the last known location: by driving to the selected search
                // pin, otherwise by walking to the parked car; with neither, an error toast is
                // shown. Any running filter or directions task is cancelled first.
                if (!((MainActivity) getActivity()).checkPermission(1)) return;
                if (routeTask != null && !routeTask.isCancelled()) routeTask.cancel(true);
                LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        LatLng destination = null;
                        LatLng origin;
                        String vehicle = null;
                        if (location != null) {
                            lastLocation = location;
                            origin = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                            if (selectedMarker != null && selectedMarker.getTag() != null && selectedMarker.getTag().toString().contains("search")) {
                                destination = selectedMarker.getPosition();
                                vehicle = "driving";
                            } else if (parkedCarMarker != null) {
                                destination = parkedCarMarker.getPosition();
                                vehicle = "walking";
                            }

                            if (vehicle != null && destination != null) {
                                final boolean routeAvoid = ((MainActivity) getActivity()).isRouteAvoidEnabled();
                                if (directionsTask != null && !directionsTask.isCancelled()) {
                                    directionsTask.cancel(true);
                                    directionsTask = null;
                                }

                                directionsTask = new DirectionsTask(getActivity(), origin, destination, true, true, new DirectionsTask.RouteCallback() {
                                    @Override
                                    public void onRouteResult(boolean error, String[] line, LatLng start, LatLng end) {
                                        // A result missing any part counts as no route.
                                        if (error || line == null || start == null || end == null) {
                                            Toast.makeText(getContext(), getString(R.string.locationnodis), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        try {
                                            carLayout.setVisibility(View.GONE);
                                            // A destination other than the car is saved in
                                            // MainActivity with the longitude passed before the
                                            // latitude; a car route is saved with zeros. In drive
                                            // mode the selection is also cleared.
                                            if (getActivity() != null && selectedMarker != null && selectedMarker.getTag() != null && !selectedMarker.getTag().toString().contains("mypark")) {
                                                ((MainActivity) getActivity()).setRoute(line, selectedMarker.getPosition().longitude, selectedMarker.getPosition().latitude);
                                                if (trackingEnabled) {
                                                    selectedMarker.hideInfoWindow();
                                                    voteLayout.setVisibility(View.GONE);
                                                    correctButton.setVisibility(View.GONE);
                                                    shareButton.setVisibility(View.GONE);
                                                    carLayout.setVisibility(View.GONE);
                                                    hideStreetViewButton();
                                                    selectedRadar = null;
                                                    selectedMarker = null;
                                                }
                                            } else
                                                ((MainActivity) getActivity()).setRoute(line, 0, 0);

                                            // fit is true here, so the camera zooms to the route
                                            // unless tracking is on.
                                            showRoute(line, start, end, true);
                                        } catch (Exception e) {
                                            Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, vehicle, false, routeAvoid);
                            } else {
                                if (directionsTask != null && !directionsTask.isCancelled()) {
                                    directionsTask.cancel(true);
                                }
                                directionsTask = null;
                            }
                            // directionsTask is null when no destination was found, which leads to
                            // the error toast.
                            if (directionsTask != null) {
                                directionsTask.execute();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getContext(), getString(R.string.locationnodis), Toast.LENGTH_LONG).show();
                        }

                    }
                }).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(getContext(), getString(R.string.locationnodis), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.mycar:
                // Top-down view of the car at zoom 16, selected with its panel open.
                if (parkedCarMarker != null && googleMap != null) {
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(parkedCarMarker.getPosition()).bearing(0.0F).zoom(16).tilt(0.0F).build()));
                    selectedMarker = parkedCarMarker;
                    updateSelectedRadar(selectedMarker.getPosition());
                    parkedCarMarker.showInfoWindow();
                    carLayout.setVisibility(View.VISIBLE);
                    voteLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.nav_track:
                try {
                    // Tracking is toggled only with permission; a NullPointerException is ignored.
                    if (((MainActivity) getActivity()).checkPermission(1)) {
                        toggleTracking(true);
                    }
                } catch (NullPointerException ignored) {

                }
                break;
            case R.id.nav_map:
                intent = new Intent(getContext(), RadarsActivity.class);
                // Tells the layer screen which layers are on, which lists are empty and whether
                // the route applies, meaning a route is drawn and routeEnabled is set.
                intent.putExtra("isSelected", layerVisible);
                if (radarRepository != null) {
                    intent.putExtra("fixed", radarRepository.getSpeedCameras().isEmpty());
                    intent.putExtra("mobile", radarRepository.getMobileRadars().isEmpty());
                    intent.putExtra("tl", radarRepository.getLightRadars().isEmpty());
                    intent.putExtra("tramo", radarRepository.getTutorRadars().isEmpty());
                    intent.putExtra("route", !(polylines == null || !routeEnabled));
                }
                startActivityForResult(intent, 6);
                break;
        }
    }

    public void onMenuItem(int id) {
        // The drive menu item toggles tracking just like the track button.
        if (id == R.id.nav_drive) toggleTracking(true);
    }

    //TOGGLE GPS
    private void toggleTracking(boolean request) {
        // Switches drive mode on or off. When the UI asks to switch on and show_again_sp2 is true
        // (its default), the info screen opens first, and its result through 8719 calls back here
        // with request false. Each switch clears the warning state and the selection panels;
        // nothing else happens before the map is ready.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (request && prefs.getBoolean("show_again_sp2", true) && !trackingEnabled) {
            prefs.edit().putBoolean("show_again_sp2", true).apply();
            Intent intent = new Intent(getActivity(), BgInfoActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 8719);
            return;
        }
        checkingGeofence = false;
        nearestRadar = null;
        ignoredRadars.clear();
        if (googleMap != null) {
            voiceAnnounced = false;
            final ImageButton trackButton = rootView.findViewById(R.id.nav_track);
            voteLayout.setVisibility(View.GONE);
            correctButton.setVisibility(View.GONE);
            carLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            hideStreetViewButton();
            // Switching on: the background service stops, the add-radar button replaces the
            // location button, slow updates stop and the drive controls appear before MainActivity
            // enters drive mode.
            if (!trackingEnabled) {
                getContext().stopService(new Intent(getContext(), BgService.class));
                rootView.findViewById(R.id.newradar).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.location).setVisibility(View.INVISIBLE);
                if (parkedCarMarker != null) {
                    myCarButton.setVisibility(View.GONE);
                }
                updateMapPadding();
                setLocationUpdates(false);
                currentSpeedText.setVisibility(View.VISIBLE);
                chroneButton.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.GONE);
                trackButton.setColorFilter(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                trackingEnabled = true;
                trackMode = true;
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    MainActivity.isMapMode = true;
                    mainActivity.enterDriveMode();
                }
                // The full start runs only from state 0: camera and navigator go to the last
                // location, high-accuracy updates start at 1 second and location settings are
                // checked.
                if (trackingState == 0) { //MOVE ON MYLOCATION
                    selectedRadar = null;
                    LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                lastLocation = location;
                            }
                            if (lastLocation != null) {
                                double myLocationLat = lastLocation.getLatitude();
                                double myLocationLong = lastLocation.getLongitude();
                                // Zoom 17, tilt 60 and bearing 0 for the first drive view.
                                CameraPosition cameraPosition = new CameraPosition(new LatLng(myLocationLat, myLocationLong), 17f, 60, 0);
                                updateNavigator(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                                // The first animation blocks camera following until it ends or is
                                // cancelled.
                                if (!cameraInitialized) {
                                    followingCamera = false;
                                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition), new com.google.android.gms.maps.GoogleMap.CancelableCallback() {
                                        @Override
                                        public void onFinish() {
                                            followingCamera = true;
                                        }

                                        @Override
                                        public void onCancel() {
                                            followingCamera = true;
                                        }
                                    });
                                    cameraInitialized = true;
                                }
                            }
                        }
                    });
                    // Starts at 1000 ms; the fast callback then adjusts it to the zoom.
                    updateInterval = 1000;
                    requestLocationUpdates(LocationRequest.PRIORITY_HIGH_ACCURACY, updateInterval, updateInterval, fastCallback);
                    trackingEnabled = true;
                    String message = getString(R.string.aspeetandoGPS);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    trackingState++;
                    LocationSettingsRequest.Builder builder = new
                            LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    PermissionHelper permissionHelper = new PermissionHelper(getActivity());
                    // Uses the request just built for the high-accuracy updates.
                    permissionHelper.checkLocationSettings(builder, getActivity(), false, true, false);

                }
            } else { //STOP NAV
                // Switching off: the arrow is removed, the distances reset, high-accuracy updates
                // stop and slow ones start, and the drive controls and average speed are reset.
                removeNavigator();
                distanceToRadar = 0;
                closestDistance = 2000000000;
                rootView.findViewById(R.id.newradar).setVisibility(View.GONE);
                rootView.findViewById(R.id.location).setVisibility(View.VISIBLE);
                LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(fastCallback);
                setLocationUpdates(true);
                radarImage.setVisibility(View.GONE);
                radarText.setVisibility(View.GONE);
                distanceText.setVisibility(View.GONE);
                chroneButton.setVisibility(View.GONE);
                if (parkedCarMarker != null) {
                    myCarButton.setVisibility(View.VISIBLE);
                }
                hideButton.setVisibility(polylines == null ? View.GONE : View.VISIBLE);
                averageSpeedText.setVisibility(View.GONE);
                chroneRunning = false;
                averageSpeed = 0;
                speedSamples = 0;
                averageActive = false;
                averageSpeedText.setText(String.format("-.- %s", speedUnit));
                ignoredRadars.clear();
                String message = getString(R.string.GPSdissativato);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                trackButton.setColorFilter(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
                // Keeps the target and zoom but flattens tilt and bearing to 0.
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition(googleMap.getCameraPosition().target, googleMap.getCameraPosition().zoom, 0, 0)));
                trackingEnabled = false;
                trackMode = false;
                MainActivity.isMapMode = false;
                ((MainActivity) getActivity()).exitDriveMode();
                // These resets make the next switch-on a full start from state 0.
                cameraInitialized = false;
                trackingState = 0;
                bearingIndex = 0;
                passCount = 0;
                currentSpeedText.setText(String.format("-.- %s", speedUnit));
                currentSpeedText.setVisibility(View.GONE);
            }
        }
    }

    public void setCountry(String code) {
        // Applies a newly chosen country. Layers 0, 2 and 4 are turned on and saved, and layer 3
        // too for the listed codes. Then the database loads, the speed cameras are shown and the
        // reported radars are fetched.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        countryCode = code;
        layerVisible[0] = true;
        editor.putBoolean("0", true).apply();
        layerVisible[2] = true;
        editor.putBoolean("2", true).apply();
        layerVisible[4] = true;
        editor.putBoolean("4", true).apply();
        if (code.equals("70") || code.equals("69") || code.equals("61") || code.equals("62") || code.equals("31") || code.equals("32") || code.equals("33") || code.equals("35")) {
            layerVisible[3] = true;
            editor.putBoolean("3", true).apply();
        }
        // The database loads only if the repository has not loaded one yet.
        loadRadarDatabase();
        // Only the speed camera list is shown here; onCameraIdle and loadRadars bring in the rest.
        if (radarRepository.getSpeedCameras() != null && clusterSize > 0) showRadars(radarRepository.getSpeedCameras());
        if (clusterManager != null) clusterManager.cluster();
        loadRadars();
    }

    private void loadRadars() {
        // Fetches the reported radars for the country, passing 1 to fetchVotes; the callback draws
        // them and sets radarsLoaded. Either way the pocket view is hidden at the end.
        if (!countryCode.equals("0")) {
            radarRepository.fetchVotes(countryCode, 1, new RadarManager.RadarsCallback() {
                @Override
                public void onResult(List<RadarPoint> reportedRadars) {
                    // Reported radars are drawn only with their layer on and clusterSize above 0.
                    // radarsLoaded lets onCameraIdle() include them afterwards.
                    if (layerVisible[3] && clusterSize > 0) {
                        showRadars(reportedRadars);
                        if (clusterManager != null) clusterManager.cluster();
                    }
                    radarsLoaded = true;
                    rootView.findViewById(R.id.pocket).setVisibility(View.GONE);
                }
            });
        } else rootView.findViewById(R.id.pocket).setVisibility(View.GONE);
    }

    //INLINE NAVIGATION
    private void checkGeofence(Location location) {
        // Checks whether the user has left the route, once every five fixes, and only while a
        // route is drawn and no recalculation is pending.
        if (polylines == null || checkingGeofence) return;
        geofenceTicks++;
        // Ticks run from 1 to 5 and back to 0: the check runs at 4 and the counter resets at 5.
        // While a recalculation is pending the counter does not move.
        if (geofenceTicks == 4) {
            checkingGeofence = true;
            // The tolerance is five seconds of travel, clamped to 50-100 m. Example: 8 m/s gives
            // 40, raised to 50; 15 m/s gives 75; 30 m/s gives 150, lowered to 100.
            double tolerance = location.getSpeed() * 5;
            if (tolerance < 50) tolerance = 50;
            else if (tolerance > 100) tolerance = 100;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            boolean insideFence = false;
            for (Polyline polyline : polylines) {
                insideFence = PolyUtil.isLocationOnPath(latLng, polyline.getPoints(), false, tolerance);
                if (insideFence) break;
            }
            // Off every polyline: MainActivity recalculates from here, and checkingGeofence stays
            // true until drawRoute finishes with the new route.
            if (tolerance != 0 && !insideFence) {
                ((MainActivity) getActivity()).recalculateRoute(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                checkingGeofence = false;
            }
        } else if (geofenceTicks >= 5) geofenceTicks = 0;

    }

    //CLICKS
    private void setClickListeners(View v) {
        // Makes the fragment the click listener for its buttons and recomputes the map padding on
        // every layout pass, which also catches the selector bar's first measurement.
        v.findViewById(R.id.location).setOnClickListener(this);
        v.findViewById(R.id.mycar).setOnClickListener(this);
        v.findViewById(R.id.share).setOnClickListener(this);
        v.findViewById(R.id.correct).setOnClickListener(this);
        v.findViewById(R.id.newradar).setOnClickListener(this);
        v.findViewById(R.id.chrone).setOnClickListener(this);
        v.findViewById(R.id.up).setOnClickListener(this);
        v.findViewById(R.id.down).setOnClickListener(this);
        v.findViewById(R.id.deletecar).setOnClickListener(this);
        v.findViewById(R.id.directionscar).setOnClickListener(this);
        v.findViewById(R.id.nav_track).setOnClickListener(this);
        v.findViewById(R.id.nav_map).setOnClickListener(this);
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateMapPadding();
            }
        });
    }

    //CAMERA HANDLER
    private void selectPosition(final LatLng latLng) {
        // Defers updateSelectedRadar to a later pass of the current thread's looper, so it runs
        // after the current click handling has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                updateSelectedRadar(latLng);
            }
        });
    }

    private void setMapType(String type) {
        // In night mode the map type is left alone and only the street text turns white. Otherwise
        // "1" to "4" choose normal, hybrid, satellite and terrain with a readable text color, and
        // other values change nothing. Before the map exists, only the text turns white.
        if (googleMap != null) {
            if (((MainActivity) getActivity()).isNightMode()) {
                streetName.setTextColor(Color.WHITE);
                return;
            }
            switch (type) {
                case "1":
                    streetName.setTextColor(Color.BLACK);
                    googleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case "2":
                    streetName.setTextColor(Color.WHITE);
                    googleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case "3":
                    streetName.setTextColor(Color.WHITE);
                    googleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case "4":
                    streetName.setTextColor(Color.BLACK);
                    googleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_TERRAIN);
                    break;
            }
            return;
        }
        streetName.setTextColor(Color.WHITE);
    }


    //CHECK RADAR DISTANCE
    private void checkNearestRadar(Location location) {
        // Radar warning step for one fix. With a tracked radar, it updates the distance, drops the
        // radar when the displayed distance stops changing, and treats it as passed once the
        // distance grows beyond the closest seen. Without one, it takes the first radar in
        // visibleRadars that passes the filters and lies within the effective warning distance.
        if (location == null) return;
        try {
            passCount++;
            // passCount counts calls here and wraps from 11 back to 3, so after the first pass it
            // cycles 3..10. Value 4 snapshots the distance text and value 9 compares against that
            // snapshot. The fast callback uses the blocking animation (followingCamera cleared
            // until its callback) only at values 1, 2 and 10 and animates without blocking at
            // other values, which keeps blocking animations to roughly one fix in eight.
            if (passCount > 10) passCount = 3;
            if (nearestRadar != null) {
                distanceToRadar = com.google.maps.android.SphericalUtil.computeDistanceBetween(new LatLng(location.getLatitude(), location.getLongitude()),
                        new LatLng(nearestRadar.getLat(), nearestRadar.getLng()));
                // If the text shown at pass 9 equals the text captured at pass 4, the current
                // radar is treated as no longer being approached and is dropped.
                if (lastDistanceText.equals(distanceText.getText().toString()) && passCount == 9) {
                    resetRadarState();
                    return;
                }
                if (passCount == 4) lastDistanceText = distanceText.getText().toString();
                // Passed means the distance grew beyond the minimum. Example: closest 40 m, now 55
                // m.
                if (closestDistance < distanceToRadar) {
                    //START CHRONE
                    if (trackingEnabled && !chroneRunning && closestDistance < 70 && nearestRadar.getRadarId() == -1) {
                        // Coming within 70 m of a section-start point (id -1) while tracking
                        // starts the average-speed timer; a section-end point (id -2) stops it.
                        chroneRunning = true;
                        averageSpeed = 0;
                        speedSamples = 0;
                        averageActive = true;
                        averageSpeedText.setVisibility(View.VISIBLE);
                        chroneButton.setVisibility(View.VISIBLE);
                    }
                    //STOP CHRONE
                    if (nearestRadar.getRadarId() == -2 && chroneRunning) {
                        chroneRunning = false;
                        averageActive = false;
                    }
                    // For reports (id 4 and above), the user is asked to rate the report once it
                    // is passed, unless a vote is already recorded.
                    if (nearestRadar.getRadarId() >= 4) { //REPORT HAZARDS
                        if (radarRepository.getVoteCount(nearestRadar) != 0) {
                            Toast.makeText(getContext(), getResources().getString(R.string.alreadyadded), Toast.LENGTH_SHORT).show();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("nameradar", nearestRadar.getType());
                            bundle.putDouble("lat", nearestRadar.getLat());
                            bundle.putDouble("lng", nearestRadar.getLng());
                            SubmitRateFragment dialog = new SubmitRateFragment();
                            dialog.setArguments(bundle);
                            getFragmentManager().beginTransaction().add(R.id.container, dialog).commit();
                        }
                    }
                    // Every passed radar is dropped and ignored until tracking toggles.
                    resetRadarState();
                    return;
                }
                updateDistanceUi();
                return;
            }
            for (RadarPoint radarPoint : visibleRadars) {
                // && binds before ||, so section ends are skipped while no section runs, and
                // section starts while one runs.
                if (radarPoint.getRadarId() == -2 && !chroneRunning || radarPoint.getRadarId() == -1 && chroneRunning)
                    continue;
                distanceToRadar = com.google.maps.android.SphericalUtil.computeDistanceBetween(new LatLng(location.getLatitude(), location.getLongitude()),
                        new LatLng(radarPoint.getLat(), radarPoint.getLng()));
                // closestDistance holds the sentinel while searching, so the first qualifying
                // radar in list order is taken, which is not necessarily the closest.
                if (distanceToRadar < closestDistance && !ignoredRadars.contains(radarPoint)) { //SPEED CHECK
                    // With the speed check on, a radar with a non-zero categoryId is skipped when
                    // that value exceeds 110% of the current speed in the display unit. Example in
                    // km/h: 20 m/s is 72 km/h and 72 * 1.1 = 79.2, so 90 is skipped and 70 is
                    // kept.
                    if (speedCheck && radarPoint.getCategoryId() != 0 && location.hasSpeed()) {
                        if (speedCheck && (radarPoint.getCategoryId() > location.getSpeed() * speedFactor * 1.1))
                            continue;
                    }
                    // Direction is tested only when the check is on, the radar has a subcategory
                    // and the fix has a bearing; then the angle from angleToBearing must be under
                    // 45 degrees.
                    if ((!directionCheck || radarPoint.getSubcategoryId() == 0 || !location.hasBearing()) || (directionCheck && RadarManager.angleToBearing(radarPoint, location.getBearing()) < 45)) {
                        // Only inside the distance returned by getEffectiveDistance does the radar
                        // become nearestRadar and get shown and spoken.
                        if (distanceToRadar < radarRepository.getEffectiveDistance(2, location, radarPoint, distanceToRadar)) {
                            // The radar becomes the tracked one: it is shown, possibly spoken, and
                            // its icon is bound.
                            nearestRadar = radarPoint;
                            updateDistanceUi();
                            radarRepository.bindIcon(nearestRadar, radarText, radarImage);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure drops the current radar, so the next fix starts a fresh search.
            e.printStackTrace();
            resetRadarState();
        }
    }

    //ANGULAR FIXER
    private void updateNavigator(LatLng location) {
        // Creates the flat, centre-anchored arrow on first use, and afterwards only moves it and
        // rotates it to bearing. The my-location dot stays hidden while the arrow shows.
        if (googleMap == null) return;
        if (navigatorMarker == null) {

            navigatorMarker = googleMap.addMarker(new MarkerOptions()
                    .position(location)
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .rotation(bearing)
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.navigator_icon3)));
        } else {
            navigatorMarker.setPosition(location);
            navigatorMarker.setRotation(bearing);
        }
        navigatorMarker.setVisible(true);
        googleMap.setMyLocationEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up parked-car changes stored while the fragment was in the background.
        updateParkedCar();
    }

    @Override
    public void onStop() {
        // The background route filter and any directions request stop along with the fragment.
        super.onStop();
        if (routeTask != null) {
            routeTask.cancel(true);
            routeTask = null;
        }
        if (directionsTask != null) {
            directionsTask.cancel(true);
            directionsTask = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops speech and the repository's task, and unsubscribes both location callbacks.
        super.onDestroy();
        if (radarRepository != null) {
            radarRepository.stopTts();
            radarRepository.cancelTask();
        }
        setLocationUpdates(false);
        LocationServices.getFusedLocationProviderClient(getActivity()).removeLocationUpdates(fastCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported radars are fetched again if the repository's task was cancelled. Track mode
        // resumes through restoreCamera, which returns at once before the map is ready and is
        // called again by onMapReady; otherwise slow updates start.
        if (radarRepository != null && radarRepository.isTaskCancelled()) loadRadars();
        if (trackMode) restoreCamera();
        else setLocationUpdates(true);
    }

    //VOTE RADAR
    private void voteRadar(int vote) {
        // Each radar can be voted on once, checked through getVoteCount.
        if (radarRepository.getVoteCount(selectedRadar) != 0) {
            new cn.pedant.SweetAlert.SweetAlertDialog(getActivity(), cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.alreadyadded)).show();
        } else {
            // Voting needs canContribute. The vote is recorded locally and sent to the server as
            // an increase or a decrease, and a reply of "0" adds one contribution in MainActivity.
            // The radar's counters are then updated and its marker rebuilt.
            if (!((MainActivity) getActivity()).canContribute(getString(R.string.nav_review)))
                return;
            radarRepository.addVote(selectedRadar, vote);
            if (vote == 1) {
                new ServerRequestTask(getActivity()).increaseCount(selectedRadar.getPosition().latitude, selectedRadar.getPosition().longitude, selectedRadar.getType(), new ServerRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            if (result != null) {
                                if (result.equals("0")) {
                                    ((MainActivity) getActivity()).addContribution(1);
                                }
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                });
            } else if (vote == -1) {
                new ServerRequestTask(getActivity()).sendDecrease(selectedRadar.getPosition().latitude, selectedRadar.getPosition().longitude, selectedRadar.getType(), new ServerRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            if (result != null) {
                                if (result.equals("0")) {
                                    ((MainActivity) getActivity()).addContribution(1);
                                }
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                });

            }
            // Example: a vote of -1 adds 1 to the down votes, and a vote of 1 adds 1 to the up
            // votes.
            if (vote > 0) selectedRadar.setUpVotes(selectedRadar.getUpVotes() + vote);
            else selectedRadar.setDownVotes(selectedRadar.getDownVotes() + -vote);
            PermissionHelper permissionHelper = new PermissionHelper(getContext());
            MarkerOptions markerOptions = permissionHelper.createMarkerOptions(selectedRadar);
            // The marker's stored report is read back so its address survives rebuilding the report
            // from fresh marker options.
            RadarReport oldReport = new com.google.gson.Gson().fromJson(selectedMarker.getSnippet(), RadarReport.class);

            // The title and snippet come from fresh options built from the updated radar.
            RadarReport newReport = new com.google.gson.Gson().fromJson(markerOptions.getSnippet(), RadarReport.class);
            if (oldReport != null && oldReport.getAddress() != null) newReport.setAddress(oldReport.getAddress());
            selectedMarker.setSnippet(new com.google.gson.Gson().toJson(newReport));
            selectedMarker.setTitle(markerOptions.getTitle());
            // Hiding and reshowing the info window makes it draw the new snippet.
            selectedMarker.hideInfoWindow();
            selectedMarker.showInfoWindow();
        }
        // The vote panel closes in both branches.
        rootView.findViewById(R.id.vote2).setVisibility(View.GONE);
    }

    //SET SELECTED RADAR
    private void updateSelectedRadar(LatLng loc) {
        // Keeps the existing selection when its latitude matches, so a radar picked by the cluster
        // click survives; otherwise a placeholder is made at loc. Then, for street view modes of 1
        // or more other than 5, it shows the street view button unless the country code is "10" or
        // "9".
        if (selectedRadar == null || selectedRadar.getLat() != loc.latitude)
            selectedRadar = new RadarPoint(loc.latitude, loc.longitude, "", 0, 0, 0);
        int streetViewMode = ((MainActivity) getActivity()).getStreetViewMode();
        if (streetViewMode == 5) return; //no streetview
        //SHOW STREETVIEW BUTTON
        if (streetViewMode >= 1 && !countryCode.equals("10") && !countryCode.equals("9"))
            streetViewButton.setVisibility(View.VISIBLE);
    }

    //CAMERA CHANGE CALLBACK
    public interface OnCameraChangeListener {
        /**
         * Called by onCameraIdle with every settled camera position.
         */
        void onCameraChanged(CameraPosition cameraPosition);
    }


}
