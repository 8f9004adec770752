package com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;

import java.util.List;

import org.json.JSONArray;

/**
 * Watches window changes of the selected navigators to start and stop the widget. Google Maps is
 * handled instead through the text of clicked views.
 */
public class RadarAccessibilityService extends AccessibilityService {

    // supported navigator packages
    public static final String[] RADAR_PACKAGES = { "com.google.android.apps.maps","com.waze", "com.sygic.aura", "com.tomtom.gplay.navapp",
            "com.here.app.maps", "com.coyotesystems.android","net.osmand","com.mapswithme.maps.pro" };

    // display names of the navigators, matching RADAR_PACKAGES by index
    public static final String[] RADAR_NAMES = { "Google Maps Navigator","Waze","Sygic","TomTom", "Here Maps" , "Coyote", "OsmAnd","MapsWitMe"};
    /**
     * While true, switching to an unselected app does not stop the widget.
     */
    public static boolean paused = false;
    private PackageManager packageManager;
    private String lastPackage = "";
    /**
     * Cleared when a selected navigator starts the widget, so a later switch to another app stops
     * it. Set when Google Maps start text starts it, so window changes do not stop that widget.
     */
    private boolean idle = true;

    private ActivityInfo findActivityInfo(final ComponentName componentName) {
        try {
            return packageManager.getActivityInfo(componentName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void fetchRemoteConfig() {

        new ServerRequestTask(getApplicationContext()).executeUrl("https://203.0.113.20/accesibility.php", new ServerRequestTask.ResultCallback() {
            @Override
            public void onResult(String value) {

                // Only a non-empty reply replaces the stored config, so a failed fetch keeps the
                // previous one.
                if(value != null && !value.isEmpty()) {

                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit().putString("kycconl", value).apply();

                }

            }
        });
    }

    /**
     * Analisi delle stringhe
     * @param event Evento di accessibilita
     */
    private void handleTextEvent(AccessibilityEvent event) {

        // Resource defaults. Each is a comma-separated list of tokens.
        String  startText = getString(R.string.googleStart), stopText = getString(R.string.googleStop);

        final List<CharSequence> text = event.getText();

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String selectedLabels = preferences.getString(getString(R.string.pref_widget_autoplay_key), "");

        String onlineConfig = preferences.getString("kycconl", "");

        // The stored config is a JSON array whose first two entries replace the start and stop
        // texts. If parsing fails, including an empty string or a missing entry, the defaults
        // stay. If only the second entry is missing, just startText has already been replaced.
        if(!selectedLabels.isEmpty()) {

            try {

                JSONArray configArray = new JSONArray(onlineConfig);

                if (!configArray.getString(0).isEmpty()) {
                    startText = configArray.getString(0);
                }

                if (!configArray.getString(1).isEmpty()) {
                    stopText = configArray.getString(1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // If the event carries non-empty text
        if (text != null && text.size() > 0 && text.get(0) != null && !text.get(0).toString().trim().isEmpty()) {

            // The clicked view's first text.
            String clickedText = text.get(0).toString().trim();

            // Acts only when the stored labels include "Google", i.e. Google Maps Navigator was
            // chosen.
            if (selectedLabels.contains("Google")) {

                String[] startTokens = startText.split(",");
                String[] stopTokens = stopText.split(",");

                // While the widget is not running only start tokens are tried, and while it runs
                // only stop tokens. Matching is a case-insensitive substring test. Blank tokens
                // from stray commas are skipped, since an empty token would match any text.
                if (!BgService.running) {

                    // start text
                    for (String token : startTokens) {

                        if (!token.trim().isEmpty() && clickedText.toLowerCase().contains(token.toLowerCase().trim())) {
                            idle = true;

                            // Overlay permission is needed only from API 23. Without it the widget
                            // is not started, but idle is already set.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) {
                                BgService.startWidget(getApplicationContext(), true);

                            }

                            break;
                        }

                    }

                } else {

                    for (String token : stopTokens) {

                        if (!token.trim().isEmpty() && clickedText.toLowerCase().contains(token.toLowerCase().trim())) {

                            // stop text
                            idle = false;
                            lastPackage = null;
                            BgService.stopWidget(getApplicationContext());
                            break;
                        }

                    }

                }

            }

        }

    }

    /**
     * Indica se il pacchetto selezionato dall'utente può essere eseguito
     * @param packageName nome del pacchetto
     * @return true = pacchetto valido, false altrimenti
     */
    private boolean isPackageSelected(String packageName) {
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Get the selected packages
        final String packageNames =
                preferences.getString(getString(R.string.pref_widget_autoplay_key_packages), "");
        // Loop on the package name bundled with the app to see if one of them is selected
        for (final String supportedPackage : RadarAccessibilityService.RADAR_PACKAGES) {
            // If the package is supported and selected then we accept it
            if(supportedPackage.equals(packageName) && packageNames.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    // AccessibilityService methods
    @Override
    public void onAccessibilityEvent(final AccessibilityEvent event) {

        // If the package where the event is from is not our unique package
        if(event.getPackageName() != null && !event.getPackageName().equals(getPackageName())) {

            // Google Maps is handled through its event text
            final String googlePackage = RADAR_PACKAGES[0];
            final String eventPackageName = event.getPackageName().toString();
            if(eventPackageName.equals(googlePackage)) {
                // Only view clicks are analysed
                if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                   handleTextEvent(event);
                }
            } else {

                // Skip the event if the information does not contain a activity name event class
                // null
                if(event.getClassName() == null) {
                    return;
                }
                // Fallback in case onServiceConnected could not obtain the package manager.
                if(packageManager == null) {
                    packageManager = this.getPackageManager();
                }
                // If the event is not a window change skip it
                if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                    return;
                }

                // Check if the activity exists in current the package
                final ActivityInfo activityInfo = findActivityInfo(
                        new ComponentName(eventPackageName, event.getClassName().toString()));
                // If the activity does not exists stop
                if(activityInfo == null) {
                    return;
                }

                if(isPackageSelected(eventPackageName)) {
                    // Starts once per entry into a navigator, so activity changes inside it do not
                    // restart the widget. lastPackage is reset to null on stop, so the same
                    // navigator can start it again.
                    if (lastPackage == null || !lastPackage.equals(eventPackageName)) {
                        lastPackage = eventPackageName;
                        // Start the widget

                        idle = false;

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) {
                            BgService.startWidget(getApplicationContext(),true);
                        }

                    }
                } else if (!idle) {

                    // While paused nothing is stopped and lastPackage is kept.
                    if (!paused) {

                        lastPackage = null;

                        BgService.stopWidget(getApplicationContext());
                    }

                }

            }

        }
    }

    @Override
    public void onInterrupt() {
        Toast.makeText(getApplicationContext(), "Accesibility: Interrupt", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        try {
            packageManager = this.getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final AccessibilityServiceInfo info = new AccessibilityServiceInfo();

        // Only these two event types are delivered. notificationTimeout of 100 ms limits how often
        // events of one type arrive.
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_VIEW_CLICKED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.notificationTimeout = 100;

        this.setServiceInfo(info);

        // The remote config is fetched once per service connection.
        fetchRemoteConfig();

    }

}
