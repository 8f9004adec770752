/*
 * Collects Android helpers for runtime permissions, device and country identification, radar
 * labels and map icons, volume checks and location-settings checks. Static methods take a Context
 * on each call. Instance methods use the Context given to the constructor to reach resources,
 * default SharedPreferences and system services. Radar numbers are turned into label strings,
 * marker drawables and tinted vector icons by separate switches over overlapping numeric ids.
 * checkLocationSettings is asynchronous: when the Play services settings check completes, it opens
 * VolumeAlert, calls back into MainActivity, or starts a resolution dialog, each tagged with a
 * request code that comes back through the activity's onActivityResult.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.VolumeAlert;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.RadarReport;

import java.util.Locale;

/**
 * Permission Helper
 */
public class PermissionHelper {
    /**
     * Context used by every instance method for resources, preferences and system services. It
     * must stay valid as long as this helper is used.
     */
    private final Context c;

    public PermissionHelper(Context c) {
        this.c = c;
    }

    /**
     *
     * @param c
     *         context from which needs to send
     * @param perm
     *         permission to request
     * @param code
     *         request code
     */
    public static void requestPermission(Context c, String perm, int code) {

        // Below API 23, permissions are granted at install time, so nothing is requested. The same
        // happens when the permission is already held, so calling this repeatedly is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(c, perm) != PackageManager.PERMISSION_GRANTED) {
            // The cast needs c to be an Activity whenever a request is actually made; any other
            // Context throws ClassCastException here. The result comes back to that activity's
            // onRequestPermissionsResult with the given code.
            android.support.v4.app.ActivityCompat.requestPermissions((Activity) c, new String[]{perm}, code);
        }
    }

    /**
     * @return boolean, if permission granted
     */
    public static boolean hasPermission(Context c) {
        // Only the first entry of MainActivity.locationPermissions is checked, so the result says
        // nothing about any later entries in that array.
        return ContextCompat.checkSelfPermission(c, MainActivity.locationPermissions[0]) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * @param c
     *         context
     * @param serviceClass
     *         service to check whether its running or not
     * @return boolean, whether service is running or not
     */
    public static boolean isServiceRunning(Context c, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole running-service list rather than a capped number of
        // entries.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names, so a service with the same simple name in
            // another package does not match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * if the language is Arabic then its false, otherwise true
     *
     * @param lang
     *         langauge of the app
     * @return returns boolean if the language is not Arabic
     */
    static boolean isNotArabic(String lang) {
        // The length check keeps one-letter inputs from matching, because "a" is a substring of
        // "ar". Lowercasing makes "AR" and "Ar" count as Arabic. For example, "AR" gives false,
        // "en" gives true and "a" gives true. A null lang throws NullPointerException.
        return lang.length() != 2 || !"ar".contains(lang.toLowerCase());
    }

    /**
     * @param c
     *         context
     * @return Device Identifier
     */
    public static String getDeviceId(Context c) {

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);
        String deviceId;
        // VERSION_CODES.P is API 28, so this branch runs on API 29 and later. Older releases use
        // the secure ANDROID_ID setting instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // A non-empty stored "idn" value takes priority. An empty stored string is treated the
            // same as no value.
            if (pref.contains("idn") && !pref.getString("idn", "").isEmpty())
                deviceId = pref.getString("idn", "");
            else {
                // Falls back to the Firebase Analytics instance id. This method only reads the
                // "idn" preference and never writes it.
                deviceId = FirebaseAnalytics.getInstance(c).getFirebaseInstanceId();
            }
        } else {
            deviceId = Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * @param type
     *         Radar type
     * @param speed
     *         speed appended to the speed camera label when not zero
     * @param label
     *         label returned for types without a label
     * @return it will return label associated with the type
     */
    public String getRadarLabel(int type, int speed, String label) {

        // Reads the label table on every call, so the labels follow the current locale's
        // resources.
        final String[] data = this.c.getResources().getStringArray(R.array.radars_array2);

        // Unknown types return label unchanged. The indexes used here require radars_array2 to
        // have at least 9 entries.
        switch (type) {

            case 11:
                label = data[7];
                break;

            case 12:
                label = data[8];
                break;

            case -1:
            case 9:
                label = data[5];
                break;

            case -2:
            case 10:
                label = data[6];
                break;

            case 7:
                label = data[3];
                break;

            case 3:
            case 6:
                label = data[2];
                break;

            case 2:
            case 5:
                label = data[1];
                break;

            // Only types 1 and 4 get the speed suffix. For example, type 4 with speed 50 returns
            // data[0] followed by " 50".
            case 1:
            case 4:
                label = data[0];
                // A speed of 0 leaves the bare data[0] label.
                if (speed != 0) {
                    final StringBuilder r_ = new StringBuilder();
                    r_.append(label).append(" ").append(Integer.toString(speed));
                    label = r_.toString();
                }
                break;

            case 8:
                label = data[4];
                break;
            default:

        }

        return label;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public SweetAlertDialog showOverlayPermissionDialog(final Activity activity, final int requestCode) {
        // The dialog is built but not shown; the caller has to call show(). TargetApi M marks that
        // the overlay settings action exists only from API 23, so callers on older releases must
        // not use it.
        return new SweetAlertDialog(activity,
                SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(activity.getString(R.string.perm_alert_title))
                .setContentText(activity.getString(R.string.perm_alert_body))
                .setConfirmText("OK")
                .setConfirmClickListener(dialog -> {
                    // The "package:" URI opens the overlay permission page for this app rather
                    // than the general list of apps.
                    final Uri myPackageUri = Uri.parse("package:" + activity.getPackageName());
                    final Intent myIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, myPackageUri);
                    // The dialog is cancelled before launching settings, so it is gone when the
                    // user returns. The outcome arrives in the activity's onActivityResult under
                    // requestCode.
                    dialog.cancel();
                    activity.startActivityForResult(myIntent, requestCode);
                });
    }

    /**
     * @param rb
     *         object of @RadarPoint
     *
     * @return Object of MarkerOptions
     */
    public MarkerOptions createMarkerOptions(RadarPoint rb) {

        /* report data */
        final RadarReport d = new RadarReport(rb.getCategoryId(), rb.getUpVotes(), rb.getDownVotes());
        /* convert data to json */
        final String data = new Gson().toJson(d);

        // The snippet carries the category id and the up and down vote counts serialized as JSON
        // by Gson, not readable text. Anything that displays or reads the snippet has to parse it
        // back into a RadarReport.
        final MarkerOptions options = new MarkerOptions()
                .position(rb.getPosition())
                .title(rb.getType())
                .snippet(data)
                .draggable(false);

        int id;
        switch (rb.getRadarId()) {
            case 4:
                // The drawable name is built from the category id. For example, category 50 gives
                // "speed_50r", which is looked up at run time.
                final String drawableName = "speed_" + Integer.toString(rb.getCategoryId()) + "r";
                id = this.c.getResources().getIdentifier(drawableName, "drawable", this.c.getPackageName());

                // getIdentifier returns 0 when no drawable has that name, so unknown categories
                // fall back to the generic color icon instead of passing an invalid id to
                // fromResource.
                if (id == 0) {
                    id = R.drawable.ic_autovelox_color;
                }

                break;

            case 5:
                id = R.drawable.ic_mobil;
                break;

            case 6:
                id = R.drawable.ic_semaforo_color;
                break;

            case 7:
                id = R.drawable.ic_police_color;
                break;

            case 8:
                id = R.drawable.scontro;
                break;

            case 9:
                id = R.drawable.ic_tutor_color;
                break;

            case 10:
                id = R.drawable.ic_tutorend;
                break;

            case 11:
                id = R.drawable.ic_alcohol;
                break;

            case 12:
                id = R.drawable.ic_deny;
                break;
            // Radar ids 1, 2, 3 and any value not listed above all get the generic
            // ic_scontro_color icon.
            default:
                id = R.drawable.ic_scontro_color;
        }

        return options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(id));
    }

    /**
     * @return true if the country code is one of the listed codes, false otherwise
     */
    public static boolean isListedCode(String countryCode) {
        // This is an exact string match, so for example "04" or " 4" is not listed. A null
        // countryCode throws.
        return
                countryCode.equals("4") ||
                        countryCode.equals("24") ||

                        countryCode.equals("27") ||
                        countryCode.equals("39") ||

                        countryCode.equals("43") ||

                        countryCode.equals("14") ||
                        countryCode.equals("23") ||

                        countryCode.equals("21") ||

                        countryCode.equals("11");
    }

    /**
     * @param rp
     *         object of radar point
     * @return Drawable Icon
     */
    public Drawable getRadarIcon(RadarPoint rp) {

        Drawable icon;

        int color;

        // Ids are paired (1 with 4, 2 with 5, 3 with 6, 9 with -1, 10 with -2), so each pair
        // shares an icon and color. The chosen color resource is resolved with
        // ContextCompat.getColor and applied as an SRC_ATOP filter, which tints every visible
        // pixel of the icon while keeping its shape.
        switch (rp.getRadarId()) {

            case 1:
            case 4:
                color = R.color.black;
                icon = VectorDrawableCompat.create(c.getResources(),
                        R.drawable.ic_earlyswerver_uk_speed_camera_sign, null);
                break;
            case 2:
            case 5:
                color = R.color.activity_purple;
                icon = VectorDrawableCompat.create(c.getResources(),
                        R.drawable.ic_icon, null);
                break;

            case 3:
            case 6:
                color = R.color.colorPrimary;
                icon = VectorDrawableCompat.create(c.getResources(),
                        R.drawable.ic_traffic_light, null);
                break;


            case 7:
                color = R.color.colorGreen;
                icon = VectorDrawableCompat.create(c.getResources(),
                        R.drawable.ic_passport_control_80, null);
                break;

            case 8:
                color = R.color.activity_yellow;
                icon = VectorDrawableCompat.create(c.getResources(),
                        R.drawable.ic_overturned_car, null);
                break;

            case 9:
            case -1:
                color = R.color.activity_red;
                icon =
                        VectorDrawableCompat.create(c.getResources(),
                                R.drawable.ic_timer_black_50dp, null);
                break;

            case 10:
            case -2:
                color = R.color.colorGreen;
                icon =
                        VectorDrawableCompat.create(c.getResources(),
                                R.drawable.ic_timer_black_50dp, null);
                break;

            // The fallback loads a regular drawable through ContextCompat instead of
            // VectorDrawableCompat, but it is tinted the same way.
            default:
                color = R.color.black;
                icon = ContextCompat.getDrawable(c, R.drawable.warning_sigh);

        }

        //noinspection ConstantConditions
        icon.setColorFilter(ContextCompat.getColor(c, color), PorterDuff.Mode.SRC_ATOP);

        return icon;
    }


    /**
     * The builder is built here, so the location requests must be added to it before the call.
     * Results arrive later, on the listener below; this method returns at once. activityContext
     * must be a MainActivity when needConfig is true.
     */
    public void checkLocationSettings(LocationSettingsRequest.Builder b, final Activity activityContext,
                                      final boolean needConfig, final boolean lowVolume, boolean fromStart) {
        /* location service settings */
        final Task<LocationSettingsResponse> settingsTask =
                LocationServices.getSettingsClient(activityContext).checkLocationSettings(b.build());

        // The listener runs once, when the settings check finishes. Everything below therefore
        // happens after checkLocationSettings has already returned.
        settingsTask.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {

            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {

                // getResult with ApiException.class rethrows a failed check as ApiException, so
                // the success path and the failure path split between the try body and the catch.
                try {
                    /* Once GPS is granted and to handle null property or
                      signal returned by the task It returns an exception
                      up on failure, so we catch the exception and handle
                      in it
                     */
                    task.getResult(com.google.android.gms.common.api.ApiException.class);

                    // With location settings satisfied, a low-volume check is made only if
                    // lowVolume was requested. If the volume is below 40%, VolumeAlert is opened
                    // and its result comes back under request code 199.
                    if (lowVolume && new PermissionHelper(activityContext).isVolumeLow()) {
                        final Intent intent = new Intent(activityContext, VolumeAlert.class);
                        activityContext.startActivityForResult(intent, 199);
                    } else {
                        // When no volume alert is shown and needConfig is set, MainActivity's
                        // onActivityResult is called directly with code 199, resultCode 0 and no
                        // data. This runs the same handling as a returning VolumeAlert without
                        // opening any screen.
                        if (needConfig) {
                            ((MainActivity) activityContext).onActivityResult(199, 0, null);
                        }
                    }
                } catch (com.google.android.gms.common.api.ApiException exception) {

                    // Only the two status codes below are handled. Any other failure code ends the
                    // callback with no action.
                    switch (exception.getStatusCode()) {

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                final ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // The request code is chosen by the flags. fromStart gives 106
                                // whatever the volume flag. Otherwise lowVolume true gives 102 and
                                // false gives 104. For example, fromStart false and lowVolume
                                // false gives 104.
                                int nonStartCode = 102;
                                if (!lowVolume) nonStartCode = 104;
                                int requestCode;
                                if (fromStart) requestCode = 106;
                                else requestCode = nonStartCode;
                                /* Show the dialog by calling startResolutionForResult(),
                                and check the result in onActivityResult(). */
                                resolvable.startResolutionForResult(activityContext, requestCode);
                            } catch (IntentSender.SendIntentException | ClassCastException e) {
                                /* Ignore the error */
                            }
                            break;

                        // When the settings cannot be fixed by a dialog, location is left as it is
                        // and only the volume check still runs.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            /* Location settings are not satisfied. However, we have
                            no way to fix the settings so if the volume is OK
                            we will ignore it. */

                            if (lowVolume && new PermissionHelper(activityContext).isVolumeLow()) {
                                final Intent intent = new Intent(activityContext, VolumeAlert.class);
                                // Started with startActivity, so unlike the success path no result
                                // comes back to onActivityResult.
                                activityContext.startActivity(intent);
                            }
                    }
                }
            }
        });
    }

    /* get low volume */
    boolean isVolumeLow() {

        final AudioManager audioManager =
                (AudioManager) this.c.getSystemService(Context.AUDIO_SERVICE);
        // Volume is read for the music stream, the stream media playback normally uses.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Holding the current volume as a double makes the division below floating-point instead
        // of integer division, which would round down to 0 for any volume below the maximum.
        double currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // For example, 6 of 15 gives 0.40, which is not low, while 5 of 15 gives about 0.33, which
        // is low.
        return (currentVolume / maxVolume) < 0.40; // 40%
    }

    /**
     * @return false if the SIM or network country does not match the selected country,
     *         true otherwise or when the country cannot be determined
     */
    public boolean isCountrySupported() {
        final SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(this.c);
        // The preference is stored as a string but parsed as an int. A missing value becomes 0,
        // and a non-numeric value throws NumberFormatException.
        final int country =
                Integer.parseInt(sp.getString("country", "0"));

        // A null code means neither the SIM nor the network reported a usable country, and the
        // method then returns true without checking.
        final String code = this.getCountryCode();
        if (code != null) {
            // Converting back to a string normalizes the stored text. For example, "07" parses to
            // 7 and matches case "7". The stored value 0 matches no case.
            switch (Integer.toString(country)) {

                case "1":
                    return code.equals("au");

                case "2":
                    return code.equals("it");

                case "3":
                    return code.equals("fr");

                case "4":
                    return code.equals("es");

                case "5":
                    return code.equals("us");

                case "6":
                    return code.equals("gb") || code.equals("uk");

                // Cases 7, 41 and 42 all accept the same three codes (be, lu, nl), so any of them
                // passes for a device in any of those three countries.
                case "7":
                    return code.equals("be") || code.equals("lu") || code.equals("nl");

                case "8":
                    return code.equals("ch");

                case "9":
                    return code.equals("at");

                case "10":
                    return code.equals("de");

                case "11":
                    return code.equals("br");

                case "12":
                    return code.equals("pt");

                case "13":
                    return code.equals("pl");

                case "14":
                    return code.equals("se");

                case "15":
                    return code.equals("fi");

                case "16":
                    return code.equals("no");

                case "17":
                    return code.equals("dk");

                case "18":
                    return code.equals("ae");

                case "19":
                    return code.equals("ir");

                case "20":
                    return code.equals("sa");

                case "21":
                    return code.equals("tr");

                case "22":
                    return code.equals("ca");

                case "23":
                    return code.equals("cz");

                case "24":
                    return code.equals("ar");

                case "25":
                    return code.equals("ua");

                case "26":
                    return code.equals("ru");

                case "27":
                    return code.equals("bg");

                case "28":
                    return code.equals("ro");

                case "29":
                    return code.equals("hu");

                case "30":
                    return code.equals("qa");

                case "31":
                    return code.equals("jp");

                case "32":
                    return code.equals("kr");

                case "33":
                    return code.equals("in");

                case "34":
                    return code.equals("om");

                case "35":
                    return code.equals("ma");

                case "36":
                    return code.equals("nz");

                case "37":
                    return code.equals("za");

                case "38":
                    return code.equals("lt");

                case "39":
                    return code.equals("gr");

                case "40":
                    return code.equals("cn");

                case "41":
                    return code.equals("be") || code.equals("lu") || code.equals("nl");

                case "42":
                    return code.equals("be") || code.equals("lu") || code.equals("nl");

                case "43":
                    return code.equals("is");

                case "44":
                    return code.equals("dz");

                case "45":
                    return code.equals("ad");

                case "46":
                    return code.equals("az");

                case "47":
                    return code.equals("by");

                case "48":
                    return code.equals("ee");

                case "49":
                    return code.equals("hk");

                case "50":
                    return code.equals("co");

                case "51":
                    return code.equals("hr");

                case "52":
                    return code.equals("ie");

                case "53":
                    return code.equals("il");

                case "54":
                    return code.equals("jo");

                case "55":
                    return code.equals("kw");

                case "56":
                    return code.equals("lv");

                case "57":
                    return code.equals("li");

                case "58":
                    return code.equals("my");

                case "59":
                    return code.equals("rs");

                case "60":
                    return code.equals("sk");

                case "61":
                    return code.equals("tw");

                case "62":
                    return code.equals("th");

                case "63":
                    return code.equals("ba");

                case "64":
                    return code.equals("si");

                case "65":
                    return code.equals("cy");

                case "66":
                    return code.equals("eg");

                case "67":
                    return code.equals("mt");

                case "68":
                    return code.equals("sg");

                case "69":
                    return code.equals("mx");

                case "70":
                    return code.equals("uy");

                case "71":
                    return code.equals("ec");

                case "72":
                    return code.equals("py");

                case "73":
                    return code.equals("gt");

                case "74":
                    return code.equals("pe");
            }
        } else {
            return true;
        }
        // Selected numbers with no case here, including the default 0, count as supported.
        return true;
    }

    /**
     * @return country code
     */
    public String getCountryCode() {

        try {
            final TelephonyManager telMan = (TelephonyManager) this.c.getSystemService(Context.TELEPHONY_SERVICE);

            // The SIM's country is tried first. Only a two-letter value is accepted; anything else
            // falls through to the network country.
            String code = telMan.getSimCountryIso();
            if (code != null && code.length() == 2) {
                return code.toLowerCase(Locale.US);
            }

            // On CDMA phones the network country is not consulted, so only the SIM value can
            // produce a result.
            if (telMan.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                code = telMan.getNetworkCountryIso();
                if (code != null && code.length() == 2) {
                    return code.toLowerCase(Locale.US);
                }
            }
        } catch (final Exception e) {
            // Any failure, such as a missing telephony service, is printed and ends in the null
            // return below, not a crash.
            e.printStackTrace();
        }
        // Null tells callers no country could be found, and isCountrySupported then treats the
        // device as supported.
        return null;
    }
}
