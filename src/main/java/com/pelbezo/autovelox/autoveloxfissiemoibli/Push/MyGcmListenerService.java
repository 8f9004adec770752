/*
 * Turns an incoming GCM push into a system notification. onMessageReceived parses the JSON held
 * under the bundle key "message" and hands it to showPushNotification. That method picks the
 * title, subtitle, channel and MainActivity extras from the message's "type", then posts the
 * notification only when the type and the user's preferences allow it. Any parsing or lookup
 * failure is caught in onMessageReceived, so a bad message is dropped after its stack trace is
 * printed.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Push;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

    @TargetApi(Build.VERSION_CODES.O)
    private void showPushNotification(JSONObject data) throws JSONException {
        // Empty strings mean nothing to show: an unknown type keeps both empty, so it is never
        // notified. Every type except invitations uses the "chnvote" channel.
        String title = "", subtitle = "", channel = "chnvote";
        PendingIntent pendingIntent;

        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP lets a MainActivity already at the top of the stack receive the extras,
        // instead of a new copy being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String type = data.getString("type");
        intent.putExtra("type", type);
        // The "data" object is read for every type. A message without it throws JSONException here
        // and is dropped, even for TYPE_INVITATION, which uses none of its fields.
        JSONObject extra = data.getJSONObject("data");
        switch (type) {
            case "TYPE_INVITATION":
                title = getApplicationContext().getString(R.string.invitation_accepted_title);
                subtitle = getApplicationContext().getString(R.string.invitation_accepted_subtitle);
                channel = "chninvites";
                break;
            case "TYPE_VOTE_UP": {
                title = getApplicationContext().getString(R.string.push_votedup);
                subtitle = getApplicationContext().getString(R.string.push_votedup_subtitle);
                // The payload's "lon" is passed on under the extra name "lng".
                intent.putExtra("lat", extra.getDouble("lat"));
                intent.putExtra("lng", extra.getDouble("lon"));
                break;
            }
            case "TYPE_VOTE_DOWN": {
                title = getApplicationContext().getString(R.string.push_voteddown);
                subtitle = getApplicationContext().getString(R.string.push_voteddown_subtitle);
                intent.putExtra("lat", extra.getDouble("lat"));
                intent.putExtra("lng", extra.getDouble("lon"));
                break;
            }
            case "TYPE_WEB": {
                title = extra.getString("title");
                subtitle = extra.getString("subtitle");
                intent.putExtra("url", extra.getString("url"));
                break;
            }
            default:
                break;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the latest message's; FLAG_ONE_SHOT lets it fire only once.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The notification is shown when title and subtitle are both non-empty and the type is a
        // vote type or TYPE_INVITATION whose pref_notifi_vote setting is on (true when unset).
        // Because the final || binds loosest, it is also shown whenever the type is TYPE_WEB.
        if (!title.isEmpty() && !subtitle.isEmpty() &&
                ((type.contains("VOTE") && sp.getBoolean(getString(R.string.pref_notifi_vote), true)) ||
                (type.equals("TYPE_INVITATION") && sp.getBoolean(getString(R.string.pref_notifi_vote), true))) ||
                type.equals("TYPE_WEB"))
        {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.pic_not)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setAutoCancel(true)
                .setColor(0x783395)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 7 makes each new push replace the previous notification rather than add
            // another.
            notificationManager.notify(7, notificationBuilder.build());
        }
    }

    /**
     *
     * @param from SenderID del sender.
     * @param data Bundle contenente i dati per la notifica, in formato JSON sotto la chiave "message"
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A missing "message" string, or any JSON error including missing keys in
        // showPushNotification, lands in the catch below.
        try {
            JSONObject message = new JSONObject(data.getString("message"));
            showPushNotification(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
