package com.pelbezo.autovelox.autoveloxfissiemoibli.Push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceID;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        // The name given to the superclass names the worker thread that runs onHandleIntent.
        super("RegIntentService");
    }


    /**
     * Metodo accessibile esternamente per forzare la comunicazione del token alla propria istanza.
     *
     * @param context Un context di tipo Context
     * @param forceAttemp Se true viene forzata la rigenerazione, indipendentemente da un'eventuale invio precedente
     */
    public static void requestTokenRegistration(Context context, boolean forceAttemp) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Clearing the flag before starting means it stays false unless the server later confirms,
        // so a failed attempt is retried on the next call.
        if (forceAttemp || !sp.getBoolean("Sentotken", false)) {
            sp.edit().putBoolean("Sentotken", false).apply();
            Intent regIntent = new Intent(context, GcmIntentService.class);
            try {
                context.startService(regIntent);
            } catch (IllegalStateException e) { //startService può fallire se l'app è in background
                e.printStackTrace();
            }
        }
    }

    private void sendTokenToServer(String token) {
        ServerRequestTask srt = new ServerRequestTask(getApplicationContext());

        srt.savePush(token, new ServerRequestTask.ResultCallback() {
            @Override
            public void onResult(final String param) {
                // Only the exact reply "success" marks the token as sent; null or any other reply
                // leaves the flag false.
                if (param != null && param.equals("success")) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("Sentotken", true).apply();
                }
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Ricavo il token da Google Play Services.
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

            sendTokenToServer(token);
        } catch (Exception e) {
            // Any failure fetching the token keeps the flag false, so the next
            // requestTokenRegistration call tries again.
            sp.edit().putBoolean("Sentotken", false).apply();
        }
    }

}
