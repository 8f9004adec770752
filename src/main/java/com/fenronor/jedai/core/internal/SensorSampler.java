/*
 * Watches the pressure sensor, handing its manager, listener and handler to SensorWatcherBase.
 * getName builds its name with decodeString, choosing between two parameter sets by the parity of
 * a static counter. decodeString starts from one char and gets each later char by adding a masked
 * table entry to the one before.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

public final class SensorSampler extends SensorWatcherBase {

  private static int delta = 3;

  private static short[] shortKeys;

  private static byte[] byteKeys =
      new byte[] {  };

  private static int keyOffset = -503402602;

  private static int baseOffset = -1294001411;

  private static int counter = 1;

  private static int scratch;

  /**
   * Fixes the sensor type to Sensor.TYPE_PRESSURE.
   */
  public SensorSampler(SensorManager sensorManager, AltitudeSensorListener sensorListener,
      Handler handler) {
    super(sensorManager, sensorListener, Sensor.TYPE_PRESSURE, handler);
  }

  /**
   * Each char after the first is the previous char plus (table entry + step) XOR mask. The table
   * is read backwards from start + length - 2 + keyOffset, one further when extra is set. byteKeys
   * is used when it is present, otherwise shortKeys.
   */
  private static String decodeString(int count, byte mask, int base, int start, short step) {
    StringBuilder builder = new StringBuilder();
    int length = count + delta;
    int extra = 0;
    // Only a count of -1 - delta, which is -4 while delta is 3, makes length -1. That case reads
    // the length from the table at keyOffset + start instead.
    boolean lengthFromTable = length == -1;
    if (lengthFromTable) {
      if (byteKeys == null) {
        length = (short) (shortKeys[keyOffset + start] + delta);
      } else {
        int next = counter + 57;
        scratch = next % 128;
        length = (byte) (byteKeys[keyOffset + start] + delta);
      }
    }
    // A length of zero or less gives an empty string.
    if (length > 0) {
      int first = start + length - 2 + keyOffset;
      if (lengthFromTable) {
        int next = scratch + 27;
        counter = next % 128;
        if (next % 2 != 0) {
          extra = 1;
        }
        int after = counter + 29;
        scratch = after % 128;
      }
      int idx = first + extra;
      char c = (char) (base + baseOffset);
      builder.append(c);
      for (int i = 1; i < length; i++) {
        int nextIdx;
        short diff;
        if (byteKeys != null) {
          int next = counter + 25;
          scratch = next % 128;
          byte[] keys = byteKeys;
          nextIdx = idx - 1;
          diff = (byte) (keys[idx] + step);
        } else {
          short[] keys = shortKeys;
          nextIdx = idx - 1;
          diff = (short) (keys[idx] + step);
        }
        c += diff ^ mask;
        idx = nextIdx;
        builder.append(c);
      }
    }
    return builder.toString();
  }

  @Override
  public final String getName() {
    int i = counter + 3;
    scratch = i % 128;
    int count;
    int mask;
    int step;
    // While delta is 3, count 6 gives a length of 9 and count 20 gives a length of 23.
    if (i % 2 == 0) {
      count = 6;
      mask = 0;
      step = -26;
    } else {
      count = 20;
      mask = 1;
      step = 78;
    }
    // start 503402602 cancels keyOffset -503402602, so table reading begins at index length - 2,
    // for example 7 when the length is 9.
    return decodeString(count, (byte) mask, 1294001477, 503402602, (short) step).intern();
  }
}
