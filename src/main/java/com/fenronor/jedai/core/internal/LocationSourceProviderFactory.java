/*
 * Dagger factory that builds a new LocationSourceProvider on each get() from five injected
 * providers: a context, a location manager, a logging component, a device-info provider and a
 * handler. create() is the only way to make an instance and just stores the providers. Nothing is
 * resolved until get() runs, so each call asks every provider again and passes the values to the
 * constructor in a fixed order.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class LocationSourceProviderFactory implements Factory<LocationSourceProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<LoggingComponent> stateProvider;

  private final Provider<DeviceInfoProvider> dispatchProvider;

  private final Provider<Handler> handlerProvider;

  private LocationSourceProviderFactory(Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider, Provider<LoggingComponent> stateProvider, Provider<DeviceInfoProvider> dispatchProvider, Provider<Handler> handlerProvider) {
    this.contextProvider = contextProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.stateProvider = stateProvider;
    this.dispatchProvider = dispatchProvider;
    this.handlerProvider = handlerProvider;
  }

  public static LocationSourceProviderFactory create(Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider, Provider<LoggingComponent> stateProvider, Provider<DeviceInfoProvider> dispatchProvider, Provider<Handler> handlerProvider) {
    return new LocationSourceProviderFactory(contextProvider, locationManagerProvider, stateProvider, dispatchProvider, handlerProvider);
  }

  @Override
  public LocationSourceProvider get() {
    // The argument order must match the LocationSourceProvider constructor. The field names do not
    // describe the types they supply, so match arguments by type when editing.
    return new LocationSourceProvider(contextProvider.get(), locationManagerProvider.get(), stateProvider.get(), dispatchProvider.get(), handlerProvider.get());
  }
}
