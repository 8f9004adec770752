/*
 * Handles the install-referrer broadcast by URL-decoding its "referrer" extra and following one of
 * two paths. A value that contains the text "country" is split on commas and saved in the default
 * shared preferences. Any other value is parsed as a URI, and a non-empty "ref" query parameter is
 * handed to InstallReferrerService. Every exception raised while handling the broadcast is caught
 * and dropped.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.net.URLDecoder;

/**
 * Captures install_referrer intent from Google Play Store after Apps is installed.
 */

public class InstallReferrerReceiver extends BroadcastReceiver {

    private void saveReferrer(Context context,String referrer){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        try {
            String [] parts = referrer.split(",");
            // With fewer than four fields nothing is written, and fields after the fourth are
            // ignored. For example, "45.1,9.2,3,promoA" stores lat "45.1", lng "9.2", country and
            // type "3", and sets "referrerB" and "promoA" to true.
            if (parts.length < 4) return;
            editor.putString("lat",parts[0]);
            editor.putString("lng",parts[1]);
            editor.putString("country",parts[2]);
            editor.putString("type",parts[2]); //same value as country
            editor.putBoolean("referrerB",true);
            // The fourth field is used as a preference key, not as a value.
            editor.putBoolean(parts[3],true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try{
            if (intent != null && intent.getAction() != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                String referrer = URLDecoder.decode(intent.getStringExtra("referrer"),"UTF-8"); //referrer es el sheare
                if (referrer == null) {
                    return;
                }
                if (referrer.contains("country"))
                    saveReferrer(context,referrer);
                else {
                    Uri referrerUri = Uri.parse(referrer);
                    String refId = referrerUri.getQueryParameter("ref");
                    // This is the same "ref" query parameter that ShareFragment fills with the
                    // user id in its invite links.
                    if ((refId!=null) && !refId.isEmpty()){
                        Intent intentService = new Intent(context, InstallReferrerService.class);
                        intentService.putExtra(InstallReferrerService.EXTRA_PARAM1, refId);
                        context.startService(intentService);
                    }
                }
        }
        }catch(Exception e){
            //Do Nothing..(in case others Referrers)
        }
    }

}
