/*
 * Hosts the app's main screen: a navigation drawer that swaps section fragments into
 * content_frame. The map's MapFragment is kept in a field so that results from other screens
 * (routes, searches, votes, new radars) can be forwarded to it. onCreate sets up the drawer, a
 * screen-state receiver, billing and push registration, and builds the first map, which a referrer
 * flag or a push may centre. It then checks the country's radar database, whose server flags set
 * the street view mode, route avoidance and geocoder. The account and premium gates open a dialog
 * and return false when the user lacks an account or payment.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.LocaleHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.UpdateProgressDialog;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountryDbLoader;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Directions.DirectionsActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Directions.DirectionsTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Directions.SearchActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Fenronor.FenronorHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Help.FirstLaunchFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Help.RateManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Help.VoteActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences.PromoCode;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences.SettingsFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Push.GcmIntentService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Share.ShareFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgInfoActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.e.RadarMapFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.fragments.DisclaimerFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.myradars.MyUserFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The drawer host: the map and the other sections, the screens they open and the results those
 * screens return, the user's account, points and premium state.
 */
public class MainActivity extends AppCompatActivity implements MapFragment.OnCameraChangeListener,
        NavigationView.OnNavigationItemSelectedListener {

    /** Direction of the flip animation between drawer sections: 1 forward, -1 back. */
    public static int menuCompare = 0;
    public static boolean isMapMode = false;
    /** Time of the last report, for the 120 s limit between reports. */
    public static long lastTime = 0;
    /**
     * Both permissions are requested together, but checkPermission tests only the first one, fine
     * location.
     */
    public static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * These are request codes for startActivityForResult. onActivityResult also handles 104, 106,
     * 197, 200 and 201, so a new code must not reuse any of those values.
     */
    static final int REQUEST_DIRECTIONS = 3;
    static final int REQUEST_SEARCH = 4;
    static final int REQUEST_DISCLAIMER = 7;
    static final int REQUEST_VOTE = 8;
    static final int REQUEST_BACKGROUND = 9;

    /** Server flag "fenronor": the find-my-car prompt may be offered. */
    public boolean fenronorAvailable = true;

    /**
     * Created with the activity and released in onDestroy. needsPayment is the check behind the
     * paid background features.
     */
    private final BillingManager billing = new BillingManager();
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private MapFragment mapFragment;
    /**
     * The drawer section now shown. nav_drive is folded into nav_map, and only ids that produce a
     * fragment in showSection are ever stored here.
     */
    private int section = R.id.nav_map;
    /**
     * The last camera position the map reported. showSection reuses it so that a rebuilt map
     * reopens at the same view.
     */
    private CameraPosition cameraPosition;
    private Location lastLocation;
    private boolean nightMode, mapStyled, locationSettingsChecked, locationReady, updating;
    /**
     * Default value until the country's server flags arrive; see getStreetViewMode.
     */
    private int streetViewMode = 2;
    private boolean routeAvoid = true;
    /**
     * These are filled from the country database result through setTable and setPromo.
     */
    private String table = "0", promoName = "", promoUrl = "";
    /**
     * The current route polyline. It stays set while other sections are shown, so a map rebuilt
     * later still receives it.
     */
    private String[] routeLine;
    /**
     * The route's destination. The pair 0, 0 means there is no destination, and recalculateRoute
     * then does nothing.
     */
    private double routeLat, routeLng;
    /**
     * Kept so that a newer reroute, or onDestroy, can cancel the request still in flight.
     */
    private DirectionsTask rerouteTask;
    private UpdateProgressDialog updateDialog;
    private ScreenStateReceiver screenReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved locale is applied before super.onCreate and setContentView, so the layout
        // inflates in the chosen language.
        LocaleHelper.applySavedLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.nav_map, R.string.nav_map);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        new NotificationChannelCreator(this).createChannels();
        screenReceiver = new ScreenStateReceiver();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts only reach receivers registered in code, so this receiver
        // is registered here and unregistered in onDestroy.
        registerReceiver(screenReceiver, screenFilter);

        // The callback ignores its result. The premium state is read from billing later, through
        // needsPayment.
        billing.setUp(this, getIntent(), false, new BillingManager.PremiumCallback() {
            @Override
            public void onResult(boolean premium, boolean changed) {
            }
        });
        GcmIntentService.requestTokenRegistration(this, false);
        RateManager.trackLaunch(this);

        Intent intent = getIntent();
        // On recreation the fragment manager restores the earlier fragments, so no new map is made
        // here and cameraPosition keeps its null default.
        if (savedInstanceState == null) {
            // A radar shared by the link the app was installed from is shown once.
            if (prefs.getBoolean("referrerB", false)) {
                // The flag is cleared at once, so the shared radar is centred only on the first
                // launch after install.
                prefs.edit().putBoolean("referrerB", false).apply();
                // The coordinates are stored as strings in preferences, hence parseDouble. The
                // camera uses zoom 15 with no tilt or bearing.
                cameraPosition = new CameraPosition(new LatLng(Double.parseDouble(prefs.getString("lat", "0")), Double.parseDouble(prefs.getString("lng", "0"))), 15, 0, 0);
            }
            // Runs before the map is built. Because mapFragment is still null, handlePush only
            // sets cameraPosition, and the new map opens there.
            handlePush(intent);
            mapFragment = MapFragment.newInstance(cameraPosition, false, false, null, intent.getBooleanExtra("movetocar", false));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mapFragment).commit();
            // The language extra opens settings straight away, replacing the map just committed.
            if (intent.getBooleanExtra("language", false)) showSection(R.id.nav_setting);
        }
        // Runs on every creation, recreation included. The value "0" means no country has been
        // chosen, and the check returns at once.
        updateCountryData(prefs.getString("country", "0"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        // By now mapFragment is usually set, so a push carrying lat and lng replaces the map with
        // one centred on it.
        handlePush(intent);
    }

    @Override
    protected void onDestroy() {
        if (screenReceiver != null) unregisterReceiver(screenReceiver);
        if (rerouteTask != null) rerouteTask.cancel(true);
        billing.dispose();
        super.onDestroy();
    }

    /**
     * Notifications open this screen with a web page to show or a voted radar to centre on. On a
     * cold start the radar's position goes into the map that onCreate then creates.
     */
    private void handlePush(Intent intent) {
        if (intent.hasExtra("url")) {
            try {
                // Any failure is swallowed, such as a malformed URI or no app to view it, and the
                // screen stays as it was.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("url"))));
            } catch (Exception ignored) {
            }
        } else if (intent.hasExtra("lat") && intent.hasExtra("lng")) {
            cameraPosition = new CameraPosition(new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)), 15, 0, 0);
            // On a cold start onCreate builds the map from cameraPosition right after this call,
            // so building one here would be wasted.
            if (mapFragment == null) return;
            mapFragment = MapFragment.newInstance(cameraPosition, false, false, null, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mapFragment).commit();
        }
    }

    /**
     * Checks the country's radar database against the server: the update dialog shows while it
     * runs, and a new database is drawn on the map. The server flags of the country are kept.
     */
    private void updateCountryData(String country) {
        if (country.equals("0")) return;
        // Marks the check as running; setUpdating can change the flag from outside.
        updating = true;
        updateDialog = new UpdateProgressDialog(this);
        updateDialog.showUpdate(this);
        new CountryDbLoader(this).loadCountryDb(country, false, new CountryDbLoader.DbLoadListener() {
            @Override
            public void onResult(boolean needUpdate, boolean isNetworkError, int ad2, int adt2splash, int ldg, int osr2, int nm, int ph2,
                                 int sv2, int admi3, String table, int fenronor, String promoName, String promoUrl) {
                // On a network error the defaults and earlier flags stay in place. Only the dialog
                // handling and a possible radar refresh still run.
                if (!isNetworkError) {
                    streetViewMode = sv2;
                    // The route-avoid flag is on only for the value 1; any other value turns it
                    // off.
                    routeAvoid = osr2 == 1;
                    // This field is static, so the switch reaches every GeocodeTask, not just the
                    // ones this screen starts.
                    GeocodeTask.useNominatim = nm == 1;
                    fenronorAvailable = fenronor == 1;
                    setTable(table);
                    setPromo(promoName, promoUrl);
                }
                updateDialog.markAllDone();
                // The isAdded check skips the refresh when another section has replaced the map,
                // or the map is gone, while the load ran.
                if (needUpdate && mapFragment != null && mapFragment.isAdded()) {
                    mapFragment.refreshRadars(true, 1);
                }
                updateDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed first, so it slides shut while the section swaps.
        drawer.closeDrawer(GravityCompat.START);
        showSection(item.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes in three steps: first it closes the drawer, then it returns from any other
        // section to the map, and only on the map does it leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (section != R.id.nav_map) {
            showSection(R.id.nav_map);
        } else {
            super.onBackPressed();
        }
    }

    /** Opens a drawer section, or the screen or action a drawer item stands for. */
    void showSection(int id) {
        Fragment fragment = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Drive mode is the map section in its driving state. From another section, a new map is
        // made with drive set to true. On the map already, the existing map handles nav_drive
        // itself.
        if (id == R.id.nav_map || id == R.id.nav_drive) {
            boolean drive = id == R.id.nav_drive;
            // The new map gets the saved camera and the current route, so both survive leaving the
            // map. The field is reassigned so that later results reach this instance.
            if (section != R.id.nav_map) fragment = mapFragment = MapFragment.newInstance(cameraPosition, false, drive, routeLine, false);
            else if (drive) mapFragment.onMenuItem(id);
            // Folded into nav_map so that section and order() treat drive as the map. If the map
            // was already shown, fragment is still null, and no transaction follows.
            id = R.id.nav_map;
        } else if (id == R.id.nav_myradars) {
            fragment = MyUserFragment.newInstance();
        } else if (id == R.id.nav_review) {
            fragment = new RadarMapFragment();
        } else if (id == R.id.nav_setting) {
            fragment = new SettingsFragment();
        } else if (id == R.id.nav_findmycar) {
            // The flag tells the disclaimer whether the privacy notice has been shown before.
            fragment = DisclaimerFragment.newInstance(prefs.getBoolean("gdprshowed", false));
        } else if (id == R.id.nav_share) {
            fragment = new ShareFragment();
        } else if (id == R.id.nav_help) {
            // Opening help resets show_again_sp, the same flag that decides whether BgInfoActivity
            // comes before the background service. Help therefore brings that explanation back.
            prefs.edit().putBoolean("show_again_sp", true).apply();
            // The tutorial is added over the current section and is not recorded in section.
            showFragment(new FirstLaunchFragment());
            return;
        } else if (id == R.id.nav_search) {
            Intent search = new Intent(this, SearchActivity.class);
            // putOrigin passes the last fix to the search when there is one.
            putOrigin(search);
            startActivityForResult(search, REQUEST_SEARCH);
            return;
        } else if (id == R.id.nav_directions) {
            Intent directions = new Intent(this, DirectionsActivity.class);
            putOrigin(directions);
            directions.putExtra("osr", routeAvoid);
            startActivityForResult(directions, REQUEST_DIRECTIONS);
            return;
        } else if (id == R.id.nav_background) {
            // When canOpenFeature returns false it has already shown the premium dialog, so
            // nothing else happens here.
            if (canOpenFeature(1)) {
                if (prefs.getBoolean("show_again_sp", true)) {
                    startActivityForResult(new Intent(this, BgInfoActivity.class).putExtra("type", 1), REQUEST_BACKGROUND);
                } else {
                    // Once the explanation has been dismissed for good, the background widget
                    // starts with no info screen.
                    BgService.startWidget(this);
                }
            }
            return;
        } else if (id == R.id.nav_promo) {
            startActivity(new Intent(this, PromoCode.class));
            return;
        } else if (id == R.id.nav_rate) {
            startActivityForResult(new Intent(this, VoteActivity.class), REQUEST_VOTE);
            return;
        }
        // Item ids without a branch, and the map when it is already shown, end here with no
        // transaction.
        if (fragment == null) return;
        // The direction comes from drawer order. For example, map (0) to settings (4) gives 1, and
        // settings back to map gives -1. Ids not in the list rank 6, and equal ranks give -1.
        menuCompare = order(id) > order(section) ? 1 : -1;
        section = id;
        // commitAllowingStateLoss lets this run from onActivityResult, which can arrive before the
        // activity resumes; the swap may be lost if the state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    private static int order(int id) {
        // The drawer order of the sections, used only to pick the animation direction.
        int[] sections = {R.id.nav_map, R.id.nav_myradars, R.id.nav_review, R.id.nav_findmycar, R.id.nav_setting, R.id.nav_share};
        for (int i = 0; i < sections.length; i++) if (sections[i] == id) return i;
        // An unknown id ranks after every listed section.
        return sections.length;
    }

    private void putOrigin(Intent intent) {
        intent.putExtra("photon", true);
        // lat and lng are added only when a fix is known, so the receiving screen has to handle
        // their absence.
        if (lastLocation != null) {
            intent.putExtra("lat", lastLocation.getLatitude());
            intent.putExtra("lng", lastLocation.getLongitude());
        }
    }

    /** Shows a framework fragment, such as the tutorial, over the current section. */
    public void showFragment(android.app.Fragment fragment) {
        // The fragment is added, not swapped in, into container through the framework manager. The
        // section underneath stays alive below it.
        getFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    public void setTutorialFinished(boolean finished) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tutorialfinished", finished).apply();
    }

    /** Offers find my car and driving detection (DisclaimerAlert). */
    public void showFenronorPrompt() {
        // The gdpr extra carries gdprshowed, as the find-my-car section does. The result comes
        // back under REQUEST_DISCLAIMER.
        startActivityForResult(new Intent(this, DisclaimerAlert.class)
                .putExtra("gdpr", PreferenceManager.getDefaultSharedPreferences(this).getBoolean("gdprshowed", false)), REQUEST_DISCLAIMER);
    }

    // ---- gates: premium for the background features, an account for the community ones ----

    /** Feature 1 (automatic start with a navigator) belongs to the background mode, a paid feature. */
    public boolean canOpenFeature(int feature) {
        // Users who need no payment pass straight through, with no dialog.
        if (!billing.needsPayment()) return true;
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.title_backgroundtitle))
                .setContentText(getString(R.string.premium_text))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.yes))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismissWithAnimation();
                        // The purchase starts from the confirm button. This call has already
                        // returned false by then, so the feature has to be opened again
                        // afterwards.
                        billing.purchase(MainActivity.this, 1, false);
                    }
                }).show();
        return false;
    }

    public boolean isSectionAvailable(String title) {
        // All four gates share requireAccount, so the title they pass only changes the dialog's
        // message.
        return requireAccount(title);
    }

    public boolean isActionAllowed(String title) {
        return requireAccount(title);
    }

    public boolean canContribute(String title) {
        return requireAccount(title);
    }

    public boolean confirmAction(String title) {
        return requireAccount(title);
    }

    /** True with an account; otherwise asks for a nickname and e-mail to create one. */
    private boolean requireAccount(String title) {
        String email = UserSession.load(this).getEmail();
        // Having an account means a stored, non-empty e-mail; the nickname is not checked.
        if (email != null && !email.isEmpty()) return true;
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText nick = new EditText(this);
        nick.setHint(R.string.account_nick);
        final EditText mail = new EditText(this);
        mail.setHint(R.string.account_email);
        mail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(nick);
        form.addView(mail);
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.account_title)
                .setMessage(getString(R.string.account_text, title))
                .setView(form)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.yes, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Both fields are trimmed here, before createAccount validates them.
                        createAccount(nick.getText().toString().trim(), mail.getText().toString().trim());
                    }
                }).show();
        // Returns false even when the dialog goes on to create an account, so the guarded action
        // has to be tried again afterwards.
        return false;
    }

    /** The server answers the new account's id; the session keeps name, e-mail and id. */
    void createAccount(final String nick, final String email) {
        if (nick.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
            return;
        }
        // Sent as stored, or as an empty string when idn has never been saved.
        String token = PreferenceManager.getDefaultSharedPreferences(this).getString("idn", "");
        new ServerRequestTask(this).createUserToken(nick, email, token, new ServerRequestTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                // Only a string of digits counts as an account id, e.g. "1234". Error text, or a
                // negative number such as "-1", is rejected.
                if (result == null || result.isEmpty() || !result.matches("\\d+")) {
                    Toast.makeText(MainActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                    return;
                }
                UserSession.save(nick, email, result, MainActivity.this);
                // The points are fetched right after saving, so the new session starts with the
                // server's count.
                syncUserData();
            }
        });
    }

    /** The user's radars in the selected country give the points. */
    public void syncUserData() {
        new ServerRequestTask(this).fetchRadarsByCountry(new ServerRequestTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                // Unlike the account id, a leading minus sign is accepted. For example, "42" or
                // "-5" becomes the total, and any other reply leaves the points unchanged.
                if (result != null && result.matches("-?\\d+")) setPoints(Integer.parseInt(result));
            }
        });
    }

    private void setPoints(int points) {
        // The points live in two places, the userpoints preference and the session. Both are
        // written together so they agree.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("userpoints", points).apply();
        UserSession.load(this).setPoints(points);
    }

    public void addPoints(int points) {
        // The base is the session's count, not the preference. For example, 40 plus 5 writes 45 to
        // both places.
        setPoints(UserSession.load(this).getPoints() + points);
    }

    public void addContribution(int points) {
        addPoints(points);
    }

    public void updateVotes(int points) {
        addPoints(points);
    }

    public boolean checkPermission(int requestCode) {
        // Only fine location is tested. Coarse location alone counts as not granted, and both
        // permissions are requested again.
        if (ContextCompat.checkSelfPermission(this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED) return true;
        ActivityCompat.requestPermissions(this, locationPermissions, requestCode);
        return false;
    }

    public boolean checkAndRequestPermission(int requestCode) {
        return checkPermission(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; given the request array's order, that is fine location.
        // The map then re-centres on lastLocation, which may still be null.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mapFragment != null && mapFragment.isAdded()) {
            mapFragment.updateMyLocation(lastLocation);
        }
    }

    // ---- premium ----

    public void updatePremium(boolean premium, boolean delete) {
        billing.setPremium(premium);
        // A toast appears only when premium turns on; turning it off happens silently.
        if (premium) Toast.makeText(this, getString(R.string.premium_active), Toast.LENGTH_LONG).show();
    }

    public void onPurchaseFailed() {
        Toast.makeText(this, getString(R.string.purchase_failed), Toast.LENGTH_LONG).show();
    }

    public void setPromoEnabled(boolean enabled) {
        // Disabling the promo leaves premium as it is; only enabling it grants premium.
        if (enabled) updatePremium(true, false);
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setPromo(String name, String url) {
        promoName = name;
        promoUrl = url;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    // ---- the map and the drive ----

    @Override
    public void onCameraChanged(CameraPosition position) {
        // Tracked so that a map rebuilt by showSection reopens at the same view.
        cameraPosition = position;
    }

    public void addRadar(RadarPoint radarPoint) {
        // Results from other screens can arrive while another section has replaced the map; they
        // are then dropped.
        if (mapFragment != null && mapFragment.isAdded()) mapFragment.addRadar(radarPoint);
    }

    public void updateRadarVote(double lat, double lng, int vote) {
        if (mapFragment != null && mapFragment.isAdded()) mapFragment.setRadarType(lat, lng, vote);
    }

    public Location getCurrentLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location location) {
        lastLocation = location;
    }

    public void updateLocation(Location location) {
        lastLocation = location;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean night) {
        nightMode = night;
    }

    public boolean isMapStyleEnabled() {
        return nightMode;
    }

    public void setMapStyleApplied(boolean applied) {
        mapStyled = applied;
    }

    public void setMapStyled(boolean styled) {
        mapStyled = styled;
    }

    public boolean isLocationSettingsChecked() {
        return locationSettingsChecked;
    }

    public void setLocationSettingsChecked(boolean checked) {
        locationSettingsChecked = checked;
    }

    public boolean isLocationReady() {
        return locationReady;
    }

    public void setLocationReady(boolean ready) {
        locationReady = ready;
    }

    /** With the first fix: the tutorial on the first run, later the rating prompt when due. */
    public void onLocationReady() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The tutorial takes priority, so a first run never shows both it and the rating prompt.
        if (!prefs.getBoolean("tutorialfinished", false)) {
            showFragment(new FirstLaunchFragment());
        } else if (RateManager.shouldPrompt(this, 3, 7)) {
            startActivityForResult(new Intent(this, VoteActivity.class), REQUEST_VOTE);
        }
    }

    /** Server flag "sv": 1 the Maps app, 3 the web viewer, 4 none for radars, 5 hidden. */
    public int getStreetViewMode() {
        return streetViewMode;
    }

    public boolean isRouteAvoidEnabled() {
        return routeAvoid;
    }

    public void enterDriveMode() {
        // Hides the toolbar and locks the drawer shut, so no other section can be opened while
        // driving. exitDriveMode undoes both.
        toolbar.setVisibility(android.view.View.GONE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void exitDriveMode() {
        toolbar.setVisibility(android.view.View.VISIBLE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /** The current route and its destination (0, 0 for a walk to the parked car); null clears it. */
    public void setRoute(String[] line, double lng, double lat) {
        // The longitude comes before the latitude in the arguments, and onActivityResult passes
        // end.longitude, then end.latitude, to match.
        routeLine = line;
        routeLng = lng;
        routeLat = lat;
    }

    public void updateRoute(String[] line) {
        // The destination is kept, so a rerouted line still lets recalculateRoute work.
        routeLine = line;
    }

    /** Off the route: a new route from here to the same destination. */
    public void recalculateRoute(LatLng origin) {
        // Without a route, or with the 0, 0 destination of a walk to the parked car, there is
        // nothing to recalculate.
        if (routeLine == null || (routeLat == 0 && routeLng == 0)) return;
        // One reroute at a time: the older request is cancelled so that its result is not drawn
        // after a newer one.
        if (rerouteTask != null) rerouteTask.cancel(true);
        rerouteTask = new DirectionsTask(this, origin, new LatLng(routeLat, routeLng), true, true, new DirectionsTask.RouteCallback() {
            @Override
            public void onRouteResult(boolean error, String[] line, LatLng start, LatLng end) {
                // The line is drawn only while the map is attached. routeLine itself is not
                // replaced by the new line.
                if (!error && line != null && mapFragment != null && mapFragment.isAdded()) mapFragment.drawRoute(line);
            }
        }, "driving", true, routeAvoid);
        rerouteTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DIRECTIONS:
                if (resultCode == Activity.RESULT_OK && data != null && mapFragment != null) {
                    String[] line = data.getStringArrayExtra("line");
                    LatLng start = new LatLng(data.getDoubleExtra("lat1", 0), data.getDoubleExtra("lng1", 0));
                    LatLng end = new LatLng(data.getDoubleExtra("lat2", 0), data.getDoubleExtra("lng2", 0));
                    // The route is stored before showSection, so a map created there receives it
                    // through its arguments.
                    setRoute(line, end.longitude, end.latitude);
                    // A map made here draws the route from its arguments once it is ready.
                    showSection(R.id.nav_map);
                    // If the map was already showing, showSection made no new one, and the route
                    // is drawn directly. A map just made is not added yet and skips this call.
                    if (mapFragment.isAdded()) mapFragment.showRoute(line, start, end, true);
                }
                break;
            case REQUEST_SEARCH:
                if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("search", false) && mapFragment != null) {
                    LatLng place = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
                    // A map made here opens on the place.
                    if (section != R.id.nav_map) cameraPosition = new CameraPosition(place, 15, 0, 0);
                    showSection(R.id.nav_map);
                    if (mapFragment.isAdded())
                        mapFragment.searchLocation(place.latitude, place.longitude, data.getStringExtra("name"));
                }
                break;
            case REQUEST_DISCLAIMER:
                // A new helper acts on the choice made in the disclaimer screen, whatever the
                // result code.
                new FenronorHelper(this).handleActivityResult(resultCode, data);
                break;
            case REQUEST_VOTE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The market URI opens the app's store page; if no app can handle it, the
                        // error is ignored.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (Exception ignored) {
                    }
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    // RESULT_FIRST_USER is the vote screen's other answer, and it gets a thank-you
                    // toast.
                    Toast.makeText(this, getString(R.string.thankYou), Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_BACKGROUND:
                // The background mode starts only if the info screen was confirmed.
                if (resultCode == Activity.RESULT_OK) BgService.startWidget(this);
                break;
            case 197:
                // Below Android 6.0 the widget starts at once. From 6.0 on, it starts only if
                // drawing over other apps is now allowed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) BgService.startWidget(this);
                break;
            case 200:
            case 201:
                // The overlay permission asked for by the find-my-car section.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // Results of requests started through the activity come back here, so they are
                // passed on to whatever fragment fills content_frame.
                if (shown != null) shown.onActivityResult(requestCode, resultCode, data);
                break;
            case 104:
            case 106:
                // Codes 104 and 106 refresh the map's own-location marker from lastLocation,
                // whatever the result code.
                if (mapFragment != null && mapFragment.isAdded()) mapFragment.updateMyLocation(lastLocation);
                break;
        }
    }
}
