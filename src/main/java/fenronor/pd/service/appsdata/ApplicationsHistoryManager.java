/*
 * Keeps a per-application history as JSON objects keyed by application id, loaded from a JSON
 * array at construction and updated as tracked applications are added or removed and as
 * applications are used. Every change to an in-memory entry is copied as a string into
 * serializedHistory, which Java serialization writes together with knownApps and trackedApps.
 * After deserialization, rebuildEntries must be called to recreate appEntries from those strings.
 * Each update method passes the touched entries to the listener in one JSONArray.
 */
package fenronor.pd.service.appsdata;

import fenronor.pd.internal.Logger;
import fenronor.pd.service.ServiceLoggingSettings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationsHistoryManager implements Serializable {

    public interface ArrayListener {
        public void deliver(JSONArray object);
    }

    private static final long serialVersionUID = 1L;
    private HashMap<String, String>  serializedHistory;

    private String activeApps;
    private String idleApps;
    public transient HashMap<String, JSONObject> appEntries;

    private HashSet<String> knownApps;
    private ArrayList<String> trackedApps;

    private ArrayListener defaultListener;
    public transient ArrayListener listener;

    public ApplicationsHistoryManager(JSONObject obj) {
        this.activeApps = "[]";
        this.idleApps = "[]";
        this.appEntries = new HashMap<String, JSONObject>();
        this.knownApps = new HashSet<String>();
        this.trackedApps = new ArrayList<String>();
        // Empty default, so updates before any listener is assigned are simply dropped.
        this.defaultListener = new ArrayListener() {
            @Override
            public final void deliver(final JSONArray object) {

            }
        };
        // loadFromJson replaces appEntries, serializedHistory and trackedApps, so the allocations
        // above only matter for knownApps.
        loadFromJson(obj);
        this.listener = this.defaultListener;
    }

  /**
   * The write order must match readObject exactly. appEntries, listener and defaultListener are
   * not written.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(activeApps);
    out.writeObject(idleApps);
    out.writeObject(serializedHistory);

    out.writeObject(knownApps);
    out.writeObject(trackedApps);

  }

  /**
   * appEntries and both listeners come back null, so call rebuildEntries and assign listener
   * before using updateApps or recordUsage.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    activeApps = (String) in.readObject();
    idleApps = (String) in.readObject();
    serializedHistory = (HashMap<String, String>) in.readObject();

    knownApps = (HashSet<String>) in.readObject();
    trackedApps = (ArrayList<String>) in.readObject();

  }


  public final JSONObject toJson() {
        final JSONObject result = new JSONObject();
        try {
            // activeApps and idleApps are stored as JSON text and parsed again on each call.
            result.put(decodeString(9, 0, '\0').intern(), new JSONArray(this.activeApps));
            result.put(decodeString(7, 9, '\0').intern(), new JSONArray(this.idleApps));
        } catch (JSONException ex) {
            Logger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString(51, 16, '\udc6b').intern());
        }
        return result;
    }

    /**
     * Diffs by set difference. With tracked [a, b] and new [b, c], c is added and gets an event,
     * and a is removed and gets another. The listener receives both entries in that order.
     */
    public final void updateApps(final ArrayList<String> newTrackedApps, final HashMap<String, JSONObject> packagesMetaData) {
        final ArrayList<String> addedApps = (ArrayList<String>) newTrackedApps.clone();
        final ArrayList<String> removedApps = (ArrayList<String>) trackedApps.clone();
        addedApps.removeAll(trackedApps);
        final JSONArray completedApps = new JSONArray();
        for (final String pkg : addedApps) {
            // The metadata object itself becomes the history entry, so later events change the
            // caller's map values too.
            appEntries.put(pkg, packagesMetaData.get(pkg));
            appendEvent(pkg, decodeString(9, 0, '\0').intern());
            completedApps.put(appEntries.get(pkg));
        }
        removedApps.removeAll(newTrackedApps);
        for (final String pkg : removedApps) {
            appendEvent(pkg, decodeString(11, 78, '\0').intern());
            completedApps.put(appEntries.get(pkg));
        }
        // Keeps the caller's list, not a copy.
        trackedApps = newTrackedApps;
        this.listener.deliver(completedApps);
    }

    /**
     * Appends the event with a timestamp to the entry's event array, creating the array on first
     * use. It also stores the event as the entry's latest value and then re-serializes the entry.
     * A JSONException leaves the entry partly updated.
     */
    private void appendEvent(final String appId, final String e) {
        try {
            final JSONObject ev = new JSONObject();
            ev.put(decodeString(6, 89, '\0').intern(), e);
            ev.put(decodeString(9, 95, '\0').intern(), System.currentTimeMillis());
            if (!appEntries.get(appId).has(decodeString(15, 104, '\0').intern())) {
                appEntries.get(appId).put(decodeString(15, 104, '\0').intern(), new JSONArray());
            }
            appEntries.get(appId).getJSONArray(decodeString(15, 104, '\0').intern()).put(ev);
            appEntries.get(appId).put(decodeString(6, 89, '\0').intern(), e);
            serializedHistory.put(appId, appEntries.get(appId).toString());
        } catch (JSONException ex) {

        }
    }

    /**
     * If the top-level array is missing, it logs and returns with all three collections empty.
     */
    private void loadFromJson(final JSONObject obj) {
        this.appEntries = new HashMap<String, JSONObject>();
        this.serializedHistory = new HashMap<String, String>();
        this.trackedApps = new ArrayList<String>();
        JSONArray meta = null;
        try {
            meta = obj.getJSONArray(decodeString(9, 0, '\0').intern());
        } catch (JSONException ex) {
            Logger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString(36, 119, '\0').intern());
            return;
        }

        try {
            if (meta.length() > 0) {
                JSONObject item;
                for (int index = 0; index < meta.length(); ++index) {
                    // Each item must carry a string id. If an item fails, the items before it stay
                    // loaded and the rest are skipped.
                    item = meta.getJSONObject(index);
                    final String appId = item.getString(decodeString(11, 67, '\0').intern());
                    appEntries.put(appId, meta.getJSONObject(index));
                    serializedHistory.put(appId, meta.getJSONObject(index).toString());
                    trackedApps.add(meta.getJSONObject(index).getString(decodeString(11, 67, '\0').intern()));
                }
            }
        } catch (JSONException ex) {
            Logger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString(36, 119, '\0').intern());
        }
    }

    public final void recordUsage(final ArrayList<String> pkgNames,final ArrayList<Long> intervals) {
        // Every name is remembered, even those without a history entry.
        knownApps.addAll(pkgNames);
        final JSONArray completedApps = new JSONArray();
        for (int index = 0; index < pkgNames.size(); ++index) {
            // Only applications that already have an entry are counted and delivered.
            if (!appEntries.containsKey(pkgNames.get(index))) {
                continue;
            }
            final String appId = pkgNames.get(index);
            intervals.get(index);
            recordAppUse(appId);
            completedApps.put(appEntries.get(pkgNames.get(index)));
        }
        this.listener.deliver(completedApps);
    }

    /**
     * The first use stores a start time, a count of 1 and a last-use time. Each later use raises
     * the count (3 becomes 4) and refreshes the last-use time.
     */
    private void recordAppUse(final String appId) {
        try {
            if (!appEntries.containsKey(appId)) {
                return;
            }
            // Whether this is the first use is decided only by the presence of the start-time key.
            if (!appEntries.get(appId).has(decodeString(14, 155, '\0').intern())) {
                appEntries.get(appId).put(decodeString(14, 155, '\0').intern(), System.currentTimeMillis());
                appEntries.get(appId).put(decodeString(7, 169, '\u65c4').intern(), 1);
                appEntries.get(appId).put(decodeString(13, 176, '\u0ac0').intern(), System.currentTimeMillis());
            } else {
                appEntries.get(appId).put(decodeString(7, 169, '\u65c4').intern(), appEntries.get(appId).getInt(decodeString(7, 169, '\u65c4').intern()) + 1);
                appEntries.get(appId).put(decodeString(13, 176, '\u0ac0').intern(), System.currentTimeMillis());
            }
            serializedHistory.put(appId, appEntries.get(appId).toString());
        } catch (JSONException ex) {

        }
    }

    /**
     * Entries whose stored string no longer parses are dropped silently.
     */
    public final void rebuildEntries() {
        this.appEntries = new HashMap<String, JSONObject>();
        for (final String key : serializedHistory.keySet()) {
            try {
                appEntries.put(key, new JSONObject(serializedHistory.get(key)));
            } catch (JSONException ex) {

            }
        }
    }

  private static char[] stringTable = {};

  /**
   * The shared multiplier in decodeString. Each position gets its own mask from the product.
   */
  private static long decodeKey = 4688471049575934360L;

  // Decodes a string stored in the table by XOR with the position-scaled key and the given initial value.
  private static String decodeString(int length, int offset, char initialValue) {
    char[] result = new char[length];
    char v = initialValue;
    for (int i = 0; i < length; i++) {
      // The char cast keeps only the low 16 bits of i * decodeKey. The long product wraps on
      // overflow.
      result[i] = (char)((int)stringTable[offset + i] ^ v ^ (char)(i * decodeKey));
    }
    return new String(result);
  }

}
