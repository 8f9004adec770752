package com.fenronor.jedai.core.internal;

import android.os.Handler;

import javax.a.a_2;

public final class TaskMembersInjector  {
  private a_2<SensorListenerRegistration> gpsProvider;

  private a_2<SensorListenerRegistration> removeProvider;

  private a_2<SensorListenerRegistration> sensorProvider;

  private a_2<SensorListenerRegistration> fusedProvider;

  private a_2<SensorListenerRegistration> eighthTaskProvider;

  private a_2<SensorListenerRegistration> ninthTaskProvider;

  private a_2<SensorListenerRegistration> firstTaskProvider;

  private a_2<SensorListenerRegistration> secondTaskProvider;

  private a_2<SensorListenerRegistration> thirdTaskProvider;

  private a_2<SensorListenerRegistration> tenthTaskProvider;

  private a_2<Handler> handlerProvider;

  public final void injectMembers(Object error) {
    LocationRequestManager locationRequestManager = (LocationRequestManager) error;
    locationRequestManager.handler = handlerProvider.get();
    locationRequestManager.gpsProvider = a.a.a_2.b(gpsProvider);
    locationRequestManager.removeProvider = a.a.a_2.b(removeProvider);
    locationRequestManager.sensorProvider = a.a.a_2.b(sensorProvider);
    locationRequestManager.fusedProvider = a.a.a_2.b(fusedProvider);
    locationRequestManager.passiveRemoveProvider = a.a.a_2.b(eighthTaskProvider);
    locationRequestManager.networkRemoveProvider = a.a.a_2.b(ninthTaskProvider);
    locationRequestManager.locationProvider = a.a.a_2.b(firstTaskProvider);
    locationRequestManager.passiveProvider = a.a.a_2.b(secondTaskProvider);
    locationRequestManager.networkProvider = a.a.a_2.b(thirdTaskProvider);
    locationRequestManager.sensorRemoveProvider = a.a.a_2.b(tenthTaskProvider);
  }

  public static void setFirstTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> firstTask) {
    instance.locationProvider = firstTask;
  }

  public static void setSecondTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> secondTask) {
    instance.passiveProvider = secondTask;
  }

  public static void setThirdTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> thirdTask) {
    instance.networkProvider = thirdTask;
  }

  public static void setFourthTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> fourthTask) {
    instance.gpsProvider = fourthTask;
  }

  public static void setFifthTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> fifthTask) {
    instance.removeProvider = fifthTask;
  }

  public static void setSixthTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> sixthTask) {
    instance.sensorProvider = sixthTask;
  }

  public static void setSeventhTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> seventhTask) {
    instance.fusedProvider = seventhTask;
  }

  public static void setEighthTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> eighthTask) {
    instance.passiveRemoveProvider = eighthTask;
  }

  public static void setNinthTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> ninthTask) {
    instance.networkRemoveProvider = ninthTask;
  }

  public static void setTenthTask(LocationRequestManager instance,
      a.a_2<SensorListenerRegistration> tenthTask) {
    instance.sensorRemoveProvider = tenthTask;
  }

  public static void setHandler(LocationRequestManager instance, Handler handler) {
    instance.handler = handler;
  }
}
