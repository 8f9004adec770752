package com.pelbezo.autovelox.autoveloxfissiemoibli.Share;

import android.app.IntentService;
import android.content.Intent;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class InstallReferrerService extends IntentService {
    public static final String EXTRA_PARAM1 = "com.pelbezo.autovelox.autoveloxfissiemoibli.Share.extra.PARAM1";

    public InstallReferrerService() {
        super("InstallReferrerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            final String base = intent.getExtras().getString(EXTRA_PARAM1);
            ServerRequestTask cli = new ServerRequestTask(getApplicationContext());
            cli.sendInvite(base);
        }
    }

}
