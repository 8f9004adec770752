/*
 * Opens SpeedDialogActivity with a place, the value 4 under resultitadfadfsemco423de and a mode,
 * then taps a row and checks both the result and what reaches the server. In mode 2 the chosen
 * speed comes back with the place as marker options, and one own report appears on the server. In
 * mode 1 two confirmations follow, and the corrected line is read back from the country file after
 * the app's loader fetches the server's newer copy. Each test gets its own server from the rule
 * and the same country and device id.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.SpeedDialog;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivityTest.confirm;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivityTest.tapRow;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.Dialog.SendPointDialogActivityTest.ownReports;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountryDbLoader;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speed list, for a new fixed camera (mode 2) and for correcting a camera's limit (mode 1). */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server for each test, so reports and database changes from one test do not carry
     * into the next.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() {
        // Country 2 matches the db_file2 file and the loadCountryDb call used below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "2").putString("idn", "device-a").commit();
    }

    @Test
    public void newFixedCameraIsUploadedWithTheChosenSpeed() throws Exception {
        LatLng place = new LatLng(45.4800, 9.2100);
        SpeedDialogActivity dialog = open(place, 2);
        tapRow(dialog, 8); // generic, 10, 20, 25, 30, 35, 40, 45, 50 km/h

        // In mode 2 the dialog ends with 232 rather than RESULT_OK.
        assertEquals(232, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        // The speed is the tapped row's value, so row 8 gives 50.
        assertEquals(50, result.getIntExtra("naspeedundle", 0));
        assertEquals(place, ((MarkerOptions) result.getParcelableExtra("namebundle")).getPosition());

        // The 4 passed in open comes back as the report's radar id, and the chosen speed as its
        // category id.
        List<RadarPoint> mine = ownReports();
        assertEquals(1, mine.size());
        assertEquals(4, mine.get(0).getRadarId());
        assertEquals(50, mine.get(0).getCategoryId());
    }

    @Test
    public void correctedLimitReachesTheCountryDatabase() throws Exception {
        SpeedDialogActivity dialog = open(new LatLng(45.4642, 9.1900), 1);
        tapRow(dialog, 13); // traffic light, generic, 10, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70 km/h
        // A correction asks twice, and each dialog is accepted in turn.
        confirm();
        confirm();

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The key that carried 4 in the request carries 1 in the result.
        assertEquals(1, shadowOf(dialog).getResultIntent().getIntExtra("resultitadfadfsemco423de", 0));
        assertEquals(70, shadowOf(dialog).getResultIntent().getIntExtra("naspeedundle", 0));

        // Each line starts with longitude, then latitude; a correction at 45.4642, 9.1900 to 70
        // km/h becomes the first line, 9.19,45.4642,1,70.
        String db = updatedDatabase();
        assertTrue(db, db.startsWith("9.19,45.4642,1,70,"));

        // A traffic light corrected to a speed camera.
        SpeedDialogActivity kind = open(new LatLng(45.4500, 9.1700), 1);
        // Row 1 is the generic entry, and the written line for 45.45, 9.17 carries 50. The check
        // requires a newline before it, so the line must not be the first one.
        tapRow(kind, 1);
        confirm();
        confirm();
        db = updatedDatabase();
        assertTrue(db, db.contains("\n9.17,45.45,1,50,"));
    }

    /** Waits until Italy's database is replaced by the server's newer one, as the app loads it, and returns it. */
    private String updatedDatabase() throws Exception {
        // A one-element array lets the lambda set the flag; waitFor polls because the loader
        // answers through its callback rather than by return value.
        final boolean[] updated = new boolean[1];
        new CountryDbLoader(app).loadCountryDb("2", false,
                (needUpdate, error, a, b, c, d, e, f, g, h, table, i, name, url) -> updated[0] = needUpdate);
        waitFor(() -> updated[0]);
        // Reads the whole file as UTF-8 once the update is done, so the assertions see the file
        // the app will load.
        return new String(Files.readAllBytes(app.getFileStreamPath("db_file2").toPath()), StandardCharsets.UTF_8);
    }

    private SpeedDialogActivity open(LatLng place, int mode) {
        // The place, the value 4 and the mode go in under the keys the dialog reads; setup brings
        // it to the resumed state.
        return Robolectric.buildActivity(SpeedDialogActivity.class, new Intent(app, SpeedDialogActivity.class)
                .putExtra("resultitemcode", place).putExtra("resultitadfadfsemco423de", 4)
                .putExtra("reasultiteadfasdmcode", mode)).setup().get();
    }
}
