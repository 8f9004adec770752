/*
 * Drives the app's first launch from start to finish under Robolectric and prints each screen's
 * visible views as indented text. The other tests also call its static helpers. firstRun grants
 * location permissions and fakes a GPS fix, then resolves the launcher activity through the
 * package manager. It walks each screen the splash starts for a result and hands every result back
 * to the splash by hand, because Robolectric does not deliver it. idle and waitFor pump the main
 * looper, and waitFor polls because the downloads and map loading finish on other threads. map and
 * markers reach into the shown section's map, and print with dump renders a screen.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountrycodeActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

/**
 * The start: launches the manifest's LAUNCHER activity under Robolectric, with the backend
 * stand-in running and the app's setting pointed at it, and goes through the first run as a user
 * would (consent, the country, its radar database), printing each screen. A plain `mvn test` skips
 * it (its name does not end in Test); run it with
 *   mvn -q test -Dtest=ShowMainScreen
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {
    private BackendServer server;

    @After
    public void stopServer() {
        // Guarded because server is assigned only once StandInBackend.start returns.
        if (server != null) server.stop();
    }

    @Test
    public void show() throws Exception {
        // Must come before firstRun, since start stores the server's address in the default
        // preferences that the first run's download relies on.
        server = StandInBackend.start(RuntimeEnvironment.getApplication());
        MainActivity main = firstRun(true);
        // Each markers call runs map again, which idles the main looper, so the count and the loop
        // below each let pending main-thread work run.
        System.out.println("map: " + markers(main).size() + " radar markers");
        for (Marker marker : markers(main)) System.out.println("  " + marker.getPosition());
    }

    /**
     * The first run: the launcher, the consent screen (accepted), the country list (Italy picked,
     * its database downloaded), then the map at a position in Milan. Returns the map's activity.
     */
    static MainActivity firstRun(boolean print) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's location permission checks pass without a dialog.
        shadowOf(app).grantPermissions(MainActivity.locationPermissions);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix near central Milan at 45.4650, 9.1900, stamped with the current time so it reads
        // as a recent fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.4650);
        here.setLongitude(9.1900);
        here.setTime(System.currentTimeMillis());
        // The provider is enabled and the last known location is set on the shadow, so code asking
        // for the last GPS location gets this fix without any real updates.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // Resolves the launcher the way the system would: ACTION_MAIN plus CATEGORY_LAUNCHER,
        // limited to this package. The first match is taken, so with several launchers whichever
        // the package manager lists first wins.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        String name = launchers.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the intent explicit for the resolved class, and setup runs the
        // activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(cls, launch.setClassName(app, name)).setup().get();
        // Runs the posted main-thread work, after which the splash has asked for the consent
        // screen.
        idle();
        if (print) print(splash);

        // The consent screen: accept.
        ShadowActivity.IntentForResult consent = shadowOf(splash).getNextStartedActivityForResult();
        // Robolectric records started activities but does not launch them, so the consent screen
        // is built from the captured intent.
        Activity gdpr = Robolectric.buildActivity(GDPRAlert.class, consent.intent).setup().get();
        if (print) print(gdpr);
        gdpr.findViewById(R.id.alert_btn_accept).performClick();
        idle();
        // The result is delivered by hand, as onActivityResult would be on a device; only then
        // does the splash go on to the country list.
        shadowOf(splash).receiveResult(consent.intent, shadowOf(gdpr).getResultCode(), shadowOf(gdpr).getResultIntent());
        idle();

        // The country list: pick Italy, whose database comes from the server.
        ShadowActivity.IntentForResult choice = shadowOf(splash).getNextStartedActivityForResult();
        final Activity countries = Robolectric.buildActivity(CountrycodeActivity.class, choice.intent).setup().get();
        if (print) print(countries);
        ListView list = countries.findViewById(R.id.correct_list);
        // Linear search by entry name. If no entry is named Italy, nothing is clicked and the
        // waitFor below fails after 15 seconds.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CountrycodeActivity.CountryEntry) list.getAdapter().getItem(i)).getName().equals("Italy")) {
                // performItemClick needs a row view, so getView with a null convertView builds one
                // for row i; i is passed as both the position and the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                break;
            }
        }
        // The country screen finishes only after its database arrives from the server, so the main
        // looper is polled until then.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return countries.isFinishing();
            }
        });
        // File.length gives 0 when db_file2 does not exist, so a failed download prints 0 bytes
        // rather than throwing.
        if (print) System.out.println("database of Italy: " + app.getFileStreamPath("db_file2").length() + " bytes");
        shadowOf(splash).receiveResult(choice.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        idle();

        // The map.
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        // After the country result the splash makes a plain startActivity call, and its intent
        // builds the map screen.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Markers appear only after the database is read and the map is ready; an empty list means
        // not yet.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !markers(main).isEmpty();
            }
        });
        if (print) print(main);
        return main;
    }

    /** The markers the map holds (the map stand-in draws nothing, so they are listed). */
    @SuppressWarnings("unchecked")
    public static List<Marker> markers(MainActivity main) {
        // Returns an empty list rather than null while no map is ready, so callers can poll
        // isEmpty.
        GoogleMap map = map(main);
        if (map == null) return java.util.Collections.emptyList();
        try {
            // The GoogleMap class used in these tests keeps its markers in a private field named
            // markers. Reflection returns that same list object, so later changes to the map show
            // up in it.
            java.lang.reflect.Field field = GoogleMap.class.getDeclaredField("markers");
            field.setAccessible(true);
            return (List<Marker>) field.get(map);
        } catch (ReflectiveOperationException e) {
            // A missing field means the test classpath is wrong, so the test fails instead of
            // seeing no markers.
            throw new AssertionError(e);
        }
    }

    /** The map of the section shown, once it is ready. */
    public static GoogleMap map(MainActivity main) {
        // A one-element array lets the anonymous callback store the map, because a local it
        // captures must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        // Searches two levels: each added top-level fragment, then its child fragments for a
        // SupportMapFragment. If several match, the last callback to run wins.
        for (Fragment section : main.getSupportFragmentManager().getFragments()) {
            if (!section.isAdded()) continue;
            for (Fragment child : section.getChildFragmentManager().getFragments()) {
                if (child instanceof SupportMapFragment) {
                    ((SupportMapFragment) child).getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            map[0] = googleMap;
                        }
                    });
                }
            }
        }
        // The callback may be posted to the main looper, so it is idled before reading. map[0]
        // stays null if no added section holds a map fragment.
        idle();
        return map[0];
    }

    /**
     * Runs the tasks queued on the main looper up to the current scheduler time; tasks delayed
     * past it stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; background tasks run on their own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is on the wall clock because the awaited work runs on real threads, not on
        // Robolectric's scheduler.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round first runs queued main-thread work, which is where results from other
            // threads land, then sleeps 20 ms to give those threads time.
            idle();
            Thread.sleep(20);
        }
    }

    static void print(Activity activity) {
        StringBuilder out = new StringBuilder();
        // The header names the activity class and the SDK level the test runs at.
        out.append("=== ").append(activity.getClass().getName()).append(" (Robolectric, SDK ").append(Build.VERSION.SDK_INT).append(") ===\n");
        out.append("title: ").append(activity.getTitle()).append('\n');
        // The action bar title is printed only for AppCompat screens that have a support action
        // bar.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            out.append("action bar: ").append(((AppCompatActivity) activity).getSupportActionBar().getTitle()).append('\n');
        }
        // The dump starts at the content root, so window decor above the layout is left out.
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), 0, out);
        System.out.print(out);
        System.out.flush();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // Null, GONE and INVISIBLE views are skipped together with all their children.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        // The top byte of a resource id is its package, so an id with a zero top byte, such as one
        // from View.generateViewId, has no resource name to look up.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                String id = v.getResources().getResourceEntryName(v.getId());
                if (!id.isEmpty()) line.append(" #").append(id);
            } catch (RuntimeException ignored) {
                // generated ids have no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof Checkable) {
            line.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
        }
        out.append(line).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are printed one level deeper, two spaces per level.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
