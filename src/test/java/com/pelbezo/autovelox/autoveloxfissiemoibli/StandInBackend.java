package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

import standin.backend.BackendServer;

/** Starts the backend stand-in on a free port of 127.0.0.1 and points the app's setting at it. */
public final class StandInBackend {
    private StandInBackend() {
    }

    public static BackendServer start(Context context) throws Exception {
        BackendServer server = new BackendServer(new File("stubs/standin/backend"));
        server.start(0);
        server.trustForDefaultConnections();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("server_address", server.address()).commit();
        return server;
    }
}
