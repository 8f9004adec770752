/*
 * A Dagger factory that returns a new SensorSampler on each get call. It combines a SensorManager,
 * an AltitudeSensorListener and a Handler, taken from their providers in that order.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.hardware.SensorManager;
import android.os.Handler;

import javax.inject.Provider;

public final class SensorListenerFactory
    implements Factory{

  private final Provider<SensorManager> sensorManagerProvider;

  private final Provider<AltitudeSensorListener> listenerProvider;

  private final Provider<Handler> handlerProvider;

  private SensorListenerFactory(Provider<SensorManager> sensorManagerProvider, Provider<AltitudeSensorListener> listenerProvider, Provider<Handler> handlerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
    this.listenerProvider = listenerProvider;
    this.handlerProvider = handlerProvider;
  }

  public static SensorListenerFactory create(Provider<SensorManager> sensorManagerProvider, Provider<AltitudeSensorListener> listenerProvider, Provider<Handler> handlerProvider) {
    return new SensorListenerFactory(sensorManagerProvider, listenerProvider, handlerProvider);
  }

  @Override
  public final Object get() {
    // Each call requests all three dependencies again, so SensorSampler gets whatever each
    // provider supplies at that moment.
    return new SensorSampler(this.sensorManagerProvider.get(), this.listenerProvider.get(), this.handlerProvider.get());
  }
}
