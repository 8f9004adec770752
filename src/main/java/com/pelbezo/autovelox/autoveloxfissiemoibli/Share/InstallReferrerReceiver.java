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
            String [] o = referrer.split(",");
            if (o.length < 4) return;
            editor.putString("lat",o[0]);
            editor.putString("lng",o[1]);
            editor.putString("country",o[2]);
            editor.putString("type",o[2]); //same value as country
            editor.putBoolean("referrerB",true);
            editor.putBoolean(o[3],true);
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
                    Uri x = Uri.parse(referrer);
                    String base = x.getQueryParameter("ref");
                    if ((base!=null) && !base.isEmpty()){
                        Intent intentService = new Intent(context, InstallReferrerService.class);
                        intentService.putExtra(InstallReferrerService.EXTRA_PARAM1, base);
                        context.startService(intentService);
                    }
                }
        }
        }catch(Exception e){
            //Do Nothing..(in case others Referrers)
        }
    }

}
