/*
 * Runs a foreground service that draws floating overlay windows and alerts the driver as the
 * device nears loaded radar points. The overlays are a draggable distance widget with an optional
 * embedded map, plus optional report, speedometer and average-speed bubbles. onCreate reads
 * preferences, builds the overlays, starts in the foreground with a rebuilt notification and
 * launches LoadRadarsTask. When that task finishes it requests fused location updates, and each
 * fix then drives pause handling, map show/hide, camera and marker updates, radar detection in
 * checkRadars, and the speed readouts. Static flags link the notification-action receivers to the
 * running instance: the receivers only flip them, and the next location callback acts on the
 * change.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.FirebaseApp;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.LocaleHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.NetworkHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay.RadarAccessibilityService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.NotificationChannelCreator;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MarkerInfoWindowAdapter;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.RadarClusterRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Started through startWidget or a notification receiver, never bound; all overlay views are owned
 * here and removed in onDestroy.
 */
public class BgService extends Service {

    /**
     * True from the first onStartCommand until onDestroy; being static, it is readable without a
     * reference to the service.
     */
    public static boolean running;
    /**
     * Set by PauseButton; the next location callback reacts by stopping updates and showing the
     * paused label, and onStartCommand clears it and re-requests updates.
     */
    private static boolean paused;
    /**
     * Debounces PauseButton: once a press has been taken, further presses do nothing until the
     * location callback has paused or onStartCommand has resumed, and either of those clears it.
     */
    private static boolean pauseHandled;
    /**
     * Raised by ShowMapButton when leaving always-shown mode; the location callback consumes it
     * only while the map is actually shown.
     */
    private static boolean hideMapRequested;
    /**
     * Static so ShowMapButton can change it without a service reference; resetState puts it back
     * to 0 and loadMapMode reloads it from preferences.
     */
    private static int mapMode; // 0 — hidden, 1 — always shown, 2 — shown while a radar is near
    /**
     * From Android O on a background start must use startForegroundService, which obliges the
     * service to call startForeground soon; onCreate does so right after building the
     * notification.
     */
    private static void startService(Context context) {
        Intent intent = new Intent(context, BgService.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        } else {
            context.startForegroundService(intent);
        }
    }
    public BgService() {
    }
    /**
     * The notification id; stopWidget cancels the literal 2, so the two must stay equal.
     */
    private final int notificationId = 2;
    /**
     * Epoch milliseconds of the last accepted report; buttonClickListener refuses another report
     * within 60000 ms of it.
     */
    private double lastReportTime = 0.0;
    /**
     * Shared by every drag listener: ACTION_DOWN stores the time and ACTION_UP measures the press
     * length against it.
     */
    private long lastClickTime;
    /**
     * Written by the drag listener on ACTION_UP, which runs before the view's own click handling
     * because the touch listener returns false; the click listeners of the report and timer
     * buttons read it to ignore presses over 150 ms.
     */
    private boolean dragged = false;
    private WindowManager windowManager;
    private MapView mapView;
    private View widgetView;

    private FrameLayout mapContainer;
    private ImageView radarIcon;
    private AppCompatTextView radarText;
    private TextView distanceText;
    private TextView instantSpeedText;
    private AppCompatImageView reportButton;
    private LinearLayout deleteLayout;
    private NotificationCompat.Builder notificationBuilder;
    private View instantView;
    private View reportPanel;
    private FrameLayout radarFrame;
    private View averageView;
    private TextView averageSpeedText;
    private AppCompatImageView timerButton;
    private AppCompatImageView deleteIcon;
    /**
     * The radar being tracked; while it is non-null checkRadars measures only the distance to it
     * instead of scanning the whole list.
     */
    private RadarPoint currentRadar;
    /**
     * Filled each time the report panel opens and indexed by report type minus 4, so types 4 to 8
     * use entries 0 to 4.
     */
    private String[] radarNames;
    /**
     * Incremented on every successful last-location lookup after a report tap, even when the
     * location is null; uploads happen only while it is below 3, so one service instance sends at
     * most two reports.
     */
    private int reportCount = 0;
    /**
     * Order matters: loadPreferences sets density before any padding is computed,
     * createWidgetViews sets windowManager and the widget views before they are added, and
     * updateNotification must run before startForeground because it creates notificationBuilder.
     */
    @Override
    public void onCreate() {
        android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LocaleHelper.applySavedLocale(this);
        // Static flags outlive a destroyed instance, so they are reset before this instance reads
        // them.
        resetState();
        if (!PermissionHelper.hasPermission(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.locationnodis), Toast.LENGTH_LONG).show();
            stopSelf();
        }
        ignoredRadars.clear();
        // The channel that updateNotification posts to must exist on O and later before the first
        // notify call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationChannelCreator(getApplicationContext()).createChannels();
        }
        loadPreferences();
        createWidgetViews();
        loadMapMode();
        updateNotification(getString(R.string.noradar));
        startForeground(notificationId, notificationBuilder.build());
        // Lets the radar label shrink to fit the widget instead of being clipped.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(radarText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Fills the delete layout with its icon centred; the window itself wraps this content.
        LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hp.gravity = Gravity.CENTER;

        // The delete target appears only while a widget is being dragged; updateDeleteHighlight
        // turns its icon grey when the finger is over it and back to red otherwise.
        deleteLayout = new LinearLayout(this);
        deleteLayout.setOrientation(LinearLayout.VERTICAL);
        deleteIcon = new AppCompatImageView(this);
        deleteIcon.setImageResource(R.drawable.ic_delete_black_50dp);
        deleteIcon.setColorFilter(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.activity_red), PorterDuff.Mode.SRC_ATOP);
        deleteLayout.setLayoutParams(hp);
        deleteLayout.addView(deleteIcon);
        deleteLayout.setVisibility(View.GONE);

        // createLayoutParams swaps the window type for TYPE_APPLICATION_OVERLAY on O and later, so
        // the types given here apply only to older releases.
        WindowManager.LayoutParams deleteLayoutParams =
                createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
        WindowManager.LayoutParams widgetLayoutParams =
                createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.RGBA_8888);
        // updateDeleteHighlight's hit test assumes this bottom-centre placement.
        deleteLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(deleteLayout, deleteLayoutParams);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Screen size is read once here and used for default widget positions and the delete hit
        // test.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        widgetLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Saved positions are written by the drag listener with id 1; without them the widget sits
        // at the left edge a third of the way down, for example y = 1920 / 3 - 100 = 540 on a
        // 1920-pixel-tall screen.
        widgetLayoutParams.x = prefs.getInt("widgetx1", 0);
        widgetLayoutParams.y = prefs.getInt("widgety1", screenHeight / 3 - 100);

        // Both windows are added with the same LayoutParams object, so a drag that changes its x
        // and y changes the object radarFrame was added with, though only the dragged view is
        // re-laid out.
        windowManager.addView(widgetView, widgetLayoutParams);
        windowManager.addView(radarFrame, widgetLayoutParams);

        try {
            widgetView.setOnTouchListener(createDragListener(widgetLayoutParams, 1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The report button exists only when its preference is on (off by default); it uses drag
        // id 2, so its position is stored under widgetx2 and widgety2.
        if (prefs.getBoolean(getString(R.string.pref_widget_report), false)) {
            reportButton = new AppCompatImageView(this);
            reportButton.setImageResource(R.drawable.ic_add_black_40dp);
            reportButton.setColorFilter(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            setRoundedBackground(reportButton, R.drawable.rounded_button_blue_activity);
            // Converts 14 dp to pixels, for example 42 px at density 3.
            int padding = (int) (density * 14.0F);
            reportButton.setPadding(padding, padding, padding, padding);

            WindowManager.LayoutParams reportParams =
                    createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
            reportParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Default x is 30 pixels short of the right edge.
            reportParams.x = prefs.getInt("widgetx2", screenWidth - 30);
            reportParams.y = prefs.getInt("widgety2", screenHeight - 200);

            windowManager.addView(reportButton, reportParams);

            try {
                reportButton.setOnTouchListener(createDragListener(reportParams, 2));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // A tap opens a full-screen report panel; a press that the drag listener marked as
                // a drag is ignored.
                reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!dragged) {
                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            // Each tap inflates a new panel and overwrites reportPanel, so the
                            // close handlers and buttonClickListener always remove the latest one.
                            reportPanel = inflater.inflate(R.layout.activity_submit_helper_vertical, null);
                            WindowManager.LayoutParams params = createLayoutParams(
                                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.TYPE_PHONE,
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                    PixelFormat.TRANSLUCENT);
                            params.gravity = Gravity.CENTER;
                            params.x = 0;
                            params.y = 0;
                            windowManager.addView(reportPanel, params);
                            final AppCompatImageButton fixedBtn = (AppCompatImageButton) reportPanel.findViewById(R.id.fissi);
                            final AppCompatImageButton mobileBtn = (AppCompatImageButton) reportPanel.findViewById(R.id.mobil);
                            final AppCompatImageButton policeBtn = (AppCompatImageButton) reportPanel.findViewById(R.id.police);
                            AppCompatImageButton crashBtn = (AppCompatImageButton) reportPanel.findViewById(R.id.scontro);
                            AppCompatImageButton backBtn = (AppCompatImageButton) reportPanel.findViewById(R.id.indietro);
                            final AppCompatImageButton trafficBtn = (AppCompatImageButton) reportPanel.findViewById(R.id.semaf);
                            // Converts 23 dp to pixels for each report button.
                            int radarPadding = (int) (density * 23);
                            fixedBtn.setPadding(radarPadding, radarPadding, radarPadding, radarPadding);
                            mobileBtn.setPadding(radarPadding, radarPadding, radarPadding, radarPadding);
                            policeBtn.setPadding(radarPadding, radarPadding, radarPadding, radarPadding);
                            crashBtn.setPadding(radarPadding, radarPadding, radarPadding, radarPadding);
                            backBtn.setPadding(radarPadding, radarPadding, radarPadding, radarPadding);
                            trafficBtn.setPadding(radarPadding, radarPadding, radarPadding, radarPadding);

                            // Loaded here so the names exist before any report button can be
                            // pressed.
                            radarNames = getResources().getStringArray(R.array.radars_array2values);
                            // All five report buttons share one listener, which tells them apart
                            // by view id.
                            fixedBtn.setOnClickListener(buttonClickListener);
                            mobileBtn.setOnClickListener(buttonClickListener);
                            policeBtn.setOnClickListener(buttonClickListener);
                            crashBtn.setOnClickListener(buttonClickListener);
                            trafficBtn.setOnClickListener(buttonClickListener);

                            if (reportPanel != null) {
                                // A tap on the panel background closes it; removeView throws
                                // IllegalArgumentException when the view is not attached, and that
                                // case is caught.
                                reportPanel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            windowManager.removeView(reportPanel);
                                        } catch (IllegalArgumentException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                            // The back button closes the panel without sending anything.
                            backBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        windowManager.removeView(reportPanel);
                                    } catch (IllegalArgumentException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The speedometer is on by default; drag id 5 stores its position, and instantEnabled lets
        // the location callback write the speed into it.
        if (prefs.getBoolean(getString(R.string.pref_widget_speedometer), true)) {
            instantView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.instantspeedbg, null);
            instantSpeedText = (TextView) instantView.findViewById(R.id.instantSpeed);

            WindowManager.LayoutParams speedParams =
                    createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
            speedParams.gravity = Gravity.TOP | Gravity.LEFT;
            speedParams.x = prefs.getInt("widgetx5", 0);
            speedParams.y = prefs.getInt("widgety5", screenHeight - 200);

            windowManager.addView(instantView, speedParams);
            instantEnabled = true;

            try {
                instantView.setOnTouchListener(createDragListener(speedParams, 5));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The average widget is built hidden; the timer button or passing a start radar in
        // checkRadars makes it visible.
        if (prefs.getBoolean(getString(R.string.pref_widget_avg), false)) {
            createAverageWidget(false);
        }

        // Radar loading starts last because onPreExecute writes to distanceText, which must
        // already exist.
        radarManager = new RadarManager(this);
        loadTask = new LoadRadarsTask();
        // Location updates are requested only from onPostExecute, so no fix is processed before
        // the radar list has been loaded.
        loadTask.execute();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, including the resume started by PauseButton.
        FirebaseApp.initializeApp(getApplicationContext());
        hideMapRequested = false;
        running = true;
        // A paused service is resumed here: PauseButton's second press calls startService, and
        // this branch clears both flags, resets the label, rebuilds the notification with the
        // pause action and re-requests updates.
        if (paused) {
            pauseHandled = false;
            paused = false;
            distanceText.setText(getString(R.string.noradar));
            updateNotification(getString(R.string.noradar));
            requestLocationUpdates();
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the ongoing notification before tearing down the overlays.
        nm.cancel(notificationId);
        // removeViews sets windowManager to null, so no overlay work may follow it.
        removeViews();
        // Undoes the pause that startWidget set on RadarAccessibilityService.
        RadarAccessibilityService.paused = false;
        ignoredRadars.clear();
        // Stops a radar load still in progress so it does not keep filling the list after
        // shutdown.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (currentRadar != null) {
            currentRadar = null;
        }
        radarManager.cancelTask();
        // Drives the MapView's remaining lifecycle in reverse of the onCreate, onStart and
        // onResume calls made in initMap.
        if (mapView != null) {
            mapView.onPause();
            mapView.onStop();
            mapView.onDestroy();
        }
        // Uses the same callback instance that requestLocationUpdates registered, which removal
        // needs.
        LocationServices.getFusedLocationProviderClient(getApplicationContext()).removeLocationUpdates(locationCallback);
        // Clears the static flags so a later instance does not start paused or in a stale map
        // mode.
        resetState();
    }

    /**
     * Target of the notification's close action and of its delete intent.
     */
    public static class StopButton2 extends BroadcastReceiver {
        public StopButton2() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            stopWidget(context);
        }
    }

    /**
     * Stops the widget and opens MainActivity with the configure extra; FLAG_ACTIVITY_NEW_TASK is
     * needed because a receiver has no activity task to start into.
     */
    public static class ConfigureReceiver extends BroadcastReceiver {
        public ConfigureReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            stopWidget(context);
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("configure", true);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Only flips the static flags. The first accepted press sets paused, and the location callback
     * carries out the pause; a press while paused restarts the service, and onStartCommand resumes
     * it.
     */
    public static class PauseButton extends BroadcastReceiver {
        public PauseButton() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Collapses the notification shade so the toast and widget are visible.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            if (!pauseHandled) {
                pauseHandled = true;
                if (!paused) {
                    paused = true;
                } else {
                    startService(context);
                }
            }
            Toast.makeText(context, context.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the map. From any other mode it switches to always-shown, and the next location
     * callback shows the map. From always-shown it goes back to the mode saved in preferences and
     * raises hideMapRequested, so the callback removes the map.
     */
    public static class ShowMapButton extends BroadcastReceiver {
        public ShowMapButton() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            if (mapMode != 1) {
                mapMode = 1;
                hideMapRequested = false;
                NetworkHelper nh = new NetworkHelper();
                String networkType = nh.getNetworkGeneration(context);
                String message;
                // The first message is used on Wi-Fi or a 3G/4G network; anything else gets the
                // slow-connection warning.
                if (nh.isWifiConnected(context) || networkType.equals("4G") || networkType.equals("3G")) {
                    message = String.format("%s. %s", context.getString(R.string.widget_showmap),
                            context.getString(R.string.please_wait));
                } else {
                    message = context.getString(R.string.slowConnection);
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else {
                // If the saved mode is itself 1, toggling would change nothing, so it falls to 0;
                // for example a saved "2" gives mode 2 and a saved "1" gives mode 0.
                mapMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                        context.getString(R.string.pref_widget_map), "2"));
                if (mapMode == 1) {
                    mapMode = 0;
                }
                Toast.makeText(context, String.format("%s. %s",
                        context.getString(R.string.widget_hidemap),
                        context.getString(R.string.please_wait)), Toast.LENGTH_LONG).show();
                hideMapRequested = true;
            }
        }
    }

    /**
     * Counts consecutive fixes below 1 m/s; 60 of them stop the service, about two and a half
     * minutes at the requested 2500 ms interval.
     */
    private int stillCount;

    /**
     * On Marshmallow and later it asks for location permission first, then overlay permission,
     * showing one dialog and returning each time. The request codes 199 and 197 come back to the
     * activity. Only when both are granted does it pause RadarAccessibilityService and start the
     * service.
     */
    public static void startWidget(final Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SweetAlertDialog dialog;
                if (!PermissionHelper.hasPermission(activity)) {
                    dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(activity.getString(R.string.perm_alert_title))
                            .setContentText(activity.getString(R.string.perm_location_body))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", activity.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivityForResult(intent, 199);
                                    sweetAlertDialog.cancel();
                                }
                            }).setCancelText(activity.getString(R.string.cancel));
                    dialog.show();
                    return;
                }
                if (!Settings.canDrawOverlays(activity.getApplicationContext())) {
                    dialog = new PermissionHelper(activity).showOverlayPermissionDialog(activity, 197);
                    dialog.show();
                    return;
                }
            }
            RadarAccessibilityService.paused = true;
            startWidget(activity, false);
        } catch (Exception ex) {
        }
    }

    /**
     * Cancels the notification by its literal id, then stops the service; onDestroy removes the
     * overlays and location updates.
     */
    public static void stopWidget(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(2);
        }
        context.stopService(new Intent(context, BgService.class));
    }

    /**
     * Returns silently without location permission; below Marshmallow the overlay permission is
     * not checked. RadarAccessibilityService stays paused unless moving is true.
     */
    @SuppressLint("NewApi")
    public static void startWidget(Context context, boolean moving) {
        if (!PermissionHelper.hasPermission(context)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            RadarAccessibilityService.paused = !moving;
            startService(context);
        }
    }

    private int screenWidth;
    private boolean mapShown;
    private int screenHeight;
    /**
     * Counts location callbacks: it runs 1 to 6, then wraps from 7 back to 3, and clearRadar
     * resets it to 0; updateCamera and checkRadars branch on its value.
     */
    private int cycleCounter = 0;
    /**
     * From O on, apps may only add overlays of type TYPE_APPLICATION_OVERLAY, so the requested
     * type is replaced there.
     */
    private WindowManager.LayoutParams createLayoutParams(int width, int height, int type, int flags, int format) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, format);
        } else {
            return new WindowManager.LayoutParams(width, height, type, flags, format);
        }
    }
    /**
     * Set by updateDeleteHighlight while a drag moves, then read and cleared on ACTION_UP.
     */
    private boolean overDelete = false;
    /**
     * When false, the next updateCamera places the camera at once with zoom 15 and tilt 60 instead
     * of animating.
     */
    private boolean cameraReset = false;

    /**
     * widgetId is the suffix of the saved position keys and picks the drop action: 1 stops the
     * service, 4 ends averaging, 5 turns off the speedometer, and 2 and 3 are only hidden. The
     * listener returns false so the view's click listener still fires after ACTION_UP.
     */
    private View.OnTouchListener createDragListener(final WindowManager.LayoutParams params, final int widgetId) {
        return new View.OnTouchListener() {
            int initialX;
            int initialY;
            float initialTouchX;
            float initialTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the press start time, the window's start position and the raw
                        // finger position, and shows the delete target for the whole gesture.
                        lastClickTime = System.currentTimeMillis();
                        dragged = false;
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        deleteLayout.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        // a long press counts as a drag, so the click listeners ignore it
                        if (System.currentTimeMillis() - lastClickTime > 150L) {
                            // The click listeners read this flag after ACTION_UP.
                            dragged = true;
                        }
                        // Dropping outside the delete area saves the position; for example id 3
                        // writes widgetx3 and widgety3, which createAverageWidget reads back.
                        deleteLayout.setVisibility(View.GONE);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        if (!overDelete) {
                            prefs.edit().putInt("widgetx" + Integer.toString(widgetId), params.x)
                                    .putInt("widgety" + Integer.toString(widgetId), params.y).apply();
                            break;
                        }
                        // dropped on the delete area
                        view.setVisibility(View.GONE);
                        // Cleared so the next gesture starts outside the delete area.
                        overDelete = false;
                        if (widgetId == 1) {
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notificationId);
                            stopSelf();
                        } else if (widgetId == 4) {
                            // Stops accumulating the mean; the timer button can start it again.
                            averaging = false;
                            averageSpeedText.setText(String.format("-.- %s", speedUnitLabel));
                        } else if (widgetId == 5) {
                            // The speed text stops updating, though the view stays added until
                            // onDestroy.
                            instantEnabled = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // New window position is the start position plus the finger's travel; a
                        // window at x 100 whose finger moved from raw x 300 to 360 goes to x 160.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        try {
                            windowManager.updateViewLayout(view, params);
                            // Exceptions here, for example from a view no longer attached, are
                            // ignored so a drag cannot crash the service.
                            updateDeleteHighlight(event);
                        } catch (Exception ex) {
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
    }

    /**
     * Hit test with a 100-pixel margin around the bottom-centre delete area. The finger counts as
     * over it when it is below the area's top less 100 and within 100 of its horizontal band. For
     * example, with a 1080-pixel screen and a 150-pixel area the band is 465 to 615, so raw x from
     * 365 to 715 passes.
     */
    private void updateDeleteHighlight(MotionEvent event) {
        if (event.getRawY() + 100.0F > screenHeight - deleteLayout.getBottom()
                && event.getRawX() + 100.0F > (screenWidth - deleteLayout.getWidth()) / 2
                && event.getRawX() - 100.0F < (screenWidth + deleteLayout.getWidth()) / 2) {
            // The image is the same in both branches; only the tint changes, grey while over the
            // target and red otherwise.
            deleteIcon.setImageResource(R.drawable.ic_delete_black_50dp);
            deleteIcon.setColorFilter(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.activity_grey),
                    PorterDuff.Mode.SRC_ATOP);
            overDelete = true;
        } else {
            overDelete = false;
            deleteIcon.setImageResource(R.drawable.ic_delete_black_50dp);
            deleteIcon.setColorFilter(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.activity_red),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * setBackground exists only from API 16; older releases use setBackgroundDrawable.
     */
    private void setRoundedBackground(AppCompatImageView button, int drawableRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(android.support.v4.content.ContextCompat.getDrawable(this, drawableRes));
        } else {
            button.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(this, drawableRes));
        }
    }
    /**
     * Ensures the notification update and spoken alert happen once per tracked radar; clearRadar
     * resets it.
     */
    private boolean alertShown = false;
    /**
     * Smallest distance in metres seen to the tracked radar, and 2E09 when none is tracked. The
     * scan only accepts radars closer than this, and a fix farther than it marks the radar as
     * passed.
     */
    private double nearestDistance = 2E09;
    /**
     * False while a correcting camera animation runs; that animation's callback sets it back
     * whether it finishes or is cancelled.
     */
    private boolean cameraFollow = true;
    /**
     * Snapshot of the distance label taken in checkRadars, compared later with the current label.
     */
    private String lastDistanceText = "";
    /**
     * Radars already handled by clearRadar; the scan skips them so a radar is not announced twice
     * in one run.
     */
    private final ArrayList<RadarPoint> ignoredRadars = new ArrayList<>();

    /**
     * Either view may be null when its widget is disabled, so each is written only if present.
     */
    private void setLabelText(String text) {
        if (instantSpeedText != null) {
            instantSpeedText.setText(text);
        }
        if (distanceText != null) {
            distanceText.setText(text);
        }
    }

    /**
     * Called on every fix while a radar is in range; the notification text and optional speech
     * (pref_voice, on by default) happen only on the first call, while the icon binding and
     * backgrounds are refreshed each time.
     */
    private void showRadarAlert(RadarPoint radar) {
        if (!alertShown) {
            alertShown = true;
            updateNotification(new PermissionHelper(getApplicationContext()).getRadarLabel(radar.getRadarId(), radar.getCategoryId(), radar.getType()));
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean(getString(R.string.pref_voice), true)) {
                radarManager.startTts(radar);
            }
        }
        radarManager.bindIcon(radar, radarText, radarIcon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            radarText.setBackground(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.signalshapesmall));
            radarIcon.setBackground(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.signalshapesmall));
        } else {
            radarText.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.signalshapesmall));
            radarIcon.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.signalshapesmall));
        }
    }

    /**
     * A report is sent only when the device is moving (checkSpeed), at least 60 s have passed
     * since the last accepted one and location permission is held. The panel is closed in every
     * case. The report uses the last known location and is added locally as well as uploaded.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (checkSpeed()) {
                if ((System.currentTimeMillis() - lastReportTime) > 60000.0) {
                    lastReportTime = System.currentTimeMillis();
                    Calendar cal = Calendar.getInstance();
                    // Timestamp as day:month:year-hour:minute, appended to the type name to label
                    // the report.
                    final String timestamp = new SimpleDateFormat("dd:MM:yyyy-HH:mm", Locale.getDefault()).format(cal.getTime());
                    if (PermissionHelper.hasPermission(getApplicationContext())) {
                        LocationServices.getFusedLocationProviderClient(getApplicationContext()).getLastLocation().addOnSuccessListener(new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object result) {
                                Location location = (Location) result;
                                reportCount++;
                                if (location != null) {
                                    if (reportCount < 3) {
                                        // View id picks the type: fissi 4, mobil 5, semaf 6,
                                        // police 7, scontro 8; the police button, for example,
                                        // gives 7 and names it with radarNames[3].
                                        int type = 4;
                                        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        int country = Integer.parseInt(prefs.getString("country", "0"));
                                        switch (view.getId()) {
                                            case R.id.fissi: type = 4; break;
                                            case R.id.mobil: type = 5; break;
                                            case R.id.semaf: type = 6; break;
                                            case R.id.police: type = 7; break;
                                            case R.id.scontro: type = 8; break;
                                        }
                                        Toast.makeText(getApplicationContext(), getString(R.string.sent), Toast.LENGTH_SHORT).show();
                                        ServerRequestTask task = new ServerRequestTask(getApplicationContext());
                                        task.sendSpeedUpload(location.getLatitude(), location.getLongitude(), radarNames[type - 4] + "-" + timestamp, type, country, 0, location.getBearing());
                                        // The local copy goes into the manager's list and the map
                                        // clusters so it shows at once; it is not added to radars,
                                        // so checkRadars does not alert on it.
                                        RadarPoint radar = new RadarPoint(location.getLatitude(), location.getLongitude(), radarNames[type - 4] + "-" + timestamp, type, 0, 0);
                                        radarManager.addVote(radar, 10);
                                        radarManager.getAllRadars().add(radar);

                                        if (clusterManager != null) {
                                            clusterManager.addItem(radar);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

            // The removal is caught when the panel has already been detached.
            try {
                windowManager.removeView(reportPanel);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Set once loading completes, possibly from the vote callback; checkRadars does nothing until
     * then, and addRadarsToMap waits for it.
     */
    private boolean radarsLoaded = false;
    /**
     * Whether each fix is folded into averageSpeed; the timer button and checkRadars turn it on
     * and off.
     */
    private boolean averaging = false;
    private boolean instantEnabled = false;
    /**
     * The night style is decided once, on the first camera update.
     */
    private boolean nightModeChecked;
    /**
     * Created on the first updateNavMarker call and moved afterwards.
     */
    private Marker navMarker;
    /**
     * Label and factor that convert the m/s speed from Location; loadPreferences replaces both for
     * the known unit settings.
     */
    private String speedUnitLabel = "1";
    private double speedFactor = 1.0;
    private boolean speedCheck = false;
    /**
     * Both filters are used only in the radar scan; directionCheck also requires the country code
     * to be listed.
     */
    private boolean directionCheck = false;
    /**
     * Mean of the bearing ring buffer, used for camera bearing and marker animation.
     */
    private float bearingAverage = 0.0F;

    /**
     * Must run before anything that adds views or reads windowManager. radarFrame is an empty,
     * non-clickable window that is shown only while a radar is tracked.
     */
    private void createWidgetViews() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        widgetView = LayoutInflater.from(this).inflate(R.layout.widget_layout, null);
        radarFrame = new FrameLayout(this);
        radarFrame.setVisibility(View.GONE);
        radarFrame.setClickable(false);
        radarIcon = (ImageView) widgetView.findViewById(R.id.fotoradar);
        radarText = (AppCompatTextView) widgetView.findViewById(R.id.fotoradartext);
        distanceText = (TextView) widgetView.findViewById(R.id.distanceToRadar);
    }

    /**
     * currentSpeed is the last fix's speed in m/s and starts at 0, so no report passes before a
     * moving fix arrives; the threshold 0.5 m/s is 1.8 km/h.
     */
    private boolean checkSpeed() {
        boolean speedOk = true;
        if (currentSpeed <= 0.5) {
            speedOk = false;
        }
        if (!speedOk) {
            try {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.zerospeed_title) + ". " + getString(R.string.zerospeed_mensaje),
                        Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return speedOk;
    }

    /**
     * Applies the raw night style over the day style set in onMapReady; setNightMode is the only
     * caller.
     */
    private void applyMapStyle() {
        if (googleMap == null) {
            return;
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setMapStyle(com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(getApplicationContext(), R.raw.style_json));
        googleMap.setIndoorEnabled(false);
    }

    /**
     * Synchronized because it is reached from the background loading thread, the vote callback and
     * onMapReady on the main thread. Whichever of map-ready and radars-loaded happens second
     * performs the add, and radarsAdded makes it happen once.
     */
    private synchronized void addRadarsToMap() {
        if (clusterManager != null && radarsLoaded && !radarsAdded) {
            radarsAdded = true;
            clusterManager.addItems(radars);
        }
    }

    /**
     * Setting "0" never applies the night style, "1" always does, and "2" does so only after
     * today's official sunset or before today's sunrise at the fix's position in the default time
     * zone; at 22:00 with a 20:30 sunset, for example, the night style is applied.
     */
    private void setNightMode(Location location) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String style = prefs.getString(getString(R.string.pref_key_map_night), "0");
            switch (style) {
                case "2":
                    if (location != null) {
                        com.luckycatlabs.sunrisesunset.dto.Location loc = new com.luckycatlabs.sunrisesunset.dto.Location(location.getLatitude(), location.getLongitude());
                        com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator calculator = new com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator(loc, TimeZone.getDefault());
                        Calendar sunset = calculator.getOfficialSunsetCalendarForDate(Calendar.getInstance());
                        Calendar sunrise = calculator.getOfficialSunriseCalendarForDate(Calendar.getInstance());
                        if ((System.currentTimeMillis() > sunset.getTimeInMillis()) || (System.currentTimeMillis() < sunrise.getTimeInMillis())) {
                            applyMapStyle();
                        }
                    }
                    break;
                case "1":
                    applyMapStyle();
                    break;
                case "0":
                    break;
            }
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Started only, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private RadarManager radarManager;
    /**
     * True while an average-speed section is open: set by the timer or by passing a radar with id
     * -1, and cleared by passing id -2 or by the timer.
     */
    private boolean approaching = false;

    /**
     * Display density from loadPreferences, used to turn dp paddings into pixels.
     */
    private float density;
    /**
     * Adds the timer button (drag id 3) and the average bubble (drag id 4). The timer is always
     * visible, while show sets the bubble's starting visibility. The bubble's default y sits 300
     * pixels above the bottom when the speedometer is on and 200 otherwise, for example 1620 or
     * 1720 on a 1920-pixel screen; a saved widgety4 wins in both cases.
     */
    private void createAverageWidget(boolean show) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        timerButton = new AppCompatImageView(this);
        timerButton.setImageResource(R.drawable.ic_timer_black_25dp);
        int timerPadding = (int) (density * 10);
        timerButton.setPadding(timerPadding, timerPadding, timerPadding, timerPadding);
        setRoundedBackground(timerButton, R.drawable.rounded_button_purple);

        WindowManager.LayoutParams timerParams =
                createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        timerParams.gravity = Gravity.TOP | Gravity.LEFT;
        timerParams.x = prefs.getInt("widgetx3", screenWidth - 200);
        timerParams.y = prefs.getInt("widgety3", screenHeight - 200);

        windowManager.addView(timerButton, timerParams);

        try {
            timerButton.setOnTouchListener(createDragListener(timerParams, 3));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        averageView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.averagespeedbg, null);
        averageSpeedText = (TextView) averageView.findViewById(R.id.averagesSpeed);

        WindowManager.LayoutParams avgParams =
                createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        avgParams.gravity = Gravity.TOP | Gravity.LEFT;
        avgParams.x = prefs.getInt("widgetx4", 0);
        avgParams.y = prefs.getInt("widgety4", screenHeight - 300);
        if (!instantEnabled) {
            avgParams.y = prefs.getInt("widgety4", screenHeight - 200);
        }
        windowManager.addView(averageView, avgParams);
        if (!show) {
            averageView.setVisibility(View.GONE);
        } else {
            averageView.setVisibility(View.VISIBLE);
        }

        try {
            averageView.setOnTouchListener(createDragListener(avgParams, 4));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Toggles averaging on a real tap and restarts the running mean at zero either way.
            timerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dragged) {
                        if (averaging) {
                            approaching = false;
                            averaging = false;
                            averageSpeedText.setText(String.format("-.- %s", speedUnitLabel));
                            averageView.setVisibility(View.GONE);
                        } else {
                            approaching = true;
                            averaging = true;
                            averageSpeedText.setText(String.format("-.- %s", speedUnitLabel));
                            averageView.setVisibility(View.VISIBLE);
                        }
                        averageSpeed = 0;
                        averageCount = 0;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first call creates a flat marker centred on the fix and rotated to its bearing. Later
     * calls jump when bearingDuration is 0 and otherwise hand the move to radarManager with that
     * duration and bearingAverage. Needs googleMap to be non-null.
     */
    private void updateNavMarker(int bearingDuration, Location location) {
        if (navMarker == null) {
            navMarker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .rotation(location.getBearing())
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.navigator_icon3)));
        } else {
            if (bearingDuration == 0) {
                navMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                radarManager.animateMarker(bearingDuration, bearingAverage, navMarker, new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
        navMarker.setVisible(true);
    }

    /**
     * Removes only views that are attached, which a non-null window token shows, so disabled or
     * already removed widgets are skipped; windowManager is cleared afterwards, so this must be
     * the last overlay call.
     */
    private void removeViews() {
        if (deleteLayout != null && deleteLayout.getWindowToken() != null) {
            windowManager.removeView(deleteLayout);
        }
        if (widgetView != null && widgetView.getWindowToken() != null) {
            windowManager.removeView(widgetView);
        }
        if (averageView != null && averageView.getWindowToken() != null) {
            windowManager.removeView(averageView);
        }
        if (reportButton != null && reportButton.getWindowToken() != null) {
            windowManager.removeView(reportButton);
        }
        if (timerButton != null && timerButton.getWindowToken() != null) {
            windowManager.removeView(timerButton);
        }
        if (instantView != null && instantView.getWindowToken() != null) {
            windowManager.removeView(instantView);
        }
        if (radarFrame != null && radarFrame.getWindowToken() != null) {
            windowManager.removeView(radarFrame);
        }
        if (reportPanel != null && reportPanel.getWindowToken() != null) {
            windowManager.removeView(reportPanel);
        }
        windowManager = null;
    }

    /**
     * The widget's width is set through distanceText's layout width: the map width while the map
     * is shown and the default width otherwise.
     */
    private void setMapWidth(int id) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) distanceText.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(id);
        distanceText.setLayoutParams(params);
    }

    /**
     * Number of fixes in the running mean.
     */
    private int averageCount = 0;

    /**
     * Unit setting "1" gives km/h with factor 3.6, "0" gives m/s with 1.0 and "-1" gives mph with
     * 2.2369; 20 m/s, for example, shows as 72 km/h or about 45 mph. Any other value keeps the
     * initial label and factor 1.0.
     */
    private void loadPreferences() {
        density = getResources().getDisplayMetrics().density;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        switch (prefs.getString("units_speedmeter", "1")) {
            case "1":
                speedUnitLabel = "km/h";
                speedFactor = 3.6;
                break;
            case "0":
                speedUnitLabel = "m/s";
                speedFactor = 1.0;
                break;
            case "-1":
                speedUnitLabel = "mph";
                speedFactor = 2.2369;
                break;
        }
        speedCheck = prefs.getBoolean(getString(R.string.pref_speedcheck), false);
        directionCheck = PermissionHelper.isListedCode(prefs.getString("country", "0")) && prefs.getBoolean(getString(R.string.pref_directioncheck), false);
    }

    private double averageSpeed = 0.0;

    /**
     * Speed of the last fix in m/s, read by checkSpeed.
     */
    private double currentSpeed = 0.0;
    /**
     * Bearings enter a three-slot ring only when the fix has a bearing and moves faster than 1.4
     * m/s; until the ring is full the raw bearing is used. A pending reset places the camera at
     * once. Otherwise cycleCounter values 3 to 6 animate with the averaged bearing, and values 1
     * and 2 (just after start or clearRadar) do one raw-bearing animation that pauses following
     * until it ends. Nothing moves while cameraFollow is false.
     */
    private void updateCamera(Location location) {
        if (location.hasBearing() && (location.getSpeed() > 1.4)) {
            bearings[bearingIndex] = location.getBearing();
            if (bearingArrayFilled) {
                bearingAverage = radarManager.averageBearing(bearings);
            } else {
                bearingAverage = location.getBearing();
            }
            bearingIndex++;
            if (bearingIndex == bearings.length) {
                bearingArrayFilled = true;
                bearingIndex = 0;
            }
        }
        if (cameraFollow) {
            // Re-clusters on each followed fix; clusterManager exists whenever googleMap does,
            // because both are set in onMapReady.
            clusterManager.cluster();
            float zoom = googleMap.getCameraPosition().zoom;
            float tilt = googleMap.getCameraPosition().tilt;
            if (!cameraReset) {
                cameraReset = true;
                CameraPosition cp = new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .bearing(location.getBearing())
                        .zoom(15.0F)
                        .tilt(60.0F)
                        .build();
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cp));
                updateNavMarker(0, location);
            } else {
                if ((cycleCounter >= 3) && (cycleCounter < (bearings.length + 4))) {
                    CameraPosition cp = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .bearing(bearingAverage)
                            .zoom(googleMap.getCameraPosition().zoom)
                            .tilt(googleMap.getCameraPosition().tilt)
                            .build();
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cp));
                } else {
                    cameraFollow = false;
                    CameraPosition cp = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .bearing(location.getBearing())
                            .zoom(zoom)
                            .tilt(tilt)
                            .build();
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cp), new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            cameraFollow = true;
                        }
                        @Override
                        public void onCancel() {
                            cameraFollow = true;
                        }
                    });
                }
            }
            // Animates the marker over 2500 ms, matching the requested update interval; after a
            // reset it first jumps and is then animated to the same point.
            updateNavMarker(2500, location);
        }
    }

    private final float[] bearings = new float[]{0.0F, 0.0F, 0.0F};
    private int bearingIndex = 0;

    private boolean bearingArrayFilled = false;
    /**
     * One callback instance serves both request and removal of updates.
     */
    private final LocationCallback locationCallback = createLocationCallback();
    private GoogleMap googleMap;
    /**
     * Alert candidates, filled from the background thread by LoadRadarsTask and its vote callback.
     */
    private final ArrayList<RadarPoint> radars = new ArrayList<>();
    private com.google.maps.android.clustering.ClusterManager<RadarPoint> clusterManager;
    private boolean radarsAdded;
    private LoadRadarsTask loadTask;
    /**
     * Radars that already triggered the early map reset in mode 2; it is never cleared during a
     * run.
     */
    private final List<RadarPoint> passedRadars = new ArrayList<>();
    /**
     * Requests updates every 2500 ms, no faster than 1500 ms, at high accuracy. The null looper
     * delivers callbacks on the calling thread's looper, which is the main thread for both
     * callers. Without permission it returns without requesting anything.
     */
    private void requestLocationUpdates() {
        LocationRequest request = LocationRequest.create();
        request.setInterval(2500L);
        request.setFastestInterval(1500L);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (!PermissionHelper.hasPermission(getApplicationContext())) {
            return;
        }
        LocationServices.getFusedLocationProviderClient(getApplicationContext()).requestLocationUpdates(request, locationCallback, null);
    }

    /**
     * Each fix is handled in this order: pause, map show or hide, cycle counter, camera, then
     * stillness, radars and the speed readouts.
     */
    private LocationCallback createLocationCallback() {
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // The pause takes effect here: updates stop until onStartCommand re-requests them,
                // and pauseHandled is cleared so the next button press resumes.
                if (paused) {
                    LocationServices.getFusedLocationProviderClient(getApplicationContext()).removeLocationUpdates(locationCallback);
                    setLabelText(getString(R.string.widget_paused));
                    updateNotification(getString(R.string.widget_paused));
                    pauseHandled = false;
                    return;
                }
                // In always-shown mode the map is created if needed and shown once, and the
                // notification is rebuilt so its map action changes label.
                if (mapMode == 1) {
                    if (!mapShown) {
                        if (googleMap == null) {
                            initMap();
                        }
                        mapShown = true;
                        cameraReset = false;
                        showMap();
                        updateNotification(getString(R.string.noradar));
                    }
                } else if ((hideMapRequested) && ((mapMode == 0) || (mapMode == 2))) {
                    if (mapShown) {
                        hideMapRequested = false;
                        hideMap();
                        mapShown = false;
                        updateNotification(getString(R.string.noradar));
                    }
                }
                Location location = locationResult.getLastLocation();
                // The counter goes 1 to 6 on the first fixes and then cycles 3, 4, 5, 6.
                cycleCounter++;
                if (cycleCounter > 6) {
                    cycleCounter = 3;
                }
                if ((googleMap != null) && (mapMode > 0)) {
                    // The camera is also updated while the map is hidden if a reset is pending, so
                    // it is already positioned when checkRadars shows the map.
                    if ((mapShown) || (!cameraReset)) {
                        updateCamera(location);
                        if (!nightModeChecked) {
                            nightModeChecked = true;
                            setNightMode(location);
                        }
                    }
                }
                if (location != null) {
                    currentSpeed = location.getSpeed();
                    // Any fix at 1 m/s or faster resets the count.
                    if (location.getSpeed() < 1.0F) {
                        stillCount++;
                        if (stillCount >= 60) {
                            stopSelf();
                        }
                    } else {
                        stillCount = 0;
                    }
                    checkRadars(location);

                    if ((averageSpeedText != null) && (averaging)) {
                        // Running mean: (old mean × count + new speed) / (count + 1); a mean of 20
                        // m/s over 3 fixes plus a 24 m/s fix gives 84 / 4 = 21 m/s, shown as 76
                        // km/h.
                        double avg = ((averageSpeed * averageCount) + location.getSpeed()) / ((double) (averageCount + 1));
                        averageSpeed = avg;
                        averageCount++;
                        averageSpeedText.setText(String.valueOf(Math.round(avg * speedFactor)) + " " + speedUnitLabel);
                    }

                    if ((instantSpeedText != null) && (instantEnabled)) {
                        // Rounds the converted speed; 13.9 m/s shows as 50 km/h.
                        instantSpeedText.setText(String.valueOf(Math.round(location.getSpeed() * speedFactor)) + " " + speedUnitLabel);
                    }
                }
            }
        };
    }
    /**
     * Defaults to mode 2 here, as does ShowMapButton for the same key.
     */
    private void loadMapMode() {
        // Mode 1 marks the map as shown from the start; any non-zero mode prepares the map so mode
        // 2 can show it as soon as a radar comes near.
        mapMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_widget_map), "2"));
        if (mapMode != 0) {
            if (mapMode == 1) {
                mapShown = true;
            }
            initMap();
        }
    }

    /**
     * A service has no activity lifecycle, so the MapView's onCreate, onStart and onResume are
     * called by hand here and the rest in onDestroy. The map arrives asynchronously. onMapReady
     * configures it, builds the cluster manager, centres the camera on the last known location and
     * adds the radars if they are already loaded.
     */
    private void initMap() {
        mapContainer = (FrameLayout) widgetView.findViewById(R.id.fl);
        mapView = (MapView) mapContainer.findViewById(R.id.mapview);
        mapView.onCreate(null);
        mapView.onStart();
        mapView.onResume();
        mapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

            @SuppressLint("MissingPermission")
            @Override
            public void onMapReady(GoogleMap googleMap2) {
                googleMap = googleMap2;
                googleMap.setMapStyle(com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(getApplicationContext(), R.raw.style_json_simple_day));
                googleMap.setIndoorEnabled(false);
                googleMap.setBuildingsEnabled(false);
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                int mapHeight = getResources().getDimensionPixelSize(R.dimen.widget_map_height);
                // Top padding of the map height divided by 2.5, for example 120 for a 300-pixel
                // map, pushes the camera target below the view's middle.
                googleMap.setPadding(0, Math.round(mapHeight / 2.5F), 0, 0);
                clusterManager = new com.google.maps.android.clustering.ClusterManager<RadarPoint>(BgService.this, googleMap);
                clusterManager.setRenderer(new RadarClusterRenderer(BgService.this, googleMap, clusterManager, 8));
                // Camera-idle re-clusters the markers, and marker clicks go to the cluster
                // manager.
                googleMap.setOnCameraIdleListener(clusterManager);
                googleMap.setOnMarkerClickListener(clusterManager);
                googleMap.setMinZoomPreference(11.0F);
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getApplicationContext()));
                LocationServices.getFusedLocationProviderClient(getApplicationContext()).getLastLocation().addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        Location location = (Location) result;
                        if (location != null) {
                            // Forces the immediate camera placement at zoom 15 and tilt 60.
                            cameraReset = false;
                            updateCamera(location);
                        }
                    }
                });
                addRadarsToMap();
            }
        });

        // In always-shown mode the map is attached immediately instead of waiting for a radar.
        if (mapMode == 1) {
            showMap();
        }

        mapContainer.setClickable(true);
    }

    /**
     * Clears every static flag shared with the receivers.
     */
    private void resetState() {
        paused = false;
        pauseHandled = false;
        hideMapRequested = false;
        mapMode = 0;
    }

    /**
     * onPreExecute runs on the main thread and shows the loading text, warning when only slow
     * mobile data is available. doInBackground loads the country's radars and marks them loaded,
     * except when votes are fetched, where the callback does that. onPostExecute then starts
     * location updates, possibly before that callback has run, and checkRadars waits on
     * radarsLoaded.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadRadarsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            distanceText.setText(getString(R.string.loading));
            NetworkHelper nh = new NetworkHelper();
            Context context = getApplicationContext();
            String networkType = nh.getNetworkGeneration(context);
            // The warning appears only off Wi-Fi, on mobile data that is neither 3G nor 4G.
            if (!nh.isWifiConnected(context) && nh.isMobileConnected(context) && !networkType.equals("4G") && !networkType.equals("3G")) {
                Toast.makeText(context, context.getString(R.string.slowConnection), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String country = prefs.getString("country", "0");
            // The stored dbversion value is per country, for example under the key dbversion12 for
            // country 12, defaulting to 0.
            int dbVersion = prefs.getInt("dbversion" + country, 0);

            radarManager.load(country, dbVersion);
            radars.addAll(radarManager.getSpeedCameras());
            radars.addAll(radarManager.getLightRadars());
            // Preference "4" adds the tutor radars; preference "3" adds fetched votes
            // asynchronously.
            if (prefs.getBoolean("4", false)) {
                radars.addAll(radarManager.getTutorRadars());
            }
            if (prefs.getBoolean("3", false)) {
                try {
                    radarManager.fetchVotes(prefs.getString("country", "0"),
                            1, new RadarManager.RadarsCallback() {
                        @Override
                        public void onResult(List<RadarPoint> fetchedRadars) {
                            radars.addAll(fetchedRadars);
                            radarsLoaded = true;
                            addRadarsToMap();
                        }
                    });
                    // the callback finishes loading
                    return null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            radarsLoaded = true;
            addRadarsToMap();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            distanceText.setText(getString(R.string.noradar));
            requestLocationUpdates();
        }
    }

    /**
     * The notification is rebuilt from scratch on each call and posted under the same id, so it
     * replaces the previous one. The map action's label follows mapShown and the pause action's
     * icon and label follow paused. Both the close action and the delete intent stop the service.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void updateNotification(String cont) {
        String title = getString(R.string.title_activity_maps);

        Intent close = new Intent(this, StopButton2.class);
        PendingIntent closePI = PendingIntent.getBroadcast(this,
                0 /* Request code */, close, 0);

        Intent mainIntent = new Intent(this, MainActivity.class);
        PendingIntent main = PendingIntent.getActivity(this,
                0 /* Request code */, mainIntent, 0);

        notificationBuilder = new NotificationCompat.Builder(this, "chnradar")
                .setSmallIcon(R.drawable.pic_not)
                .setContentTitle(title)
                .setContentText(cont)
                .setPriority(4)
                .setColor(7877525)
                .setDeleteIntent(closePI);

        int closeIconRes, pauseIconRes, playIconRes, mapIconRes;

        // Vector icons are used from Lollipop on and bitmap icons before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeIconRes = R.drawable.ic_close_black_24dp;
            pauseIconRes = R.drawable.ic_pause_black_24dp;
            playIconRes = R.drawable.ic_play_arrow_black_24dp;
            mapIconRes = R.drawable.ic_map_black_24dp;
        } else {
            closeIconRes = R.drawable.ic_close_black;
            pauseIconRes = R.drawable.ic_pause;
            playIconRes = R.drawable.ic_play;
            mapIconRes = R.drawable.ic_map_icon;
        }

        Intent showmap = new Intent(this, ShowMapButton.class);
        PendingIntent showmapPI = PendingIntent.getBroadcast(this,
                0 /* Request code */, showmap, 0);
        notificationBuilder.addAction(mapIconRes, (mapShown) ? getString(R.string.widget_hidemap) : getString(R.string.widget_showmap), showmapPI);

        if ("google".contains("widget")) {
            Intent settings = new Intent(this, ConfigureReceiver.class);
            main = PendingIntent.getBroadcast(this,
                    0 /* Request code */, settings, 0);

            notificationBuilder.addAction(closeIconRes, getString(R.string.nav_setting), main);
            notificationBuilder.setOngoing(false);
        } else {
            Intent pause = new Intent(this, PauseButton.class);
            PendingIntent pausePI = PendingIntent.getBroadcast(this,
                    0 /* Request code */, pause, 0);
            if (!paused) {
                notificationBuilder.addAction(pauseIconRes, getString(R.string.widget_pause), pausePI);
            } else {
                notificationBuilder.addAction(playIconRes, getString(R.string.widget_resume), pausePI);
            }
        }
        // Tapping the notification body opens MainActivity.
        notificationBuilder.setContentIntent(main);
        notificationBuilder.addAction(closeIconRes, getString(R.string.not_close_app), closePI);
        // Ongoing, so the user cannot swipe it away.
        notificationBuilder.setOngoing(true);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Works in two modes. While a radar is tracked it checks only that radar and treats a distance
     * greater than the closest seen as passed. Otherwise it scans every radar and tracks the
     * nearest eligible one in range. Passing a radar with id -1 within 70 m opens an average-speed
     * section, and passing id -2 closes it.
     */
    private void checkRadars(Location location) {
        if (location == null || !radarsLoaded) {
            return;
        }

        if (currentRadar != null) {
            double distance = com.google.maps.android.SphericalUtil.computeDistanceBetween(new LatLng(location.getLatitude(), location.getLongitude()),
                    new LatLng(currentRadar.getLat(), currentRadar.getLng()));
            if ((lastDistanceText.contains(distanceText.getText().toString())) &&
                    (cycleCounter == 9)) {
                clearRadar();
                return;
            }
            // Takes the snapshot of the distance label that is compared on a later cycle.
            if (cycleCounter == 4) {
                lastDistanceText = distanceText.getText().toString();
            }
            // For example, a closest distance of 40 m followed by a fix at 55 m counts as passed.
            if (nearestDistance < distance) {
                // the radar has been passed
                if (!approaching) {
                    if (nearestDistance < 70.0) {
                        if (currentRadar != null) {
                            if (currentRadar.getRadarId() == -1) {
                                approaching = true;
                                averageSpeed = 0;
                                averageCount = 0;
                                averaging = true;
                                if (averageView != null) {
                                    averageView.setVisibility(View.VISIBLE);
                                } else {
                                    createAverageWidget(true);
                                }
                                if (timerButton != null) {
                                    timerButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                // Ends the average section; the running mean is left untouched.
                if (currentRadar.getRadarId() == -2) {
                    if (approaching) {
                        approaching = false;
                    }
                }
                // In mode 2 the map exists only for the approach, so it is removed once the radar
                // is passed.
                if (mapMode == 2) {
                    hideMap();
                }
                clearRadar();
            } else {
                showDistance(distance, currentRadar);
            }
        } else {
            for (ListIterator<RadarPoint> iterator = radars.listIterator(); iterator
                    .hasNext(); ) {
                RadarPoint radar = iterator.next();

                // Unless the map is always shown, radars with id 3 and category 0 are skipped
                // while moving faster than 25 m/s (90 km/h).
                if ((mapMode != 1) && (location.getSpeed() > 25.0F) && (radar.getRadarId() == 3) && (radar.getCategoryId() == 0)) {
                    continue;
                }

                // Spherical distance in metres between the fix and the radar.
                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                LatLng radarLatLng = new LatLng(radar.getLat(), radar.getLng());
                double distance = com.google.maps.android.SphericalUtil.computeDistanceBetween(currentLatLng, radarLatLng);
                boolean radarEligible = false;

                // Only radars closer than the current best and not already handled can qualify.
                if ((distance < nearestDistance) && !ignoredRadars.contains(radar)) {
                    radarEligible = true;
                    if ((speedCheck) && (radar.getCategoryId() != 0) && (location.hasSpeed())) {
                        // A non-zero category is compared with the speed in display units plus
                        // 10%: a category of 50 passes at 13 m/s (46.8 × 1.1 = 51.5 km/h) but not
                        // at 12 m/s (47.5).
                        radarEligible = radar.getCategoryId() <= (location.getSpeed() * speedFactor * 1.1);
                    }
                    // The direction filter applies only when enabled, when the radar has a
                    // subcategory and when the fix has a bearing.
                    if (radarEligible && (directionCheck) && (radar.getSubcategoryId() != 0) && (location.hasBearing())) {
                        // A subcategory of 90 passes bearings strictly between 45 and 135.
                        radarEligible = RadarManager.angleToBearing(radar, location.getBearing()) < 45.0F;
                    }
                }

                // In mode 2 a radar that first comes within range with argument 10 forces a camera
                // reset and is then skipped for this fix; it can be picked up on later fixes with
                // the smaller argument.
                if ((mapMode == 2) && (!passedRadars.contains(radar)) && (radarEligible) &&
                        (distance < radarManager.getEffectiveDistance(10, location, radar, distance))) {
                    cameraReset = false;
                    passedRadars.add(radar);
                    continue;
                }
                // showDistance lowers nearestDistance, so a later radar in the loop replaces the
                // current pick only if strictly closer, and the scan ends holding the nearest
                // qualifying radar.
                if ((radarEligible) &&
                        (distance < radarManager.getEffectiveDistance(((mapMode == 2) ? 6 : 4), location, radar, distance))) {
                    currentRadar = radar;
                    showDistance(distance, radar);
                }
            }
        }
    }

    /**
     * Resets all per-radar tracking and puts the radar on the ignore list before clearing the
     * reference, so it cannot be picked again in this run.
     */
    private void clearRadar() {
        nearestDistance = 2E09;
        lastDistanceText = "";
        alertShown = false;
        cycleCounter = 0;
        radarFrame.setVisibility(View.GONE);
        radarIcon.setVisibility(View.GONE);
        radarText.setVisibility(View.GONE);
        distanceText.setText(getString(R.string.noradar));
        ignoredRadars.add(currentRadar);
        currentRadar = null;
        if (mapMode == 2) {
            hideMap();
        }
        updateNotification(getString(R.string.noradar));
    }

    /**
     * hideMap detaches the MapView, so showing the map re-attaches it and asks for a fresh camera
     * placement; if it is still attached only its container is made visible. Does nothing until
     * initMap has created mapView.
     */
    private void showMap() {
        if (mapView != null) {
            if (mapContainer.findViewById(R.id.mapview) == null) {
                cameraReset = false;
                cameraFollow = true;
                mapContainer.addView(mapView);
            } else {
                mapContainer.setVisibility(View.VISIBLE);
            }
            mapShown = true;
            setMapWidth(R.dimen.widget_map_width);
        }
    }

    /**
     * Removes the MapView from its container instead of only hiding it, which is why showMap
     * checks for it and re-adds it.
     */
    private void hideMap() {
        if (widgetView == null) {
            return;
        }
        if (widgetView.findViewById(R.id.mapview) != null) {
            mapContainer.removeAllViews();
        }
        mapShown = false;
        setMapWidth(R.dimen.widget_default_width);
    }

    /**
     * Shows rounded metres, for example 123.6 as "124 m", and lowers nearestDistance. In mode 2 it
     * attaches the map only on Wi-Fi or 3G/4G mobile data.
     */
    private void showDistance(double d, RadarPoint radar) {
        distanceText.setText(String.format("%s m", Integer.toString((int) Math.round(d))));
        distanceText.setVisibility(View.VISIBLE);
        radarFrame.setVisibility(View.VISIBLE);
        if (nearestDistance > d) {
            nearestDistance = d;
        }
        if ((mapMode == 2) && (!mapShown)) {
            NetworkHelper nh = new NetworkHelper();
            String networkType = nh.getNetworkGeneration(getApplicationContext());
            if ((nh.isWifiConnected(getApplicationContext())) || (nh.isMobileConnected(getApplicationContext()) && (networkType.equals("4G") || networkType.equals("3G")))) {
                showMap();
            }
        }
        showRadarAlert(radar);
    }
}
