/*
 * Runs a service that records where the car was parked and clears that spot when driving resumes.
 * It has three inputs: an activity-event listener registered with the JedAI library, an Awareness
 * in-vehicle fence, and AlarmReceiver's detector alarms. The static start and stop methods launch
 * or end the service; on Android O and later it runs in the foreground. onCreate registers the
 * fence, and onDestroy unregisters it and removes location updates. When the vehicle state ends,
 * requestLocationUpdates samples positions, and saveCarLocation stores the first acceptable one in
 * shared preferences and may post a parked notification. When driving starts, clearCarData wipes
 * the stored spot. Instances made with the Context constructor are not running services;
 * AlarmReceiver and deactivate use them to call startTracking or stopTracking.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Fenronor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIEvent;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.common.activity.ActivityEvent;
import com.fenronor.jedai.core.api.JedAI;
import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.DetectedActivityFence;
import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.LocaleHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.NotificationChannelCreator;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.SplashActivity.SplashActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;

public class FenronorHelper extends Service
{
    /**
     * Set by the Context constructor, onCreate or onStartCommand. The event listener does nothing
     * while it is null.
     */
    private Context context;
    private Notification notification;
    /**
     * The foreground notification uses this id in both notify and startForeground, so the two
     * calls show one notification.
     */
    private final int notificationId = 9397;
    /**
     * The fence PendingIntent and the runtime receiver filter both use this action, so the two
     * must stay equal.
     */
    private final String fenceReceiverAction = "com.pelbezo.autovelox.autoveloxfissiemoibliFENCE_RECEIVER_ACTION";
    private FenceReceiver fenceReceiver;
    /**
     * Counts location callbacks in the current sampling round. requestLocationUpdates resets it
     * together with lastLocation.
     */
    private int locationUpdateCount = 0;
    private Location lastLocation;
    /**
     * Static so that stopEventListening on any instance, such as the one deactivate creates, can
     * unregister the listener another instance registered.
     */
    private static JedAIEventListener registeredListener;

    /**
     * Starting the service also calls resumeDrivingMode, which clears any stored car spot, because
     * start means driving has begun.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, FenronorHelper.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannelCreator channelCreator = new NotificationChannelCreator(context);
            // From O on, the channel must exist before startForegroundService, and the started
            // service must call startForeground soon after; onCreate does this.
            channelCreator.createFenronorChannel();
            context.startForegroundService(intent);
        }
        else
        {
            context.startService(intent);
        }

        resumeDrivingMode(context);
    }

    private void saveCarLocation(Context context, double lat, double lng)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // A latitude or longitude of exactly 0 counts as no fix, which is also the value
        // clearCarData writes. Nothing is saved while "anagogactive" is off.
        if (lat == 0 || lng == 0 || !pref.getBoolean("anagogactive", true))
            return;

        try
        {
            long time = System.currentTimeMillis();

            editor.putString("carlatitude", Double.toString(lat));
            editor.putString("carlongitude", Double.toString(lng));
            editor.putLong("cardtime", time);
            editor.apply();

            // "anagogcar" defaults to true; the deactivate receiver sets it to false to stop these
            // notifications.
            if (pref.getBoolean("anagogcar", true))
                showParkedNotification(context, context.getString(R.string.carparked), context.getString(R.string.carparked_subtitle));
        }
        catch(NullPointerException e)
        {
			e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void showParkedNotification(Context context, String title, String text)
    {
        Intent i_map = new Intent(context, SplashActivity.class);
        i_map.putExtra("movetocar", true);
        i_map.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT refreshes the "movetocar" extra on an existing PendingIntent with
        // request code 82.
        PendingIntent pi_map = PendingIntent.getActivity(context,82, i_map, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"chnpark")
                .setColor(7877525)
                .setSmallIcon(R.drawable.pic_not)
                .setContentTitle(title)
                .setContentText(text)
				.setContentIntent(pi_map);

        builder.setContentIntent(pi_map);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int drawable = R.drawable.ic_close_black;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) drawable = R.drawable.ic_close_black_24dp;
        Intent fenronorIn = new Intent(context, deactivate.class);
        // The close action broadcasts to deactivate, which turns "anagogcar" off, stops tracking
        // and removes this notification.
        PendingIntent fenronorCancel = PendingIntent.getBroadcast(context, 0, fenronorIn, 0);
        builder.addAction(drawable, context.getString(R.string.noparknot), fenronorCancel);

        if (notificationManager != null)
        {
            // Id 34 is shared with cancelNotification and deactivate, which remove this same
            // notification.
            notificationManager.notify(34, builder.build());
        }
    }

    public static void stop(Context context)
    {
        BgService.stopWidget(context);
        context.stopService(new Intent(context, FenronorHelper.class));
    }

    /**
     * Zeroes the stored car keys and removes the parked notification, so a saved spot and its
     * notice disappear together.
     */
    public static void clearCarData(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("carlatitude", "0");
        edit.putString("carlongitude", "0");
        edit.putFloat("caraccuracy", 0);
        edit.putLong("carduration", 0);
        edit.putLong("cardtime", 0);
		edit.apply();
        cancelNotification(context);
    }

    /**
     * Reacts only to events of activity type 4, and only while this service is not running. A
     * start event checks that the detector alarm exists, scheduling both alarms if not, and on
     * success sets parkingCheckEnabled and starts the service; if scheduling fails it only clears
     * car data. An end event samples the parking location and stops the widget.
     */
    private JedAIEventListener eventListener = new JedAIEventListener()
    {
        @Override
        public void onEvent(JedAIEvent event)
        {
            if (context == null)
                return;

            ActivityEvent fenronorEvent = (ActivityEvent) event;
            if (fenronorEvent.getActivityType() != 4)
                return;

            // skip when the service is already running
            if (PermissionHelper.isServiceRunning(context, FenronorHelper.class))
                return;

            if (fenronorEvent.isStart())
            {
                // make sure the alarms are scheduled
                boolean isBroadcastAlarmActive = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null;
                if (!isBroadcastAlarmActive)
                    isBroadcastAlarmActive = !AlarmReceiver.scheduleAlarm(context, false) && !AlarmReceiver.scheduleAlarm(context, true);
                if (isBroadcastAlarmActive)
                {
                    AlarmReceiver.parkingCheckEnabled = true;
                    FenronorHelper.start(context);

                }
                else // otherwise remove car locations
                {
                    FenronorHelper.resumeDrivingMode(context);
                }
            }
            else
            {
                requestLocationUpdates(context);
                BgService.stopWidget(context);
            }
        }
    };

    /**
     * The fence reports TRUE while the user is in a vehicle and FALSE otherwise. Its broadcasts go
     * to a receiver registered on this service, so they are handled only while the service lives.
     */
    private void registerFence()
    {
        Intent intent = new Intent(fenceReceiverAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        fenceReceiver = new FenceReceiver();
        registerReceiver(fenceReceiver, new IntentFilter(fenceReceiverAction));

        String fenceKey = "fencekey";
        AwarenessFence inVehicleFence = DetectedActivityFence.during(DetectedActivityFence.IN_VEHICLE);
        PendingIntent.getBroadcast(context, 0, intent, 0);

        Awareness.getFenceClient(context).updateFences(new FenceUpdateRequest.Builder()
                .addFence(fenceKey, inVehicleFence, pendingIntent)
                .build()
        ).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * One sampling round. A fix more accurate than 20 m is saved at once. Otherwise the best fix
     * so far is kept, and the 10th callback saves it if it is under 150 m. Empty results are
     * allowed until the 9th callback; then updates stop without saving. Every path that does not
     * return ends at removal. Example: accuracies 40, 35, then 60 up to the 10th callback save the
     * 35 m fix.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            locationUpdateCount++;

            if (result == null || result.getLastLocation() == null) {
                if (locationUpdateCount < 9) return;
            } else {
                Location location = result.getLastLocation();
                float locationAccuracy = location.getAccuracy();
                if (location.hasAccuracy() && locationAccuracy < 20) {
                    saveCarLocation(context, location.getLatitude(), location.getLongitude());
                } else {
                    // With a previous fix, a fix that has accuracy replaces it if the previous
                    // lacks accuracy or is less accurate. A fix without accuracy replaces only a
                    // missing or also-unrated previous fix, so it never displaces a rated one.
                    if ((lastLocation != null && location.hasAccuracy()) ? !lastLocation.hasAccuracy() || lastLocation.getAccuracy() > locationAccuracy : lastLocation == null || !lastLocation.hasAccuracy() || location.hasAccuracy())
                        lastLocation = location;
                    if (locationUpdateCount < 10) return;
                    else if (lastLocation != null && lastLocation.getAccuracy() < 150)
                        saveCarLocation(context, lastLocation.getLatitude(), lastLocation.getLongitude());
                }
            }

            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationCallback);
        }
    };

    private static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.cancel(34);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void showForegroundNotification()
    {
        // The delete intent and the close action both broadcast to StopButton2, so dismissing the
        // notification stops the service.
        Intent stopIn = new Intent(context, StopButton2.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, stopIn, 0);
        Intent openAppIntent = new Intent(context, MainActivity.class);
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, 0, openAppIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"chnland8")
                .setSmallIcon(R.drawable.pic_not)
                .setContentText(getString(R.string.pref_fenronor_oreo2))
                .setContentTitle(getString(R.string.findMyCar))
                .setCategory("service")
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(7877525)
                .setOngoing(true)
                .setContentIntent(openAppPendingIntent)
                .setDeleteIntent(pi);

        int drawable = R.drawable.ic_close_black;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) drawable = R.drawable.ic_close_black_24dp;
        builder.addAction(drawable, getString(R.string.not_close_app), pi);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The stored notification is what onCreate passes to startForeground under the same id.
        notification = builder.build();
        notificationManager.notify(notificationId, builder.build());
    }

    private static void startBgService(Context context)
    {
        BgService.startWidget(context, false);
    }

    /**
     * Always clears the car spot. It then starts the widget only if tracking and the driving
     * option are on, the widget is not running, and the overlay permission is granted on M and
     * later.
     */
    private static void resumeDrivingMode(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        clearCarData(context);

        if (pref.getBoolean("anagogactive", true) && pref.getBoolean("anagogdriving", false) && !PermissionHelper.isServiceRunning(context, BgService.class) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)))
        {
           startBgService(context);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // context must be set before the foreground notification and tracking calls that use it.
        context = this;

        LocaleHelper.applySavedLocale(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            showForegroundNotification();
            startForeground(notificationId, notification);
        }

        // With force false, startTracking only starts the JedAI instance; it returns before
        // registering listeners or scheduling alarms.
        startTracking(false);
        registerFence();
    }

    @Override
    public void onDestroy()
    {
        if (fenceReceiver != null)
        {
            unregisterReceiver(fenceReceiver);
            fenceReceiver = null;
        }

        if (locationCallback != null)
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        context = this;
        // START_STICKY lets the system recreate the service after it is killed, and onCreate then
        // registers the fence again.
        return Service.START_STICKY;
    }

    public static class StopButton2 extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            context
                .stopService(new Intent(context, FenronorHelper.class));
        }
    }

    public static class deactivate extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            editor.putBoolean("anagogcar", false);
            editor.apply();
            // A helper instance cancels both alarms and unregisters the shared event listener.
            new FenronorHelper(context).stopTracking();

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
            {
                notificationManager.cancel(34);
            }
        }
    }

    private void requestLocationUpdates(Context context)
    {
        // Requires fine or coarse location; without either the round never starts.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        // Resets the round, so the locationCallback count restarts at 0 and no earlier best fix
        // carries over.
        locationUpdateCount = 0;
        lastLocation = null;

        LocationRequest req = LocationRequest.create();
        // Fixes every 2 s at high accuracy make the 10-callback cutoff about 20 s.
        req.setInterval(2000L);
        req.setFastestInterval(2000L);
        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(req, locationCallback, null);
    }

    /**
     * An inner class so that FALSE can call this service's requestLocationUpdates. Unlike that
     * method it requires fine location.
     */
    public class FenceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;

            FenceState fenceState = FenceState.extract(intent);
            if (TextUtils.equals(fenceState.getFenceKey(), "fencekey"))
            {
                // FALSE samples the parking location and TRUE clears it.
                switch(fenceState.getCurrentState())
                {
                    case FenceState.FALSE:
                        requestLocationUpdates(context);
                        break;

                    case FenceState.TRUE:
                        clearCarData(context);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Errors from scheduleAlarm are ignored here.
     */
    public void scheduleAlarms()
    {
        AlarmReceiver.scheduleAlarm(context, true);
        AlarmReceiver.scheduleAlarm(context, false);
        startEventListening();
    }

    public void handleActivityResult(int resultCode, Intent intent)
    {
        if (intent != null)
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            // Both options are stored whatever the result code. Alarms are scheduled when either
            // option is chosen and tracking was accepted.
            boolean ck_car = intent.getBooleanExtra("anagogcar", false);
            boolean ck_driving = intent.getBooleanExtra("anagogdriving", false);

            editor.putBoolean("anagogcar", ck_car);
            editor.putBoolean("anagogdriving", ck_driving);

            // startTracking(false) only starts the library here; scheduleAlarms below does the
            // scheduling.
            if (resultCode == Activity.RESULT_OK)
            {
                // activate fenronor
                editor.putBoolean("anagogactive", true);
                startTracking(false);
            }
            else
            {
                editor.putBoolean("anagogactive", false);
            }

            if (resultCode == Activity.RESULT_OK && (ck_car || ck_driving))
            {
                // start tracking
                scheduleAlarms();
            }

			editor.apply();
        }
    }

    private void startEventListening()
    {
        EventConfig.Builder config = new EventConfig.Builder();
        config.onEventTypes(48L);

        JedAI jedAI = JedAI.getInstance();
        if (jedAI != null)
        {
            jedAI.start();
            jedAI.registerEvents(eventListener, config.build());
            // Kept so that another instance can unregister this listener.
            registeredListener = eventListener;
        }
    }

	public void startTracking(boolean force)
	{
		JedAI jedAI = JedAI.getInstance();
		if (jedAI != null)
		{
			jedAI.start();
		}

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // && binds tighter than ||, so this returns when force is false, or when both "anagogcar"
        // (default true) and "anagogdriving" (default false) are off. Example: force true, car off
        // and driving on continues.
        if (!force || !pref.getBoolean("anagogcar", true) && !pref.getBoolean("anagogdriving", false)) return;

        startEventListening();
        scheduleAlarms();
	}

    private void stopEventListening()
    {
        JedAI jedAI = JedAI.getInstance();
        if (jedAI != null)
        {
            // Falls back to this instance's own listener when no registered listener is recorded.
            jedAI.unregisterEvents(registeredListener != null ? registeredListener : eventListener);
            registeredListener = null;
        }
    }

    public void stopTracking()
    {
        AlarmReceiver.cancelAlarms(context);
        if (JedAI.getInstance() != null)
            stopEventListening();
    }

	/**
	 * Unregisters and stops the library, then cancels both alarms through stopTracking.
	 */
	public void shutdown()
	{
		JedAI jedAI = JedAI.getInstance();
        if (jedAI != null) {
            stopEventListening();
            jedAI.stop();
        }

		stopTracking();
	}

    /**
     * Lets callers use the tracking methods without starting the service; they work through the
     * given context.
     */
    public FenronorHelper(Context context)
    {
        super();
        this.context = context;
    }

    /**
     * Android needs a public no-argument constructor to create the service itself.
     */
    public FenronorHelper() { super(); }
}
