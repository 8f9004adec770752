package com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user choose which installed navigators start the widget, stores the choice in
 * preferences and returns the labels as the "text" extra.
 */
public class AutoPlayDialogActivity extends AppCompatActivity {

    private final List<PackageEntry> packageEntries = new ArrayList<>();

    private final View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            final StringBuilder packageLabels = new StringBuilder();
            final List<String> packageNames = new ArrayList<>();
            for (final PackageEntry packageEntry : packageEntries) {
                if(packageEntry.isChecked()) {
                    packageLabels.append(packageEntry.getLabel()).append(", ");
                    packageNames.add(packageEntry.getPackageName());
                }
            }
            // Drops the separator after the last label, so "Waze, Sygic, " becomes "Waze, Sygic".
            // With nothing checked the stored values are "" and "[]".
            final StringBuilder display = new StringBuilder(packageLabels.toString().replaceAll(", $", ""));
            // The label string is read back with contains() by loadPackages and the service. The
            // package list is stored as Arrays.toString output such as "[com.waze,
            // com.sygic.aura]", which isPackageSelected searches by substring.
            preferences.edit()
                    .putString(getString(R.string.pref_widget_autoplay_key), display.toString())
                    .putString(getString(R.string.pref_widget_autoplay_key_packages),  Arrays.toString(packageNames.toArray()))
                    .apply();
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("text", display.toString());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    /**
     * Package-private because RadarListAdapter, in the same package, reads and toggles these
     * entries.
     */
    class PackageEntry { //non deve essere private
        private final String label;
        private boolean checked;
        private final String packageName;

         PackageEntry(String label, boolean checked, String packageName) { //costruttore package
            this.label = label;
            this.checked = checked;
            this.packageName = packageName;
        }

        public String getLabel() {
            return label;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        String getPackageName() {
            return packageName;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    /**
     * Indica se l'autoplay del package è installato sul dispositivo
     * @param packageName nome del packages
     * @return true = autoplay installato, false altrimenti
     */
    private boolean isPackageInstalled(final String packageName) {
        // NameNotFoundException is the only sign here that the package is absent.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private void setupViews() {

        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.correct_toolbar);

        final View v = findViewById(R.id.activity_separated);

        v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        Drawable upArrow = VectorDrawableCompat.create(getResources(), R.drawable.ic_live_tv_black_24dp, null);

        if (upArrow != null) {
            upArrow.setColorFilter(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }

        toolbar.setNavigationIcon(upArrow);

        toolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.activity_blue));

        toolbar.setTitle(R.string.select_navigator);

        setSupportActionBar(toolbar);

        Button button = (Button) this.findViewById(R.id.angry_btn);

        button.setText(R.string.perm_ok_button);

        // setBackground exists only from API 16. Older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(getResources().getDrawable(R.drawable.buttonselectorblueround));
        } else {
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonselectorblueround));
        }

        button.setOnClickListener(doneClickListener);

    }

    /**
     * Metodo per caricare tutte le applicazioni compatibili
     */
    private void loadPackages() {
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getApplication());

        final String selectedLabels =
                preferences.getString(getString(R.string.pref_widget_autoplay_key), "");

        // RADAR_PACKAGES and RADAR_NAMES must keep the same length and order, because index i
        // pairs a package with its label. Only installed navigators are listed.
        for (int i = 0; i < RadarAccessibilityService.RADAR_PACKAGES.length; i++) {
            if(isPackageInstalled(RadarAccessibilityService.RADAR_PACKAGES[i])) {
                // The checked state comes from a substring search on the stored labels, so a label
                // contained in another stored label also reads as checked.
                packageEntries.add(new PackageEntry(
                        RadarAccessibilityService.RADAR_NAMES[i],
                        selectedLabels.contains(RadarAccessibilityService.RADAR_NAMES[i]),
                        RadarAccessibilityService.RADAR_PACKAGES[i]));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 30 is passed on as this activity's own result, without extras.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_correctiondialog);
        //prepariamo la listView come vuota
        final ListView listView = (ListView) findViewById(R.id.correct_list);
        // Must fill packageEntries before the adapter is built, since the adapter works on this
        // same list.
        loadPackages(); // to load dynamic packages
        setupViews(); // inflate ui object
        listView.setAdapter(new RadarListAdapter(this, packageEntries));
    }


}
