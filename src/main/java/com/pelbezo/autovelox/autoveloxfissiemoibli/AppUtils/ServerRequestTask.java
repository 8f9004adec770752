/*
 * Sends HTTP(S) requests to the radar server on a background thread and hands the trimmed response
 * body to one callback on the main thread. Each public sender builds a URL, or a URL plus a form
 * body, stores its callback in the shared field and calls execute. performRequest then sets up TLS
 * from bundled assets and picks timeouts by network generation. It sends GET when only a URL is
 * given and POST when a body follows, and reads the body only on HTTP 200 with a callback set.
 * deliverResult then passes null when the body's byte count differs from the announced
 * Content-Length. AsyncTask allows one execute per instance, so each request needs a fresh
 * instance, and callback, responseLength and contentLength describe that one request.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class ServerRequestTask extends AsyncTask {
    private final HostnameVerifier trustAllVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };
    /**
     * Set by each sender before execute. When null, performRequest skips reading the body and
     * deliverResult does nothing, so requests sent without a callback are fire-and-forget.
     */
    private ResultCallback callback = null;
    /**
     * Byte length of the last body read, measured by re-encoding it with the platform charset. It
     * stays 0 when no body was read, for example on a non-200 status.
     */
    private long responseLength = 0;
    /**
     * Content-Length from the response header. -1 means the length is unknown, which turns off the
     * length check in deliverResult.
     */
    private int contentLength = -1;
    /**
     * Held weakly so a pending request does not keep a finished Activity alive. Every method that
     * needs it returns early, or returns null, once it has been cleared.
     */
    private final WeakReference<Context> contextRef;
    /**
     * execute returns this same task, so cancelRequest ends up cancelling this instance.
     */
    private AsyncTask currentTask;

    public interface ResultCallback {
        void onResult(String result);
    }

    public ServerRequestTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Decodes the body as UTF-8 and rebuilds it one character at a time. It also stores its byte
     * count for deliverResult; for example, "héllo" is 5 characters but 6 bytes under Android's
     * default UTF-8 charset.
     */
    private String readResponse(HttpURLConnection connection) throws IOException {
        Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
        // append(buf) adds the whole array, which is correct only because the buffer holds exactly
        // one character and each read that is not -1 fills it.
        char[] buf = new char[1];
        StringBuffer result = new StringBuffer("");
        while (reader.read(buf) != -1) {
            result.append(buf);
        }
        responseLength = new String(result).getBytes().length;
        return new String(result);
    }

    /**
     * Returns true when PackageManager can resolve the package, and false when the package is
     * absent or the context is gone. fetchDatabaseInfo sends the result as its fb flag.
     */
    private boolean isFacebookInstalled() {
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * The address a request goes to: the URL as the code builds it, unless the "server_address"
     * setting names another server, which then takes the place of the URL's scheme and host.
     */
    public static String serverUrl(Context context, String url) {
        String server = PreferenceManager.getDefaultSharedPreferences(context).getString("server_address", "");
        return server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    /**
     * Returns "&id=<device id>", followed by "&email=<encoded email>" when the session holds a
     * non-empty email. The leading "&" lets callers append it after other parameters. If the
     * context is gone the result is "", and if encoding fails only the id part is kept.
     */
    private String buildUserParams() {
        Context context = contextRef.get();
        if (context == null) return "";
        String result = "";
        try {
            String deviceId = PermissionHelper.getDeviceId(context);
            String email = UserSession.load(context).getEmail();
            result = "&id=" + deviceId;
            if (email != null && !email.isEmpty()) {
                result += "&email=" + URLEncoder.encode(email, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The parameters replace the %s in the chosen base path without encoding. If execute throws,
     * for example because this instance already ran, the callback receives null and the method
     * returns null.
     */
    public AsyncTask requestData(String parameters, boolean alternate, ResultCallback callback) {
        try {
            this.callback = callback;
            String base = alternate ? "https://backup-server.example/db78913492/%s" : "https://203.0.113.20/db/%s";
            currentTask = execute(new String[]{String.format(base, parameters)});
            return currentTask;
        } catch (Exception e) {
            if (callback != null)
                callback.onResult(null);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected String doInBackground(Object[] objects) {
        // The cast holds because every caller passes a String[] as the whole varargs array.
        // Element 0 is the URL, and an optional element 1 is the POST body.
        return performRequest((String[]) objects);
    }

    /**
     * Returns the trimmed body on HTTP 200 when a callback is set, and null in every other case.
     * That includes any exception, which is printed, and a cleared context.
     */
    protected String performRequest(String... params) {
        Context context = contextRef.get();
        if (context == null) return null;
        HttpURLConnection connection = null;
        try {
            // The CA certificate and the client key store both come from assets. Both end up in
            // one KeyStore, which feeds the key managers and the trust managers.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = context.getAssets().open("certificate.crt");
            Certificate ca;
            ca = cf.generateCertificate(caInput);
            caInput.close();

            KeyStore keyStore;
            keyStore = KeyStore.getInstance("PKCS12");
            String keyPhrase = "KEYSTORE_PASSWORD_PREFIX" + context.getString(R.string.open);
            InputStream keyInput = context.getAssets().open("client.p12");
            try {
                keyStore.load(keyInput, keyPhrase.toCharArray());
            } finally {
                keyInput.close();
            }
            // The CA entry is added only after load, because load sets up the store's contents
            // from the stream.
            keyStore.setCertificateEntry("ca", ca);

            KeyManagerFactory kmf;
            kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(keyStore, keyPhrase.toCharArray());
            KeyManager[] keyManagers = kmf.getKeyManagers();

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf;
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust anchors are this store's certificate entries, among them the bundled CA
            // added above.
            tmf.init(keyStore);

            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, tmf.getTrustManagers(), null);

            // The host may be replaced by serverUrl. The branch below tests the host in params[0],
            // before that replacement, and the protocol of the final URL.
            URL url = new URL(serverUrl(context, params[0]));
            // There are three cases. The fixed address over https uses the custom socket factory;
            // any non-https URL gets a plain connection; any other https URL, such as the backup
            // server, uses the platform defaults.
            if (params[0].contains("203.0.113.20") && url.getProtocol().equals("https")){
                connection = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(trustAllVerifier);
            } else if(!url.getProtocol().equals("https")){
                connection =(HttpURLConnection) url.openConnection();
            }else {
                connection = (HttpsURLConnection) url.openConnection();
            }

            NetworkHelper netHelper = new NetworkHelper();
            // Both timeouts default to 8 s for unknown generations. 2G gets 60 s, 3G 9 s and 4G 7
            // s.
            int watchdogConn = 8000;
            int watchdogRead = 8000;
            switch (netHelper.getNetworkGeneration(context)) {
                case "2G":
                    watchdogConn = 60000;
                    watchdogRead = 60000;
                    break;
                case "3G":
                    watchdogConn = 9000;
                    watchdogRead = 9000;
                    break;
                case "4G":
                    watchdogConn = 7000;
                    watchdogRead = 7000;
                    break;
            }
            connection.setReadTimeout(watchdogRead);
            connection.setConnectTimeout(watchdogConn);
            connection.setDoInput(true);
            // A second parameter selects POST. Writing to the output stream opens the connection
            // implicitly, while GET opens it with connect.
            if (params.length > 1) {
                String data = params[1];
                // The byte count, not the character count, goes into Content-Length. For example,
                // "ref=ä" is 6 bytes.
                int contentSize = data.getBytes().length;
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Length", Integer.toString(contentSize));
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
            } else {
                connection.setRequestMethod("GET");
                connection.connect();
            }

            int responseCode = connection.getResponseCode();
            // Read before the body, so deliverResult can compare it with responseLength.
            contentLength = connection.getContentLength();
            boolean okStatus = responseCode == HttpURLConnection.HTTP_OK;
            // When there is no callback the body is never read, and the method falls through to
            // return null.
            if (okStatus && callback != null) {
                String response = readResponse(connection);
                // The trim happens after responseLength was measured, so the length check compares
                // the untrimmed byte count.
                return response.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs in every case, after the body has been fully read on success.
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * cancel(true) may interrupt the worker thread. A cancelled AsyncTask runs onCancelled instead
     * of onPostExecute, so the callback is not called.
     */
    public void cancelRequest() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }

    /**
     * Sends a fire-and-forget GET. Only the correction text is URL-encoded; the coordinates are
     * appended through Double's string form, such as 45.4642, and the user id and email sit
     * between tipo and country.
     */
    public void sendCorrection(double latitude, double longitude, int type, String correction, int country) {
        try {
            String apppend = "&correction=" + URLEncoder.encode(correction, "utf-8");
            String build = "https://203.0.113.20/correct.php?latitude=" + latitude + "&longitude=" + longitude + "&tipo=" + type + buildUserParams() + "&country=" + country + apppend;
            currentTask = execute(new String[]{build});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fire-and-forget GET with the name URL-encoded and the user parameters before the
     * country.
     */
    public void sendDelete(double latitude, double longitude, String name, int country) {
        try {
            String encodedName = URLEncoder.encode(name, "utf-8");
            String build = "https://203.0.113.20/delete.php?name=" + encodedName + "&latitude=" + latitude + "&longitude=" + longitude + buildUserParams() + "&country=" + country;
            currentTask = execute(new String[]{build});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fire-and-forget GET. speed and heading go into the query as number text; a heading
     * of 90 becomes "90.0".
     */
    public void sendSpeedUpload(double latitude, double longitude, String name, int type, int country, int speedlimit, double heading) {
        try {
            String encodedName = URLEncoder.encode(name, "utf-8");
            String build = "https://203.0.113.20/uploadSpeed.php?name=" + encodedName + "&latitude=" + latitude + "&longitude=" + longitude + "&tipo=" + type + buildUserParams() + "&country=" + country + "&speed=" + speedlimit + "&heading=" + heading;
            currentTask = execute(new String[]{build});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The country comes from the "country" setting, defaulting to "0", and the user parameters
     * come last. If the context is gone the method returns without calling the callback.
     */
    public void increaseCount(double latitude, double longitude, String name, ResultCallback callback) {
        Context context = contextRef.get();
        if (context == null) return;
        this.callback = callback;
        String country = PreferenceManager.getDefaultSharedPreferences(context).getString("country", "0");
        try {
            String encodedName = URLEncoder.encode(name, "utf-8");
            String build = "https://203.0.113.20/increase.php?name=" + encodedName + "&latitude=" + latitude + "&longitude=" + longitude + "&country=" + country + buildUserParams();
            currentTask = execute(new String[]{build});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs "ref=<userid setting>", with an empty value when the setting is unset. If execute
     * fails, the callback receives null.
     */
    public void fetchInvites(ResultCallback callback) {
        Context context = contextRef.get();
        if (context == null) return;
        this.callback = callback;
        try {
            currentTask = execute(new String[]{"https://203.0.113.20/getinvites.php", String.format("ref=%s", PreferenceManager.getDefaultSharedPreferences(context).getString("userid", ""))});
        } catch (Exception ex) {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Clears the callback so no result is delivered. A null or empty refid sends nothing.
     */
    public void sendInvite(String refid) {
        Context context = contextRef.get();
        if (context == null) return;
        this.callback = null;
        if (refid == null || refid.isEmpty()) {
            return;
        }
        try {
            currentTask = execute(new String[]{"https://203.0.113.20/invites.php", String.format("new=%s&ref=%s", PermissionHelper.getDeviceId(context), refid)});
        } catch (Exception ex) {

        }
    }

    /**
     * POSTs the push token with the device id, the selected country, the locale's ISO3 language
     * and country (such as "ita" and "ITA" for Italy), the SDK level and a fixed app version. The
     * user parameters are appended at the end.
     */
    public void savePush(String push, ResultCallback callback) {
        Context context = contextRef.get();
        if (context == null) return;
        this.callback = callback;
        try {
            String country = PreferenceManager.getDefaultSharedPreferences(context).getString("country", "0");
            String id = PermissionHelper.getDeviceId(context);
            FirebaseAnalytics.getInstance(context).getAppInstanceId();
            String data = String.format("id=%s&country_selected=%s&language=%s&country=%s&push=%s&os=android&osv=%s&appv=%s",
                    id, country, Locale.getDefault().getISO3Language(), Locale.getDefault().getISO3Country(),
                    push, Build.VERSION.SDK_INT, 3420);
            URLEncoder.encode(data, "utf-8");
            currentTask = execute(new String[]{"https://203.0.113.20/savePush.php", data + buildUserParams()});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the nick and email URL-encoded. The device id, locale, selected country and push token
     * are inserted as given.
     */
    public void createUserToken(String nick, String email, String pushToken, ResultCallback callback) {
        Context context = contextRef.get();
        if (context == null) return;
        String userid = PermissionHelper.getDeviceId(context);
        this.callback = callback;
        String language = Locale.getDefault().getISO3Language();
        String country = Locale.getDefault().getISO3Country();
        String countrySelected = PreferenceManager.getDefaultSharedPreferences(context).getString("country", "0");
        try {
            String encodedNick = URLEncoder.encode(nick, "utf-8");
            String encodedEmail = URLEncoder.encode(email, "utf-8");
            String data = String.format("nick=%s&email=%s&id=%s&country_selected=%s&language=%s&country=%s&os=android&osv=%s&appv=%s&token=%s",
                    encodedNick, encodedEmail, userid, countrySelected, language, country,
                    Build.VERSION.SDK_INT, 3420, pushToken);
            currentTask = execute(new String[]{"https://203.0.113.20/createusertoken.php", data});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a GET on the URL exactly as given and returns this task. Unlike requestData, an
     * exception from execute reaches the caller.
     */
    public AsyncTask executeUrl(String url, ResultCallback callback) {
        this.callback = callback;
        return execute(new String[]{url});
    }

    /**
     * POSTs a body such as "country=3&fb=true&plat=android&lg=it". %b renders the installed check
     * as true or false, and lg is the two-letter locale language.
     */
    public AsyncTask fetchDatabaseInfo(String country, boolean alternate, ResultCallback callback) {
        try {
            this.callback = callback;
            String url = alternate ? "https://backup-server.example/infodbad7675382.php" : "https://203.0.113.20/infodbad.php";
            boolean hasFb = isFacebookInstalled();
            String language = Locale.getDefault().getLanguage();
            String data = String.format("country=%s&fb=%b&plat=android&lg=%s", country, hasFb, language);
            currentTask = execute(new String[]{url, data});
            return currentTask;
        } catch (Exception e) {
            if (callback != null)
                callback.onResult(null);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mirrors increaseCount but targets the decrease endpoint, with the same query order and the
     * same early return.
     */
    public void sendDecrease(double latitude, double longitude, String name, ResultCallback callback) {
        Context context = contextRef.get();
        if (context == null) return;
        this.callback = callback;
        String country = PreferenceManager.getDefaultSharedPreferences(context).getString("country", "0");
        try {
            String encodedName = URLEncoder.encode(name, "utf-8");
            String build = "https://203.0.113.20/decrease.php?name=" + encodedName + "&latitude=" + latitude + "&longitude=" + longitude + "&country=" + country + buildUserParams();
            currentTask = execute(new String[]{build});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the selected country followed by the user parameters, for example "country=2&id=abc".
     * If execute fails, the callback receives null.
     */
    public void fetchRadarsByCountry(ResultCallback callback) {
        Context context = contextRef.get();
        if (context == null) return;
        this.callback = callback;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String country = sharedPref.getString("country", "0");
        try {
            currentTask = execute(new String[]{"https://203.0.113.20/getcountradars.php", String.format("country=%s%s", country, buildUserParams())});
        } catch (Exception ex) {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * For example, a Content-Length of 120 with a 118-byte body delivers null. A 200 response with
     * no header (-1) delivers the body unchecked.
     */
    protected void deliverResult(String s) {
        if (callback != null) {
            // A body whose length differs from the announced Content-Length counts as a failed request
            if (contentLength > -1 && contentLength != responseLength) {
                s = null;
            }
            callback.onResult(s);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        // AsyncTask calls this on the main thread with the value doInBackground returned.
        deliverResult((String) o);
    }

}
