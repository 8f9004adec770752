/*
 * Checks that the navigator picker lists only navigators that are installed, ticks again the one
 * saved before, and on Done finishes with RESULT_OK while saving the chosen labels and package
 * names to the default shared preferences. The test installs packages through the shadow package
 * manager and seeds the saved label. It then builds the activity, idles the main looper so the
 * rows exist, and clicks a row and then the Done button.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the navigators that start the widget. */
@RunWith(RobolectricTestRunner.class)
public class AutoPlayDialogActivityTest {

    /**
     * Registers a bare PackageInfo with only a package name, so the package manager reports the
     * package as installed without any activities or labels.
     */
    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedNavigatorsAreListedAndTheChoiceIsStoredAndReturned() {
        Application app = RuntimeEnvironment.getApplication();
        // Only these two packages are installed, so any other navigator the activity knows of must
        // be left out, which gives exactly two rows.
        install(app, "com.waze");
        install(app, "com.sygic.aura");
        // Waze was chosen before.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_widget_autoplay_key), "Waze").commit();

        Activity activity = Robolectric.buildActivity(AutoPlayDialogActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.correct_list);
        // Runs tasks still queued on the main looper after setup(), so the list's children exist
        // before they are counted and read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two installed navigators, in the service's order; Waze is ticked again.
        assertEquals(2, list.getChildCount());
        assertEquals("Waze", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check)).isChecked());
        assertEquals("Sygic", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Tapping the Sygic row ticks it; Done stores and returns both.
        list.getChildAt(1).findViewById(R.id.layout).performClick();
        activity.findViewById(R.id.angry_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result joins the ticked labels with ", " in row order: Waze is row 0 and Sygic is
        // row 1, which gives "Waze, Sygic".
        assertEquals("Waze, Sygic", shadowOf(activity).getResultIntent().getStringExtra("text"));
        assertEquals("Waze, Sygic", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.pref_widget_autoplay_key), null));
        // Package names are saved in bracketed list form, in the same order as the labels.
        // RadarAccessibilityServiceTest writes this same form to its choose helper.
        assertEquals("[com.waze, com.sygic.aura]", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.pref_widget_autoplay_key_packages), null));
    }
}
