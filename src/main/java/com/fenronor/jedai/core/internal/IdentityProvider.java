/*
 * Presents a BluetoothSensorMonitor as a LocationTracker by returning the same object.
 */
package com.fenronor.jedai.core.internal;

public final class IdentityProvider {
  public LocationTracker provide(BluetoothSensorMonitor delegate) {
    return delegate;
  }
}
