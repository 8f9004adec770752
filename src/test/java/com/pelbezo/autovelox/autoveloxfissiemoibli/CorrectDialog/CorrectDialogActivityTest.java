/*
 * Exercises CorrectDialogActivity opened for a fixed camera at latitude 45.4642, longitude 9.19 in
 * country "2". Deleting the camera passes two confirmation dialogs and then changes the server's
 * data, which database() checks by refreshing db_file2 through CountryDbLoader. Other rows and
 * buttons are checked for the result code they finish with and for leaving the database unchanged.
 * tapRow and confirm are public static, so other dialog tests reuse them.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountryDbLoader;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Correcting a fixed camera: deleting it removes it from the country's database. */
@RunWith(RobolectricTestRunner.class)
public class CorrectDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() {
        // Country "2" makes the dialog and database() both work on db_file2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "2").commit();
    }

    @Test
    public void deletedCameraLeavesTheCountryDatabase() throws Exception {
        // Database lines put longitude before latitude, so the camera at 45.4642, 9.19 appears as
        // "9.19,45.4642,".
        assertTrue(database().contains("9.19,45.4642,"));

        CorrectDialogActivity dialog = open();
        // Row 1 is deletion; it needs two confirm presses before the dialog finishes.
        tapRow(dialog, 1);
        confirm();
        confirm();

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The test expects these exact extras: -5 under "resultitadfadfsemco423de", and 0 under
        // "naspeedundle", whose absence would give -1.
        assertEquals(-5, shadowOf(dialog).getResultIntent().getIntExtra("resultitadfadfsemco423de", 0));
        assertEquals(0, shadowOf(dialog).getResultIntent().getIntExtra("naspeedundle", -1));
        String db = database();
        // database() downloads again because the server now has a newer file. The neighbouring
        // camera "9.204,45.471," still being present shows that only the one entry went.
        assertFalse(db, db.contains("9.19,45.4642,"));
        assertTrue(db.contains("9.204,45.471,"));
    }

    @Test
    public void changeSpeedIsLeftToTheCallerAndTheOtherButtonSendsNothing() throws Exception {
        CorrectDialogActivity speed = open();
        // Row 0 finishes at once with RESULT_FIRST_USER and sends nothing, leaving the speed
        // change to the caller.
        tapRow(speed, 0);
        assertTrue(speed.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(speed).getResultCode());

        CorrectDialogActivity angry = open();
        angry.findViewById(R.id.angry_btn).performClick();
        assertTrue(angry.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(angry).getResultCode());

        CorrectDialogActivity cancelled = open();
        tapRow(cancelled, 1);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isFinishing());
        assertTrue(database().contains("9.19,45.4642,"));
    }

    private CorrectDialogActivity open() {
        // Passes the camera position as a LatLng under "resultitemcode" and the type 1 under
        // "typeitemcode".
        return Robolectric.buildActivity(CorrectDialogActivity.class, new Intent(app, CorrectDialogActivity.class)
                .putExtra("resultitemcode", new LatLng(45.4642, 9.1900)).putExtra("typeitemcode", 1)).setup().get();
    }

    /** Updates Italy's database as the app does (only when the server's is newer) and returns it. */
    private String database() throws Exception {
        // The loader's values are ignored; only the callback having run matters. waitFor polls
        // until done is set because the load is asynchronous.
        final boolean[] done = new boolean[1];
        new CountryDbLoader(app).loadCountryDb("2", false,
                (needUpdate, error, a, b, c, d, e, f, g, h, table, i, name, url) -> done[0] = true);
        waitFor(() -> done[0]);
        // Reads db_file2 from the app's files directory as UTF-8 text.
        return new String(Files.readAllBytes(app.getFileStreamPath("db_file2").toPath()), StandardCharsets.UTF_8);
    }

    public static void tapRow(Activity dialog, int row) {
        ListView list = dialog.findViewById(R.id.correct_list);
        // Builds the row view from the adapter and passes the row as both position and id, so the
        // OnItemClickListener runs without needing laid-out children.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    public static void confirm() {
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
