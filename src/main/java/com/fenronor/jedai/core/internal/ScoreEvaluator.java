/*
 * Evaluates the current model and chooses the next one. copy() checks rate, pause state, freshness
 * and an active flag, then accuracy, distance and speed thresholds. It either keeps this instance
 * or switches through createTracker. createTracker resets or refreshes state, dispatches an event
 * and returns the registry's provider for the chosen code.
 */
package com.fenronor.jedai.core.internal;

public final class ScoreEvaluator extends SettingsModel 
{
  public ScoreEvaluator(final ProviderRegistry eventstate, final LocationFixProvider statecontrol) 
  {
    this.sensors = eventstate;
    this.config = statecontrol;
  }

  @Override
  public final int getPriority()
  {
    return 1;
  }

  @Override
  public final SettingsModel copy() 
  {
    String log = decode(0, '\u4e10', 48).intern();
    int rate = getRate();

    LOGGER.fine(decode(48, '\u11c3', 104).intern(),
                rate,
                30,
                isPaused());

    // A rate of 30 or more marks the model stopped and restamps its start time before the stopped
    // check below.
    if (rate >= 30)
    {
      markStopped();
      setStartTime(config.clock.getTimestamp());
    }

    if (!isPaused() && isStopped()) {
      LOGGER.fine(log + decode(152, '\u196a', 30).intern());
      return createTracker(0);
    }
    
    if (!isFresh()) {
      LOGGER.fine(log + decode(182, '\u4f97', 53).intern() + getLastUpdateTime() + decode(235, '\u54dc', 6).intern() + config.clock.getTimestamp() + decode(241, '\uee02', 12).intern() + 1500000L);
      return createTracker(0);
    }
    if (isActiveFlag()) return derive(log);

    float accuracy = getAccuracy();
    // Both ranges exclude their lower bound, so an accuracy of 7.0 fails and 7.5 passes, while a
    // distance of 40.0 still passes.
    boolean conditionA = accuracy > 7.0F && accuracy <= 40.0F;
    float speed = getDistance();
    boolean conditionB = speed > 3.0F && speed <= 40.0F;
    boolean conditionC = conditionA || conditionB;

    String str = "";
    boolean updated = false;
    // A paused model uses the lower speed threshold: a speed of 0.7 switches to code 2 only while
    // paused, because the unpaused limit is 0.9.
    if (!isPaused()) {
      if (conditionC && getSpeed() >= 0.9F) {
        str = log + decode(348, '\uce6d', 36).intern() + getSpeed() + decode(320, '\u9e7f', 28).intern() + 0.9F;
        updated = true;
      }
    } else if (conditionC && getSpeed() >= 0.65F) {
      str = log + decode(253, '\0', 67).intern() + getSpeed() + decode(320, '\u9e7f', 28).intern() + 0.65F;
      updated = true;
    }

    if (updated) {
      LOGGER.fine(str);
      return createTracker(2);
    } else {
      // The message names accuracy when it is in range, otherwise distance, and this same instance
      // is kept.
      str = log + decode(384, '\0', 9).intern();
      if (conditionA)
        str = str + decode(393, '\0', 36).intern() + accuracy + decode(429, '\ue3cb', 18).intern() + 7.0F;
      else if (conditionB) {
        str = str + decode(447, '\0', 40).intern() + speed + decode(429, '\ue3cb', 18).intern() + 3.0F;
      }
    }
    LOGGER.fine(str);
    return this;
  }

  @Override
  protected final SettingsModel createTracker(int trip) 
  {
    // Codes other than 0 and 2 skip both state changes but still dispatch the event and look up a
    // provider.
    if (trip == 0) 
      resetState();
    else if (trip == 2)
        refresh();

    this.config.dispatchEvent(1, trip);
    return this.sensors.getProvider(trip);
  }

  private static long mask = -3800541985541916114L;
  private static char[] table = { };

  // Decodes an obfuscated string literal from the table.
  private static String decode(int pos, char v, int len) 
  {
    char[] str = new char[len];
    // Each character is a table entry XORed with its index times mask and with v, so pos plus len
    // must stay within the table.
    for (int i = 0; i < str.length; i++) 
      str[i] = (char)(table[(pos + i)] ^ i * mask ^ v);
    return new String(str);
  }

}
