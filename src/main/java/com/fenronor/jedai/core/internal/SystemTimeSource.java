/*
 * Timestamped backed by the system clock: epoch milliseconds, and the default zone's current
 * offset, daylight saving included.
 */
package com.fenronor.jedai.core.internal;

import java.util.TimeZone;

public final class SystemTimeSource implements Timestamped {

  @Override
  public final long getTimestamp() {
      return System.currentTimeMillis();
  }

  @Override
  public final int getCount() {
   return TimeZone.getDefault().getOffset(System.currentTimeMillis());
  }
}
