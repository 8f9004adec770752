/*
 * Opens RadarsActivity with the map's state in the intent: one checked flag per layer, booleans
 * for which radar kinds the country has, and whether a route is active. The test then checks which
 * rows are listed, the row titles, a check box state, the toolbar subtitle and the preference that
 * tapping a box writes.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Radars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layers dialog lists only the kinds the country has, checked as shown on the map. */
@RunWith(RobolectricTestRunner.class)
public class RadarsActivityTest {

    @Test
    public void kindsWithoutRadarsAreLeftOutAndARouteIsNamed() {
        Application app = RuntimeEnvironment.getApplication();
        // Five selection flags go in, one per entry of radars_array. The other extras leave three
        // rows, with titles 0, 2 and 3 in array order.
        Intent intent = new Intent(app, RadarsActivity.class).putExtra("isSelected", new boolean[]{true, false, true, true, true})
                .putExtra("fixed", false).putExtra("mobile", true).putExtra("tl", false).putExtra("tramo", true).putExtra("route", true);
        RadarsActivity layers = Robolectric.buildActivity(RadarsActivity.class, intent).setup().get();
        ListView list = layers.findViewById(R.id.correct_list);
        assertEquals(3, list.getChildCount());
        String[] titles = app.getResources().getStringArray(R.array.radars_array);
        assertEquals(titles[0], ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(titles[2], ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(titles[3], ((TextView) list.getChildAt(2).findViewById(R.id.name)).getText().toString());
        // The third row shows title 3, and isSelected[3] is true, so its box starts checked.
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.check)).isChecked());
        // With "route" true, the toolbar subtitle is the insideroute string.
        assertEquals(app.getString(R.string.insideroute), ((Toolbar) layers.findViewById(R.id.correct_toolbar)).getSubtitle().toString());

        // Clicking the box unchecks it and writes false under key "3", the title's index in
        // radars_array. Reading with default true shows the key was actually written.
        list.getChildAt(2).findViewById(R.id.check).performClick(); // the box itself: reports off
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("3", true));
    }
}
