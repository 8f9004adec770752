/*
 * Fills the fields of a LocationRequestManager from providers supplied at construction.
 * injectMembers casts its argument and resolves the Handler at once. It wraps each of the ten
 * registration providers in DoubleCheck.lazy, so each registration is created on its first get and
 * then reused by that manager. The static setters each assign one field and can replace a value
 * after injection.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import javax.inject.Provider;

public final class TaskMembersInjector  {
  /**
   * Like all provider fields here, this is assigned only in the constructor and read only by
   * injectMembers.
   */
  private Provider<SensorListenerRegistration> gpsProvider;

  private Provider<SensorListenerRegistration> removeProvider;

  private Provider<SensorListenerRegistration> sensorProvider;

  private Provider<SensorListenerRegistration> fusedProvider;

  private Provider<SensorListenerRegistration> eighthTaskProvider;

  private Provider<SensorListenerRegistration> ninthTaskProvider;

  private Provider<SensorListenerRegistration> firstTaskProvider;

  private Provider<SensorListenerRegistration> secondTaskProvider;

  private Provider<SensorListenerRegistration> thirdTaskProvider;

  private Provider<SensorListenerRegistration> tenthTaskProvider;

  /**
   * Unlike the registration providers, this one is resolved at injection time instead of being
   * wrapped lazily.
   */
  private Provider<Handler> handlerProvider;

  public TaskMembersInjector(Provider<SensorListenerRegistration> gpsProvider,
      Provider<SensorListenerRegistration> removeProvider,
      Provider<SensorListenerRegistration> sensorProvider,
      Provider<SensorListenerRegistration> fusedProvider,
      Provider<SensorListenerRegistration> eighthTaskProvider,
      Provider<SensorListenerRegistration> ninthTaskProvider,
      Provider<SensorListenerRegistration> firstTaskProvider,
      Provider<SensorListenerRegistration> secondTaskProvider,
      Provider<SensorListenerRegistration> thirdTaskProvider,
      Provider<SensorListenerRegistration> tenthTaskProvider,
      Provider<Handler> handlerProvider) {
    this.gpsProvider = gpsProvider;
    this.removeProvider = removeProvider;
    this.sensorProvider = sensorProvider;
    this.fusedProvider = fusedProvider;
    this.eighthTaskProvider = eighthTaskProvider;
    this.ninthTaskProvider = ninthTaskProvider;
    this.firstTaskProvider = firstTaskProvider;
    this.secondTaskProvider = secondTaskProvider;
    this.thirdTaskProvider = thirdTaskProvider;
    this.tenthTaskProvider = tenthTaskProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * The parameter is Object, but it must be a LocationRequestManager: any other type throws
   * ClassCastException at the cast, and null throws NullPointerException at the first field write.
   */
  public final void injectMembers(Object error) {
    LocationRequestManager locationRequestManager = (LocationRequestManager) error;
    locationRequestManager.handler = handlerProvider.get();
    // Dagger's DoubleCheck.lazy defers the provider call until the first get and caches the result
    // for later calls on the same wrapper.
    locationRequestManager.gpsProvider = dagger.internal.DoubleCheck.lazy(gpsProvider);
    locationRequestManager.removeProvider = dagger.internal.DoubleCheck.lazy(removeProvider);
    locationRequestManager.sensorProvider = dagger.internal.DoubleCheck.lazy(sensorProvider);
    locationRequestManager.fusedProvider = dagger.internal.DoubleCheck.lazy(fusedProvider);
    // From here on, provider names do not match target fields: eighth feeds passiveRemoveProvider,
    // ninth networkRemoveProvider, first locationProvider, second passiveProvider, third
    // networkProvider, and tenth sensorRemoveProvider.
    locationRequestManager.passiveRemoveProvider = dagger.internal.DoubleCheck.lazy(eighthTaskProvider);
    locationRequestManager.networkRemoveProvider = dagger.internal.DoubleCheck.lazy(ninthTaskProvider);
    locationRequestManager.locationProvider = dagger.internal.DoubleCheck.lazy(firstTaskProvider);
    locationRequestManager.passiveProvider = dagger.internal.DoubleCheck.lazy(secondTaskProvider);
    locationRequestManager.networkProvider = dagger.internal.DoubleCheck.lazy(thirdTaskProvider);
    locationRequestManager.sensorRemoveProvider = dagger.internal.DoubleCheck.lazy(tenthTaskProvider);
  }

  /**
   * setFirstTask writes locationProvider, the field injectMembers fills from firstTaskProvider,
   * and overwrites whatever injection put there.
   */
  public static void setFirstTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> firstTask) {
    instance.locationProvider = firstTask;
  }

  public static void setSecondTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> secondTask) {
    instance.passiveProvider = secondTask;
  }

  public static void setThirdTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> thirdTask) {
    instance.networkProvider = thirdTask;
  }

  /**
   * The fourth to seventh setters write gpsProvider, removeProvider, sensorProvider and
   * fusedProvider, which injectMembers fills from the first four constructor providers.
   */
  public static void setFourthTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> fourthTask) {
    instance.gpsProvider = fourthTask;
  }

  public static void setFifthTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> fifthTask) {
    instance.removeProvider = fifthTask;
  }

  public static void setSixthTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> sixthTask) {
    instance.sensorProvider = sixthTask;
  }

  public static void setSeventhTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> seventhTask) {
    instance.fusedProvider = seventhTask;
  }

  public static void setEighthTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> eighthTask) {
    instance.passiveRemoveProvider = eighthTask;
  }

  public static void setNinthTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> ninthTask) {
    instance.networkRemoveProvider = ninthTask;
  }

  public static void setTenthTask(LocationRequestManager instance,
      dagger.Lazy<SensorListenerRegistration> tenthTask) {
    instance.sensorRemoveProvider = tenthTask;
  }

  /**
   * Takes an already resolved Handler rather than a provider, matching the eager lookup in
   * injectMembers.
   */
  public static void setHandler(LocationRequestManager instance, Handler handler) {
    instance.handler = handler;
  }
}
