/*
 * Shows fetched report points on a Google map and in a RecyclerView list, and lets the user add or
 * delete them. Once the map is ready, reloadRadars fetches points through RadarManager, fills the
 * shared radars and markers lists, fits the camera to the points and wires marker taps to list
 * selection; onItemClick links list taps back to the map. A new point starts with a long press or
 * with the add and ok menu items, goes through SendPointDialogActivity and, when a speed is
 * needed, SpeedDialogActivity, and comes back in onActivityResult, which appends it to both lists.
 * The menu items are shown and hidden in place to reflect the default state, a selected point or
 * add mode, and maxScore from the fetched points sets how many points may be added.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.myradars;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Dialog.SendPointDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.InfoActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.SpeedDialog.SpeedDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TransitionFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MarkerInfoWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's ready callback and as the list's click listener, so selections from either
 * side are handled by this one object.
 */
public class MyUserFragment extends TransitionFragment implements OnMapReadyCallback, ReviewAdapter.ReviewClickListener {

    /**
     * Menu items captured in onCreateOptionsMenu and null until then; the handlers below toggle
     * their visibility to switch between the default state, a selected point and add mode.
     */
    private MenuItem removeItem, addItem, helpItem, okItem;
    /**
     * Marker chosen from the map or the list; confirmDelete reads its position and title and finds
     * its index with markers.indexOf.
     */
    private Marker selectedMarker;
    /**
     * Highest up-minus-down vote score seen among fetched points. It is only raised, never reset
     * on reload, and picks the add limit in showUserHelp and canAddRadar.
     */
    private int maxScore = 0 ;
    /**
     * Last device location from the fused provider, set in onMapReady. It is the camera fallback
     * when the fetch returns no points or the bounds fit throws, and stays null without permission
     * or a known fix.
     */
    private Location lastLocation ;

    /**
     * Creates the fragment with no arguments.
     */
    public static MyUserFragment newInstance() {
        return new MyUserFragment();
    }
    /**
     * Image shown over the map in add mode; action_remove checks its visibility to tell cancelling
     * add mode from deleting a point.
     */
    private ImageView addMarkerView ;
    /**
     * Null until onMapReady runs, so handlers that can fire earlier check it.
     */
    private GoogleMap map ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_user, container, false);

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);

        // Stacks map and list vertically in portrait and side by side in landscape; the
        // orientation is read once, when the view is created.
        int orientation =  getResources().getConfiguration().orientation ;
        if( orientation == Configuration.ORIENTATION_PORTRAIT){

            ll.setOrientation(LinearLayout.VERTICAL);

        }else{

            ll.setOrientation(LinearLayout.HORIZONTAL);

        }


        // RecyclerView Setup
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        // The adapter is built over the radars field with this fragment as its click listener;
        // every later change to radars is followed by a matching notify call.
        ReviewAdapter adapter = new ReviewAdapter(radars, getContext(),this);
        radarAdapter = adapter ;
        recyclerView.setAdapter(adapter);



        addMarkerView = (ImageView) v.findViewById(R.id.add_marker) ;

        // The map fragment is added as a child into map_container, and getMapAsync calls
        // onMapReady later, which is where loading starts.
        com.google.android.gms.maps.SupportMapFragment mapFragment = new com.google.android.gms.maps.SupportMapFragment();
        getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
        return v ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every return resets the menu and hides the add-mode image first, whatever the result, so
        // the menu fields must already have been set by onCreateOptionsMenu.
        okItem.setVisible(false);
        addItem.setVisible(true);
        helpItem.setVisible(true);
        addMarkerView.setVisibility(View.GONE);
        // Request 12 is the point dialog started from a long press or the ok item; result 232
        // brings a finished point, 2232 one that still needs a speed.
        if( requestCode == 12 ){
            if (resultCode == 232) {

                //here you can extract data form intent
                MarkerOptions markerOptions = data.getExtras().getParcelable("resultitemcode");

                // The report's type, 5 to 12; a missing extra becomes 0.
                int reportType = data.getExtras().getInt("result21itemcode",0) ;

                // This path passes the report type as the fourth constructor argument. The 1322
                // path passes 4 there and the speed as the fifth.
                RadarPoint radar_point = new RadarPoint(markerOptions.getPosition().latitude,markerOptions.getPosition().longitude, markerOptions.getTitle(),reportType,0,0);
                // The marker is made non-draggable before it is added, and the point and its
                // marker are appended at the end of both lists.
                markerOptions.draggable(false);
                radars.add(radar_point);
                Marker markerGoogle = map.addMarker(markerOptions);
                markers.add(markerGoogle);

                radarRepository.addVote(radar_point,10);
                // The new item is the last one, so size()-1 is its position; with two points
                // already present it lands at 2.
                radarAdapter.notifyItemInserted(radars.size()-1);

                // Shows the list again if this was the first marker.
                updateListVisibility();


            }
            else if ( resultCode ==  2232) {


                // the point still needs a speed limit before it is saved
                MarkerOptions markerOptions = data.getExtras().getParcelable("resultitemcode");

                // The position is passed on to the speed dialog, whose reply arrives as request
                // 1322.
                Intent intentSpeed = new Intent(getActivity(), SpeedDialogActivity.class);
                intentSpeed.putExtra("resultitemcode", markerOptions.getPosition());
                intentSpeed.putExtra("reasultiteadfasdmcode",2);

                startActivityForResult(intentSpeed, 1322);


            }

        }else if( requestCode == 1322){
            // Result 232 from the speed dialog; the point comes back under different extra keys
            // than in the request 12 path.
            if (resultCode == 232) {

                 MarkerOptions markerOptions = data.getExtras().getParcelable("namebundle");

                 // A missing speed extra becomes 0.
                 int mMaxSpeed = data.getExtras().getInt("naspeedundle",0) ;

                 RadarPoint radar_point = new RadarPoint(markerOptions.getPosition().latitude,markerOptions.getPosition().longitude, markerOptions.getTitle(),4,mMaxSpeed,0);

                 markerOptions.draggable(false);
                 radars.add(radar_point);
                 markers.add(map.addMarker(markerOptions));

                 radarRepository.addVote(radar_point,10);
                 radarAdapter.notifyItemInserted(radars.size()-1);


                updateListVisibility();

            }

        }
    }

    /**
     * List view whose visibility follows the marker count in updateListVisibility.
     */
    private RecyclerView recyclerView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The repository is created here, before the map callbacks use it, and its pending fetch
        // is cancelled in onPause().
        super.onCreate(savedInstanceState);



        setHasOptionsMenu(true);
        radarRepository = new RadarManager(getContext());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the help menu and keeps its items; the add icon is tinted white, and remove and
        // ok start hidden until a point is selected or add mode begins.
        inflater.inflate(R.menu.help, menu);

        // find MenuItem you want to change
        removeItem = menu.findItem(R.id.action_remove);
        addItem = menu.findItem(R.id.action_add);
        final Drawable icon = addItem.getIcon();
        icon.setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(),R.color.white), PorterDuff.Mode.SRC_IN);
        okItem = menu.findItem(R.id.action_ok);
        helpItem = menu.findItem(R.id.action_help) ;
        removeItem.setVisible(false);
        okItem.setVisible(false);
    }


    /**
     * Points and their map markers. onItemClick, the marker tap handler and confirmDelete all use
     * one index for both lists, so additions and removals are made to both.
     */
    private final List<RadarPoint> radars = new ArrayList<RadarPoint>();
    private final List<Marker> markers = new ArrayList<Marker>();
    private ReviewAdapter radarAdapter ;
    /**
     * Created in onCreate; fetches points, records votes and has its task cancelled in onPause.
     */
    private RadarManager radarRepository ;


    @Override
    public void onItemClick(int i) {

        // Ignored until the map exists. Otherwise the camera pans to the tapped row's point, the
        // row is redrawn, its marker's info window opens and the menu switches to the selected
        // state with remove shown.
        if (map != null) {
            RadarPoint radar = radars.get(i);
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(radar.getLat(), radar.getLng())));
            radarAdapter.notifyItemChanged(i);

            // Uses the same index in markers as in radars.
            selectedMarker = markers.get(i);
            markers.get(i).showInfoWindow();

            removeItem.setVisible(true);
            helpItem.setVisible(false);
            addItem.setVisible(false);
        }
    }

    /**
     * Progress ring for the current fetch; a new reload dismisses any earlier one first.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Drops the local points and markers, then refetches for the stored country and rebuilds the
     * markers, camera and list in the callback.
     */
    private void reloadRadars() {

        // Display the Progress Ring when searching for points
        radars.clear();
        markers.clear();

        if (progressDialog != null){
            progressDialog.dismiss();
        }

        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(getString(R.string.loading));
        progressDialog.show();
        // Cancelable, so the user can close the ring while the fetch runs.
        progressDialog.setCancelable(true);

        if(map!=null){

            // Removes every marker from the map, matching the cleared markers list.
            map.clear();

        }




        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Country code stored as a string, "0" when unset, passed to fetchVotes together with 2.
        String oldCountry = prefs.getString("country", "0");



        radarRepository.fetchVotes(oldCountry,2,new RadarManager.RadarsCallback() {
            @Override
            public void onResult(List<RadarPoint> radars) {

                // Build Markers List
                try {
                    // Inside the anonymous class, radars names the callback parameter, so the
                    // field has to be reached through MyUserFragment.this.
                    MyUserFragment.this.radars.addAll(radars);

                    if (!MyUserFragment.this.radars.isEmpty()) {

                        // Extremes are picked by signed value. Latitudes 41.9 and 45.4 give min
                        // 41.9 and max 45.4. The max seeds start at -90 and -180 and the min
                        // seeds at 90 and 180.
                        double maxbounds_lat = -90.0;
                        double maxbounds_long = -180.0;
                        double minibounds_lat = 90.0;
                        double minibounds_long = 180.0;
                        for (RadarPoint radar : MyUserFragment.this.radars) {

                            // Score is up votes minus down votes: 7 up and 2 down gives 5, which
                            // replaces a maxScore of 3. Points of every type count here.
                            int score = radar.getUpVotes() - radar.getDownVotes();
                            int radarType = radar.getRadarId() ;

                            if( score > maxScore ){
                                maxScore = score ;
                            }


                            // Only points whose getRadarId() is 4 or more widen the bounds and get
                            // a map marker; the others stay only in radars.
                            if( radarType >= 4 ) {

                                if (minibounds_lat > radar.getPosition().latitude) {

                                    minibounds_lat = radar.getPosition().latitude;
                                }

                                if (maxbounds_lat < radar.getPosition().latitude) {

                                    maxbounds_lat = radar.getPosition().latitude;
                                }

                                if (minibounds_long > radar.getPosition().longitude) {

                                    minibounds_long = radar.getPosition().longitude;
                                }

                                if (maxbounds_long < radar.getPosition().longitude) {

                                    maxbounds_long = radar.getPosition().longitude;
                                }


                                // PermissionHelper builds the marker options for this point; the
                                // marker is added only if the map exists.
                                if (map != null)
                                    markers.add(map.addMarker(new PermissionHelper(getContext()).createMarkerOptions(radar)));
                            }

                        }
                        // The bounds span the two extreme corners; with a single qualifying point
                        // at 45.4, 9.2 both corners are that point.
                        com.google.android.gms.maps.model.LatLngBounds bounds = com.google.android.gms.maps.model.LatLngBounds.builder()
                                .include(new com.google.android.gms.maps.model.LatLng(maxbounds_lat, maxbounds_long))
                                .include(new com.google.android.gms.maps.model.LatLng(minibounds_lat, minibounds_long))
                                .build();

                        // A single point gets a fixed zoom of 12 instead of a bounds fit.
                        if (MyUserFragment.this.radars.size() == 1) {

                            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(MyUserFragment.this.radars.get(0).getPosition(), 12));
                        } else {

                            try {
                                // If any extreme lies exactly on 0, the camera stays where it
                                // is.
                                if (maxbounds_lat == 0 || maxbounds_long == 0 || minibounds_long == 0 || minibounds_lat == 0) {

                                    //oceano :)

                                } else {

                                    if (map != null) {
                                        // Fits all points with 300 pixels of padding; this throws
                                        // IllegalStateException if the map has not been laid out
                                        // yet, which the catch below handles.
                                        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 300));
                                    }

                                }

                            } catch (IllegalStateException e) {

                                // When the bounds fit throws, the camera falls back to the last
                                // location at zoom 10, or stays put if there is none.
                                if (map != null) {

                                    if (lastLocation != null) {

                                        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.
                                                        LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
                                                , 10.0f));
                                    }

                                }


                            }


                        }

                    } else {

                        // No points: centre on the last known location at zoom 13, or leave the
                        // camera where it is if there is none.
                        if (map != null) {

                            if (lastLocation != null) {

                                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.
                                                LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
                                        , 13.0f));
                            }
                        }
                    }

                    // Rebinds the whole list after the bulk add.
                    radarAdapter.notifyDataSetChanged();
                    // Set on every reload. A marker tap selects it, shows remove and scrolls the
                    // list to the index found by indexOf; returning false keeps the map's default
                    // behaviour of centring on the marker and opening its info window.
                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(final Marker marker) {

                            selectedMarker = marker;
                            removeItem.setVisible(true);
                            helpItem.setVisible(false);
                            addItem.setVisible(false);
                            // indexOf gives -1 for a marker not held in markers.
                            int index = markers.indexOf(marker);

                            recyclerView.scrollToPosition(index);
                            radarAdapter.setSelectedPosition(index);
                            radarAdapter.notifyItemChanged(index);

                            return false;
                        }
                    });




                    // Dismiss Progress
                    try {

                        // An IllegalArgumentException from dismiss is only logged.
                        if(progressDialog!=null)
                            progressDialog.dismiss();
                    }catch (IllegalArgumentException e ){
                        e.printStackTrace();
                    }

                    // Help is shown once: the flag defaults to true and is set false before
                    // showUserHelp runs, so the help text already reflects the maxScore from this
                    // fetch.
                    boolean isfirstLoadingUserHelp = prefs.getBoolean("firstuserhelp", true);

                    if (isfirstLoadingUserHelp) {
                        // Mark first run done.
                        prefs.edit().putBoolean("firstuserhelp", false).apply();

                        showUserHelp();

                    }


                } catch (NullPointerException e) {

                    // A NullPointerException in the block above is logged; the block below still
                    // runs.
                    e.printStackTrace();

                }

                // Runs even when the block above stopped early, so the ring is dismissed and the
                // list visibility updated in that case too.
                try {
                    // Dismiss Progress
                    if(progressDialog!=null)
                        progressDialog.dismiss();

                    updateListVisibility() ;

                }catch (IllegalArgumentException e ){
                    e.printStackTrace();
                }

            }
        });



    }


    /**
     * The limit comes from maxScore: 0–9 gives 10, 10–19 gives 15, 20 and over gives 25. For
     * example, 14 gives 15. The same table is in canAddRadar, so keep the two in step.
     */
    private void showUserHelp(){

        // Same table as canAddRadar: a maxScore of 25 passes both checks and ends at 25.
        int radarLimit = 10 ;

        if( maxScore>=10){

            radarLimit =15 ;
        }

        if( maxScore>=20){

            radarLimit =25 ;

        }

        try {

            Intent intent = new Intent(getActivity(), InfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bundletitle", getResources().getString(R.string.myUsertitle) );
            // The limit is appended to the help text after a space, and 1 is passed under
            // bundletype; any failure to start InfoActivity is only logged.
            bundle.putString("bundletext",  getString(R.string.myUsertext)+" "+ Integer.toString(radarLimit) );
            bundle.putInt("bundletype",  1 );
            intent.putExtras(bundle);

            startActivity(intent);


        } catch (Exception e) {

            e.printStackTrace();

        }


    }


    /**
     * Returns true only when MainActivity reports the section available, the device country is
     * supported and the point count is within the limit. A country or count refusal shows a
     * dialog; an unavailable section returns false with none.
     */
    private boolean canAddRadar(){

       // Casts the host to MainActivity, so the fragment must be hosted by it.
       if( ((MainActivity)getActivity()).isSectionAvailable(getString(R.string.nav_myradars)) ){
           PermissionHelper devicehelper = new PermissionHelper(getContext());

           boolean isSameCountry = devicehelper.isCountrySupported();
           if( !isSameCountry )    //Not same country
           {
               showCountryMismatch( devicehelper.getCountryCode());

               return false;

           }

           // the allowed number of own radars grows with maxScore
           int radarLimit = 10 ;
           if( maxScore>=10){

               radarLimit =15 ;
           }

           if( maxScore>=20){

               radarLimit =25 ;

           }


           // The count covers all fetched and added points in radars, and equality still passes:
           // with a limit of 10, 10 points return true and 11 return false.
           if( radars.size() <=  radarLimit){


               return true;

           }else{

               new SweetAlertDialog(getActivity(),
                       SweetAlertDialog.WARNING_TYPE)
                       .setTitleText(getString(R.string.manyradarstitle))
                       .setContentText(getString(R.string.manyradarbody))
                       .show();


               return false;
           }


       }






        return false;
    }

    /**
     * Asks for confirmation, then deletes the selected point on the server and locally, and
     * afterwards offers to select the point that moved into its index.
     */
    private void confirmDelete(){

        new SweetAlertDialog(getActivity(),
                SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.deleteTitle))
                .setContentText(getString(R.string.deleteconfirm))
                .setCancelText( getString(R.string.cancel) )
                .setConfirmText( getString(R.string.perm_ok_button) )
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog dialog) {

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                        // The stored country string is parsed to an int for the delete request;
                        // unset gives 0.
                        int country = Integer.parseInt(prefs.getString("country", "0"));
                        ServerRequestTask serverRequestTask = new ServerRequestTask(getContext());
                        // The server delete names the point by the marker's position and title.
                        serverRequestTask.sendDelete(selectedMarker.getPosition().latitude,selectedMarker.getPosition().longitude,selectedMarker.getTitle(), country);
                        // The index is taken from markers before anything is removed and is used
                        // for both lists; the point's score is then taken off the activity's
                        // points.
                        int position = markers.indexOf(selectedMarker);

                        ((MainActivity)getActivity()).addPoints(-radars.get(position).getScore());

                        // Removing from radars by index and from markers by object shortens both
                        // lists by one.
                        radars.remove(position);
                        markers.remove(selectedMarker);
                        radarAdapter.notifyItemRemoved(position);
                        // Rebinds all remaining rows, since rows after the removed one shift down
                        // by one.
                        radarAdapter.notifyItemRangeChanged(0,radars.size());
                        // Removes the marker from the map last, after its position and title were
                        // read.
                        selectedMarker.remove();

                        updateListVisibility() ;

                        // The same dialog turns into a success message. Its OK restores the
                        // default menu, then selects the point now at the deleted index: deleting
                        // index 2 of 5 leaves 4 markers, so the one that was at 3 is selected,
                        // while deleting the last one selects nothing.
                        dialog.setTitleText(getString(R.string.deleteconfirm2))
                                .setContentText(getString(R.string.deleteconfirm2content))
                                .setConfirmText("OK")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog successDialog) {
                                        removeItem.setVisible(false);
                                        helpItem.setVisible(true);
                                        addItem.setVisible(true);
                                        successDialog.dismiss();
                                        if (markers.size() > position ) {
                                            RadarPoint radar = radars.get(position);
                                            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(radar.getLat(), radar.getLng())));
                                            selectedMarker = markers.get(position);
                                            markers.get(position).showInfoWindow();
                                            removeItem.setVisible(true);
                                            helpItem.setVisible(false);
                                            addItem.setVisible(false);


                                        }
                                    }
                                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                })
                .show();


    }

    // shows the radar list only when there are markers
    private void updateListVisibility(){
        recyclerView.setVisibility(markers.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Error dialog whose text ends with the given country code.
     */
    private void showCountryMismatch( String countrycode){

        new SweetAlertDialog(getActivity(),
                SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.nosamecountrytitle))
                .setContentText(getString(R.string.nosamecountrytext)+countrycode)
                .show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored first so that later callbacks and handlers find it.
        map = googleMap;

        map.getUiSettings().setMyLocationButtonEnabled(true);

        UiSettings mUiSettings = map.getUiSettings();

        // With permission, the location layer is enabled and the last fix is fetched first;
        // reloadRadars runs from the completion handler whether or not a fix was found, so a later
        // bounds fit can replace the zoom-10 view. Without permission loading starts at once.
        if( PermissionHelper.hasPermission(getContext())){


            map.setMyLocationEnabled(true);

            LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Location>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<Location> task) {
                    if (task.isSuccessful()) {
                        lastLocation = task.getResult();


                        if( lastLocation != null){




                            // getActivity() can be null if the fragment was detached before the
                            // task finished, hence the check.
                            MainActivity mAct = ((MainActivity)getActivity());


                            if( mAct!=null)
                                mAct.updateLocation(lastLocation);


                            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),10.0f ));



                        }


                    }



                    reloadRadars();
                }
            });




        }else{

            reloadRadars();

        }



        mUiSettings.setCompassEnabled(true);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setMapToolbarEnabled(false);

        map.clear();

        // A long press starts the add flow for the pressed spot, subject to canAddRadar; the
        // result returns as request 12.
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(com.google.android.gms.maps.model.LatLng latLng) {

                if( canAddRadar() ) {

                    Intent intent = new Intent(getContext(), SendPointDialogActivity.class);
                    intent.putExtra("resultitemcode", latLng);
                    startActivityForResult(intent, 12);

                }

            }
        });

        // A plain tap leaves selection and add mode: the menu returns to its default and the add
        // image is hidden.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {

                removeItem.setVisible(false);
                okItem.setVisible(false);
                helpItem.setVisible(true);
                addItem.setVisible(true);

                addMarkerView.setVisibility(View.GONE);

            }
        });

        // Info windows are drawn by MarkerInfoWindowAdapter.
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getContext()));

        try {
          // The custom style is applied only if MainActivity enables it, which is then told it was
          // applied; any exception leaves the default style.
          if( ((MainActivity)getActivity()).isMapStyleEnabled() ){

              map.setMapStyle(
                      MapStyleOptions.loadRawResourceStyle(getContext(),R.raw.style_json));
              ((MainActivity)getActivity()).setMapStyleApplied(true);

          }
        }catch( Exception ex ) {


        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                showUserHelp();
                break;

            case R.id.action_add:
                // Enters add mode: shows the image over the map, ok to confirm and remove to
                // cancel.
                if( canAddRadar() ) {
                    addMarkerView.setVisibility(View.VISIBLE);
                    removeItem.setVisible(true);
                    okItem.setVisible(true);
                    addItem.setVisible(false);
                    helpItem.setVisible(false);

                }

                break;

            case R.id.action_ok:

                if( canAddRadar() ) {
                    Intent intent = new Intent(getContext(), SendPointDialogActivity.class);
                    // Sends the camera target, the map's centre, as the new point's position.
                    intent.putExtra("resultitemcode", map.getCameraPosition().target);
                    startActivityForResult(intent, 12);
                }

                break;

            case R.id.action_remove:
                // Remove cancels add mode while the image is visible; otherwise it deletes
                // selectedMarker after confirmation.
                if (addMarkerView.getVisibility() == View.VISIBLE) {

                    addMarkerView.setVisibility(View.GONE);
                    removeItem.setVisible(false);
                    okItem.setVisible(false);
                    addItem.setVisible(true);
                    helpItem.setVisible(true);

                } else {

                    confirmDelete();
                }

                break;

            case R.id.action_satellite:

                if (map != null) {
                    // Any type other than hybrid switches to hybrid.
                    map.setMapType((map.getMapType() == GoogleMap.MAP_TYPE_HYBRID) ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_HYBRID);


                }


                break;



        }

        // Every item, handled here or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Null if onCreate() never ran.
        if( radarRepository!=null){
            radarRepository.cancelTask();
        }
    }
}
