/*
 * Shows radar points fetched for the saved country both on a Google map and in a list, so the user
 * can focus, upvote or downvote each one. onCreateView builds the list, loads the locally stored
 * votes and requests the map. onMapReady then reads the last known location when permission allows
 * and calls loadRadars. loadRadars drops radars already voted, sorts the rest by distance and adds
 * a marker per radar. The radars and markers lists are filled in the same order, so one index
 * names the same radar in both; onVote and the marker click listener depend on that.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.e;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.SphericalUtil;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.InfoActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TransitionFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MarkerInfoWindowAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the VoteAdapter's listener, so card and button clicks come back into onVote with the
 * adapter position.
 */
public class RadarMapFragment extends TransitionFragment implements OnMapReadyCallback, VoteAdapter.VoteListener
{
    private VoteAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Stays null until the location task returns a fix; while null, loadRadars keeps the server's
     * order.
     */
    private Location lastLocation;
    /**
     * Holds the locally stored votes; loadRadars filters against them and onVote adds to them.
     */
    private RadarManager repository;
    /**
     * The same list object is handed to VoteAdapter, so edits here followed by notify calls update
     * the list on screen.
     */
    private final List<RadarPoint> radars = new ArrayList<>();
    /**
     * Index-aligned with radars: markers.get(i) is the pin for radars.get(i).
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Null until onMapReady runs.
     */
    private GoogleMap map;

    /**
     * Opens InfoActivity with the help title and text; any failure to start it is printed and
     * ignored.
     */
    private void openInfo(){
        try {
            Intent intent = new Intent(getActivity(), InfoActivity.class);
            intent.putExtra("bundletitle", getResources().getString(R.string.otherTitle));
            intent.putExtra("bundletext", getString(R.string.otherText));
            intent.putExtra("bundletype", 2);
            startActivity(intent);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Shows a progress dialog, fetches radars for the stored country (default "0") and rebuilds
     * the list and the markers inside the result callback.
     */
    private void loadRadars() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getString(R.string.loading));
        pDialog.show();
        pDialog.setCancelable(true);
        // Clearing the map here removes the markers of an earlier load, matching markers.clear()
        // in the callback.
        if (map != null) map.clear();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String country = prefs.getString("country", "0");

        new RadarManager(getContext()).fetchVotes(country, 3, new RadarManager.RadarsCallback() {
            @Override
            public void onResult(List<RadarPoint> radarList) {
                // skip radars at the same coordinates as the locally stored ones
                List<RadarPoint> listToRemove = new ArrayList<>();
                // Matches are collected first and removed afterwards, because removing from
                // radarList inside its own loop would throw ConcurrentModificationException.
                // Coordinates are compared by exact double equality, so a point that differs from
                // a voted one in the last decimal is kept.
                for (RadarPoint r : repository.getVotedRadars()) {
                    for (RadarPoint r2 : radarList)
                        if(r2.getLng() == r.getLng() && r2.getLat() == r.getLat()) listToRemove.add(r2);
                }
                radarList.removeAll(listToRemove);

                // The list and markers are cleared first, so the new radars replace any earlier ones.
                radars.clear();
                markers.clear();
                radars.addAll(radarList);

                // nearest radars first
                if(lastLocation != null)
                    Collections.sort(radars, new Comparator<RadarPoint>() {
                        // Distances are in meters and are recomputed on every comparison. For
                        // example, a radar 500 m from the user sorts before one 2,000 m away.
                        public int compare(RadarPoint o1, RadarPoint o2) {
                            Double d1 = SphericalUtil.computeDistanceBetween(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), new LatLng(o1.getLat(), o1.getLng()));
                            Double d2 = SphericalUtil.computeDistanceBetween(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), new LatLng(o2.getLat(), o2.getLng()));
                            return d1.compareTo(d2);
                        }
                    });

                // Markers are added in sorted radar order, which keeps them aligned with radars by
                // index; with no map, no markers are added.
                for (RadarPoint radar : radars)
                    if (map != null)
                        markers.add(map.addMarker(new PermissionHelper(getContext()).createMarkerOptions(radar)));

                adapter.notifyDataSetChanged();

                // The row is scrolled to and framed first. Returning false then lets the map run
                // its default marker behavior, centering and showing the info window.
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // The marker's index in markers is also its row in the adapter.
                        int index = markers.indexOf(marker);
                        recyclerView.scrollToPosition(index);
                        adapter.setSelectedPosition(index);
                        adapter.notifyItemChanged(index);
                        return false;
                    }
                });

                // A failed dismiss is caught so that it does not stop the first-run help check
                // below.
                try {
                    pDialog.dismiss();
                } catch (IllegalArgumentException e) {e.printStackTrace();}

                // The flag is set to false before the help opens, so the help appears only after
                // the first completed load.
                if(prefs.getBoolean("otheruserhelp",true)){
                    prefs.edit().putBoolean("otheruserhelp",false).apply();
                    openInfo();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_user, container, false);
        LinearLayout ll = view.findViewById(R.id.ll);
        // Portrait stacks the list and the map vertically; landscape puts them side by side.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            ll.setOrientation(LinearLayout.VERTICAL);
        else
            ll.setOrientation(LinearLayout.HORIZONTAL);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the list share the LinearLayout with the map container.
        parms.weight = 1;
        recyclerView.setLayoutParams(parms);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VoteAdapter(radars, getContext(), this);

        recyclerView.setAdapter(adapter);

        repository = new RadarManager(getContext());
        // The votes are loaded now because loadRadars filters against repository.getVotedRadars().
        repository.loadVoted();

        SupportMapFragment mapFragment = new SupportMapFragment();

        // The map is added as a child fragment. getMapAsync later calls onMapReady, which is where
        // loading starts.
        getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onVote(int position, int vote) {
        // A vote of 0 only focuses the radar. 1 and -1 record a vote and remove the radar from the
        // screen.
        RadarPoint radar = radars.get(position);

        if(vote == 0){
            if(map != null){
                // Zooms to level 14 on the radar and opens its marker's info window; the adapter
                // position indexes markers as well.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(radar.getLat(), radar.getLng()), 14));
                markers.get(position).showInfoWindow();
            }
            adapter.notifyItemChanged(position);
        } else if(((MainActivity)getActivity()).isActionAllowed(getString(R.string.nav_review))) {
            repository.addVote(radar, vote);

            // 1 sends increaseCount and -1 sends sendDecrease. Any other non-zero value is stored
            // locally, but no request is sent.
            if (vote == 1)
                new ServerRequestTask(getActivity()).increaseCount(radar.getPosition().latitude, radar.getPosition().longitude, radar.getAddress(), null);
            else if (vote == -1)
                new ServerRequestTask(getActivity()).sendDecrease(radar.getPosition().latitude, radar.getPosition().longitude, radar.getAddress(), null);

            // a voted radar leaves the list and the map; move on to the next one
            radars.remove(position);
            // The pin is taken off the map and then out of the list, which keeps markers aligned
            // with radars.
            markers.get(position).remove();
            markers.remove(position);
            adapter.notifyItemRemoved(position);
            // Rows from the removed index onward are rebound because each holder's click listeners
            // capture the position they were bound with. For example, removing index 2 of 5
            // rebinds the old index 3 as 2.
            adapter.notifyItemRangeChanged(position, radars.size());
            // The row that slid into the removed index is focused next. For example, a vote on
            // index 4 of 5 leaves 4 items; 4 > 4 is false, so the camera stays where it is.
            if(radars.size() > position){
                RadarPoint next = radars.get(position);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(next.getLat(), next.getLng()), 14));
                markers.get(position).showInfoWindow();
            }
            ((MainActivity) getActivity()).updateVotes(1);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.help, menu);
        // The shared help menu is used, with three actions hidden and help shown.
        menu.findItem(R.id.action_remove).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_ok).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(true);
        menu.findItem(R.id.action_help).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        openInfo();

                        return false;
                    }
                });
        menu.findItem(R.id.action_satellite).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Switches hybrid to normal; any other map type becomes hybrid.
                        if (map != null)
                            map.setMapType(map.getMapType()==GoogleMap.MAP_TYPE_HYBRID ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_HYBRID);
                        return false;
                    }
                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.getUiSettings().setMapToolbarEnabled(false);
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getContext()));

        // With location permission, loadRadars waits until the last-location task finishes. It
        // runs whether or not that task succeeded, so radars load even without a fix and only go
        // unsorted.
        if(PermissionHelper.hasPermission(getContext())) {
            map.setMyLocationEnabled(true);

            LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful()) {
                                lastLocation = task.getResult();
                                if(lastLocation != null) {
                                    MainActivity ma = (MainActivity) getActivity();
                                    if (ma != null)
                                        ma.setLastLocation(lastLocation);

                                    // Zooms to level 10 around the user, after passing the same
                                    // fix to MainActivity.
                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),10));
                                }
                            }
                            loadRadars();
                        }
                    });
        } else
            loadRadars();

        // The night style applies only in night mode; any exception while loading it is ignored,
        // and the map keeps its default look.
        try {
            MainActivity ma = (MainActivity) getActivity();
            if(ma != null) if(ma.isNightMode()) {
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.style_json));
                ma.setMapStyled(true);
            }
        } catch (Exception ignored){}
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels whatever task the repository holds when the fragment leaves the foreground.
        if(repository != null) repository.cancelTask();
    }
}
