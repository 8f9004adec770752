/*
 * Robolectric tests of the review section, where a signed-in user votes on radar reports that
 * another device uploaded. setUp sends two reports as device-a, then switches the stored device id
 * to device-b and saves a session, so each test starts as a device other than the reports' owner.
 * Votes go through ServerRequestTask, and allReports reads the counts back through RadarManager.
 * The device helper rewrites the id between calls, so the order of switches and votes decides
 * which answer each vote gets.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.e;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivityTest.select;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.InfoActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The review section lists other users' reports; a vote reaches the server once per device. */
@RunWith(RobolectricTestRunner.class)
public class RadarMapFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() throws Exception {
        // Another user's report, sent as the app sends it.
        device("device-a");
        // Both reports belong to device-a, so later votes from device-b and device-c count on
        // them, while device-a's own vote is turned away.
        new ServerRequestTask(app).sendSpeedUpload(45.4700, 9.2000, "Mobile camera-01:01:2024-10:00", 5, 2, 0, 0.0);
        new ServerRequestTask(app).sendSpeedUpload(45.4800, 9.2100, "Police check-01:01:2024-10:05", 4, 2, 0, 0.0);
        // This user, with an account, on another device.
        device("device-b");
        // Country "2" and "gdprshowed" are committed before any activity is built, so MainActivity
        // reads them on its first start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "2").putBoolean("gdprshowed", true).commit();
        UserSession.save("Bea", "bea@example.com", "2", app);
    }

    @After
    public void tearDown() {
        // Overwrites the account saved in setUp with empty name, email and country values.
        UserSession.save("", "", "", app);
    }

    @Test
    public void votesReachServerAndTheReportsLeaveTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openReview(main);
        // The list fills from a background fetch, so rows are touched only once both of device-a's
        // reports are in.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The section's help opens once, on the first visit.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), help.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, help).setup().get();
        assertEquals(main.getString(R.string.otherText), ((TextView) info.findViewById(R.id.info_text)).getText().toString());

        // A vote removes its row at once: the up vote takes the count from 2 to 1, and the
        // remaining report moves to position 0 for the down vote.
        row(list, 0).findViewById(R.id.review_up).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.review_down).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        List<String> votes = new ArrayList<>();
        // Comparing as sets ignores the server's order; "1/0" and "0/1" show each report got
        // exactly one of the two votes.
        for (RadarPoint report : allReports()) votes.add(report.getUpVotes() + "/" + report.getDownVotes());
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("0/1", "1/0")), new java.util.TreeSet<>(votes));

        // Voted reports stay out of the list on the next visit.
        RecyclerView again = openReview(main);
        // The second visit shows a loading dialog, and counting only after it closes avoids
        // passing on a list that has not loaded yet.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(0, again.getAdapter().getItemCount());
    }

    @Test
    public void eachDeviceVotesOnceAndNotOnItsOwnReport() throws Exception {
        // Still device-b from setUp: the first up vote answers "0", and a repeat up or a down vote
        // from the same device answers "1"; the final counts show the repeats were not added.
        assertEquals("0", vote(true));
        assertEquals("1", vote(true));
        assertEquals("1", vote(false));
        device("device-c");
        assertEquals("0", vote(false));
        // device-a uploaded the report, so its vote answers "1" and the up count below stays at 1.
        device("device-a");
        assertEquals("1", vote(true));
        // The server's order is not relied on, so the report at latitude 45.47 is picked by
        // coordinate; each allReports call is a new request.
        RadarPoint report = allReports().get(0).getLat() == 45.47 ? allReports().get(0) : allReports().get(1);
        assertEquals(1, report.getUpVotes());
        assertEquals(1, report.getDownVotes());
    }

    private RecyclerView openReview(MainActivity main) {
        select(main, R.id.nav_review);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RadarMapFragment && f.isAdded()) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("review section not shown");
    }

    /** The list's row at a position, laid out as the screen would lay it out. */
    public static View row(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String vote(boolean up) throws Exception {
        final List<String> answer = new ArrayList<>();
        ServerRequestTask task = new ServerRequestTask(app);
        // The report is named by device-a's first coordinates and the title text before the
        // hyphen; the answer arrives on a callback.
        if (up) task.increaseCount(45.4700, 9.2000, "Mobile camera", answer::add);
        else task.sendDecrease(45.4700, 9.2000, "Mobile camera", answer::add);
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /** Every report of Italy, with its votes, as the server lists them. */
    private List<RadarPoint> allReports() throws Exception {
        final List<List<RadarPoint>> answer = new ArrayList<>();
        // The list is copied inside the callback, so the test keeps its own list.
        new RadarManager(app).fetchVotes("2", 0, radars -> answer.add(new ArrayList<>(radars)));
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private void device(String id) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("idn", id).commit();
    }
}
