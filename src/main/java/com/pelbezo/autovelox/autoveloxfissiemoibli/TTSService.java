/*
 * Speaks a radar alert through TextToSpeech, plays a ringtone and optional vibration, then stops
 * itself. onStartCommand builds the text from intent extras via PermissionHelper.getRadarLabel; if
 * the engine is ready it speaks at once, otherwise it queues the text in pendingSpeech and creates
 * the engine, whose onInit picks a language, installs an utterance listener and speaks. Speaking,
 * failed initialisation and empty labels all lead to playAlert. Stopping is scheduled after an
 * utterance ends or fails, or after the alert when speech is unavailable.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

public class TTSService extends Service implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;

    /**
     * text, type and speed keep their values between start commands, so an intent lacking an extra
     * reuses the previous one.
     */
    private String text;
    private int type, speed;
    /**
     * Zero until onInit sets it, which speak treats as a usable language.
     */
    private int languageResult;
    private String speechText;
    /**
     * Gathers labels that arrive before the engine finishes initialising; onInit moves it into
     * speechText.
     */
    private String pendingSpeech;
    private boolean ttsInitialised;

    private void speak(){
        // With missing or unsupported language data nothing is spoken, and playAlert(true)
        // schedules the stop because no utterance listener will fire.
        if(languageResult != TextToSpeech.LANG_MISSING_DATA && languageResult != TextToSpeech.LANG_NOT_SUPPORTED) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("volume", "1");
            try{
                if(speechText != null && !speechText.isEmpty()) {
                    // QUEUE_ADD appends after any speech already playing; the "volume" parameter
                    // requests full volume.
                    tts.speak(speechText, TextToSpeech.QUEUE_ADD, params);
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                // The alert plays on every speak attempt, with stop false so the utterance
                // listener handles stopping.
                playAlert(false);
            }
        } else playAlert(true);
    }

    /**
     * Stops only if the engine exists and is idle at that moment; if it is still speaking no new
     * delay is posted here.
     */
    private void stopAfterDelay(int delay){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tts != null && !tts.isSpeaking()) {
                    stopSelf();
                }
            }
        }, delay);
    }

    private void playAlert(boolean stop){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try{
            // Falls back to the system notification sound URI when no ringtone preference is
            // stored.
            Uri ringtoneUri = Uri.parse(prefs.getString(getString(R.string.pref_ringtone), "content://settings/system/notification_sound"));
            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
            if(ringtone != null) ringtone.play();
            if(prefs.getBoolean(getString(R.string.pref_vibrate), false)) {
                Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Vibrates for 4000 ms, which the 4500 ms stop delay below outlasts.
                vib.vibrate(4000);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(stop) stopAfterDelay(4500);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the engine when the service is destroyed.
        if(tts != null) tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        ttsInitialised = true;
        // A queued label replaces speechText, and clearing pendingSpeech keeps later starts from
        // joining onto old text.
        if (pendingSpeech != null) speechText = pendingSpeech;
        pendingSpeech = null;
        if (status == TextToSpeech.SUCCESS) {

            // Keeps only the language of the default locale, dropping the country.
            Locale locale = new Locale(Locale.getDefault().getLanguage());

            tts.setSpeechRate((float) 0.8);

            // Languages rejected by isNotArabic, and any exception while setting the device
            // language, fall back to English.
            if (PermissionHelper.isNotArabic(locale.getLanguage())) {
                try {
                    languageResult = tts.setLanguage(locale);
                } catch(Exception e){
                    languageResult = tts.setLanguage(Locale.ENGLISH);
                }
            } else {
                languageResult = tts.setLanguage(Locale.ENGLISH);
            }

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {}

                @Override
                public void onDone(String utteranceId) {
                    // Stops the engine once the utterance finishes, then waits 4000 ms before
                    // stopping the service.
                    tts.stop();
                    stopAfterDelay(4000);
                }

                @Override
                public void onError(String utteranceId) { stopAfterDelay(4000); }
            });


            // Speaks the text taken from pendingSpeech, or the last speechText if nothing was
            // queued.
            speak();


        } else {
            // Initialisation failure skips speech and plays the alert with a scheduled stop.
            playAlert(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            try {
                if (intent.hasExtra("text")) {
                    text = intent.getStringExtra("text");
                }

                if (intent.hasExtra("tipo")) {
                    type = intent.getIntExtra("tipo", 0);
                }

                if (intent.hasExtra("speed")) {
                    speed = intent.getIntExtra("speed", 0);
                }

                PermissionHelper deviceHelper = new PermissionHelper(getApplicationContext());

                speechText = deviceHelper.getRadarLabel(type, speed, text);

                if (speechText != null && !speechText.isEmpty()) {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    boolean sound = false;
                    if (prefs != null) {
                        // Defaults to true, so unless disabled the label is said twice: "X"
                        // becomes "X. X".
                        sound = prefs.getBoolean(getString(R.string.pref_soundtwice), true);
                    }

                    if (sound) {
                        speechText = speechText + ". " + speechText;
                    }

                    // Before the engine is ready pieces join with ". ", e.g. labels A and B
                    // arriving during initialisation with repeat on give "A. A. B. B".
                    if(tts != null && ttsInitialised) speak();
                    else {
                        pendingSpeech = pendingSpeech == null ? speechText : pendingSpeech + ". " + speechText;
                        // The engine is created once; further starts during initialisation only
                        // append to the queue.
                        if(tts == null) tts = new TextToSpeech(this, this);
                    }

                } else {
                    // An empty label gives only the ringtone and vibration, with no stop scheduled
                    // here.
                    playAlert(false);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Returns the superclass default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
