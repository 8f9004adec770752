/*
 * Fetches a country's data in two server steps and reports the outcome through one listener
 * callback. loadCountryDb first asks for version information. When the server's version is newer
 * than the one stored in default shared preferences, or an update is forced, it downloads the
 * data, writes it to a private file named after the country and stores the new version. An empty
 * reply is retried once by restarting the whole sequence. The retry state lives in fields shared
 * by every call on the instance. Settings from the version JSON go to the listener, with fixed
 * fallbacks when a key or the whole reply is missing.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;

import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryDbLoader {
    private final Context context;
    /**
     * True while the single retry is running. It is passed to each server request and cleared
     * after a success or the second failure.
     */
    private boolean downloadRetry=false;
    /**
     * Set on the first failed file write and never cleared, so any later write failure on this
     * instance ends the sequence without calling the listener.
     */
    private boolean dbWriteFailed=false;
    /**
     * Holds the most recent request and is replaced at each step, so cancel stops whichever phase
     * is running.
     */
    private AsyncTask downloadTask;

    public interface DbLoadListener {
        void onResult(boolean needUpdate, boolean isNetworkError,
                      int ad2, int adt2splash, int ldg, int osr2, int nm, int ph2, int sv2, int admi3,
                      String table, int fenronor, String promoName, String promoUrl);
    }

    public CountryDbLoader(Context context){
        this.context=context;
    }

    /**
     * Returns def when the key is absent or its value cannot be read as an int; for example
     * "ad2":"x" yields 1 in notifyWithData.
     */
    private int optInt(JSONObject json, String key, int def){
        if (json.has(key)){
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return def;
            }
        }
        return def;
    }

    private String optString(JSONObject json, String key, String def){
        if (json.has(key)){
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    /**
     * needUpdate tells the listener whether a new file was written. isNetworkError is false
     * because a version reply was parsed. The defaults match notifyDefaults, so a JSON with none
     * of these keys reports the same values as a failure, apart from the two flags.
     */
    private void notifyWithData(boolean needUpdate, DbLoadListener listener, JSONObject json){
        if (listener!=null){
            listener.onResult(needUpdate, false,
                    optInt(json, "ad2", 1),
                    optInt(json, "adt2splash", 1),
                    optInt(json, "ldg", 0),
                    optInt(json, "osr2", 1),
                    optInt(json, "nm", 0),
                    optInt(json, "ph2", 1),
                    optInt(json, "sv2", 2),
                    optInt(json, "admi3", 1),
                    optString(json, "table", "0"),
                    optInt(json, "fenronor", 1),
                    optString(json, "promo_name", ""),
                    optString(json, "promo_url", ""));
        }
    }

    /**
     * Used when no version reply could be obtained or parsed; it reports isNetworkError true with
     * needUpdate false.
     */
    private void notifyDefaults(DbLoadListener listener){
        if (listener!=null){
            listener.onResult(false, true, 1, 1, 0, 1, 0, 1, 2, 1, "0", 1, "", "");
        }
    }

    private void logCountryError(String country, String type, String tryNum){
        FirebaseAnalytics mFirebaseInstance = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("Country", country);
        bundle.putString("Type", type);
        bundle.putString("Try", tryNum);
        mFirebaseInstance.logEvent("CountryError", bundle);
    }

    /**
     * Returns true on failure, not success, so callers test !writeDbFile. The old file is deleted
     * first, so after a failed write the previous data is gone and the adapter offers the download
     * again.
     */
    private boolean writeDbFile(String response, String country){
        boolean failed=false;
        context.deleteFile("db_file" + country);
        String DB_FILE = "db_file" + country;

        FileOutputStream fileOutputStream = null;
        try{
            fileOutputStream = context.openFileOutput(DB_FILE, Context.MODE_PRIVATE);
            fileOutputStream.write(response.getBytes());
        }catch (Exception e){
            failed=true;
            e.printStackTrace();
        }finally {
            if (fileOutputStream!=null){
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    failed=true;
                    e.printStackTrace();
                }
            }
        }
        return failed;
    }

    public void cancel(){
        if (downloadTask!=null){
            downloadTask.cancel(true);
            downloadTask=null;
        }
    }

    public void loadCountryDb(final String country, final boolean forceUpdate, final DbLoadListener listener){
        // A null or "0" code returns without calling the listener.
        if (country==null)
            return;
        if (country.equals("0"))
            return;

        ServerRequestTask task = new ServerRequestTask(context);
        // downloadRetry is read when the call is made, so the restarted request below carries true
        // on the second attempt.
        downloadTask = task.fetchDatabaseInfo(country, downloadRetry, new ServerRequestTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                try {
                    if (result==null || result.isEmpty()){
                        if (!downloadRetry){
                            downloadRetry=true;
                            loadCountryDb(country, forceUpdate, listener);
                            logCountryError(country, "Info", "1");
                        }else{
                            downloadRetry=false;
                            logCountryError(country, "Info", "2");
                            notifyDefaults(listener);
                        }
                        return;
                    }

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    int dbVersion = preferences.getInt("dbversion" + country, 0);
                    final JSONObject json = new JSONObject(result);

                    // getInt throws when "db" is missing or not numeric; the catch then reports
                    // defaults. Example: stored 3 and server 4 starts a download, while stored 4
                    // and server 4 notifies with needUpdate false.
                    final int serverDbVersion = json.getInt("db");
                    if (forceUpdate || dbVersion < serverDbVersion) {
                        // The data request uses the country named in the server reply, while the
                        // file name and preference key use the caller's code.
                        final String requestCountry = json.getString("country");

                        downloadTask = new ServerRequestTask(context).requestData(requestCountry, downloadRetry, new ServerRequestTask.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                if (result == null || result.isEmpty()) {
                                    if (!downloadRetry) {
                                        downloadRetry = true;
                                        logCountryError(country, "download", "1");
                                    }else{
                                        downloadRetry = false;
                                        logCountryError(country, "download", "2");
                                        // The version reply is still passed on, but needUpdate
                                        // false tells the listener that no new file was written.
                                        notifyWithData(false, listener, json);
                                        return;
                                    }
                                }else{
                                    downloadRetry = false;

                                    if (!writeDbFile(result, country)){
                                        // The version is stored only after a successful write, so
                                        // a failed write keeps the old number and the restart asks
                                        // again.
                                        preferences.edit().putInt("dbversion" + country, serverDbVersion).apply();
                                        notifyWithData(true, listener, json);
                                        return;
                                    }else{
                                        if (dbWriteFailed)
                                            return;
                                        dbWriteFailed=true;
                                    }
                                }
                                // The restart keeps forceUpdate and, when not forced, relies on the
                                // unchanged stored version to request the data again.
                                loadCountryDb(country, forceUpdate, listener);
                            }
                        });
                    } else {
                        downloadRetry = false;
                        notifyWithData(false, listener, json);
                    }
                }catch (Exception e){
                    downloadRetry = false;
                    logCountryError(country, "General", "1");
                    e.printStackTrace();
                    notifyDefaults(listener);
                }
            }
        });
    }
}
