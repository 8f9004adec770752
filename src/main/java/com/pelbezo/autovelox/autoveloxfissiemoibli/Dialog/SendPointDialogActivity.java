/*
 * Shows a list of report types for a map location received in the launching intent. Its first row
 * opens a street view page for that spot. Picking a type builds a map marker titled with the type
 * value and the current time. For most types it also uploads the report through ServerRequestTask,
 * then returns the marker to the caller and closes. The fixed-camera type is not uploaded and
 * answers with its own result code, 2232, while the other types answer with 232 plus a numeric
 * type. resultSent records whether a result was delivered, so onDestroy can fall back to a
 * cancelled result.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StreetView.StreetViewWeb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendPointDialogActivity extends AppCompatActivity {

    /**
     * Row data built by loadItems; list position p of 1 or more corresponds to typeValues[p - 1].
     */
    private List<RadarItem> items=null;
    private LatLng location;
    /**
     * Type number returned to the caller with code 232. For report index i from 1 to 8 it is i +
     * 4, for example 6 for index 2.
     */
    private int resultType=0;
    private MarkerOptions resultMarker;
    private boolean resultSent=false;
    /**
     * Values from radars_array2values; entry i is the prefix of the marker title for report index
     * i.
     */
    private String[] typeValues;

    /**
     * Label and icon for one list row, read by RadarAdapter.
     */
    public class RadarItem{
        private final Drawable icon;
        private final String label;

        RadarItem(String label, String url, Drawable icon){
            this.label=label;
            this.icon=icon;
        }

        public String getLabel() {
            return label;
        }
        public Drawable getIcon() {
            return icon;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.correct_toolbar);
        Resources res = getResources();
        Drawable drawable = VectorDrawableCompat.create(res, R.drawable.ic_edit_black_24dp, null);
        // SRC_ATOP tints the vector icon in the activity colour while keeping its shape.
        drawable.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.activity_yellow), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(drawable);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.activity_yellow));
        toolbar.setTitle(R.string.title_alertdialog);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onDestroy() {
        // A configuration change recreates the activity, so the cancel result is set only on a
        // real exit without a report.
        if (!resultSent && !isChangingConfigurations()) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
        super.onDestroy();
    }

    /**
     * itemSelected is the list position minus one, so 0 is the first report row.
     */
    private void submitReport(int itemSelected){
        Calendar calendar = Calendar.getInstance();
        // The title time is day, month and year joined by colons, then a hyphen and hour:minute,
        // in the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("dd:MM:yyyy-HH:mm");
        String rightNow = format.format(calendar.getTime());

        double dLat = location.latitude;
        double dLon = location.longitude;
        String finalString = typeValues[itemSelected] + '-' + rightNow;

        // The country code is stored as text. A missing key gives 0, and a non-numeric value
        // throws NumberFormatException before any upload.
        int country = Integer.parseInt(PreferenceManager
                .getDefaultSharedPreferences(getBaseContext()).getString(
                        "country", "0"));

        // Each uploading case passes the same number to the upload and to resultType; only the
        // icon differs between them.
        switch (itemSelected){
            case 0:
                // Fixed camera: handed back to the caller without an upload
                resultSent=true;
                // resultSent is set before finish so onDestroy does not replace this result with a
                // cancel, and the return leaves before any upload.
                resultType=4;
                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_autovelox_color))
                        .title(finalString);
                Intent intent = new Intent();
                intent.putExtra("resultitemcode", resultMarker);
                setResult(2232, intent);
                finish();
                return;
            case 1:
                resultType=5;
                new ServerRequestTask(getApplicationContext()).sendSpeedUpload(
                        dLat, dLon, finalString, 5, country,0, 0.0);

                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_mobil))
                        .title(finalString);
                break;
            case 2:
                resultType=6;
                new ServerRequestTask(getApplicationContext()).sendSpeedUpload(
                        dLat, dLon, finalString, 6, country,0, 0.0);

                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_semaforo_color))
                        .title(finalString);
                break;
            case 3:
                resultType=7;
                new ServerRequestTask(getApplicationContext()).sendSpeedUpload(
                        dLat, dLon, finalString, 7, country,
                        0, 0.0);
                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_police_color))
                        .title(finalString);
                break;
            case 4:
                resultType=8;
                new ServerRequestTask(getApplicationContext()).sendSpeedUpload(
                        dLat, dLon, finalString, 8, country,
                        0, 0.0);
                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.scontro))
                        .title(finalString);
                break;
            case 5:
                resultType=9;
                new ServerRequestTask(getApplicationContext()).sendSpeedUpload(
                        dLat, dLon, finalString, 9, country,0, 0.0);

                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_tutor_color))
                        .title(finalString);
                break;
            case 6:
                resultType=10;
                new ServerRequestTask(getApplicationContext()).sendSpeedUpload(
                        dLat, dLon, finalString, 10, country,0, 0.0);

                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_tutorend))
                        .title(finalString);
                break;
            case 7:
                resultType=11;
                new ServerRequestTask(getApplicationContext()).sendSpeedUpload(
                        dLat, dLon, finalString, 11, country,0, 0.0);

                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_alcohol))
                        .title(finalString);
                break;
            case 8:
                resultType=12;
                new ServerRequestTask(getApplicationContext()).sendSpeedUpload(
                        dLat, dLon, finalString, 12, country,0, 0.0);

                resultMarker = new MarkerOptions().position(location).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_deny))
                        .title(finalString);
                break;
            // Any index outside 0 to 8 sets type 0 and a marker without uploading anything.
            default:
                resultType=0;
                resultMarker = new MarkerOptions().position(location).icon(
                            BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_scontro_color))
                            .title(finalString);
                break;
        }
    }

    /**
     * Builds ten rows: one street view row and nine report rows. Both string arrays must hold at
     * least nine entries, or the indexing throws.
     */
    private void loadItems(){
        items=new ArrayList<>();
        String[] radarNaming = getResources().getStringArray(R.array.radars_array2);
        typeValues=getResources().getStringArray(R.array.radars_array2values);
        items.add(new RadarItem(getResources().getString(R.string.seemap), typeValues[0],
                ContextCompat.getDrawable(this,R.drawable.ic_remove_red_eye_black_24dp)));
        items.add(new RadarItem(radarNaming[0], typeValues[0],
                ContextCompat.getDrawable(this,R.drawable.ic_autovelox_color)));
        items.add(new RadarItem(radarNaming[1], typeValues[1],
                ContextCompat.getDrawable(this,R.drawable.ic_mobil)));
        items.add(new RadarItem(radarNaming[2], typeValues[2],
                ContextCompat.getDrawable(this,R.drawable.ic_semaforo_color)));
        items.add(new RadarItem(radarNaming[3], typeValues[3],
                ContextCompat.getDrawable(this,R.drawable.ic_police_color)));
        items.add(new RadarItem(radarNaming[4], typeValues[4],
                ContextCompat.getDrawable(this,R.drawable.scontro)));
        items.add(new RadarItem(radarNaming[5], typeValues[5],
                ContextCompat.getDrawable(this,R.drawable.ic_tutor_color)));
        items.add(new RadarItem(radarNaming[6], typeValues[6],
                ContextCompat.getDrawable(this,R.drawable.ic_tutorend)));
        items.add(new RadarItem(radarNaming[7], typeValues[7],
                ContextCompat.getDrawable(this,R.drawable.ic_alcohol)));
        items.add(new RadarItem(radarNaming[8], typeValues[8],
                ContextCompat.getDrawable(this,R.drawable.ic_deny)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correctiondialog);
        ListView listview = findViewById(R.id.correct_list);
        ((Button) findViewById(R.id.angry_btn)).setVisibility(View.GONE);
        setupToolbar();

        // The location arrives under the same extra key used for the marker sent back. It must be
        // a LatLng, since submitReport and the street view row read its coordinates.
        location=getIntent().getParcelableExtra("resultitemcode");
        loadItems();

        // items must be built before the adapter is created, since the adapter keeps this list.
        listview.setAdapter(new RadarAdapter(this, items));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Row 0 opens street view with request code 30 and leaves this dialog open.
                if (position==0) {
                    Intent intent = new Intent(SendPointDialogActivity.this,
                            StreetViewWeb.class);
                    intent.putExtra("loc", new LatLng(location.latitude, location.longitude));
                    startActivityForResult(intent, 30);
                }else{
                    // Shifts to the report index: row 3 becomes index 2, which reports type 6.
                    position--;
                    submitReport(position);
                }
                // Tested after the decrement. The street view row stays 0. The first report row
                // also becomes 0, after submitReport has already finished with code 2232. Neither
                // case sends the 232 result.
                if (position!=0){
                    resultSent=true;
                    Intent intent = new Intent();
                    intent.putExtra("resultitemcode", resultMarker);
                    intent.putExtra("result21itemcode", resultType);
                    setResult(232, intent);
                    finish();
                }
            }
        });
    }
}
