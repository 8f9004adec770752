/*
 * Shows buttons for reporting a fixed radar, mobile radar, traffic light, police or accident at
 * the device's current position. A click goes through in stages: the speed label must start with a
 * digit from 1 to 9, and the country must be supported. Beyond that, at least two minutes must
 * have passed since MainActivity.lastTime, and location permission and a current location must be
 * available. When everything passes, the report is uploaded through ServerRequestTask, drawn on
 * the map through MainActivity.addRadar, and appended to a list kept in preferences. After a click
 * that passes the first two checks the fragment removes itself; the back button and the background
 * tap also close it.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SubmitHelperFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    /**
     * Loaded in onCreateView. Indexes 0 to 4 line up with radar type ids 4 to 8, so the array
     * needs at least five entries.
     */
    private String[] radarNames;

    /**
     * Checks only the first character of the speed label, so "12 km/h" passes while "05", "0" or
     * "-" fail. A failed check also shows a warning. The label is assumed to be non-empty, since
     * charAt(0) is read unguarded.
     */
    private boolean hasSpeed() {
        TextView speedLabel = (TextView) getActivity().findViewById(R.id.currenSpeed);
        String firstChar = Character.toString(speedLabel.getText().charAt(0));
        boolean hasNumber = false;
        try {
            hasNumber = Integer.parseInt(firstChar) > 0;
        } catch (NumberFormatException ignored) {
        }
        if (!hasNumber) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.zerospeed_title))
                    .setContentText(getString(R.string.zerospeed_mensaje))
                    .show();
        }
        return hasNumber;
    }

    /**
     * Returns true when the country is supported. Otherwise it shows an error that ends with the
     * detected country code.
     */
    private boolean checkSameCountry() {
        if (new PermissionHelper(getActivity()).isCountrySupported()) {
            return true;
        }
        showCountryMismatch(new PermissionHelper(getActivity()).getCountryCode());
        return false;
    }

    private void showCountryMismatch(String countryCode) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.nosamecountrytitle))
                .setContentText(getString(R.string.nosamecountrytext) + countryCode)
                .show();
    }

    /**
     * Removes this fragment from the hosting Activity through a new transaction.
     */
    private void closeFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.activity_submit_helper_vertical, container, false);

        RelativeLayout backgroundLayout = rootView.findViewById(R.id.lsub);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());

        // The flag is saved before the dialog is shown, so the first-use dialog appears only once.
        if (!preferences.getBoolean("previousStartedSend", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("previousStartedSend", true);
            editor.apply();

            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.firstTimeSend))
                    .setContentText(getString(R.string.firstTimeSendText))
                    .setConfirmText(getString(R.string.firstTimeBotton))
                    .show();
        }

        ImageButton fixedBtn = rootView.findViewById(R.id.fissi);
        ImageButton mobileBtn = rootView.findViewById(R.id.mobil);
        ImageButton policeBtn = rootView.findViewById(R.id.police);
        ImageButton accidentBtn = rootView.findViewById(R.id.scontro);
        ImageButton backBtn = rootView.findViewById(R.id.indietro);
        ImageButton trafficLightBtn = rootView.findViewById(R.id.semaf);
        radarNames = getResources().getStringArray(R.array.radars_array2values);

        fixedBtn.setOnClickListener(this);
        mobileBtn.setOnClickListener(this);
        policeBtn.setOnClickListener(this);
        accidentBtn.setOnClickListener(this);
        trafficLightBtn.setOnClickListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubmitHelperFragment.this.closeFragment();
            }
        });
        // The layout may lack this view, hence the check. Tapping outside the buttons closes the
        // fragment.
        if (backgroundLayout != null)
            backgroundLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SubmitHelperFragment.this.closeFragment();
                }
            });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        String resultMessage = "";
        if (hasSpeed() && checkSameCountry()) {
            // 120000 ms is two minutes, and lastTime is a static on MainActivity, so the limit
            // spans all fragment instances. For example, a click 90 s after the last report shows
            // the "too many" dialog.
            if (System.currentTimeMillis() - MainActivity.lastTime > 120000L) {
                int radarTypeId;
                Calendar c = Calendar.getInstance();
                // Produces day:month:year-hour:minute; the text becomes part of the report name.
                SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy-HH:mm");
                String formattedDate = sdf.format(c.getTime());

                // Without permission nothing is shown, but the fragment still closes below.
                if (PermissionHelper.hasPermission(getContext())) {
                    Location newPosition = ((MainActivity) getActivity()).getCurrentLocation();
                    if (newPosition != null) {
                        // The cooldown starts only once a location exists, so attempts without a
                        // position do not block the next click.
                        MainActivity.lastTime = System.currentTimeMillis();

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        // The setting is stored as text and parsed here; the default "0" parses to
                        // 0.
                        int country = Integer.parseInt(prefs.getString("country", "0"));
                        SharedPreferences.Editor editor = prefs.edit();
                        // Counts the stored entries array_0 to array_{n-1}.
                        int arraySize = prefs.getInt("array_size", 0);
                        String personalLatestRadar = "";

                        switch (v.getId()) {
                            case R.id.fissi:
                                radarTypeId = 4;
                                // The name is "<label>-<date>", the speed is sent as 0, and the
                                // heading is the location's bearing.
                                new ServerRequestTask(getActivity()).sendSpeedUpload(newPosition.getLatitude(), newPosition.getLongitude(), radarNames[0] + "-" + formattedDate, radarTypeId, country, 0, newPosition.getBearing());
                                resultMessage = radarNames[0] + " " + getString(R.string.sent);
                                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
                                // The record is the latitude text followed directly by the name,
                                // with no separator, for example "45.46<label>-<date>".
                                personalLatestRadar = Double.toString(newPosition.getLatitude()) + radarNames[0] + "-" + formattedDate;
                                break;
                            case R.id.mobil:
                                radarTypeId = 5;
                                new ServerRequestTask(getActivity()).sendSpeedUpload(newPosition.getLatitude(), newPosition.getLongitude(), radarNames[1] + "-" + formattedDate, radarTypeId, country, 0, newPosition.getBearing());
                                resultMessage = radarNames[1] + " " + getString(R.string.sent);
                                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
                                personalLatestRadar = Double.toString(newPosition.getLatitude()) + radarNames[1] + "-" + formattedDate;
                                break;
                            case R.id.semaf:
                                radarTypeId = 6;
                                new ServerRequestTask(getActivity()).sendSpeedUpload(newPosition.getLatitude(), newPosition.getLongitude(), radarNames[2] + "-" + formattedDate, radarTypeId, country, 0, newPosition.getBearing());
                                resultMessage = radarNames[2] + " " + getString(R.string.sent);
                                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
                                personalLatestRadar = Double.toString(newPosition.getLatitude()) + radarNames[2] + "-" + formattedDate;
                                break;
                            case R.id.police:
                                radarTypeId = 7;
                                new ServerRequestTask(getActivity()).sendSpeedUpload(newPosition.getLatitude(), newPosition.getLongitude(), radarNames[3] + "-" + formattedDate, radarTypeId, country, 0, newPosition.getBearing());
                                resultMessage = radarNames[3] + " " + getString(R.string.sent);
                                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
                                personalLatestRadar = Double.toString(newPosition.getLatitude()) + radarNames[3] + "-" + formattedDate;
                                break;
                            case R.id.scontro:
                                radarTypeId = 8;
                                new ServerRequestTask(getActivity()).sendSpeedUpload(newPosition.getLatitude(), newPosition.getLongitude(), radarNames[4] + "-" + formattedDate, radarTypeId, country, 0, newPosition.getBearing());
                                resultMessage = radarNames[4] + " " + getString(R.string.sent);
                                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
                                personalLatestRadar = Double.toString(newPosition.getLatitude()) + radarNames[4] + "-" + formattedDate;
                                break;
                            default:
                                // Other views fall back to the fixed radar type without uploading
                                radarTypeId = 4;
                                break;
                        }
                        ((MainActivity) getActivity()).addRadar(new RadarPoint(newPosition.getLatitude(), newPosition.getLongitude(), radarNames[radarTypeId - 4] + "-" + formattedDate, radarTypeId, 0, 0));
                        // Only the five button branches fill personalLatestRadar, so other views
                        // store nothing.
                        if (!personalLatestRadar.equals("")) {
                            // With three stored entries, this writes array_3 and sets array_size
                            // to 4.
                            editor.putInt("array_size", arraySize + 1);
                            editor.putString("array_" + Integer.toString(arraySize), personalLatestRadar);
                            editor.apply();
                        }
                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.locationnodis))
                                .setContentText(getString(R.string.locationnodistext))
                                .show();
                    }
                }
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.toomanytitle))
                        .setContentText(getString(R.string.tomanybody))
                        .show();
            }
            // Closes the fragment after each click that passed the speed and country checks,
            // whether or not an upload happened.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
