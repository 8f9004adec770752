package com.pelbezo.autovelox.autoveloxfissiemoibli.Push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstandeIDListenerService extends InstanceIDListenerService {

    /**
     * Chiamato se l'ID dell'istanza è scaduto, aggiornato o revocato.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, GcmIntentService.class);
        // Starts registration directly, so the "Sentotken" flag is neither checked nor cleared
        // here.
        startService(intent);
    }
}
