/*
 * Drives MainActivity through the "my radars" section against the StandInBackend rule, which setUp
 * seeds with two reports uploaded by the signed-in user. Each test opens the section through the
 * navigation menu and then waits until the RecyclerView shows both reports. One test checks the
 * help screen that opens alongside the list. Another adds a report from the menu: the device's SIM
 * country is checked first, and the dialog's result is fed back to the activity. A third deletes a
 * report and checks that it is gone from both the list and the backend. The helpers select,
 * waitFor, row, confirm and ownReports come from other test classes.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.myradars;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivityTest.confirm;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.Dialog.SendPointDialogActivityTest.ownReports;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivityTest.select;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.e.RadarMapFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Dialog.SendPointDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.InfoActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The user's own reports (my radars): listed from the server, added and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class MyUserFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so MainActivity reads these values when it is built; with
        // country "2", the tests show an "fr" SIM refused and an "it" SIM accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "2").putBoolean("gdprshowed", true)
                .putString("idn", "device-a").commit();
        // The session is saved before the uploads so that both reports belong to this user and
        // appear in their list.
        UserSession.save("Ada", "ada@example.com", "1", app);
        // The two seeded reports give the list its starting count of 2; the one at 45.4800 is the
        // one the delete test expects to survive.
        new ServerRequestTask(app).sendSpeedUpload(45.4700, 9.2000, "Mobile camera-01:01:2024-10:00", 5, 2, 0, 0.0);
        new ServerRequestTask(app).sendSpeedUpload(45.4800, 9.2100, "Police-01:01:2024-11:00", 7, 2, 0, 0.0);
        // The activity is built only after the backend holds both reports.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The session is overwritten with empty strings so that the next test does not start with
        // this user's details.
        UserSession.save("", "", "", app);
    }

    @Test
    public void ownReportsAreListedWithTheHelpOnTheirLimit() throws Exception {
        RecyclerView list = openMyRadars();
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Opening the section also starts InfoActivity; its text is the myUsertext string followed
        // by " 10".
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), help.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, help).setup().get();
        assertEquals(main.getString(R.string.myUsertext) + " 10", ((TextView) info.findViewById(R.id.info_text)).getText().toString());
    }

    @Test
    public void reportAddedFromTheMenuNeedsTheCountrysSimAndIsSentAndListed() throws Exception {
        RecyclerView list = openMyRadars();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // This consumes the help screen's intent, so the later check for a next started activity
        // only sees what the menu starts.
        shadowOf(main).getNextStartedActivity();

        // With a SIM from a different country, action_ok starts nothing and shows the
        // nosamecountrytitle alert instead.
        sim("fr");
        shadowOf(main).clickMenuItem(R.id.action_ok);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.nosamecountrytitle), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        sim("it");
        shadowOf(main).clickMenuItem(R.id.action_ok);
        // Robolectric does not pass results between activities, so the dialog is built from the
        // captured intent and its result is delivered back to main by hand.
        ShadowActivity.IntentForResult send = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SendPointDialogActivity.class.getName(), send.intent.getComponent().getClassName());
        SendPointDialogActivity dialog = Robolectric.buildActivity(SendPointDialogActivity.class, send.intent).setup().get();
        ListView rows = dialog.findViewById(R.id.correct_list);
        rows.performItemClick(rows.getAdapter().getView(4, null, rows), 4, 4); // police
        shadowOf(main).receiveResult(send.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Idling the looper lets the upload and the list refresh finish before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The new report is counted both in the list and on the backend.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, ownReports().size());
    }

    @Test
    public void selectedReportIsDeletedOnTheServer() throws Exception {
        RecyclerView list = openMyRadars();
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Clicking the row selects it; since the report at 45.4800 is the one left afterwards, row
        // 0 holds the other one.
        row(list, 0).findViewById(R.id.container_recycler).performClick();
        shadowOf(main).clickMenuItem(R.id.action_remove);
        // This answers the confirmation dialog, and only then is the report deleted.
        confirm();

        assertEquals(1, list.getAdapter().getItemCount());
        List<RadarPoint> left = ownReports();
        assertEquals(1, left.size());
        assertEquals(45.4800, left.get(0).getLat(), 1e-9);
    }

    /**
     * Only an added MyUserFragment counts, because one that is detached has no view to search; if
     * none is found, the test fails with an AssertionError.
     */
    private RecyclerView openMyRadars() {
        select(main, R.id.nav_myradars);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyUserFragment && f.isAdded()) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("my radars not shown");
    }

    private void sim(String country) {
        // Sets the SIM country ISO that the add check reads, through Robolectric's
        // TelephonyManager shadow.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
    }
}
