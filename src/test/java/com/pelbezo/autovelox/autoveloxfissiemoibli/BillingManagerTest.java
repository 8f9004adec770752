/*
 * Covers the paid background mode, through MainActivity's drawer item and through
 * BillingManager.setUp directly. The IabHelper test hooks record or clear purchases. The offer
 * dialog, the toast text and the next started activity show whether the feature opened. Before
 * each test, preferences set country "2" and "gdprshowed". The StandInBackend rule supplies a
 * backend for each test. Purchases are cleared after every test, so a purchase recorded in one
 * case is not seen by another.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgInfoActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.billing.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The background mode is paid: bought, owned, or freed by a promo code; never granted by a failed purchase. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() {
        // Commits synchronously, so the values are in place before MainActivity is built in the
        // test body.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "2").putBoolean("gdprshowed", true).commit();
    }

    @After
    public void clear() {
        // Removes purchases added through recordPurchaseForTest, so a test that owns "background"
        // does not unlock the feature for the tests that follow.
        IabHelper.clearPurchasesForTest();
    }

    @Test
    public void failedPurchaseLeavesBackgroundModeLocked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        background(main);
        SweetAlertDialog offer = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // With nothing bought, choosing the item first shows the SweetAlertDialog offer carrying
        // premium_text.
        assertEquals(main.getString(R.string.premium_text), offer.getContentText());

        // Confirming starts a purchase. With no recorded purchase it ends in the purchase_failed
        // toast, canOpenFeature(1) stays false and no activity is started.
        offer.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(main.canOpenFeature(1));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void ownedPurchaseUnlocksBackgroundMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Recorded before the item is chosen, so confirming the offer finds the purchase and shows
        // the premium_active toast.
        IabHelper.recordPurchaseForTest("background");
        background(main);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.premium_active), ShadowToast.getTextOfLatestToast());

        // Once premium is active, choosing the item again skips the offer and opens
        // BgInfoActivity.
        background(main);
        assertEquals(BgInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freePromoOrCountryLinkMakePremiumButDiscountDoesNot() {
        assertFalse(premium(null));

        // A VIEW intent whose country query parameter is 2, the same as the stored country "2",
        // makes the user premium; with country=0 the user stays locked.
        assertTrue(premium(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/open?country=2"))));
        assertFalse(premium(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/open?country=0"))));

        // The promo preference persists between calls: "discount" leaves the user locked and
        // "free" unlocks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("promo", "discount").commit();
        assertFalse(premium(null));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("promo", "free").commit();
        assertTrue(premium(null));
    }

    /** Sets up billing as the app does (nothing bought) and returns whether the user is premium; checks needsPayment agrees. */
    private boolean premium(Intent launch) {
        // Slot 0 records that the callback ran and slot 1 the premium value it got. An array is
        // used because the lambda can only capture an effectively final variable.
        final boolean[] answer = new boolean[2];
        BillingManager billing = new BillingManager();
        billing.setUp(app, launch, false, (premium, changed) -> {
            answer[0] = true;
            answer[1] = premium;
        });
        // Asserted right after setUp returns, so the callback must run synchronously inside setUp.
        assertTrue(answer[0]);
        // needsPayment must always be the inverse of what the callback reported.
        assertEquals(!answer[1], billing.needsPayment());
        return answer[1];
    }

    /**
     * Selects nav_background as if it were tapped in the drawer, then idles the main looper so the
     * dialog or activity start it posts has happened before the caller checks.
     */
    private static void background(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_background));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
