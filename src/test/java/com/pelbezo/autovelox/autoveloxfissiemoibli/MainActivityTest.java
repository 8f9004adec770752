/*
 * Checks MainActivity's navigation drawer. setUp presets the default preferences and an empty
 * session, so MainActivity opens straight on the map section. select feeds a drawer item to
 * onNavigationItemSelected, and section reads whatever fragment sits in content_frame. Each item
 * either swaps that fragment, starts another activity or shows the tutorial layout in place.
 * Background mode is gated on a purchase recorded through IabHelper. Community actions are gated
 * on an account the backend creates from a sign-up dialog. tearDown removes recorded purchases so
 * each test starts unpaid.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.pelbezo.autovelox.autoveloxfissiemoibli.Directions.DirectionsActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Directions.SearchActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Help.VoteActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences.PromoCode;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences.SettingsFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Share.ShareFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgInfoActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.billing.IabHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.e.RadarMapFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.fragments.DisclaimerFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.myradars.MyUserFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer host: its sections, the screens its items open, and its gates. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        prefs.edit().putBoolean("gdprshowed", true).putString("country", "2").putBoolean("tutorialfinished", true).commit();
        UserSession.save("", "", "", app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShowMainScreen.idle();
    }

    @After
    public void tearDown() {
        // Without this, a purchase recorded in backgroundModeIsPaid would stay in effect for later
        // tests.
        IabHelper.clearPurchasesForTest();
    }

    /** Picks the drawer item as the drawer's listener does. */
    public static void select(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the listener straight with the menu item, so the drawer never has to be opened.
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        // Lets the fragment transaction or activity start that the item queued run, before the
        // caller checks.
        ShowMainScreen.idle();
    }

    private Fragment section() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void everyDrawerItemOpensItsSectionOrScreen() {
        assertTrue(section() instanceof MapFragment);
        // Each row pairs a drawer item with the fragment class it must put in content_frame. The
        // list ends with the map, so the map is back on screen after the loop.
        Object[][] sections = {{R.id.nav_myradars, MyUserFragment.class}, {R.id.nav_review, RadarMapFragment.class},
                {R.id.nav_findmycar, DisclaimerFragment.class}, {R.id.nav_setting, SettingsFragment.class},
                {R.id.nav_share, ShareFragment.class}, {R.id.nav_map, MapFragment.class}};
        for (Object[] s : sections) {
            select(main, (Integer) s[0]);
            assertEquals(s[1], section().getClass());
        }
        // After returning to the map, the static MainActivity.menuCompare reads -1.
        assertEquals(-1, MainActivity.menuCompare);

        // These items leave the section alone and start an activity, checked by the component
        // class of the next started intent.
        Object[][] screens = {{R.id.nav_search, SearchActivity.class}, {R.id.nav_directions, DirectionsActivity.class},
                {R.id.nav_promo, PromoCode.class}, {R.id.nav_rate, VoteActivity.class}};
        for (Object[] s : screens) {
            select(main, (Integer) s[0]);
            assertEquals(((Class<?>) s[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        select(main, R.id.nav_help);
        // Help shows the tutorial layout inside MainActivity rather than starting a screen.
        assertTrue(main.findViewById(R.id.layfirst) != null);

        select(main, R.id.nav_drive);
        assertEquals(BgInfoActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backgroundModeIsPaid() {
        select(main, R.id.nav_background);
        // With no purchase, nothing is started; a dialog is shown instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        IabHelper.recordPurchaseForTest("background");
        // The purchase is recorded before a new MainActivity is built; that instance's background
        // item then opens BgInfoActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.nav_background);
        assertEquals(BgInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void communityActionsNeedAnAccountWhichTheServerCreates() throws Exception {
        // With an empty session, canContribute refuses and shows the sign-up dialog read below.
        assertFalse(main.canContribute("Review"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText[] fields = new EditText[2];
        // Collects the dialog's first two text fields in layout order, the name first and then the
        // email.
        collect(dialog.getWindow().getDecorView(), fields, new int[1]);
        fields[0].setText("driver");
        fields[1].setText("driver@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Sign-up answers asynchronously, so the test polls until the session holds a user id.
        ShowMainScreen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserSession.load(app).getUserId().isEmpty();
            }
        });
        assertEquals("driver@example.org", UserSession.load(app).getEmail());
        // The backend hands out id "1", and MainActivity also stores it under "userid" in the
        // default preferences.
        assertEquals("1", prefs.getString("userid", ""));
        assertTrue(main.isSectionAvailable("My radars"));
    }

    /**
     * Walks the view tree depth-first. n[0] is a counter shared across the recursion through the
     * array; once out is full, later fields are passed over while the walk goes on.
     */
    private static void collect(android.view.View v, EditText[] out, int[] n) {
        if (v instanceof EditText && n[0] < out.length) out[n[0]++] = (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, n);
        }
    }
}
