/*
 * Checks two small screens. InfoActivity reads a title and text from its intent, shows them in the
 * action bar and a text view, and closes on OK. GDPRAlert is the consent screen SplashActivity
 * starts for a result; back does not leave it, its link opens the browser, and its buy button
 * returns a distinct result code to the splash.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.SplashActivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Info screens: the section help (InfoActivity) and the consent screen's other ways out (GDPRAlert). */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sectionHelpShowsItsTitleAndTextAndOkCloses() {
        // As My radars builds it (a bundle) and as Review builds it (plain extras).
        Bundle mine = new Bundle();
        // The same keys the plain-extras intent uses. bundletype differs between the two intents,
        // but only title and text are checked.
        mine.putString("bundletitle", app.getString(R.string.myUsertitle));
        mine.putString("bundletext", app.getString(R.string.myUsertext) + " 15");
        mine.putInt("bundletype", 1);
        // One intent carries the extras inside a Bundle through putExtras, the other sets them one
        // by one; InfoActivity must read both the same way.
        Intent[] intents = {new Intent(app, InfoActivity.class).putExtras(mine),
                new Intent(app, InfoActivity.class).putExtra("bundletitle", app.getString(R.string.otherTitle))
                        .putExtra("bundletext", app.getString(R.string.otherText)).putExtra("bundletype", 2)};
        for (Intent intent : intents) {
            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
            // The title goes to the support action bar, not to a view in the layout.
            assertEquals(intent.getStringExtra("bundletitle"), info.getSupportActionBar().getTitle().toString());
            TextView text = info.findViewById(R.id.info_text);
            assertEquals(intent.getStringExtra("bundletext"), text.getText().toString());

            // OK is found by position, as the third child of the text view's grandparent, so
            // moving views in that layout breaks this lookup.
            Button ok = (Button) ((ViewGroup) text.getParent().getParent()).getChildAt(2);
            assertEquals(app.getString(R.string.perm_ok_button), ok.getText().toString());
            // The screen stays open until OK is pressed, then finishes itself.
            assertFalse(info.isFinishing());
            ok.performClick();
            assertTrue(info.isFinishing());
        }
    }

    @Test
    public void consentCannotBeSkippedAndItsLinkAndBuyButtonLeadOn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's own launch intent is reused, so GDPRAlert runs exactly as the splash starts
        // it.
        Intent consent = shadowOf(splash).getNextStartedActivityForResult().intent;
        GDPRAlert gdpr = Robolectric.buildActivity(GDPRAlert.class, consent).setup().get();
        assertEquals(app.getString(R.string.gdpr_title), gdpr.getSupportActionBar().getTitle().toString());

        // Back is swallowed; the link opens the browser and the screen stays.
        gdpr.onBackPressed();
        // onBackPressed is called directly, and the screen must still be open afterwards.
        assertFalse(gdpr.isFinishing());
        gdpr.findViewById(R.id.alert_moreinfo).performClick();
        Intent link = shadowOf(gdpr).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The more-info link is a plain http address opened with ACTION_VIEW, and the consent
        // screen stays up behind it.
        assertTrue(link.getDataString().startsWith("http://"));
        assertFalse(gdpr.isFinishing());

        // Buy instead of consent: the splash is told so (FirstRunTest follows that answer on).
        gdpr.findViewById(R.id.alert_btn_buy).performClick();
        assertTrue(gdpr.isFinishing());
        // Buy finishes with RESULT_FIRST_USER and no data, which tells it apart from an OK or a
        // cancel in the splash's result handling.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(gdpr).getResultCode());
        assertNull(shadowOf(gdpr).getResultIntent());
    }
}
