/*
 * Drives DirectionsActivity under Robolectric, with the StandInBackend rule serving place lookups
 * and routes, and checks both the successful go and its two refusals. The successful test types a
 * destination and presses the control beside the field. It then waits for the list to fill, picks
 * the first hit, presses go and answers the dialog, and reads the activity's result intent: both
 * ends as doubles and an encoded polyline in the "line" array. A second launch checks that the
 * picked place is listed again. The helpers build the start intent and find views by their visible
 * text through a depth-first walk of the window's view tree.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Directions;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivityTest.confirm;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

/** Routes between two places, with places and routes from the backend stand-in (the search: MapJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class DirectionsJobsTest {
    /**
     * As a JUnit rule it wraps every test method; the place names and coordinates asserted below
     * depend on what it serves.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() {
        // The platform geocoder has no provider here (its lookups by name would wait a minute).
        ShadowGeocoder.setIsPresent(false);
    }

    @Test
    public void goBuildsRouteFromPositionToPickedPlace() throws Exception {
        // setup() runs the activity through create, start and resume; start(true) puts the fix
        // 45.4650, 9.1900 in the intent as the route's origin.
        DirectionsActivity screen = Robolectric.buildActivity(DirectionsActivity.class, start(true)).setup().get();
        EditText destination = screen.findViewById(R.id.destino);
        destination.setText("Castello");
        ((ViewGroup) destination.getParent()).getChildAt(1).performClick();
        final ListView list = screen.findViewById(R.id.listView);
        // The lookup result arrives asynchronously, so the test polls until the adapter holds at
        // least one address instead of reading it at once.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("Castello Sforzesco", ((Address) list.getAdapter().getItem(0)).getAddressLine(0));
        // performItemClick needs a row view; getView with a null convertView builds one. The click
        // is what makes the address the picked destination that go requires, as the second test
        // shows.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // The button is found by its caption in the current locale. confirm(), shared with
        // CorrectDialogActivityTest, answers the dialog raised after go, and waitFor blocks until
        // the activity finishes itself.
        withText(screen, screen.getString(R.string.go)).performClick();
        confirm();
        waitFor(screen::isFinishing);

        // lat1 must be the start fix and lat2/lng2 the picked place.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(45.4650, result.getDoubleExtra("lat1", 0), 1e-9);
        assertEquals(45.4705, result.getDoubleExtra("lat2", 0), 1e-9);
        assertEquals(9.1793, result.getDoubleExtra("lng2", 0), 1e-9);
        // Only the first entry of the "line" array is decoded; polyline encoding keeps five
        // decimals, hence 1e-5 here against 1e-9 for the raw doubles.
        List<LatLng> line = PolyUtil.decode(result.getStringArrayExtra("line")[0]);
        assertEquals(45.4650, line.get(0).latitude, 1e-5);
        assertEquals(9.1900, line.get(0).longitude, 1e-5);
        assertEquals(45.4705, line.get(line.size() - 1).latitude, 1e-5);
        assertEquals(9.1793, line.get(line.size() - 1).longitude, 1e-5);

        // The destination is offered again on the next visit.
        DirectionsActivity again = Robolectric.buildActivity(DirectionsActivity.class, start(true)).setup().get();
        // No search is made on this launch, so the first entry comes from what the earlier pick
        // stored.
        ListView history = again.findViewById(R.id.listView);
        assertEquals("Castello Sforzesco", ((Address) history.getAdapter().getItem(0)).getAddressLine(0));
    }

    @Test
    public void goNeedsStartPositionAndPickedDestination() {
        // Without the lat/lng extras there is no start position, so go shows the indirizzisu alert
        // and the activity stays open.
        DirectionsActivity noFix = Robolectric.buildActivity(DirectionsActivity.class, start(false)).setup().get();
        withText(noFix, noFix.getString(R.string.go)).performClick();
        // latestAlert reads the newest dialog, so this check relies on go raising a
        // SweetAlertDialog and nothing opening after it.
        assertEquals(noFix.getString(R.string.indirizzisu), latestAlert().getTitleText());
        assertFalse(noFix.isFinishing());

        // Typed text alone is not a pick: with no list selection, go shows the noready text as the
        // alert's content.
        DirectionsActivity typedOnly = Robolectric.buildActivity(DirectionsActivity.class, start(true)).setup().get();
        ((EditText) typedOnly.findViewById(R.id.destino)).setText("Castello Sforzesco");
        withText(typedOnly, typedOnly.getString(R.string.go)).performClick();
        assertEquals(typedOnly.getString(R.string.noready), latestAlert().getContentText());
        assertFalse(typedOnly.isFinishing());
    }

    /**
     * The photon and osr extras are set the same way for every launch; the fix is added only when
     * withFix is true, so start(false) leaves the activity without an origin.
     */
    private static Intent start(boolean withFix) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectionsActivity.class)
                .putExtra("photon", true).putExtra("osr", false);
        if (withFix) intent.putExtra("lat", 45.4650).putExtra("lng", 9.1900);
        return intent;
    }

    private static SweetAlertDialog latestAlert() {
        // Robolectric tracks the most recently shown dialog; the cast throws ClassCastException if
        // that dialog is not a SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The view showing the text in the activity's window. */
    public static View withText(Activity activity, String text) {
        // Starting at the decor view searches the whole window, not just the content layout.
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first in child order: a TextView, buttons included, whose text equals the string
     * matches, the first match wins and null means none. contentEquals compares characters of the
     * CharSequence, so styled text still matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
