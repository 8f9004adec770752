/*
 * Checks the settings section inside MainActivity. openSettings presets the country and consent,
 * opens the settings item through the drawer and keeps the added SettingsFragment. Each test
 * changes options the way a user would and follows them to where other code reads them. The
 * country goes through CountrycodeActivity and writes a database file. Clearing history removes
 * two preference keys. A language choice restarts MainActivity. Units change the map speed.
 * Ringtone and vibration shape the alert that TTSService plays. Widget options shape BgService's
 * windows and notification. The lock-screen option needs the overlay permission. choose, restartIn
 * and alert are shared helpers.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountryDbLoaderTest.pick;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivityTest.select;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountrycodeActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TTSService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;
import com.pelbezo.autovelox.autoveloxfissiemoibli.map.MapJobsTest;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** The settings section: the chosen country, the search history, and options as the app's readers see them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private MainActivity main;
    private SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        // Consent is marked shown so MainActivity starts without the consent screen.
        prefs.edit().putString("country", "2").putBoolean("gdprshowed", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.nav_setting);
        // The fragment is found among all fragments; an added SettingsFragment is kept, and if
        // several qualify the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment && f.isAdded()) settings = (SettingsFragment) f;
        }
    }

    @Test
    public void countryIsShownAndChangedThroughTheCountryList() throws Exception {
        // Stored country "2" is summarised as Italy.
        assertEquals("Italy", settings.findPreference("country").getSummary().toString());

        settings.findPreference("country").performClick();
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        // The country list is started for a result, with bundle_update set to true.
        assertTrue(choose.intent.getBooleanExtra("bundle_update", false));
        // pick, from CountryDbLoaderTest, chooses France in the list and returns the list
        // activity.
        final CountrycodeActivity countries = pick(choose.intent, "France");
        // The list finishes asynchronously after the pick, so the test waits for it.
        waitFor(countries::isFinishing);
        // Robolectric does not deliver results on its own; the list's result is handed to
        // MainActivity, and the idle on the next line lets the fragment handle it.
        shadowOf(main).receiveResult(choose.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3", prefs.getString("country", ""));
        assertEquals("France", settings.findPreference("country").getSummary().toString());
        // France is stored as "3", and its database lands in the app's files directory as
        // db_file3, non-empty.
        assertTrue(app.getFileStreamPath("db_file3").length() > 0);
    }

    @Test
    public void clearingHistoryForgetsBothAddressLists() {
        // Both keys are given values first, so their removal can be seen.
        prefs.edit().putString("addresses", "[]").putString("addresses_search", "[]").commit();
        settings.findPreference(main.getString(R.string.pref_clear)).performClick();
        assertFalse(prefs.contains("addresses"));
        assertFalse(prefs.contains("addresses_search"));
        assertEquals(main.getString(R.string.pref_deleteHistoryToast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenLanguageRestartsTheAppInItAndEnglishComesBack() {
        // The default locale is JVM-wide, so it is put back in finally even if an assertion fails,
        // and later tests see the system locale again.
        Locale system = Locale.getDefault();
        try {
            restartIn("Italiano");
            // After the restart, the drawer and the settings titles come from the Italian
            // resources.
            assertEquals("Mappa", ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_map).getTitle());
            assertEquals("Lingua", settings.findPreference(main.getString(R.string.pref_language)).getTitle());

            restartIn("English");
            assertEquals("Map", ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_map).getTitle());
            assertEquals("Language", settings.findPreference(main.getString(R.string.pref_language)).getTitle());
        } finally {
            Locale.setDefault(system);
        }
    }

    /** Chooses the language in the settings; the app restarts on its settings section, which the test then uses. */
    private void restartIn(String language) {
        choose(R.string.pref_language, language);
        // Picking a language finishes MainActivity and starts a new one.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("language", false));
        main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        ShowMainScreen.idle();
        settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Picks an entry of a list option in its dialog, as the user does. */
    private void choose(int key, String entry) {
        // A list option opens its choices in an AlertDialog.
        settings.findPreference(main.getString(key)).performClick();
        // Idling shows that dialog before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each entry's text and clicks it by position, so an entry name must match
            // the shown text exactly.
            if (entry.equals(list.getAdapter().getItem(i).toString())) list.performItemClick(null, i, i);
        }
        // Idling lets the click be saved and applied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A radar alert whose speech engine is unavailable: the alert sound alone. */
    private List<MediaPlayer> alert() {
        // Every MediaPlayer created from here on is recorded, including those the alert creates.
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        new RadarManager(app).startTts(new RadarPoint(45.46, 9.19, "50", 1, 50, 0));
        Intent tts;
        // Other started services are skipped until the TTSService intent, which is then run by
        // hand.
        do tts = shadowOf(app).getNextStartedService(); while (!TTSService.class.getName().equals(tts.getComponent().getClassName()));
        Robolectric.buildService(TTSService.class, tts).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Reporting ERROR from the speech engine's init leaves the alert to the sound alone.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        return players;
    }

    @Test
    public void unitsVibrationAndSoundChosenHereReachTheMapAndTheAlert() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        choose(R.string.pref_units, "mph");
        assertEquals("mph", settings.findPreference(main.getString(R.string.pref_units)).getSummary().toString());
        settings.findPreference(main.getString(R.string.pref_vibrate)).performClick();

        settings.findPreference(main.getString(R.string.pref_ringtone)).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // With no sound chosen yet, the picker is opened on the system notification sound.
        assertEquals(Uri.parse("content://settings/system/notification_sound"),
                picker.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        Uri sound = Uri.parse("content://media/internal/audio/media/12");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        // Registers the chosen sound with ShadowMediaPlayer, so a player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        List<MediaPlayer> players = alert();
        assertEquals(DataSource.toDataSource(app, sound), shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // The alert vibrates for 4000 ms.
        assertEquals(4000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        settings.findPreference(main.getString(R.string.pref_ringtone)).performClick();
        picker = shadowOf(main).getNextStartedActivityForResult();
        // Reopening the picker starts it on the sound chosen before.
        assertEquals(sound, picker.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        // A null pick means silence: the summary reads silent, and the next alert starts no
        // player.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null));
        assertEquals(main.getString(R.string.pref_ringtone_silent), settings.findPreference(main.getString(R.string.pref_ringtone)).getSummary());
        for (MediaPlayer p : alert()) assertFalse(shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED);

        select(main, R.id.nav_map);
        MapJobsTest.fix(app, 45.46, 9.18, 15, 0);
        // With units set to mph, the map shows a fix whose fourth value is 15 as "34 mph".
        assertEquals("34 mph", ((TextView) main.findViewById(R.id.currenSpeed)).getText().toString());
    }

    @Test
    public void widgetOptionsShapeTheWidgetAndTheLockScreenOneNeedsTheOverlayPermission() {
        choose(R.string.pref_widget_map, "Always");
        settings.findPreference(main.getString(R.string.pref_widget_speedometer)).performClick(); // off
        settings.findPreference(main.getString(R.string.pref_widget_avg)).performClick(); // on
        // Starting BgService adds the widget windows and posts the foreground notification checked
        // below.
        ServiceController<BgService> widget = Robolectric.buildService(BgService.class).create().startCommand(0, 1);
        // The window manager's shadow lists every view added as a window, so the speed views can
        // be searched across all of them.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        boolean speed = false, average = false;
        for (View window : windows.getViews()) {
            speed |= window.findViewById(R.id.instantSpeed) != null;
            average |= window.findViewById(R.id.averagesSpeed) != null;
        }
        assertFalse(speed);
        assertTrue(average);
        // With the map set to "Always", the notification's first action is the hide-map action.
        assertEquals(main.getString(R.string.widget_hidemap), shadowOf(widget.get()).getLastForegroundNotification().actions[0].title.toString());
        widget.destroy();

        CheckBoxPreference lock = (CheckBoxPreference) settings.findPreference(main.getString(R.string.pref_lockscreen));
        lock.performClick(); // no overlay permission yet: it is asked for
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", ask.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true); // granted there
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // Once the result arrives with the permission granted, the box is ticked and the value is
        // stored.
        assertTrue(lock.isChecked());
        assertTrue(prefs.getBoolean(main.getString(R.string.pref_lockscreen), false));
        // Unticks the option while the permission is still granted.
        lock.performClick();
        ShadowSettings.setCanDrawOverlays(false); // later taken back: ticking it again asks, and going back leaves it off
        lock.performClick();
        // Cancelling the prompt stands for going back without granting.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isChecked());
        // The default here is true, so a false result proves that false was actually stored.
        assertFalse(prefs.getBoolean(main.getString(R.string.pref_lockscreen), true));
    }
}
