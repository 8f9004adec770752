/*
 * An activity with a seek bar that mirrors and sets the music stream volume, closed through exit
 * with RESULT_OK. onCreate sizes the bar to the stream's maximum, shows the current level and
 * wires both directions. Moving the bar sets the volume, and a ContentObserver on system settings
 * moves the bar when the level changes elsewhere. The observer is registered on the application
 * context in onCreate and removed in onDestroy. Hardware volume keys are pointed at the music
 * stream while the activity is in front.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

public class VolumeAlert extends android.support.v7.app.AppCompatActivity {
    private SeekBar volumeBar;
    private VolumeObserver volumeObserver;

    class VolumeObserver extends ContentObserver {
        VolumeObserver(Handler handler) {
            super(handler);
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Fires for any change under Settings.System, since that URI is watched with
            // descendants. It rereads the music level, and setting it on the bar in turn fires
            // onProgressChanged.
            volumeBar.setProgress(
                    ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.correct_toolbar);
        // The volume icon is tinted activity_yellow with SRC_ATOP and used as the navigation icon.
        Drawable upArrow = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_volume_up_black_24dp, null);
        upArrow.setColorFilter(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.activity_yellow), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.activity_yellow));
        toolbar.setTitle(getString(R.string.volumeLow));
        setSupportActionBar(toolbar);
    }

    private SeekBar.OnSeekBarChangeListener createVolumeListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // fromUser is not checked, so a progress set by the observer also writes back the same
            // level. Flags 0 change the volume without showing the system volume UI or playing a
            // sound.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        };
    }

    public void exit(View v) {
        // Returns RESULT_OK with an empty Intent to whichever activity started this one for a
        // result.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_volume_alert);
        volumeBar = (SeekBar) findViewById(R.id.alert_bar);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The max is set before the progress because a SeekBar clamps progress to its current max.
        volumeBar.setMax(maxVol);
        volumeBar.setProgress(currentVol);
        volumeBar.setOnSeekBarChangeListener(createVolumeListener());
        // Registered on the application context, whose resolver is not tied to this activity, so
        // onDestroy has to unregister it.
        volumeObserver = new VolumeObserver(new Handler());
        getApplicationContext().getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        // Hardware volume keys then adjust the music stream, and the observer shows the change on
        // the bar.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setupToolbar();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (volumeObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
    }
}
