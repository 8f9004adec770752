/*
 * Dagger factory that builds a LocationSensor from five providers; create only stores them, and
 * the sensor is built later, on each get.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Provider;

public final class LocationFactory implements Factory {

   private final Provider<Context> context;
   private final Provider<LocationManager> locationManager;
   private final Provider<LocationDispatcher> sourceA;
   private final Provider<DeviceInfoProvider> sourceB;
   private final Provider<Handler> handler;


   /**
    * The dispatcher and permissionChecker providers are kept in the fields sourceA and sourceB.
    */
   public static LocationFactory create(Provider<Context> context, Provider<LocationManager> locationManager, Provider<LocationDispatcher> dispatcher, Provider<DeviceInfoProvider> permissionChecker, Provider<Handler> handler) {
      return new LocationFactory(context, locationManager, dispatcher, permissionChecker, handler);
   }

   @Override
   public final Object get() {
      // Every get pulls one value from each provider in the order context, location manager,
      // dispatcher, checker, handler, and passes them straight to a new LocationSensor, so nothing
      // is cached here.
      return new LocationSensor(this.context.get(), this.locationManager.get(), this.sourceA.get(), this.sourceB.get(), this.handler.get());
   }

   private LocationFactory(Provider<Context> context, Provider<LocationManager> locationManager, Provider<LocationDispatcher> dispatcher, Provider<DeviceInfoProvider> permissionChecker, Provider<Handler> handler) {
      this.context = context;
      this.locationManager = locationManager;
      this.sourceA = dispatcher;
      this.sourceB = permissionChecker;
      this.handler = handler;
   }
}
