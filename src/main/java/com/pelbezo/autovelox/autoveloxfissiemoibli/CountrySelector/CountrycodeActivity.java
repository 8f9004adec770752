/*
 * Shows a name-sorted list of countries, each with a flag and a numeric code, and returns the one
 * the user taps to the calling activity. onCreate builds the list, reads two boolean extras, sets
 * up the adapter and toolbar, then tries to highlight the mobile network's country. A tap runs
 * selectCountry, which shows a progress dialog and asks CountryDbLoader for that country's data.
 * Its callback packs the reply into a RESULT_OK intent and finishes. The resultSet field ties that
 * callback to onDestroy, and onStop cancels any load in flight and closes the dialog.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.NetworkHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountrycodeActivity extends AppCompatActivity {
    /**
     * Holds whichever dialog is currently up: the progress dialog while loading, or the error
     * dialog after a failed load with no stored data. selectCountry and onStop both close it
     * through this field.
     */
    private SweetAlertDialog progDailog;
    /**
     * isRequired comes from the bundle_type extra, blocks the back key and hides the toolbar
     * subtitle. isUpdate comes from bundle_update and is only passed to the adapter. resultSet
     * turns true once a RESULT_OK has been set, so onDestroy leaves that result alone.
     */
    private boolean isRequired = false, isUpdate, resultSet=false;
    /**
     * Filled once by loadCountries before the adapter is built and then sorted by name, so a list
     * position is an index into this list, not the numeric code.
     */
    private final List<CountryEntry> countries = new ArrayList<>();
    /**
     * Kept so onStop can cancel the pending load; a new loader replaces it on each selection or
     * retry.
     */
    private CountryDbLoader dataLoader;

    @Override
    public void onBackPressed() {
        // When the selection is required, the back key does nothing, so the screen can only be
        // left by picking a country whose load ends without the error dialog.
        if(!isRequired)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correctiondialog);

        // Must run before the adapter is created below, because the adapter is handed this same
        // list.
        loadCountries();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both default to false when the extra is absent; with no extras at all, isUpdate
            // keeps its default of false too.
            isRequired = extras.getBoolean("bundle_type", false);
            isUpdate = extras.getBoolean("bundle_update", false);
        }

        final ListView listView = (ListView) findViewById(R.id.correct_list);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored code of the earlier choice, or "0" when none was stored; no entry has the
        // code "0", since codes start at "1".
        final String alreadySelected=prefs.getString("country","0");
        final CountryAdapter adapter = new CountryAdapter(this, countries, isUpdate, alreadySelected);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        // The position indexes the sorted list; selectCountry takes it rather than
                        // the entry so the retry button can call it again with the same value.
                        selectCountry(position, prefs);
                    }
                });
        setupToolbar();
        // Runs after the adapter is set, because it scrolls the ListView and tells the adapter to
        // redraw.
        preselectNetworkCountry(listView, adapter);
    }
    /**
     * Starts a database load for the entry at position behind a non-cancellable progress dialog
     * titled with its name. The loader's callback picks the outcome. On success every value it
     * returns goes into the result intent. On failure with a stored version above zero for this
     * code, only the code is returned. On failure with no stored version, an error dialog offers a
     * retry that calls this method again with the same position.
     */
    private void selectCountry(final int position, final SharedPreferences prefs) {
        // A dialog left from an earlier attempt, such as the error dialog when retrying, is closed
        // before a new one replaces it in the field.
        if(progDailog!=null && progDailog.isShowing())
            progDailog.dismissWithAnimation();

        String message=getString(R.string.loading);
        NetworkHelper net=new NetworkHelper();
        final String gen=net.getNetworkGeneration(getApplicationContext());
        // On a 2G connection the message becomes the loading text, a line break, then the
        // slowConnection text.
        if(gen.equals("2G"))
            message+="\n"+getString(R.string.slowConnection);

        progDailog = new SweetAlertDialog(CountrycodeActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        progDailog.setTitleText(countries.get(position).getName());
        progDailog.setContentText(message);
        progDailog.show();
        // Not cancellable, so the user cannot dismiss it while the load runs; only the callback
        // and onStop close it.
        progDailog.setCancelable(false);

        final CountryEntry entry=countries.get(position);
        dataLoader= new CountryDbLoader(this);
        // The listener is the only place the activity learns the outcome; every path that ends the
        // screen with a result runs inside it.
        dataLoader.loadCountryDb(entry.getCode(), false, new CountryDbLoader.DbLoadListener() {
            @Override
            public void onResult(boolean isNewDb, boolean dbError, int firstSetting, int secondSetting, int mShowLongDialogAd, int osr, int nomin, int photon, int sv, int admobi, String table, int anagoginitial, String promoName, String promoUrl) {
                // The progress dialog is closed first in every branch, before an error dialog can
                // take its place in progDailog.
                progDailog.dismissWithAnimation();

                if(dbError){
                    // The key is dbversion followed by the numeric code, e.g. dbversion2 for code
                    // "2". A missing key reads as 0, which counts as no usable local data.
                    if(prefs.getInt("dbversion"+entry.getCode(),0)<=0){
                        progDailog = new SweetAlertDialog(CountrycodeActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_subtitle))
                                .setConfirmText(getString(R.string.retry))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        selectCountry(position, prefs);
                                    }
                                })
                                .setCancelText(getString(R.string.cancel));
                        progDailog.show();

                        // Returning here skips finish, so the activity stays open with the error
                        // dialog shown and the list still usable.
                        return;
                    }else{
                        //Use the already loaded db
                        resultSet=true;
                        // Only the country code goes into this intent; none of the values from the
                        // loader's reply are added.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("countrycode", entry.getCode());
                        setResult(Activity.RESULT_OK,returnIntent);
                    }
                }else{
                    // Set before setResult and finish, so onDestroy, which runs after finish,
                    // keeps this RESULT_OK instead of reporting a cancel.
                    resultSet=true;
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("countrycode", entry.getCode());
                    returnIntent.putExtra("mShowLongDialogAd", mShowLongDialogAd);
                    // The int values osr, nomin, photon, anagoginitial and admobi are sent as
                    // booleans that are true only when the value is exactly 1 (so 2 becomes
                    // false). mShowLongDialogAd and sv keep their int values.
                    returnIntent.putExtra("osr", osr==1);
                    returnIntent.putExtra("nomin", nomin==1);
                    returnIntent.putExtra("photon", photon==1);
                    returnIntent.putExtra("sv", sv);
                    returnIntent.putExtra("anagoginitial", anagoginitial==1);
                    returnIntent.putExtra("admobi", admobi==1);
                    returnIntent.putExtra("table", table);
                    returnIntent.putExtra("promoname", promoName);
                    returnIntent.putExtra("promourl", promoUrl);
                    // Besides filling the result, this writes the static GeocodeTask.useNominatim
                    // directly, so the change holds for the whole process, not just the caller.
                    GeocodeTask.useNominatim=(nomin==1);
                    setResult(Activity.RESULT_OK,returnIntent);
                }
                // Reached on success and on a failed load with stored data; the failed load
                // without stored data has already returned.
                finish();
            }
        });
    }

    /**
     * Marks and scrolls to the first entry whose two-letter code equals the network country code
     * from TelephonyManager; e.g. a network code of "it" matches the entry built with the italy
     * flag. Nothing happens when there is no telephony service, when the code is null or empty, or
     * when no entry matches. Any exception is swallowed and the list stays unmarked.
     */
    private void preselectNetworkCountry(ListView listView, ArrayAdapter<CountryEntry> adapter) {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String countryIso = null;
            if (tm != null) {
                countryIso = tm.getNetworkCountryIso();
            }
            if (countryIso != null && !countryIso.isEmpty()) {
                for (CountryEntry entry : countries) {
                    // The comparison is exact and case-sensitive against the lowercase codes set
                    // in loadCountries.
                    if (entry.getIsoCode().equals(countryIso)) {
                        entry.setSelected(true);
                        // indexOf runs on the already sorted list, so the scroll target is the
                        // entry's row as displayed.
                        listView.setSelection(countries.indexOf(entry));
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }

            }
        } catch (Exception ex) {
            // preselection is optional, failures are ignored
        }
    }


    /**
     * Hides the angry_btn view, colours the separator, tints the globe icon and the title with
     * activity_blue, and adds a subtitle only when the selection is optional. It reads isRequired,
     * so it must run after onCreate has read the extras.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.correct_toolbar);

        findViewById(R.id.angry_btn).setVisibility(View.GONE);
        findViewById(R.id.activity_separated).setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        Drawable backpic=VectorDrawableCompat.create(getResources(), R.drawable.ic_public_black_24dp, null);
        // VectorDrawableCompat.create can return null; then no tint is applied and the toolbar
        // gets a null navigation icon.
        if(backpic!=null) {
            int oldpicColor = ContextCompat.getColor(getApplicationContext(), R.color.activity_blue);
            backpic.setColorFilter(oldpicColor, PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(backpic);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.activity_blue));
        toolbar.setTitle(R.string.chooseCountry);
        if(!isRequired)
            toolbar.setSubtitle(R.string.choose_updates);

        setSupportActionBar(toolbar);
    }
    /**
     * Builds one entry per string in the countries array. Each gets its array position plus one as
     * a string code, plus a flag and a lowercase two-letter code chosen by that number; e.g. the
     * first string gets code "1", the australia flag and "au". Array order alone ties each name to
     * its code and flag, so names must stay in step with the cases. Strings past the 74th match no
     * case and are not added.
     */
    private void loadCountries() {
        String[] countryNames = getResources().getStringArray(R.array.countries);
        for(int i=0; i<countryNames.length; i++){
            String code=Integer.toString(i+1);
            switch (i+1){
                case 1: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.australia), "au")); break;
                case 2: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.italy), "it")); break;
                case 3: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.france), "fr")); break;
                case 4: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.spain), "es")); break;
                case 5: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.usa), "us")); break;
                case 6: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.unitedkingdom), "gb")); break;
                case 7: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.belgium), "be")); break;
                case 8: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.switzerland), "ch")); break;
                case 9: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.austria), "at")); break;
                case 10: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.germany), "de")); break;
                case 11: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.brazil), "br")); break;
                case 12: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.portugal), "pt")); break;
                case 13: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.poland), "pl")); break;
                case 14: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.sweden), "se")); break;
                case 15: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.finland), "fi")); break;
                case 16: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.norway), "no")); break;
                case 17: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.denmark), "dk")); break;
                case 18: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.uae), "ae")); break;
                case 19: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.iran), "ir")); break;
                case 20: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.sa), "sa")); break;
                case 21: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.turkey), "tr")); break;
                case 22: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ca), "ca")); break;
                case 23: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.czech), "cz")); break;
                case 24: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.argentina), "ar")); break;
                case 25: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ua), "ua")); break;
                case 26: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ru), "ru")); break;
                case 27: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.bg), "bg")); break;
                case 28: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ro), "ro")); break;
                case 29: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.hu), "hu")); break;
                case 30: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.qa), "qa")); break;
                case 31: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.jp), "jp")); break;
                case 32: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.kr), "kr")); break;
                case 33: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.in), "in")); break;
                case 34: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.om), "om")); break;
                case 35: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ma), "ma")); break;
                case 36: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.nz), "nz")); break;
                case 37: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.za), "za")); break;
                case 38: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.lituania), "lt")); break;
                case 39: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.greece), "gr")); break;
                case 40: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.china), "cn")); break;
                case 41: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.netherlands), "nl")); break;
                case 42: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.luxembourg), "lu")); break;
                case 43: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.iceland), "is")); break;
                case 44: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.dz), "dz")); break;
                case 45: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.andorra), "ad")); break;
                case 46: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.az), "az")); break;
                case 47: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.by), "by")); break;
                case 48: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ee), "ee")); break;
                case 49: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.hk), "hk")); break;
                case 50: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.co), "co")); break;
                case 51: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.hr), "hr")); break;
                case 52: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ie), "ie")); break;
                case 53: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.il), "il")); break;
                case 54: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.jo), "jo")); break;
                case 55: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.kw), "kw")); break;
                case 56: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.lv), "lv")); break;
                case 57: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.li), "li")); break;
                case 58: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.my), "my")); break;
                case 59: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.rs), "rs")); break;
                case 60: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.sk), "sk")); break;
                case 61: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.tw), "tw")); break;
                case 62: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.th), "th")); break;
                case 63: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ba), "ba")); break;
                case 64: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.si), "si")); break;
                case 65: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.cy), "cy")); break;
                case 66: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.eg), "eg")); break;
                case 67: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.mt), "mt")); break;
                case 68: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.sg), "sg")); break;
                case 69: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.mx), "mx")); break;
                case 70: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.uy), "uy")); break;
                case 71: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.ec), "ec")); break;
                case 72: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.py), "py")); break;
                case 73: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.gt), "gt")); break;
                case 74: countries.add(new CountryEntry(countryNames[i], code, ContextCompat.getDrawable(this, R.drawable.pe), "pe")); break;
            }
        }

        // Sorting comes after every code is assigned, so each entry keeps the code of its array
        // position while its place in the list changes; names are compared ignoring case.
        Collections.sort(countries, new Comparator(){
            public int compare(Object a, Object b){
                String s1 = ((CountryEntry) a).getName();
                String s2 = ((CountryEntry) b).getName();
                return s1.compareToIgnoreCase(s2);
            }
        });
    }

    /**
     * One row of the list: display name, the numeric code returned to the caller, a flag and the
     * two-letter code used for network matching. Only selected and downloading can change after
     * construction.
     */
    public class CountryEntry {
        private final String name, code;
        private final Drawable flag;
        /**
         * The selected flag is mutable and set by the network preselection. The downloading flag
         * starts false.
         */
        boolean selected;
        boolean downloading=false;
        private final String isoCode;

        CountryEntry(String name, String code, Drawable flag, String isoCode) {
            this.name = name;
            this.code = code;
            this.flag = flag;
            this.isoCode = isoCode;
        }

        public String getName() {
            return name;
        }

        void setSelected(boolean sel) {
            this.selected = sel;
        }

        public Drawable getFlag() {
            return flag;
        }

        public void setDownloading(boolean downloading) {
            this.downloading = downloading;
        }

        public String getCode() {
            return code;
        }

        String getIsoCode() {
            return isoCode;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isDownloading(){
            return downloading;
        }
    }

    @Override
    protected void onDestroy() {
        // Only when no country was chosen, and the screen is not being rebuilt (a rotation), is a cancelled result
        // with an empty intent reported.
        if(!resultSet && !isChangingConfigurations()){
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stopping the screen cancels the running load and closes any dialog without animation.
        // Nothing in this class restarts the load when the screen comes back, so the user has to
        // tap a country again.
        super.onStop();
        // Null until the first tap, so this check covers a stop that happens before any selection.
        if(dataLoader!=null)
            dataLoader.cancel();
        if(progDailog!=null && progDailog.isShowing())
            progDailog.dismiss();
    }
}
