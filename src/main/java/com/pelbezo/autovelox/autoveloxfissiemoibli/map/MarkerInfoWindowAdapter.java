/*
 * Builds the inner contents of a map marker's info window from the marker's title, tag and
 * snippet. An untagged marker whose snippet holds RadarReport JSON shows its vote counts and an
 * address; any other snippet is shown as plain text. When no address is known yet, a GeocodeTask
 * starts, and its listener writes the street back into the snippet and in some branches reopens
 * the window, so this method runs again with the new data. Markers without a title have their
 * window hidden.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.map;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.Locale;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context context;

    public MarkerInfoWindowAdapter(Context context) {
        this.context=context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map keep its default window frame and call getInfoContents for
        // the body.
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        final View v;
        final com.pelbezo.autovelox.autoveloxfissiemoibli.map.RadarReport report;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, with no parent.
        v = inflater.inflate(R.layout.my_marker, null);

        //if there is missing data in marker hide

        final TextView tvLbl = (TextView)v.findViewById(R.id.iw_title);
        final TextView tvUp = (TextView)v.findViewById(R.id.review_up);
        final TextView tvDown = (TextView)v.findViewById(R.id.review_down);
        final TextView tvAddress = (TextView)v.findViewById(R.id.iw_address);
        final ImageView imagebackground_up=(ImageView) v.findViewById(R.id.review_up_image);
        final ImageView imagebackground_down=(ImageView) v.findViewById(R.id.review_down_image);
        // All optional rows start hidden, and each branch below reveals only the rows it has data
        // for.
        tvUp.setVisibility(View.GONE);
        tvDown.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);
        imagebackground_down.setVisibility(View.GONE);
        imagebackground_up.setVisibility(View.GONE);

        tvLbl.setText(marker.getTitle());

        // The tag must be a String or null; a null tag marks a marker whose snippet may be report
        // JSON.
        String tag=(String) marker.getTag();
        try {
            if(marker.getTitle()!=null && !marker.getTitle().isEmpty()){
                // The JSON path is taken only for untagged markers with a snippet; a snippet that
                // is not valid JSON throws JsonSyntaxException, caught below.
                if(marker.getSnippet()!=null && !marker.getSnippet().isEmpty() && tag==null) {
                    Gson gson = new Gson();
                    report = gson.fromJson(marker.getSnippet(), com.pelbezo.autovelox.autoveloxfissiemoibli.map.RadarReport.class);
                    tvUp.setVisibility(View.VISIBLE);
                    tvDown.setVisibility(View.VISIBLE);
                    imagebackground_down.setVisibility(View.VISIBLE);
                    imagebackground_up.setVisibility(View.VISIBLE);

                    // The int counts are formatted with %s and a trailing space, so 12 becomes "12
                    // ".
                    tvUp.setText(String.format(Locale.getDefault(), "%s ", report.getVotesUp()));
                    tvDown.setText(String.format(Locale.getDefault(), "%s ", report.getVotesDown()));
                    if(report.getAddress()!=null && !report.getAddress().isEmpty()){
                        tvAddress.setText(report.getAddress());
                        tvAddress.setVisibility(View.VISIBLE);

                    }else{
                        // Null means the address was never looked up, while "" means a lookup
                        // found no street, so a failed lookup is not repeated each time the window
                        // opens.
                        if(report.getAddress()==null){
                            new GeocodeTask(context, marker.getPosition(), null,
                                    new GeocodeTask.ResultListener() {
                                        @Override
                                        public void onAddressResult(Address address) {
                                            if(address!=null && address.getThoroughfare()!=null && !address.getThoroughfare().isEmpty()) {
                                                // updating marker details
                                                report.setAddress(address.getThoroughfare());
                                                Gson gson = new Gson();
                                                // The street goes into the snippet JSON under "ad",
                                                // and showInfoWindow reruns this method, which then
                                                // takes the non-empty address branch.
                                                marker.setSnippet(gson.toJson(report));
                                                marker.showInfoWindow();
                                            }else{
                                                // Stores "" so the next opening skips the geocode,
                                                // without reopening the window.
                                                report.setAddress("");
                                                Gson gson = new Gson();
                                                marker.setSnippet(gson.toJson(report));
                                            }
                                        }
                                    });
                        }
                    }
                }else{
                    // Reached when the marker has no snippet or has a tag; untagged markers and
                    // tags containing "mypark" get a geocode, and every other tag returns the view
                    // showing only the title.
                    if(tag==null || tag.contains("mypark")) {
                        new GeocodeTask(context, marker.getPosition(), null,
                                new GeocodeTask.ResultListener() {
                                    @Override
                                    public void onAddressResult(Address address) {
                                        if (address != null && address.getThoroughfare() != null && !address.getThoroughfare().isEmpty()) {
                                            // updating marker details
                                            String tag = (String) marker.getTag();
                                            if (tag == null) {
                                                // For an untagged marker the street becomes the
                                                // whole snippet.
                                                marker.setSnippet(address.getThoroughfare());
                                            } else {
                                                // Only the exact tag "mypark" prepends the street to
                                                // the existing snippet and then becomes "mypark2";
                                                // "mypark2" still passes the contains check above
                                                // and starts a geocode, but this listener then
                                                // returns without changes.
                                                if (tag.equals("mypark")) {
                                                    if (address.getSubThoroughfare() == null || address.getSubThoroughfare().isEmpty()) {
                                                        // With no house number, street "Main St" and snippet
                                                        // "10:00" give "Main St\n10:00"; with house number
                                                        // "5" they give "Main St 5\n10:00".
                                                        marker.setSnippet(address.getThoroughfare() + "\n" + marker.getSnippet());
                                                    } else {
                                                        marker.setSnippet(address.getThoroughfare() + " " + address.getSubThoroughfare() + "\n" + marker.getSnippet());
                                                    }
                                                    marker.setTag("mypark2");
                                                } else {
                                                    return;
                                                }
                                            }
                                            marker.showInfoWindow();
                                        }
                                    }
                                });
                    }else{
                        return  v;
                    }
                    // Shows the snippet as it is now; a geocode result arrives later through the
                    // listener and the reopened window.
                    if(marker.getSnippet()!=null&& !marker.getSnippet().isEmpty()) {
                        tvAddress.setText(marker.getSnippet());
                        tvAddress.setVisibility(View.VISIBLE);
                    }
                }

            }else{
                // A marker with no title has its window hidden, though the inflated view is still
                // returned.
                marker.hideInfoWindow();
            }
        }catch(JsonSyntaxException e){
            // Report JSON that cannot be parsed falls back to the raw snippet text.
            tvAddress.setText(marker.getSnippet());
            tvAddress.setVisibility(View.VISIBLE);

        }

        return v;
    }
}
