/*
 * Lets the user choose which radar types to show or be alerted about. onCreate reads the current
 * selection and the flags that hide some types from the launching intent. It builds one RadarEntry
 * per visible type, with a fixed id from 0 to 4, and gives the list to RadarAdapter, which saves
 * each change to SharedPreferences at once. The OK button only returns RESULT_OK with an empty
 * intent, so the caller must read the choices back from the preferences keyed by those ids.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Radars;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe che modella una activity per permettere all'utente di decidere i tipi di radar (segnalazioni) che vuole visualizzare/ricevere
 */
public class RadarsActivity extends AppCompatActivity {

    /**
     * Each flag set to true hides the matching entry from the list.
     */
    private boolean fixedRadar, mobileRadar, tramoRadar, trafficLightRadar;
    private boolean route = false;
    /**
     * Built by buildItems and shared with the adapter, which reads it by position.
     */
    private List<RadarsActivity.RadarEntry> items;

    /**
     * Costruisce i dati per la lista
     *
     * @param isSelected Preferenze attuali
     */
    private void buildItems(boolean[] isSelected) {
        // isSelected and the radars_array titles are read by id at indices 0 to 4, so both must
        // hold at least five values. A missing isSelected extra is null and fails when it is read.
        items = new ArrayList<>();

        String[] titles = getResources().getStringArray(R.array.radars_array);

        // Example: fixed=true and tramo=false give ids 1, 2, 3 and 4 in that order, so list
        // position 0 holds id 1.
        if (!fixedRadar)
            items.add(new RadarEntry(titles[0], isSelected[0], ContextCompat.getDrawable(this, R.drawable.ic_variable), 0));
        if (!mobileRadar)
            items.add(new RadarEntry(titles[1], isSelected[1], ContextCompat.getDrawable(this, R.drawable.mobi), 1));
        if (!trafficLightRadar)
            items.add(new RadarEntry(titles[2], isSelected[2], ContextCompat.getDrawable(this, R.drawable.semaforo), 2));
        // Entry 3 has no hiding flag, so it is always listed.
        items.add(new RadarEntry(titles[3], isSelected[3], ContextCompat.getDrawable(this, R.drawable.ic_autovelox_color), 3));
        if (!tramoRadar)
            items.add(new RadarEntry(titles[4], isSelected[4], ContextCompat.getDrawable(this, R.drawable.ic_tutorstart), 4));
    }

    /**
     * Setup della toolbar
     */
    private void setupToolbar() {
        final View activityView = findViewById(R.id.activity_separated);
        int backgroundColor = getResources().getColor(R.color.activity_red);
        activityView.setBackgroundColor(backgroundColor);

        Toolbar tbar = (Toolbar) findViewById(R.id.correct_toolbar);
        Drawable icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_beenhere_black_30dp, null);
        // The tint is drawn over the vector icon's own colour with SRC_ATOP.
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.button_red), PorterDuff.Mode.SRC_ATOP);
        tbar.setNavigationIcon(icon);
        tbar.setTitleTextColor(ContextCompat.getColor(this, R.color.activity_red));
        tbar.setTitle(getString(R.string.title_alertdialog));
        // The extra subtitle appears only when the caller passes route=true.
        if(route) {
            tbar.setSubtitle(getString(R.string.insideroute));
        }
        setSupportActionBar(tbar);
    }

    @Override
    public void onBackPressed() {
        // Back sets no result, so the caller gets RESULT_CANCELED, yet any checkbox changes are
        // already saved.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correctiondialog);

        final ListView listView = (ListView) findViewById(R.id.correct_list);

        final Intent intent = getIntent();
        boolean[] isSelected = intent.getBooleanArrayExtra("isSelected");
        fixedRadar = intent.getBooleanExtra("fixed", false);
        mobileRadar = intent.getBooleanExtra("mobile", false);
        trafficLightRadar = intent.getBooleanExtra("tl", false);
        // tramo defaults to true, so without this extra entry 4 stays hidden; the other flags
        // default to false.
        tramoRadar = intent.getBooleanExtra("tramo", true);
        route = intent.getBooleanExtra("route", false);

        buildItems(isSelected);

        RadarAdapter adapter = new RadarAdapter(this, items);
        listView.setAdapter(adapter);

        Button buttBot = (Button) findViewById(R.id.angry_btn);
        buttBot.setText(R.string.perm_ok_button);
        // setBackground exists only from Jelly Bean on; older releases need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            buttBot.setBackground(getResources().getDrawable(R.drawable.buttonselector));
        else
            buttBot.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonselector));
        buttBot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        // Runs after setContentView, since it looks up views in the inflated layout.
        setupToolbar();
    }

    /**
     * An inner, non-static class, so entries are created from an activity instance. checked is
     * only the starting state used when no preference exists for the id.
     */
    public class RadarEntry {

        private final String name;
        private final boolean checked;
        private final Drawable icon;
        private final int id;

        RadarEntry(String name, boolean checked, Drawable icon, int id) {
            this.name = name;
            this.checked = checked;
            this.icon = icon;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public Drawable getIcon() {
            return icon;
        }

        public boolean isChecked() {
            return checked;
        }

        public int getId() {
            return id;
        }

    }

}
