/*
 * Tests CountryDbLoader and CountrycodeActivity against the backend from the StandInBackend rule.
 * pick opens the country list and taps a country; load calls loadCountryDb directly and waits on
 * its listener. Downloads are decided by the stored "dbversionN" preference against the server's
 * version, or are forced. With the server stopped, a country with no stored version keeps the list
 * open on a retry dialog, while a country with a stored version finishes without a table.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a country downloads its radar database from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CountryDbLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Test
    public void pickingItalyDownloadsItsDatabaseAndReturnsItsFlags() throws Exception {
        CountrycodeActivity screen = pick("Italy");
        // The download is asynchronous, so the test polls until the screen finishes.
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The test expects exactly these values for country "2": countrycode "2", osr, photon and
        // anagoginitial true, admobi false, sv 2, table "0".
        assertEquals("2", result.getStringExtra("countrycode"));
        assertTrue(result.getBooleanExtra("osr", false));
        assertTrue(result.getBooleanExtra("photon", false));
        assertTrue(result.getBooleanExtra("anagoginitial", false));
        assertFalse(result.getBooleanExtra("admobi", true));
        assertEquals(2, result.getIntExtra("sv", 0));
        assertEquals("0", result.getStringExtra("table"));
        String db = new String(Files.readAllBytes(app.getFileStreamPath("db_file2").toPath()), StandardCharsets.UTF_8);
        // The first record begins with longitude 9.19 and latitude 45.4642, followed by 1 and 50.
        assertTrue(db, db.startsWith("9.19,45.4642,1,50,"));
        // The downloaded version is saved as dbversion2 = 1; later loads compare against it.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("dbversion2", 0));
    }

    @Test
    public void databaseIsDownloadedOnlyWhenServerHasNewerOneOrWhenForced() throws Exception {
        // The first load needs an update because no version is stored yet. The file is then
        // overwritten with "kept" to detect whether a later load rewrites it.
        assertTrue(load("2", false)[0]);
        File db = app.getFileStreamPath("db_file2");
        Files.write(db.toPath(), "kept".getBytes(StandardCharsets.UTF_8));

        // The stored version is now current, so there is no update and no network error, and
        // "kept" survives untouched.
        boolean[] again = load("2", false);
        assertFalse(again[0]);
        assertFalse(again[1]);
        assertEquals("kept", new String(Files.readAllBytes(db.toPath()), StandardCharsets.UTF_8));

        // force true downloads anyway, and a file longer than the four bytes of "kept" shows it
        // was replaced.
        assertTrue(load("2", true)[0]);
        assertTrue(db.length() > 4);

        // A country the server has no file for downloads nothing.
        assertFalse(load("40", false)[0]);
        assertFalse(app.getFileStreamPath("db_file40").exists());
    }

    @Test
    public void unreachableServerKeepsTheChoiceOpenUnlessADatabaseIsStored() throws Exception {
        // Stops the rule's server, so the load reports a network error and no update.
        backend.server.stop();
        boolean[] offline = load("2", false);
        assertFalse(offline[0]);
        assertTrue(offline[1]);

        // Turning the device before a country is picked rebuilds the list; the one being rebuilt is not closed.
        ActivityController<CountrycodeActivity> turned = Robolectric.buildActivity(CountrycodeActivity.class,
                new Intent(app, CountrycodeActivity.class).putExtra("bundle_type", true)).setup();
        CountrycodeActivity beforeTurn = turned.get();
        turned.recreate();
        assertFalse(beforeTurn.isFinishing());

        CountrycodeActivity screen = pick("Italy");
        // Offline, with no Italian database stored, the pick ends in an ERROR_TYPE dialog offering
        // retry, and the screen stays open.
        waitFor(() -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals(screen.getString(R.string.retry), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmText());
        assertFalse(screen.isFinishing());

        // A stored dbversion2 counts as having a database, so the offline pick finishes with
        // RESULT_OK, countrycode "2" and no "table" extra.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("dbversion2", 1).commit();
        CountrycodeActivity stored = pick("Italy");
        waitFor(stored::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(stored).getResultCode());
        assertEquals("2", shadowOf(stored).getResultIntent().getStringExtra("countrycode"));
        assertNull(shadowOf(stored).getResultIntent().getStringExtra("table"));
    }

    /** Opens the country list and taps the named country. */
    private CountrycodeActivity pick(String name) {
        return pick(new Intent(app, CountrycodeActivity.class).putExtra("bundle_type", true), name);
    }

    /** Opens the country list the intent asks for and taps the named country. */
    public static CountrycodeActivity pick(Intent intent, String name) {
        CountrycodeActivity screen = Robolectric.buildActivity(CountrycodeActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.correct_list);
        // Walks the adapter's count rather than the ListView's children, so entries that are not
        // laid out are still found. It fails with AssertionError if no name matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CountrycodeActivity.CountryEntry) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return screen;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Runs the loader and returns {needUpdate, isNetworkError}. */
    private boolean[] load(String country, boolean force) throws Exception {
        // answer[0] stays null until the listener runs; waitFor polls for it, since the loader
        // answers asynchronously.
        final boolean[][] answer = new boolean[1][];
        new CountryDbLoader(app).loadCountryDb(country, force, new CountryDbLoader.DbLoadListener() {
            @Override
            public void onResult(boolean needUpdate, boolean isNetworkError, int ad2, int adt2splash, int ldg, int osr2, int nm,
                                 int ph2, int sv2, int admi3, String table, int fenronor, String promoName, String promoUrl) {
                answer[0] = new boolean[]{needUpdate, isNetworkError};
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
