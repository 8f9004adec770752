/*
 * Creates the app's five notification channels once, remembering success in the default
 * SharedPreferences flag "chnlscrt". createChannels checks that flag, then calls the radar,
 * invites, park, vote and Fenronor creators in order, each delegating to createChannel, which
 * builds a NotificationChannel with a shared light colour and vibration pattern and registers it.
 * createFenronorChannel is public and can also be called on its own.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationChannelCreator {

    private final Context context;

    public NotificationChannelCreator(Context ctx){
        this.context = ctx;
    }

    /**
     * Ids are fixed strings and names and descriptions come from string resources; importance
     * takes a NotificationManager level and the three flags switch vibration, lights and badge per
     * channel.
     */
    private void createChannel(String id, String name, String description, int importance, boolean vibrate, boolean lights, boolean showBadge){

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);

        // Configure the notification channel.
        mChannel.setShowBadge(showBadge);
        mChannel.setDescription(description);
        mChannel.enableLights(lights);

        // Sets the notification light color for notifications posted to this
        // channel, if the device supports this feature.
        mChannel.setLightColor(0xFFFF00FF);
        mChannel.enableVibration(vibrate);
        // This pattern is set on every channel even when vibrate is false; only the radar and
        // invites channels pass true.
        mChannel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });

        // Registering an id that already exists updates that channel instead of adding a
        // duplicate.
        mNotificationManager.createNotificationChannel(mChannel);

    }

    private void createVoteChannel(){
        createChannel("chnvote", context.getString(R.string.pref_notifications_vote_title), context.getString(R.string.prefs_not_vote_subtitle), NotificationManager.IMPORTANCE_DEFAULT, false, true, true);
    }

    private void createParkChannel(){
        // Low importance without vibration; the name and description reuse the find-my-car and
        // car-parked strings.
        createChannel("chnpark", context.getString(R.string.findMyCar), context.getString(R.string.carparked), NotificationManager.IMPORTANCE_LOW, false, true, true);
    }

    private void createInvitesChannel(){
        createChannel("chninvites", context.getString(R.string.prefs_not_invites_title), context.getString(R.string.prefs_not_invites_subtitle), NotificationManager.IMPORTANCE_DEFAULT, true, true, true);
    }

    private void createRadarChannel(){
        // The only high-importance channel; it uses the notifications header string as both name
        // and description.
        createChannel("chnradar", context.getString(R.string.pref_header_notifications), context.getString(R.string.pref_header_notifications), NotificationManager.IMPORTANCE_HIGH, true, true, true);
    }

    public void createChannels(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false so a fresh install creates every channel.
        boolean createdChnls = prefs.getBoolean("chnlscrt", false);

        if (!createdChnls) {

            // Stays unmarked after an exception so creation is retried next time
            boolean created = true;
            try{
                // If one creator throws, the ones after it are skipped for this call, and the next
                // call retries the whole set.
                createRadarChannel();
                createInvitesChannel();
                createParkChannel();
                createVoteChannel();
                createFenronorChannel();
            } catch(Exception e){
                created = false;
            } finally {
                    // Runs on both paths, storing false after a failure so creation is attempted
                    // again.
                    prefs.edit().putBoolean("chnlscrt", created).apply();
            }

        }

    }

    public void createFenronorChannel(){
        // Minimum importance with vibration, lights and badge all off; the name joins two strings
        // with ". ".
        createChannel("chnland8", context.getString(R.string.findMyCar) + ". " + context.getString(R.string.pref_fenronor_oreo), context.getString(R.string.pref_fenronor_oreo), NotificationManager.IMPORTANCE_MIN, false, false, false);
    }


}
