/*
 * Opens BgInfoActivity twice with type 1. The first time it checks the title and text, and that
 * the button returns RESULT_OK, finishes the screen and stores show_again_sp as true. The second
 * time it ticks the don't-show box before the button, so the same preference is stored as false.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The explanation shown before the background widget starts, and its "don't show again" choice. */
@RunWith(RobolectricTestRunner.class)
public class BgInfoActivityTest {

    @Test
    public void backgroundInfoIsAcceptedAndCanBeSkippedNextTime() {
        Application app = RuntimeEnvironment.getApplication();
        BgInfoActivity info = Robolectric.buildActivity(BgInfoActivity.class,
                new Intent(app, BgInfoActivity.class).putExtra("type", 1)).setup().get();
        // Title and text are compared with the app's own string resources, so the check does not
        // depend on the device language.
        assertEquals(app.getString(R.string.title_backgroundtitle), ((Toolbar) info.findViewById(R.id.bg_toolbar)).getTitle().toString());
        assertEquals(app.getString(R.string.bg_text), ((TextView) info.findViewById(R.id.alert_text)).getText().toString());

        info.findViewById(R.id.alert_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
        // The fallback here is false, so the check passes only if the activity wrote true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_again_sp", false));

        BgInfoActivity again = Robolectric.buildActivity(BgInfoActivity.class,
                new Intent(app, BgInfoActivity.class).putExtra("type", 1)).setup().get();
        // One click on the box is enough to store false on the next press.
        again.findViewById(R.id.bg_cb_dontshow).performClick();
        again.findViewById(R.id.alert_btn).performClick();
        // The fallback is now true, so only a written false passes; it overwrites the true stored
        // by the first screen.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_again_sp", true));
    }
}
