/*
 * Shows a disclaimer screen whose content depends on a boolean gdpr intent extra, records in
 * default shared preferences that it was shown, and returns the user's choice to the calling
 * activity as a result code plus two boolean extras. onCreate wires all views and listeners;
 * afterwards onCheckedChanged keeps the two dependent checkboxes, and in gdpr mode the accept
 * button, in step with the main accept checkbox. Every user action goes through logEvent, so
 * analytics must be assigned in onCreate before any listener can fire.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.BitmapDownloadTask;

/**
 * Shows the disclaimer and returns the user's choice to the caller.
 */
public class DisclaimerAlert extends AppCompatActivity implements CheckBox.OnCheckedChangeListener {

    /**
     * Set only from the launching intent's extras in onCreate; stays false when there are no
     * extras or no such key.
     */
    private boolean gdpr = false;
    private CheckBox acceptBox;
    private CheckBox carBox;
    private CheckBox drivingBox;
    private Button acceptButton;
    private FirebaseAnalytics analytics;

    /**
     * Logs one analytics event under a fixed name, with the given label as its action parameter;
     * analytics is null until onCreate assigns it.
     */
    private void logEvent(String label) {
        Bundle params = new Bundle();
        params.putString("action", label);
        analytics.logEvent("Fenronor_Disclaimer", params);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.correct_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_marker_car);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.activity_blue));
        toolbar.setTitle(getString(R.string.disclaimer_toolbar_title));
        toolbar.setSubtitle(getString(R.string.disclaimer_toolbar_subtitle));
        setSupportActionBar(toolbar);
    }

    /**
     * Back only logs an event; because super is not called, the screen stays open and the user
     * must leave through a button.
     */
    @Override
    public void onBackPressed() {
        logEvent("Back");
    }

    /**
     * Both the accept box and the car box use this listener, but only the accept box acts:
     * unchecking it disables the two dependent boxes and, in gdpr mode, hides the accept button.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton.getId() == R.id.disclaimer_acept) {
            carBox.setEnabled(checked);
            drivingBox.setEnabled(checked);
            if (gdpr) {
                acceptButton.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer_alert);

        setupToolbar();

        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        TextView text = findViewById(R.id.alert_moreinfo);
        acceptButton = findViewById(R.id.alert_btn_accept);
        Button cancelButton = findViewById(R.id.alert_btn_reject);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            gdpr = extras.getBoolean("gdpr", false);
        }

        TextView disclaimerText = findViewById(R.id.alert_text);
        String disclaimer = getString(R.string.disclaimer_text);
        if (gdpr) {
            disclaimer += getString(R.string.disclaimer_text_gdpr);
        }
        // The reject button exists only in gdpr mode; otherwise the accept button is the only way
        // out.
        cancelButton.setVisibility(gdpr ? View.VISIBLE : View.GONE);
        disclaimerText.setText(disclaimer);

        acceptBox = findViewById(R.id.disclaimer_acept);
        carBox = findViewById(R.id.disclaimer_mycar);
        drivingBox = findViewById(R.id.disclaimer_driving);

        //Abiamo accettato ands possiamo uscire
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("anagogcar", carBox.isChecked());
                returnIntent.putExtra("anagogdriving", false);
                // Outside gdpr mode the accept button stays visible even with the accept box
                // unchecked, so this branch returns a non-accept result while still passing the
                // car box state.
                if (acceptBox.isChecked()) {
                    logEvent("Accept");
                    setResult(Activity.RESULT_OK, returnIntent);
                } else {
                    logEvent("Cancel");
                    setResult(Activity.RESULT_FIRST_USER, returnIntent);
                }
                finish();
            }
        });

        //Non abbiamo accettato
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("Reject");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("anagogcar", false);
                returnIntent.putExtra("anagogdriving", false);
                setResult(Activity.RESULT_FIRST_USER, returnIntent);
                finish();
            }
        });

        //Postiamo il flag che e stata fatto vedere la finestra
        logEvent("Show disclaimer");
        // Marks the disclaimer as shown and resets the shown-again flag; both go into one editor
        // committed asynchronously by apply.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor prefsEditor = sharedPref.edit();
        prefsEditor.putBoolean("anagogshowed", true);
        prefsEditor.putBoolean("anagogshowedagain", false).apply();
        // The boxes are checked before the listener is attached, so these initial changes do not
        // reach onCheckedChanged.
        acceptBox.setChecked(true);
        carBox.setChecked(true);

        acceptBox.setOnCheckedChangeListener(this);
        carBox.setOnCheckedChangeListener(this);

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("More Info");
                //Diciamo che ad ogni caso di click facciamo vedere
                //Una volta che non e la prima
                SharedPreferences sheredPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Each tap on the more-info text sets the shown-again flag, then opens a web page
                // whose address depends on gdpr mode.
                sheredPref.edit().putBoolean("anagogshowedagain", true).apply();
                String url = gdpr ? "http://www.app-vendor.example/mobility-eu.html"
                        : "http://www.app-vendor.example/mobility.html";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        ImageView imv = findViewById(R.id.fmc_pic);
        // Hands the image view and a remote image address to BitmapDownloadTask to fill the
        // picture asynchronously.
        new BitmapDownloadTask(imv).execute("https://www.app-vendor.example/img/park2.jpg");
    }
}
