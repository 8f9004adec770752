/*
 * Base class whose final methods read and change the location and filter state held by the config
 * field. After each resetting step, they save the result through config.saveMode, using the
 * subclass's getPriority value. updateLocation copies the config's last known location and its
 * time into the state and stamps the refresh time from the config clock; refresh, resetTracking
 * and isFresh build on it. updateMode derives two counters from the filter flags and the limit.
 * Subclasses supply copy, getPriority and createTracker, and derive uses createTracker to produce
 * a replacement model. The config field must be set before any of these methods runs.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.util.Pair;

import com.fenronor.jedai.core.logger.JedAILogger;

public abstract class SettingsModel {

  protected static final JedAILogger LOGGER = JedAILogger.getLogger(SettingsModel.class);
  /**
   * Tables and offsets read only by decodeString; they are set once, in the static initializer,
   * through initKeys.
   */
  private static short[] shortTable;
  private static byte[] byteTable;
  private static int charOffset;
  private static int lengthOffset;
  private static int indexOffset;

  protected ProviderRegistry sensors;
  /**
   * Holds the locationState, filterState, clock and persistence calls that every method here works
   * on.
   */
  protected LocationFixProvider config;

  static {
    initKeys();
  }

  static void initKeys() {
    charOffset = -1620272054;
    byteTable = new byte[]{};
    lengthOffset = 37;
    indexOffset = -924400801;
  }

  protected final float getAccuracy() {
    return this.config.filterState.weight;
  }

  /**
   * Clears the previous fix and counters and recomputes the mode.
   */
  protected final void resetTracking() {
    // Captures the latest known location into bestLocation before the fields below are cleared.
    updateLocation();
    this.config.locationState.lastNetworkTime = 0;
    this.config.locationState.previousLocation = null ;
    this.config.locationState.lastGpsTime = 0;
    this.config.filterState.count = 0;
    this.config.locationState.lastFixTime = 0;
    this.config.locationState.status = -1;
    this.config.locationState.firstFixTime = 0;
    this.config.locationState.hasFix = false;
    // The distance field receives the clock's current timestamp here, not a length.
    this.config.locationState.distance = this.config.clock.getTimestamp();
    // When a last known pair exists, its location and time become lastLocation and lastUpdateTime;
    // otherwise both keep their earlier values.
    if(this.config.getLastKnownLocation() != null) {
      this.config.locationState.lastLocation = (Location) this.config.getLastKnownLocation().second;
      this.config.locationState.lastUpdateTime = (Long) this.config.getLastKnownLocation().first;
    }
    // updateMode runs after the clears so the counters match the current filter flags; saveMode
    // then stores the state under this model's priority.
    updateMode();
    this.config.saveMode(getPriority());
  }

  /**
   * @return is tracking stopped
   */
  protected final boolean isStopped() {
    return this.config.locationState.hasFix;
  }

  protected final float getDistance() {
    return this.config.filterState.threshold;
  }

  /**
   * Logs the caller, creates a new model and disables the current one.
   *
   * @param caller
   * @return the new model
   */
  protected final SettingsModel derive(String caller) {
    // The log line is the caller followed by a suffix built by decodeString from the static
    // tables.
    String prefix = decodeString(924400801, (short) 0, -38, 1620272127, (byte) -49).intern();
    String callerID = caller + prefix;

    LOGGER.fine(callerID);
    // The replacement is created with priority 2 while this model's enabled flag is still set;
    // only then is that flag cleared.
    SettingsModel model = createTracker(2);
    this.config.filterState.enabled = false;
    return model;
  }

  protected final boolean isPaused() {
    return this.config.filterState.paused;
  }

  /**
   * Resets the state, keeping the last fix as the previous one.
   */
  protected final void resetState() {
    this.config.filterState.limit = 0;
    this.config.filterState.count = 0;
    this.config.locationState.lastFixTime = 0;
    this.config.locationState.status = -1;
    this.config.locationState.firstFixTime = 0;
    this.config.locationState.hasFix = false;
    this.config.locationState.satelliteCount = 1;
    this.config.locationState.usedSatelliteCount = 0;
    this.config.locationState.lastUpdateTime = 0;
    this.config.locationState.lastLocation = null ;
    this.config.locationState.distance = 0;
    // The values from the last refresh roll into the previous slots: the refresh time into
    // lastNetworkTime, bestLocation into previousLocation and its fix time into lastGpsTime.
    this.config.locationState.lastNetworkTime = this.config.locationState.passiveInterval;
    this.config.locationState.previousLocation = this.config.locationState.bestLocation;
    this.config.locationState.lastGpsTime = this.config.locationState.lastPassiveTime;
    // After this, isReady returns true.
    this.config.active = true;
    this.config.saveMode(getPriority());
  }

  /**
   * @param startTime
   */
  protected final void setStartTime(long startTime) {
    this.config.locationState.elapsedTime = startTime;
  }

  /**
   * @return is tracking enabled
   */
  protected final boolean isEnabled() {
    return this.config.filterState.active;
  }

  /**
   * Fixes since the last call, scaled to one minute when the window is at least two minutes long.
   */
  protected final int getRate() {

    // Counts the change in status since the baseline that the previous call stored in count.
    int rate = this.config.locationState.status - this.config.filterState.count;
    long windowLength = this.config.locationState.firstFixTime - this.config.locationState.lastFixTime;
    // Windows shorter than 120000 ms leave the rate unscaled; for example, 10 fixes over 240000 ms
    // gives 10 * 0.25 = 2.5, which the compound assignment narrows to 2.
    if (windowLength >= 120000) rate *= (60000.0f / windowLength);
    // Starts the next window now and makes the current status the new baseline, so the next call
    // counts only later fixes.
    this.config.locationState.lastFixTime = this.config.clock.getTimestamp();
    this.config.filterState.count = this.config.locationState.status;
    this.config.saveMode(getPriority());
    return rate;
  }

  /**
   * @return is tracking active
   */
  protected final boolean isActiveFlag() {
    return this.config.filterState.enabled;
  }

  /**
   * @return is JedAI ready
   */
  protected final boolean isReady() {
    return this.config.active;
  }

  /**
   * Marks that tracking is stopped
   */
  protected final void markStopped() {
    this.config.locationState.hasFix = true;
  }


  public abstract SettingsModel copy();

  public abstract int getPriority();

  protected abstract SettingsModel createTracker(int priority);

  /**
   * Updates the last location if needed.
   *
   * @return true if the last update is no older than 1500000 ms
   */
  protected final boolean isFresh() {
    boolean active;
    // When tracking is active or paused, the location is refreshed unconditionally; otherwise it
    // is refreshed only when the new fix has moved far enough.
    if (this.config.filterState.active) {
      updateLocation();
    } else {
      if (!this.config.filterState.paused) {
        Pair<Long, android.location.Location> lastLocationNow = this.config.getLastKnownLocation();
        if (lastLocationNow == null) {
          // With no last known pair, an error is logged and nothing is updated.
          LOGGER.error(decodeString(924400845, (short) 0, -38, 1620272157, (byte) 127).intern());
        } else {

          Location actualLastLocation = this.config.locationState.bestLocation;
          Location lastLocationNowLocation = lastLocationNow.second;
          boolean locationUpdateFlag;
          // With no stored bestLocation any new fix is taken; a null new location is ignored.
          if (actualLastLocation == null) {
              locationUpdateFlag = true;
          }
          else if (lastLocationNowLocation == null) {
            locationUpdateFlag = false;
          }
          else {
            // Subtracts both accuracy radii so that uncertainty alone does not count as movement;
            // for example, 700 m apart with 100 m and 50 m accuracy gives 550, which exceeds 500
            // and triggers an update.
            float lastDistance = actualLastLocation.distanceTo(lastLocationNowLocation) - actualLastLocation.getAccuracy() - lastLocationNowLocation.getAccuracy();
            if (lastDistance > 500) locationUpdateFlag = true;
            else locationUpdateFlag = false;
          }

          if (locationUpdateFlag) updateLocation();
        }
      } else {
        updateLocation();
      }
    }

    // Freshness is measured from passiveInterval, the clock time of the last successful
    // updateLocation, not from the fix's own time; a refresh 1500000 ms ago or sooner counts as
    // fresh.
    active = this.config.clock.getTimestamp() - this.config.locationState.passiveInterval <= 1500000;

    return active;

  }

  /**
   * @return last location update time
   */
  protected final long getLastUpdateTime() {
    // passiveInterval holds the clock time at which updateLocation last copied a location.
    return this.config.locationState.passiveInterval;
  }

  protected final void refresh() {
    updateLocation();
    updateMode();
    this.config.saveMode(getPriority());
  }

  protected final float getSpeed() {
    return this.config.filterState.limit;
  }

  /**
   * Stores the last known location, if any, as the last fix.
   */
  private void updateLocation() {

    Pair<Long, android.location.Location> lastLocationNow = this.config.getLastKnownLocation();


    // A missing pair, or a pair whose location is null, leaves all state untouched.
    if (lastLocationNow == null) return;
    if (lastLocationNow.second != null) {


      this.config.locationState.bestLocation = lastLocationNow.second;
      this.config.locationState.lastPassiveTime = lastLocationNow.first;
      // This is the local clock time of the copy, which differs from the fix's own time stored in
      // lastPassiveTime.
      this.config.locationState.passiveInterval = this.config.clock.getTimestamp();

    }
  }

  /**
   * Derives the mode and sub mode from the filter state.
   */
  private void updateMode() {
    int state;
    // When tracking is active, both counters become 2 and the limit checks are skipped.
    if (this.config.filterState.active) {
        this.config.locationState.satelliteCount = 2;
        this.config.locationState.usedSatelliteCount = 2;
        return;
    } else {
      this.config.locationState.satelliteCount = 1;
      this.config.locationState.usedSatelliteCount = 0;
      // A limit above 0.9 gives state 2, and pausing lowers that threshold to 0.65; for example, a
      // limit of 0.7 gives 2 when paused and 1 when not.
      if (this.config.filterState.limit > 0.9f) state = 2; else state = 1;
      if (this.config.filterState.paused && this.config.filterState.limit > 0.65f) state = 2;
    }

    // satelliteCount was just set to 1, so it ends equal to state, either 1 or 2.
    if(state > this.config.locationState.satelliteCount) {
      this.config.locationState.satelliteCount = state;
    }
  }

  /**
   * Decodes a string from the static tables.
   */
  private static String decodeString(int index, short shift, int length, int firstChar, byte mask) {
    StringBuilder builder = new StringBuilder();
    // A count of -1 means the real count is read from a table entry at indexOffset + index
    // instead.
    int count = length + lengthOffset;
    boolean countFromTable = (count == -1);
    if (countFromTable) {
      byte[] bytes = byteTable;
      if (bytes != null) {
        count = (byte) (bytes[indexOffset + index] + lengthOffset);
      } else {
        count = (short) (shortTable[indexOffset + index] + lengthOffset);
      }
    }
    // A non-positive count yields an empty string; otherwise each character after the first adds a
    // shifted, masked table entry to the previous one, walking the table backwards from position.
    if(count > 0) {
      int position = index + count - 2 + indexOffset + (countFromTable?1:0);
      char current = (char) (firstChar + charOffset);
      builder.append(current);
      int i = 1;
      while (i < count) {
        if (byteTable != null) {
          current = (char) (current + ((byte) (byteTable[position--] + shift) ^ mask));
        } else {
          current = (char) (current + ((short) (shortTable[position--] + shift) ^ mask));
        }
        builder.append(current);
        i++;
      }
    }

    return builder.toString();
  }

}
