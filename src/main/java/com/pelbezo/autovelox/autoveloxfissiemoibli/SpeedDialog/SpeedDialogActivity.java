/*
 * Shows a list of speed limits for one map location that the caller passes in intent extras,
 * together with a type and a request mode. In mode 1 a tap asks for confirmation, sends a
 * correction and returns a radar type and speed with RESULT_OK. In mode 2 a tap uploads a speed
 * point at once and returns a marker with result code 232. Any other mode ignores taps. Labels use
 * km/h or mph depending on the "units_speedmeter" preference. The click handler and
 * SpeedDialogAdapter share one SpeedOption list, so a row position indexes straight into it.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.SpeedDialog;

import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SpeedDialogActivity extends AppCompatActivity {

    /**
     * This is read from an intent extra, with a default of 4, and passed unchanged to both server
     * calls.
     */
    private int resultType;
    /**
     * The default is 0, which falls to the default branch, so taps do nothing unless the caller
     * passes 1 or 2.
     */
    private int requestMode;
    /**
     * Both tap branches read this without a null check, so callers must supply the
     * "resultitemcode" extra.
     */
    private LatLng location;
    /**
     * The order of this list must match the displayed rows, because the click handler looks up
     * entries by position.
     */
    private List<SpeedOption> speedOptions;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.correct_toolbar);
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_edit_black_24dp, null);
        drawable.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.activity_yellow), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setTitleTextColor(getResources().getColor(R.color.activity_yellow));
        toolbar.setTitle(R.string.speedDialog_title);
        setSupportActionBar(toolbar);
    }

    /**
     * This depends on requestMode already being set, because mode 1 adds an extra first entry.
     * With units "1" in mode 1 the list has 21 entries: the -1 entry, the generic 0 entry, 15
     * speeds from 10 to 90, and four from 100 to 130. With mph in mode 2 it has 16 entries.
     */
    private void loadSpeedOptions(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String u="";

        // Any other stored value leaves u empty, so labels read like "10 " with no unit. The
        // 100–130 entries are also left out, because the check below only accepts "1".
        switch (sp.getString("units_speedmeter", "1")){
            case "1":
                u = "km/h";break;
            case "-1":
                u = "mph";break;
        }

        speedOptions = new ArrayList<>();
        if (requestMode == 1) {
            final String[] radarsValues = getResources().getStringArray(R.array.radars_array2);
            // Speed -1 marks this entry, the third string of radars_array2, as the non-numeric
            // choice that the click handler maps to radar type 3.
            speedOptions.add(new SpeedOption(radarsValues[2], -1));
        }
        // Speed 0 marks the generic entry, which the adapter draws with an icon instead of a
        // number.
        speedOptions.add(new SpeedOption(getResources().getString(R.string.generic), 0));
        speedOptions.add(new SpeedOption("10 " + u, 10));
        speedOptions.add(new SpeedOption("20 " + u, 20));
        speedOptions.add(new SpeedOption("25 " + u, 25));
        speedOptions.add(new SpeedOption("30 " + u, 30));
        speedOptions.add(new SpeedOption("35 " + u, 35));
        speedOptions.add(new SpeedOption("40 " + u, 40));
        speedOptions.add(new SpeedOption("45 " + u, 45));
        speedOptions.add(new SpeedOption("50 " + u, 50));
        speedOptions.add(new SpeedOption("55 " + u, 55));
        speedOptions.add(new SpeedOption("60 " + u, 60));
        speedOptions.add(new SpeedOption("65 " + u, 65));
        speedOptions.add(new SpeedOption("70 " + u, 70));
        speedOptions.add(new SpeedOption("75 " + u, 75));
        speedOptions.add(new SpeedOption("80 " + u, 80));
        speedOptions.add(new SpeedOption("90 " + u, 90));

        // Only km/h adds the 100–130 entries; mph lists stop at 90.
        if (sp.getString("units_speedmeter", "1").equals("1")) {
            speedOptions.add(new SpeedOption("100 " + u, 100));
            speedOptions.add(new SpeedOption("110 " + u, 110));
            speedOptions.add(new SpeedOption("120 " + u, 120));
            speedOptions.add(new SpeedOption("130 " + u, 130));
        }
    }

    public void exit(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correctiondialog);
        ListView list = (ListView) findViewById(R.id.correct_list);

        // Hide angry button
        Button angry_btn = (Button) findViewById(R.id.angry_btn);
        angry_btn.setVisibility(View.GONE);

        setupToolbar();
        // The extras must be read before loadSpeedOptions, because requestMode decides whether the
        // -1 entry exists.
        location = getIntent().getParcelableExtra("resultitemcode");
        resultType = getIntent().getIntExtra("resultitadfadfsemco423de",4);
        requestMode = getIntent().getIntExtra("reasultiteadfasdmcode",0);

        loadSpeedOptions();

        list.setAdapter(new SpeedDialogAdapter(this, speedOptions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The country is read at tap time, so a preference written by the referrer
                // receiver is picked up without restarting the activity.
                final int country = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("country", "0"));
                switch (requestMode) {
                    case 1:
                        /* send correction to server */
                        new SweetAlertDialog(SpeedDialogActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.correction_confirmation_title))
                                .setContentText(getString(R.string.correction_confirmation_text))
                                .setCancelText(getString(R.string.cancel))
                                .setConfirmText(getString(R.string.yes))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        ServerRequestTask cli = new ServerRequestTask(getApplicationContext());
                                        // The correction sends the option's label text, such as
                                        // "50 km/h", rather than its numeric speed.
                                        cli.sendCorrection(location.latitude, location.longitude, resultType,
                                                speedOptions.get(position).getLabel(), country);
                                        new SweetAlertDialog(SpeedDialogActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText(getString(R.string.Suggestionsent))
                                                .setContentText(getString(R.string.thankYou))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        // The -1 entry becomes radar type 3 with speed 0.
                                                        // Every other entry, including generic 0, becomes
                                                        // type 1 with its own speed; for example, "50 km/h"
                                                        // returns type 1 and speed 50.
                                                        int speed = speedOptions.get(position).getSpeed();
                                                        int radarType;
                                                        if (speed == -1) {
                                                            radarType = 3;
                                                            speed = 0;
                                                        } else {
                                                            radarType = 1;
                                                        }
                                                        Intent returnIntent = new Intent();
                                                        returnIntent.putExtra("resultitadfadfsemco423de", radarType);
                                                        returnIntent.putExtra("naspeedundle", speed);
                                                        // The result is set only after the user confirms the
                                                        // success dialog. Cancelling the first dialog leaves
                                                        // the activity open and sets no result.
                                                        setResult(RESULT_OK, returnIntent);
                                                        finish();
                                                    }
                                                }).show();

                                    }
                                })
                                .show();
                        break;
                    case 2:
                        /* send speed upload to the server */
                        int resultspeed = speedOptions.get(position).getSpeed();
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd:MM:yyyy-HH:mm");
                        String formattedDate = df.format(c.getTime());
                        final String[] radarsValues = getResources().getStringArray(R.array.radars_array2values);
                        // The name is the first string of radars_array2values, a hyphen, and the
                        // current local time as day:month:year-hour:minute.
                        String radarName = radarsValues[0] + "-" + formattedDate;
                        ServerRequestTask cli = new ServerRequestTask(getApplicationContext());
                        cli.sendSpeedUpload(location.latitude, location.longitude, radarName, resultType, country, resultspeed, 0.0);
                        /* Additionally, set result to add a new marker on the map */
                        PermissionHelper permissionHelper = new PermissionHelper(getApplicationContext());
                        MarkerOptions marker = permissionHelper.createMarkerOptions(
                                new RadarPoint(location.latitude, location.longitude, radarName, 4, resultspeed, 0));
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("namebundle", marker);
                        returnIntent.putExtra("naspeedundle", resultspeed);
                        // Code 232 lets the caller tell a new upload, which carries a marker, from
                        // a correction, which carries RESULT_OK and a radar type.
                        setResult(232,returnIntent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Pairs a display label with a speed value. The adapter and the click handler treat -1 and 0
     * as special non-speed entries.
     */
    public class SpeedOption {
        private final String label;
        private final int speed;

        SpeedOption(String l, int s) {
            label = l;
            speed = s;
        }
        public String getLabel() {
            return label;
        }
        public int getSpeed() {
            return speed;
        }
    }
}
