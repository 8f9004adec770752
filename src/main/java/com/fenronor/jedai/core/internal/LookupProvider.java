package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that returns the TextDecoder made by AppModule.createDataHolder().
 * Preconditions.checkNotNull fails if that call returns null, and its message string is built by
 * decodeString from static tables.
 */
public final class LookupProvider implements Factory {
  private static short[] shortTable;

  private static int seedA = 1217315196;

  private static int stateIndex = 1;

  private static int lastState;

  private static byte[] byteTable = {};

  private static int keyOffset = 109;

  private static int tableBase = 99437944;

  private final AppModule source;

  private LookupProvider(AppModule source) {
    this.source = source;
  }

  /**
   * The supplied AppModule is kept and reused by every later get() call.
   */
  public static LookupProvider create(AppModule source) {
    LookupProvider provider = new LookupProvider(source);
    int state = stateIndex + 99;
    lastState = state % 128;
    int parity = state % 2;
    return provider;
  }

  /**
   * Builds a string one char at a time. The length is lengthOffset + keyOffset, and the first char
   * emitted is code + seedA. Each further char is the previous char plus ((table entry + mul) XOR
   * key), with the table read backwards one entry per char.
   */
  private static String decodeString(int lengthOffset, byte key, int code, int start, short mul) {
    StringBuilder sb = new StringBuilder();
    int loopCount = lengthOffset + keyOffset;
    boolean neg = loopCount == -1;

    // A length of -1 means the real length is read from the tables
    lookup:
    {
      if (neg) {
        int state = stateIndex + 53;
        lastState = state % 128;
        if (state % 2 != 0) {
          byte[] table = byteTable;
          ((LookupProvider) null).superHashCode();
          if (table == null) {
            // A computed length of -1 is replaced by the table entry at tableBase + start plus
            // keyOffset. shortTable is used only when byteTable is null.
            loopCount = (short) (shortTable[tableBase + start] + keyOffset);
            break lookup;
          }
        } else if (byteTable == null) {
          loopCount = (short) (shortTable[tableBase + start] + keyOffset);
          break lookup;
        }
        int next = stateIndex + 11;
        lastState = next % 128;
        int parity = next % 2;
        loopCount = (byte) (byteTable[tableBase + start] + keyOffset);
      }
    }

    // A zero or negative length yields an empty string.
    if (loopCount > 0) {
      // Reading starts at start + loopCount - 2 + tableBase, or one entry further along when the
      // length came from the table.
      int index = start + loopCount - 2 + tableBase + (neg ? 1 : 0);
      char seed = (char) (code + seedA);
      sb.append(seed);
      int state = lastState + 123;
      stateIndex = state % 128;
      int parity = state % 2;

      for (int n = 1; n < loopCount; n++) {
        int step = stateIndex + 19;
        lastState = step % 128;
        short value;
        if (step % 2 != 0) {
          byte[] table = byteTable;
          int length = ((Object[]) null).length;
          if (table == null) {
            value = (short) (shortTable[index] + mul);
          } else {
            value = (byte) (byteTable[index] + mul);
          }
        } else if (byteTable == null) {
          value = (short) (shortTable[index] + mul);
        } else {
          value = (byte) (byteTable[index] + mul);
        }
        index--;
        seed += value ^ key;
        sb.append(seed);
      }
    }

    return sb.toString();
  }

  @Override
  public final Object get() {
    int c = stateIndex + 13;
    lastState = c % 128;
    int parity = c % 2;
    // With these arguments, lengthOffset + keyOffset is -110 + 109 = -1 and tableBase + start is
    // 0, so the message length is taken from the first table entry.
    TextDecoder lookup = Preconditions.checkNotNull(source.createDataHolder(),
            decodeString(-110, (byte) 0, -1217315129, -99437944, (short) 0).intern());
    c = lastState + 111;
    stateIndex = c % 128;
    parity = c % 2;
    return lookup;
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
