package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;

import java.io.File;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * Starts the backend stand-in on a free port of 127.0.0.1 and points the app's setting at it. As a
 * rule it runs for each test and stops after it, undoing what its country flags set.
 */
public final class StandInBackend extends ExternalResource {
    public BackendServer server;

    public static BackendServer start(Context context) throws Exception {
        BackendServer server = new BackendServer(new File("stubs/standin/backend"));
        server.start(0);
        server.trustForDefaultConnections();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("server_address", server.address()).commit();
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = start(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        server.stop();
        GeocodeTask.useNominatim = false;
    }
}
