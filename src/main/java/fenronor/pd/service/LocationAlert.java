package fenronor.pd.service;

import fenronor.pd.internal.GeoMath;
import com.fenronor.jedai.core.internal.CipherMixer;
import fenronor.pd.service.api.common.Point;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Location alerts support
 *
 */
public final class LocationAlert {

  /**
   * Service object
   */
  private static MobilityService service;

  /**
   * Alert data
   */
  private SaveData saveData;

  /**
   * Set when the estimated time of an alert has already passed
   */
  private boolean alertTriggered = false;

  private boolean ready = false;

  /**
   * Last location received from location provider
   */
  private Location lastLocation = null;

  /**
   * Constructor
   *
   */
  public LocationAlert(MobilityService service) {
    LocationAlert.service = service;
    this.saveData = SaveData.load(this);
    if (this.saveData == null) {
      this.saveData = SaveData.getInstance();
    }
  }

  /**
   * Add an alert to the list, the alert will be saved to flash
   * @param lat latitude
   * @param lng longitude
   * @param radius alert radius
   * @param maxTime maximum time to live
   * @param id id to identify the alert afterwards
   * @param alertEnter whether to alert if successfully entered the radius
   * @param alertExit whether to alert if successfully exited the radius
   * @param expiring expiring flag of the alert
   */
  public final void addAlert(double lat, double lng, long radius, long maxTime, long id,
      boolean alertEnter, boolean alertExit, boolean expiring) {
    if (!LocationAlert.SaveData.alerts.containsKey(id)) {
      Alert alert = new Alert();
      alert.latitude = lat;
      alert.longitude = lng;
      alert.radius = radius;
      alert.maxTime = maxTime;
      alert.id = id;
      alert.alertExit = alertExit;
      alert.alertEnter = alertEnter;
      alert.expiring = expiring;
      alert.fresh = true;
      LocationAlert.SaveData.alerts.put(alert.id, alert);
      SaveData.save();
      MobilityService.log(decode('\u9611', 55, 25).intern() + lat +
          decode('\0', 80, 5).intern() + lng + decode('\0', 85, 8).intern() + radius +
          decode('\0', 93, 5).intern() + maxTime + decode('\ud293', 98, 4).intern() + id +
          decode('\0', 102, 6).intern() + alertEnter + decode('\u569d', 108, 7).intern() +
          alertExit + decode('\0', 115, 10).intern() + expiring);
    } else {
      Toast.makeText(service, decode('\0', 0, 55).intern(), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Remove an existing alert from the list, alert will be removed also from flash
   * @param id guid of the alert
   */
  public static void removeAlert(long id) {
    if (!LocationAlert.SaveData.alerts.containsKey(id)) {
      Toast.makeText(service, decode('\0', 125, 23).intern(), Toast.LENGTH_SHORT).show();
    }
    LocationAlert.SaveData.alerts.remove(id);
    SaveData.save();
    MobilityService.log(decode('\0', 148, 28).intern() + id);
  }

  /**
   * Remove all alerts
   */
  public static void clearAlerts() {
    LocationAlert.SaveData.alerts.clear();
    SaveData.save();
    MobilityService.log(decode('\0', 176, 28).intern());
  }

  /**
   * Check whether the list is empty
   * @return true if list is empty, false otherwise
   */
  public static boolean isEmpty() {
    return SaveData.alerts.size() == 0;
  }

  /**
   * List of alerts
   */
  static class SaveData implements Serializable {

    /**
     * Used for serialization
     */
    private static final long serialVersionUID = 0x1;

    /**
     * Alert list
     */
    private static HashMap<Long, Alert> alerts = new HashMap<Long, Alert>();

    /**
     * Instance
     */
    private static SaveData instance = null;

    /**
     * Disable default constructor
     */
    private SaveData() {}

    /**
     * Get instance
     * @return instance
     */
    public static SaveData getInstance() {
      if (instance == null) {
        instance = new SaveData();
      }
      return instance;
    }

    /**
     * Save list into file
     */
    public static void save() {
      try {
              ObjectOutput out = new ObjectOutputStream(service.getApplicationContext().openFileOutput(decryptString("", "", "").intern(),
                  Context.MODE_PRIVATE));
              out.writeInt(alerts.size());
              for (Alert a : alerts.values()) {
                  out.writeDouble(a.latitude);
                  out.writeDouble(a.longitude);
                  out.writeLong(a.radius);
                  out.writeDouble(a.anchorLatitude);
                  out.writeDouble(a.anchorLongitude);
                  out.writeFloat(a.anchorAccuracy);
                  out.writeLong(a.maxTime);
                  out.writeLong(a.id);
                  out.writeBoolean(a.alertExit);
                  out.writeBoolean(a.alertEnter);
                  out.writeBoolean(a.expiring);
              }
              out.close();
          } catch (Exception e) {
          }
      }

    /**
     * Load list from file
     */
    public static SaveData load(LocationAlert locationAlert) {
      if (instance == null) {
        instance = new SaveData();
      }
      try {
          int size = 0;
          ObjectInput in = new ObjectInputStream(service.getApplicationContext().openFileInput(decryptString("", "", "").intern()));
          size = in.readInt();
          for (int i = 0; i < size; i++) {
              Alert a = locationAlert.new Alert();
              a.latitude = in.readDouble();
              a.longitude = in.readDouble();
              a.radius = in.readLong();
              a.anchorLatitude = in.readDouble();
              a.anchorLongitude = in.readDouble();
              a.anchorAccuracy = in.readFloat();
              a.maxTime = in.readLong();
              a.id = in.readLong();
              a.alertExit = in.readBoolean();
              a.alertEnter = in.readBoolean();
              a.expiring = in.readBoolean();
            SaveData.alerts.put(a.id, a);
          }
          in.close();
      } catch (Exception e) {
      }
      return instance;
    }

    /**
     * Obfuscation seed
     */
    private static char xorKey = 0x913F;

    /**
     * Decrypt the obfuscated string
     * @param s string to decrypt
     * @param s1 seed
     * @param s2 seed
     * @return decrypted string
     */
    private static String decryptString(String s, String s1, String s2) {
    	char a1[], a2[], xorKeys[];
    	char chars[] = s2.toCharArray();
    	a1 = chars;
    	a2 = s1.toCharArray();
    	char b1[] = s.toCharArray();
    	a1 = a1.clone();
    	xorKeys = a2.clone();
      a1[0]=a1[0];
      xorKeys[2]=xorKeys[2];
      char decrypt[] = new char[b1.length];
      // the key arrays are advanced before each character is decoded
      for (int i=0; i < decrypt.length; decrypt[i] = (char)((long)(b1[i] ^ a1[(i + 3) % 4]) ^ xorKey), i++) {
        CipherMixer.mixStep(a1, xorKeys, i);
      }
      return new String(decrypt);
    }
  }

  /**
   * Decodes a string from the table
   * @param xorKey xor key used to encrypt the string
   * @param offset offset in table
   * @param inputStringLength length of resulting string
   */
  private static String decode(char xorKey, int offset, int inputStringLength) {
    char xorKeys[] = new char[inputStringLength];
    for (int i = 0; i < xorKeys.length; i++) {
      xorKeys[i] = (char) (table[offset + i] ^ tableKey*i ^ xorKey);
    }
    return new String(xorKeys);
  }
  private static char table[] = new char[] {};

  /**
   * Key used to decode the table
   */
  private static long tableKey = -1878379961898017447L;

  /**
   * Alert describes a specific Alert
   */
  class Alert implements Serializable {

    /**
     * Serial identifier
     */
    private static final long serialVersionUID = 0x1;

    /**
     * Outer class this inner class Alert belongs to
     */
    private LocationAlert owner = LocationAlert.this;

    /**
     * Latitude of the target location
     */
    double latitude;

    /**
     * Longitude of the target location
     */
    double longitude;

    /**
     * Radius of the accepted/target location
     */
    long radius;

    /**
     * whether to alert if the user exits the radius
     */
    boolean alertExit;

    /**
     * whether to alert if the user enters the radius
     */
    boolean alertEnter;

    /**
     * Expiring flag
     */
    boolean expiring;

    /**
     * Flag indicating whether the user was recently / currently inside the range of the alert
     */
    boolean inside = false;

    private long enterTime = 0;

    private long exitTime = 0;

    /**
     * Latitude of the last location found within the radius
     */
    double anchorLatitude;

    /**
     * Longitude of the last location found within the radius
     */
    double anchorLongitude;

    /**
     * Accuracy of the last location found within the radius
     */
    float anchorAccuracy;

    /**
     * Flag indicating whether it has been known that the user has been recently outside the radius
     */
    boolean outside = false;

    /**
     * Maximum time to live
     */
    long maxTime;

    /**
     * Alert id
     */
    long id;

    /**
     * Set for a newly added alert until its first location check
     */
    boolean fresh = false;
  }

  /**
   * Check alert conditions for a new location
   * @param location the location to check for alerting conditions
   */
  public final void onLocationChanged(int source, boolean action, boolean result, Location location) {
    this.alertTriggered = false;
    // once set, every following alert is saved as well
    boolean moved = false;
    if (this.lastLocation == null) {
      this.lastLocation = location;
    }
    if (location == null) {
      return;
    }

    Iterator<Alert> iterator = SaveData.alerts.values().iterator();
    while (iterator.hasNext()) {
      Alert alert = iterator.next();
      Point natural = new Point(alert.latitude, alert.longitude);
      Point last = new Point(alert.anchorLatitude, alert.anchorLongitude);
      double distance = GeoMath.distance(location, natural);
      double accurateMaxDistance = distance - location.getAccuracy() - alert.radius;
      double lastDistance = GeoMath.distance(location, last) - location.getAccuracy() - alert.anchorAccuracy;

      if (alert.alertExit && ((alert.inside && lastDistance >= 0) || alert.fresh) && accurateMaxDistance >= 0) {
        // Exit alert: last seen inside, now outside the radius
        Intent intent = new Intent(decode('\ub1de', 204, 39).intern());
        intent.putExtra(decode('\u33f2', 243, 8).intern(), location.getLatitude());
        intent.putExtra(decode('\u19a8', 251, 9).intern(), location.getLongitude());
        intent.putExtra(decode('\0', 260, 8).intern(), location.getAccuracy());
        intent.putExtra(decode('\0', 268, 13).intern(), alert.latitude);
        intent.putExtra(decode('\0', 281, 14).intern(), alert.longitude);
        intent.putExtra(decode('\0', 295, 11).intern(), alert.radius);
        intent.putExtra(decode('\u22f2', 306, 2).intern(), alert.id);
        intent.putExtra(decode('\0', 308, 4).intern(), true);
        intent.putExtra(decode('\u9da4', 312, 5).intern(), false);
        service.sendBroadcast(intent);
        MobilityService.log(decode('\u490a', 317, 21).intern() + alert.id + decode('\ua229', 338, 5).intern() + alert.latitude + decode('\0', 80, 5).intern() + alert.longitude);
      } else if (alert.alertEnter && (alert.outside || alert.fresh) && accurateMaxDistance < 0) {
        // Enter alert: last seen outside, now inside the radius
        Intent intent = new Intent(decode('\ub1de', 204, 39).intern());
        intent.putExtra(decode('\u33f2', 243, 8).intern(), location.getLatitude());
        intent.putExtra(decode('\u19a8', 251, 9).intern(), location.getLongitude());
        intent.putExtra(decode('\0', 260, 8).intern(), location.getAccuracy());
        intent.putExtra(decode('\0', 268, 13).intern(), alert.latitude);
        intent.putExtra(decode('\0', 281, 14).intern(), alert.longitude);
        intent.putExtra(decode('\0', 295, 11).intern(), alert.radius);
        intent.putExtra(decode('\u22f2', 306, 2).intern(), alert.id);
        intent.putExtra(decode('\0', 308, 4).intern(), false);
        intent.putExtra(decode('\u9da4', 312, 5).intern(), true);
        service.sendBroadcast(intent);
        MobilityService.log(decode('\0', 343, 22).intern() + alert.id + decode('\ua229', 338, 5).intern() + alert.latitude + decode('\0', 80, 5).intern() + alert.longitude);
      }

      if (accurateMaxDistance < 0) {
        // User is inside the radius
        if (!alert.inside || alert.outside) {
          moved = true;
        }
        alert.inside = true;
        alert.outside = false;
        alert.anchorLatitude = location.getLatitude();
        alert.anchorLongitude = location.getLongitude();
        alert.anchorAccuracy = location.getAccuracy();
        if (source == 1 && !result) {
          if ((alert.radius - distance - location.getAccuracy()) / 50.0 * 1000.0 - 30000.0 + location.getTime()
              < System.currentTimeMillis()) {
            this.alertTriggered = true;
          }
        } else if (action && !result) {
          if ((alert.radius - distance - location.getAccuracy()) / 2.0 * 1000.0 - 60000.0 + location.getTime()
              < System.currentTimeMillis()) {
            this.alertTriggered = true;
          }
        }
      } else if (!alert.inside || lastDistance >= 0 || alert.fresh) {
        // User is outside the radius
        if (alert.inside || !alert.outside) {
          moved = true;
        }
        alert.inside = false;
        alert.outside = true;
        if (alert.alertExit) {
          if (source == 1) {
            if (accurateMaxDistance / 50.0 * 1000.0 - 30000.0 + location.getTime() < System.currentTimeMillis()) {
              this.alertTriggered = true;
            }
          } else if (action) {
            if (accurateMaxDistance / 2.0 * 1000.0 - 60000.0 + location.getTime() < System.currentTimeMillis()) {
              this.alertTriggered = true;
            }
          }
        }
      }

      this.lastLocation = location;
      alert.fresh = false;
      if (moved) {
        // only save when the state has actually changed
        SaveData.save();
      }
    }
  }
}
