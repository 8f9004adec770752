/*
 * Keeps named long counters and timer values in a SharedPreferences file whose name is decoded at
 * construction. Writes happen only while the enabled flag is set: flush sets it and clear3 unsets
 * it. The flag starts false, so nothing is stored until flush is called. reset wipes all keys
 * whatever the flag is. startTimer increments a counter, and stopTimer records the last call time
 * under a suffixed key while keeping the largest gap seen.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsCounterStore implements MetricsStore {

  private static int charOffset = 180;

  private final Timestamped clock;
  private final SharedPreferences prefs;
  private boolean enabled;

  public PrefsCounterStore(Context context, SharedPreferencesProvider prefsProvider, Timestamped clock) {
    this.prefs = prefsProvider.getSharedPreferences(context,
        decode("", false, 282, 33, 13).intern());
    this.clock = clock;
  }

  // Shifts each char, rotates the result left by `rotate` and optionally reverses it.
  private static String decode(String encoded, boolean reverse, int add, int length, int rotate) {
    final char[] source = encoded != null ? encoded.toCharArray() : null;
    final char[] shifted = new char[length];
    for (int i = 0; i < length; i++) {
      // Each char shifts by add minus charOffset, wrapping in 16 bits. For example, add 282 gives
      // a shift of +102.
      shifted[i] = (char) (source[i] + add);
      shifted[i] -= charOffset;
    }
    if (rotate > 0) {
      final char[] copy = new char[length];
      System.arraycopy(shifted, 0, copy, 0, length);
      final int split = length - rotate;
      // This is a left rotation. With length 5 and rotate 1, "abcde" becomes "bcdea". rotate must
      // not exceed length.
      System.arraycopy(copy, 0, shifted, split, rotate);
      System.arraycopy(copy, rotate, shifted, 0, split);
    }
    final char[] result;
    if (reverse) {
      result = new char[length];
      for (int i = 0; i < length; i++) {
        result[i] = shifted[length - i - 1];
      }
    } else {
      result = shifted;
    }
    return new String(result);
  }

  // Enables counting.
  @Override
  public final void flush() {
    enabled = true;
  }

  @Override
  public final void reset() {
    // The clear runs even while counting is disabled.
    prefs.edit().clear().apply();
  }

  // Disables counting.
  @Override
  public final void clear3() {
    enabled = false;
  }

  @Override
  public final long readLong(String id, long defaultValue) {
    return prefs.getLong(id, defaultValue);
  }

  @Override
  public final void startTimer(String id) {
    if (enabled) {
      final long counter = readLong(id, 0) + 1;
      // The flag is checked again, so a clear3 that lands after the read still blocks the write.
      if (enabled) {
        prefs.edit().putLong(id, counter).apply();
      }
    }
  }

  @Override
  public final void stopTimer(String id) {
    if (enabled) {
      final String timerId = id + decode("", true, 286, 5, 1).intern();
      final long prevTimestamp = clock.getTimestamp();
      // With no stored time, the current time is the default, so the first call yields delta 0 and
      // only records the timestamp.
      final long timestamp = readLong(timerId, prevTimestamp);
      final long prevDelta = readLong(id, 0);
      final long delta = prevTimestamp - timestamp;
      if (enabled) {
        prefs.edit().putLong(timerId, prevTimestamp).apply();
      }
      // id keeps the largest gap seen. For example, with a stored max of 500, a stored time of
      // 1000 and now at 1800, the delta is 800, so 800 is written and the time key becomes 1800.
      if (delta > prevDelta && enabled) {
        prefs.edit().putLong(id, delta).apply();
      }
    }
  }

  @Override
  public final void putLong2(String id, long value) {
    // Unlike startTimer, the value replaces whatever was stored without reading it first.
    if (enabled) {
      prefs.edit().putLong(id, value).apply();
    }
  }
}
