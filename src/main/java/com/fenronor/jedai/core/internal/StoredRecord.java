package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for records stored in the database with their kind, name, query parameters and
 * extras. Params and extras are string maps.
 */
public abstract class StoredRecord {
    private static char[] charTable;
    private static int flowState;
    private static long charKey;
    private static final JedAILogger LOG;
    private static int flowCounter;

    /**
     * The identifier of the row in the database.
     */
    long recordId;

    private boolean flag = false;
    private Map<String, String> params = new HashMap<>();
    public Map<String, String> extras = new HashMap<>();
    private String name;

    static {
        flowCounter = 1;
        initCharTable();
        LOG = JedAILogger.getLogger(StoredRecord.class);
        int next = flowState + 91;
        flowCounter = next % 128;
        int parity = next % 2;
    }

    StoredRecord() {
    }

    public StoredRecord(String name) {
        this(name, (byte) 0);
    }

    private StoredRecord(String name, byte unused) {
        this.name = name;
        this.flag = false;
    }

    private static String decode(int length, int offset, char key) {
        int next = flowState + 111;
        flowCounter = next % 128;
        int parity = next % 2;
        char[] decodedChars = new char[length];
        int step = flowCounter + 63;
        flowState = step % 128;
        int i = 0;
        while (i < length) {
            int branch = flowCounter + 53;
            flowState = branch % 128;
            if (branch % 2 != 0) {
                decodedChars[i] = (char) (int) ((charTable[offset >> i] + i / charKey) % key);
                i += 52;
                continue;
            }
            decodedChars[i] = (char) (int) (charTable[offset + i] ^ i * charKey ^ key);
            i++;
        }
        return new String(decodedChars);
    }

    private static Map<String, String> parseMap(String columnData) throws JSONException {
        Map<String, String> data = new HashMap<>();
        JSONArray entryArray = new JSONArray(columnData);
        int next = flowState + 67;
        flowCounter = next % 128;
        int i = 0;
        while (i < entryArray.length()) {
            JSONObject entry = entryArray.getJSONObject(i);
            data.put(entry.getString(decode(3, 0, '\u0000').intern()), entry.getString(decode(5, 3, '\u0000').intern()));
            i++;
            int step = flowState + 27;
            flowCounter = step % 128;
            int parity = step % 2;
        }
        return data;
    }

    private static JSONArray toJsonArray(Map<String, String> data) {
        try {
            JSONArray entryArray = new JSONArray();
            Iterator<String> iterator = data.keySet().iterator();
            int next = flowCounter + 45;
            flowState = next % 128;
            while (iterator.hasNext()) {
                String key = iterator.next();
                entryArray.put(new JSONObject().put(decode(3, 0, '\u0000').intern(), key).put(decode(5, 3, '\u0000').intern(), data.get(key)));
                int step = flowState + 115;
                flowCounter = step % 128;
                int parity = step % 2;
            }
            return entryArray;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
        charKey = -5365092164316127169L;
    }

    @Override
    public String toString() {
        String text = new StringBuffer(decode(12, 73, '\u0000').intern()).append(decode(12, 85, '\u0000').intern()).append(this.name).append('\'')
                .append(decode(11, 97, '\u0000').intern()).append(false).append(decode(15, 108, '\ud1f4').intern()).append(this.params)
                .append(decode(11, 123, '\u0000').intern()).append(this.extras).append(decode(6, 134, '\u0000').intern()).append(this.recordId).append('}')
                .toString();
        int next = flowCounter + 55;
        flowState = next % 128;
        int parity = next % 2;
        return text;
    }

    public final URL toUrl() {
        URL url;
        try {
            url = new URL(this.name + buildQuery());
        } catch (MalformedURLException e) {
            return null;
        }
        int next = flowState + 53;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            return url;
        }
        ((StoredRecord) null).superHashCode();
        return url;
    }

    public final String buildQuery() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            int next = flowState + 99;
            flowCounter = next % 128;
            int parity = next % 2;
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = builder.toString();
        int next = flowCounter + 111;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((StoredRecord) null).superHashCode();
        }
        return query;
    }

    ContentValues toContentValues() throws JSONException {
        ContentValues cv = new ContentValues();
        cv.put(decode(6, 8, '\u2fd1').intern(), getKind());
        cv.put(decode(3, 14, '\uc886').intern(), this.name);
        cv.put(decode(5, 17, '\ufb82').intern(), toJsonArray(this.params).toString());
        cv.put(decode(7, 22, '\uf38e').intern(), toJsonArray(this.extras).toString());
        int next = flowCounter + 117;
        flowState = next % 128;
        if (next % 2 != 0) {
            int nullLength = ((Object[]) null).length;
        }
        return cv;
    }

    public void touch() {
        int next = flowState + 9;
        flowCounter = next % 128;
        int parity = next % 2;
    }

    public abstract String getKind();

    boolean fromCursor(Cursor cursor) {
        int next = flowCounter + 49;
        flowState = next % 128;
        int parity = next % 2;
        try {
            long id = cursor.getLong(cursor.getColumnIndex(decode(3, 29, '\u65da').intern()));
            String colName = cursor.getString(cursor.getColumnIndex(decode(3, 14, '\uc886').intern()));
            String colParams = cursor.getString(cursor.getColumnIndex(decode(5, 17, '\ufb82').intern()));
            String colExtras = cursor.getString(cursor.getColumnIndex(decode(7, 22, '\uf38e').intern()));
            this.recordId = id;
            this.name = colName;
            this.params = parseMap(colParams);
            this.extras = parseMap(colExtras);
        } catch (JSONException e) {
            LOG.warning(decode(41, 32, '\u0000').intern());
            return false;
        }
        int step = flowCounter + 117;
        flowState = step % 128;
        int stepParity = step % 2;
        return true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
