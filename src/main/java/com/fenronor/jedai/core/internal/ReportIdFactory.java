/*
 * A Dagger factory whose get asks the ServiceModule for a ReportIDCreator, built from a Context, a
 * SharedPreferencesProvider and a DeviceInfoProvider taken from their providers. A null result is
 * rejected through Preconditions.checkNotNull. Its message comes from decodeString, which starts
 * from one char and adds masked table values to get each next char. It reads decodeBytes when that
 * table exists and decodeTable otherwise.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

public final class ReportIdFactory
    implements Factory{

  private static short[] decodeTable;

  private static int decodeKeyA = -1073483786;

  private static int opCounter = 1;

  private static int opState;

  private static byte[] decodeBytes = {};

  private static int decodeKeyB = 79;

  private static int decodeKeyC = -631506620;

  /**
   * A single module instance, reused by every get call.
   */
  private final ServiceModule reportConfig;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<SharedPreferencesProvider> settingsProvider;

  private final javax.inject.Provider<DeviceInfoProvider> timeProvider;

  private ReportIdFactory(ServiceModule reportConfig, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<SharedPreferencesProvider> settingsProvider, javax.inject.Provider<DeviceInfoProvider> timeProvider) {
    this.reportConfig = reportConfig;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.timeProvider = timeProvider;
  }

  // Decodes an obfuscated string from the byte table, or from the short table when no byte table is present.
  private static String decodeString(int length, byte mask, int firstChar, int offset, short delta) {
    StringBuilder builder = new StringBuilder();
    int count = length + decodeKeyB;
    // A count of -1 after adding decodeKeyB means the real count is read from a table entry at
    // decodeKeyC plus offset.
    boolean countFromTable = count == -1;
    tableLookup: {
      if (countFromTable) {
        int n = opCounter + 7;
        opState = n % 128;
        if (n % 2 != 0) {
          byte[] bytes = decodeBytes;
          try {
            int nullLength = ((Object[]) null).length;
          }
          catch (Throwable throwable) {
            throw throwable;
          }
          if (bytes == null) {
            count = (short) (decodeTable[decodeKeyC + offset] + decodeKeyB);
            break tableLookup;
          }
        } else if (decodeBytes == null) {
          count = (short) (decodeTable[decodeKeyC + offset] + decodeKeyB);
          break tableLookup;
        }
        // When decodeBytes is non-null it takes priority. decodeTable is consulted only when
        // decodeBytes is null.
        count = (byte) (decodeBytes[decodeKeyC + offset] + decodeKeyB);
        int m = opState + 9;
        opCounter = m % 128;
        int parity = m % 2;
      }
    }
    // A count of zero or less gives an empty string.
    if (count > 0) {
      // Table reads start at the high end and move down one slot per char, starting one slot
      // further along when the count itself came from the table.
      int index = offset + count - 2 + decodeKeyC + (countFromTable ? 1 : 0);
      char c = (char) (firstChar + decodeKeyA);
      builder.append(c);
      for (int i = 1; i < count; i++) {
        short value;
        if (decodeBytes == null) {
          // The sum is cast back to short, so it wraps within the short range. The byte path below
          // wraps within the byte range.
          value = (short) (decodeTable[index] + delta);
        } else {
          value = (byte) (decodeBytes[index] + delta);
        }
        index--;
        // Each char builds on the one before it. With a previous char of 'a', a value of 2 and a
        // mask of 0, the next char is 'c'.
        c += value ^ mask;
        builder.append(c);
      }
    }
    String result = builder.toString();
    int n = opCounter + 49;
    opState = n % 128;
    int parity = n % 2;
    return result;
  }

  public static ReportIdFactory create(ServiceModule reportConfig, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<SharedPreferencesProvider> settingsProvider, javax.inject.Provider<DeviceInfoProvider> timeProvider) {
    int n = opState + 41;
    opCounter = n % 128;
    int n2 = n % 2;
    return new ReportIdFactory(reportConfig, contextProvider, settingsProvider, timeProvider);
  }

  @Override
  public final Object get() {
    int n = opCounter + 89;
    opState = n % 128;
    int n2 = n % 2;
    // The message is decoded and interned on every call, whether or not the creator is null.
    ReportIDCreator creator = Preconditions.checkNotNull(this.reportConfig.createReportIdCreator(this.contextProvider.get(), this.settingsProvider.get(), this.timeProvider.get()), ReportIdFactory.decodeString(- 23, (byte)-53, 1073483853, 631506620, (short)(- 81)).intern());
    n = opState + 65;
    opCounter = n % 128;
    if (n % 2 != 0) {
      return creator;
    }
    try {
      n2 = 37 / 0;
      return creator;
    }
    catch (Throwable throwable) {
      throw throwable;
    }
  }
}
