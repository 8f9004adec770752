/*
 * Lets the user opt into Fenronor tracking and the bluetooth integration, mirroring each checkbox
 * in a default shared preference flag and storing the chosen device label under "devtxtls".
 * onCreateView restores the boxes, ticking car and driving only when an AlarmReceiver pending
 * intent already exists, and attaches listeners afterwards. onCheckedChanged writes flags and
 * starts, schedules or stops tracking. The bluetooth path may launch the enable request (152) and
 * the device picker (156). onActivityResult brings the box, flag and label in line with their
 * results. While the main box is off, the car, driving and Android 8 boxes stay disabled.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.Fenronor.AlarmReceiver;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Fenronor.FenronorHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.BitmapDownloadTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Bluetooth.BluetoothDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TransitionFragment;

/**
 * Opt-in screen for the fenronor features and the bluetooth integration. Each checkbox mirrors a
 * default-preference flag, and every toggle goes through onCheckedChanged.
 */
public class DisclaimerFragment extends TransitionFragment implements CompoundButton.OnCheckedChangeListener {
    private CheckBox acceptCheckBox;
    private CheckBox mycarCheckBox;
    private CheckBox drivingCheckBox;
    private CheckBox bluetoothCheckBox;
    private CheckBox android8CheckBox;
    private TextView deviceTextView;
    /**
     * Null on devices without bluetooth; onCreateView then hides the bluetooth box and device
     * label.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * When true, the disclaimer gets the extra GDPR paragraph and the more-info link opens the
     * page variant with the "-eu" suffix.
     */
    private boolean gdpr = false;

    public DisclaimerFragment() {
        if (getArguments() != null)
            gdpr = getArguments().getBoolean("gdpr", false);
    }

    /**
     * Passes the flag through the arguments bundle, which the framework keeps when it recreates
     * the fragment; onCreateView reads it back from there.
     */
    public static DisclaimerFragment newInstance(Boolean gdpr) {
        Bundle args = new Bundle();
        args.putBoolean("gdpr", gdpr);
        DisclaimerFragment fragment = new DisclaimerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // used for overlay
    private void requestOverlayPermission(final CheckBox checkBox, int requestCode) {
        // Does nothing below API 23 or when overlay permission is already granted. The request
        // code goes to the dialog; 200 and 201 are handled in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The dialog is shown only when the permission is missing. If it is cancelled, the box
            // is reset to the actual permission state, so it stays ticked only when overlays are
            // already allowed.
            if (!Settings.canDrawOverlays(getActivity())) {
                SweetAlertDialog sd = new PermissionHelper(getContext()).showOverlayPermissionDialog(getActivity(), requestCode);
                sd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (checkBox != null)
                            checkBox.setChecked(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getActivity()));
                    }
                });
                sd.show();
            }
        }
    }

    private void disableBluetooth() {
        // If the box was ticked, this also runs the bluetooth branch of onCheckedChanged, which
        // writes the same false flag. The direct write below covers the case where it was already
        // unticked.
        bluetoothCheckBox.setChecked(false);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("bluac", false).apply();
        deviceTextView.setVisibility(View.GONE);
    }

    private void startBluetoothDialog() {
        // The flag is set before the picker opens. The 156 result handler clears it again when no
        // device is chosen or the picker returns RESULT_FIRST_USER.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("bluac", true).apply();
        startActivityForResult(new Intent(getActivity(), BluetoothDialogActivity.class), 156);
    }

    private void restoreDeviceText() {
        // Called only when bluac is set, so the view is already visible; an empty stored label
        // just leaves it blank.
        String text = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("devtxtls", "");
        deviceTextView.setText(text);
        if (!text.isEmpty())
            deviceTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_my_car, container, false);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        boolean fenronorWork = sp.getBoolean("anagogactive", false); // kill switch, while this is false, the other can't be activated
        boolean parkWork = sp.getBoolean("anagogcar", false); // if fenronor tracking my car is active
        boolean driveWork = sp.getBoolean("anagogdriving", false); // if fenronor tracking driving is active
        boolean blueWork = sp.getBoolean("bluac", false); // if bluetooth integration is active

        Bundle settings = getArguments();
        if (settings != null)
            gdpr = settings.getBoolean("gdpr", false);

        acceptCheckBox = (CheckBox) rootView.findViewById(R.id.disclaimer_acept);
        mycarCheckBox = (CheckBox) rootView.findViewById(R.id.disclaimer_mycar);
        drivingCheckBox = (CheckBox) rootView.findViewById(R.id.disclaimer_driving);
        android8CheckBox = (CheckBox) rootView.findViewById(R.id.disclaimer_android8);

        drivingCheckBox.setVisibility(View.VISIBLE);

        bluetoothCheckBox = (CheckBox) rootView.findViewById(R.id.disclaimer_bluetooth);
        bluetoothCheckBox.setVisibility(View.VISIBLE);
        TextView moreinfo = (TextView) rootView.findViewById(R.id.alert_moreinfo);

        deviceTextView = (TextView) rootView.findViewById(R.id.device_bluetooth);

        // FLAG_NO_CREATE returns null instead of creating the pending intent. This only tests
        // whether an AlarmReceiver broadcast with request code 0 has already been set up.
        boolean doesAlarmExist = (PendingIntent.getBroadcast(getContext(), 0, new Intent(getContext(),
                AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);

        acceptCheckBox.setChecked(fenronorWork);
        // A stored flag without that pending intent shows unticked; for example, anagogcar true
        // but no pending intent gives an empty car box.
        mycarCheckBox.setChecked(parkWork && doesAlarmExist);
        drivingCheckBox.setChecked(driveWork && doesAlarmExist);
        bluetoothCheckBox.setChecked(blueWork);
        deviceTextView.setVisibility(blueWork ? View.VISIBLE : View.GONE);

        TextView contentTextView = (TextView) rootView.findViewById(R.id.alert_text);
        String text = getString(R.string.disclaimer_text);
        if (gdpr) {
            text += getString(R.string.disclaimer_text_gdpr);
        }
        contentTextView.setText(text);

        deviceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the device label re-enters the bluetooth flow. With the adapter off it
                // asks to turn it on (152, whose success then opens the picker); otherwise it
                // opens the picker directly (156).
                Intent intent;
                int requestCode;
                if (!bluetoothAdapter.isEnabled()) {
                    intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    requestCode = 152;
                } else {
                    intent = new Intent(getActivity(), BluetoothDialogActivity.class);
                    requestCode = 156;
                }
                startActivityForResult(intent, requestCode);
            }
        });

        // device has no bluetooth
        if (bluetoothAdapter == null) {
            bluetoothCheckBox.setVisibility(View.GONE);
            deviceTextView.setVisibility(View.GONE);
        }

        // The dependent boxes cannot be changed here; onCheckedChanged enables them once the main
        // box is ticked and permission is granted.
        if (!fenronorWork) {
            mycarCheckBox.setEnabled(false);
            drivingCheckBox.setEnabled(false);
            android8CheckBox.setEnabled(false);
        }

        // Listeners are attached only after the restored states are set, so restoring does not
        // start tracking, open dialogs or rewrite preferences.
        acceptCheckBox.setOnCheckedChangeListener(this); // kill/enable fenronor
        mycarCheckBox.setOnCheckedChangeListener(this); // kill/enable find my car
        drivingCheckBox.setOnCheckedChangeListener(this); // kill/enable driving mode
        bluetoothCheckBox.setOnCheckedChangeListener(this); // enable/disable bluetooth
        android8CheckBox.setOnCheckedChangeListener(this);

        drivingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles, and so runs onCheckedChanged, before calling this click
                // listener. The overlay request therefore follows every tap, ticking or unticking,
                // and does nothing when the permission is already held.
                requestOverlayPermission((CheckBox) v, 200);
            }
        });
        bluetoothCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23+ without overlay permission, onCheckedChanged has already unticked the
                // box when this runs. A RESULT_OK for request 201 later ticks it again and sets
                // bluac.
                requestOverlayPermission((CheckBox) v, 201);
            }
        });

        moreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "-eu" suffix is added only when gdpr is true.
                String uri = "https://www.speedcam.example/mobility" + (gdpr ? "-eu" : "") + ".html";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(i);
            }
        });

        // The saved device label is restored only when the integration is on and the device has
        // bluetooth.
        if (blueWork && bluetoothAdapter != null)
            restoreDeviceText();

        ImageView picview = (ImageView) rootView.findViewById(R.id.fmc_pic);
        // Downloads the header picture asynchronously; the view is returned without waiting for
        // it.
        new BitmapDownloadTask(picview).execute("https://www.speedcam.example/img/park2.jpg");
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Requests 201 and 200 pair with the overlay requests from the bluetooth and driving
            // boxes. Only RESULT_OK changes anything: it sets the flag and ticks the box, which
            // also runs onCheckedChanged for that box.
            case 201:
                if (resultCode == Activity.RESULT_OK) {
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("bluac", true).apply();
                    bluetoothCheckBox.setChecked(true);
                }
                break;
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("anagogdriving", true).apply();
                    drivingCheckBox.setChecked(true);
                }
                break;
            case 152: // requestCode for enabling bluetooth
                if (resultCode == Activity.RESULT_OK) {
                    // The listener is detached while ticking. Otherwise the bluetooth branch of
                    // onCheckedChanged, which would now see the adapter enabled, could open the
                    // picker as well as the explicit call below.
                    bluetoothCheckBox.setOnCheckedChangeListener(null);
                    bluetoothCheckBox.setChecked(true);
                    bluetoothCheckBox.setOnCheckedChangeListener(this);
                    startBluetoothDialog();
                } else
                    bluetoothCheckBox.setChecked(false);
                break;
            case 156:
                // The picker returns the chosen label in the "data" extra. RESULT_OK with a label
                // stores it and turns the integration on; an empty label turns it off.
                // RESULT_FIRST_USER turns it off. Any other result, such as a cancel, keeps a
                // previously stored label, or disables bluetooth if none was saved.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                if (resultCode == Activity.RESULT_OK) {
                    String tmp = data.getStringExtra("data");
                    // The label is stored even when empty, so a later cancel finds nothing and
                    // falls back to disableBluetooth.
                    sp.edit().putString("devtxtls", tmp).apply();
                    if (!tmp.isEmpty()) {
                        sp.edit().putBoolean("bluac", true).apply();
                        deviceTextView.setVisibility(View.VISIBLE);
                        deviceTextView.setText(tmp);
                    } else {
                        bluetoothCheckBox.setChecked(false);
                        sp.edit().putBoolean("bluac", false).apply();
                    }
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    bluetoothCheckBox.setChecked(false);
                    deviceTextView.setVisibility(View.GONE);
                    sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean("bluac", false).apply();
                } else {
                    String s = sp.getString("devtxtls", "");
                    if (s.isEmpty()) disableBluetooth();
                    else {
                        deviceTextView.setVisibility(View.VISIBLE);
                        deviceTextView.setText(s);
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // One editor per toggle, applied at the end of the method; cases that break out early
        // still reach that apply.
        final SharedPreferences.Editor edits = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        switch (buttonView.getId()) // activate/deactivate fenronor
        {
            case R.id.disclaimer_acept:
                if (isChecked) {
                    // Tracking starts only when MainActivity's check returns true. Otherwise the
                    // box is unticked, which re-enters this method with isChecked false, shuts
                    // Fenronor down and disables the dependent boxes.
                    if (((MainActivity) getActivity()).checkAndRequestPermission(1)) {
                        edits.putBoolean("anagogactive", true);
                        mycarCheckBox.setEnabled(true);
                        drivingCheckBox.setEnabled(true);
                        android8CheckBox.setEnabled(true);
                        new FenronorHelper(getContext()).startTracking(true);
                        // Leaves the switch here so the dependent boxes below are not disabled
                        // again.
                        break;
                    } else acceptCheckBox.setChecked(false);
                } else {
                    edits.putBoolean("anagogactive", false);
                    new FenronorHelper(getContext()).shutdown();
                }

                // Reached when the main box was unticked or permission was refused.
                mycarCheckBox.setEnabled(false);
                drivingCheckBox.setEnabled(false);
                android8CheckBox.setEnabled(false);
                break;
            // Enabling either the car box or the driving box schedules the alarms. Tracking
            // stops only when neither box is ticked.
            case R.id.disclaimer_mycar: // activate/deactivate parkwork
                // The flag always follows the box. Whether tracking stops depends on the driving
                // box's on-screen state, not its stored flag.
                edits.putBoolean("anagogcar", isChecked);
                if (isChecked) {
                    FenronorHelper fenronorHelper = new FenronorHelper(getContext());
                    fenronorHelper.scheduleAlarms();
                } else if (!drivingCheckBox.isChecked()) {
                    FenronorHelper fenronorHelper = new FenronorHelper(getContext());
                    fenronorHelper.stopTracking();
                }
                break;
            case R.id.disclaimer_driving: // activate/deactivate driving
                if (isChecked) {
                    edits.putBoolean("anagogdriving", true);
                    FenronorHelper fenronorHelper = new FenronorHelper(getContext());
                    fenronorHelper.scheduleAlarms();
                } else {
                    edits.putBoolean("anagogdriving", false);
                    // stop tracking
                    if (!mycarCheckBox.isChecked()) {
                        FenronorHelper fenronorHelper = new FenronorHelper(getContext());
                        fenronorHelper.stopTracking();
                    }
                }
                break;
            case R.id.disclaimer_bluetooth:
                if (isChecked) {
                    // On API 23+ without overlay permission the tick is undone at once; the click
                    // listener then asks for the permission with request 201.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
                        buttonView.setChecked(false);
                        edits.putBoolean("bluac", false);
                        deviceTextView.setVisibility(View.GONE);
                    } else if (!bluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 152);
                    } else {
                        edits.putBoolean("bluac", true);
                        startBluetoothDialog();
                    }
                } else {
                    // The box is already unticked, so this changes nothing and does not re-enter;
                    // the flag and label are cleared directly.
                    buttonView.setChecked(false);
                    edits.putBoolean("bluac", false);
                    deviceTextView.setVisibility(View.GONE);
                }

                break;
            case R.id.disclaimer_android8:
                // Nothing is written to preferences for this box here; ticking it only shows an
                // explanation dialog whose buttons decide the final tick.
                if (!isChecked) {
                    buttonView.setChecked(false);
                } else {
                    SweetAlertDialog sd = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE).
                            setTitleText(getString(R.string.pref_fenronor_oreo)).
                            setContentText(getString(R.string.pref_fenronor_oreo_description)).setConfirmText("OK")
                            .setCancelText(getString(R.string.cancel)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The box is already ticked, so this does not fire the
                                    // listener again; the apply writes only what the shared editor
                                    // holds.
                                    buttonView.setChecked(true);
                                    edits.apply();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Unticking re-enters this method with isChecked false, which
                                    // takes the first branch.
                                    buttonView.setChecked(false);
                                    edits.apply();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    sd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back button or a tap outside the dialog is treated like the cancel
                            // button.
                            buttonView.setChecked(false);
                            edits.apply();
                        }
                    });
                    sd.show();
                }
                break;
        }
        edits.apply();
    }
}
