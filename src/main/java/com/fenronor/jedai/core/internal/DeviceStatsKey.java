/*
 * A value type of public counters and durations that compares and hashes the same thirteen fields,
 * so equal instances can serve as map or set keys. It also has a static helper, buildString, that
 * builds a string by XOR-combining stored table chars with a position-scaled long and a per-call
 * char.
 */
package com.fenronor.jedai.core.internal;

import java.util.Arrays;

public final class DeviceStatsKey {
  public long time, sleep;
  public long mobile, wifi;
  public int startedNetworkScan, acquireWakeLock, gpsActive, gpsInactive, gpsSkypped;
  public int eval;
  public long cellChange;
  public long noGps;
  public long bgScan;

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    // With an exact class match and a final class, only another DeviceStatsKey can be equal.
    if (obj == null || getClass() != obj.getClass()) return false;
    final DeviceStatsKey that = (DeviceStatsKey) obj;
    if (time != that.time
        || sleep != that.sleep
        || mobile != that.mobile
        || wifi != that.wifi
        || bgScan != that.bgScan) return false;
    if (startedNetworkScan != that.startedNetworkScan
        || acquireWakeLock != that.acquireWakeLock
        || (gpsActive != that.gpsActive
            || gpsInactive != that.gpsInactive
            || gpsSkypped != that.gpsSkypped)) return false;
    if (cellChange != that.cellChange
        || noGps != that.noGps
        || eval != that.eval) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Int fields are widened to long so all thirteen values hash as one array. These are the same
    // fields equals compares, so equal keys get equal hashes.
    return Arrays.hashCode(new long[] {time, sleep, mobile, wifi, bgScan, startedNetworkScan, acquireWakeLock,
        gpsActive, gpsInactive, gpsSkypped, cellChange, noGps, eval});
  }

  private static long longKey = 1994731523537828798L;
  private static char[] charKeys = new char[] {};

  public static String buildString(int length, char k, int start) {
    final char[] builder = new char[length];
    int i = 0;
    while (i < length) {
      // Each char is the table char at start+i, XORed with i*longKey cut to 16 bits and then with
      // k. At i=0 the middle term is zero. start+length must not exceed charKeys.length.
      builder[i] = (char) (charKeys[start + i] ^ i * longKey ^ k);
      i++;
    }
    return new String(builder);
  }
}
