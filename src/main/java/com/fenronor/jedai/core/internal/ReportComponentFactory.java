/*
 * Dagger factory of ActivityTransitionHandler. create only stores nine providers; each get
 * resolves all nine at that moment and builds a new handler from them. Whether the handler's
 * ActivityRecordStore, recorder and other dependencies are shared between handlers depends on the
 * providers passed to create.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class ReportComponentFactory implements Factory<ActivityTransitionHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationTracker> trackerProvider;

  private final Provider<ActivityRecordStore> recordStoreProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<LocationEventSink> eventSinkProvider;

  private final Provider<HandlerHolder> handlerHolderProvider;

  private final Provider<Timestamped> clockProvider;

  private final Provider<LocationRecorder> recorderProvider;

  private final Provider<ReportPublisher> publisherProvider;

  /**
   * Private, so instances come only from create.
   */
  private ReportComponentFactory(Provider<Context> contextProvider, Provider<LocationTracker> trackerProvider, Provider<ActivityRecordStore> recordStoreProvider, Provider<DeviceInfoProvider> deviceInfoProvider, Provider<LocationEventSink> eventSinkProvider, Provider<HandlerHolder> handlerHolderProvider, Provider<Timestamped> clockProvider, Provider<LocationRecorder> recorderProvider, Provider<ReportPublisher> publisherProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.recordStoreProvider = recordStoreProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.eventSinkProvider = eventSinkProvider;
    this.handlerHolderProvider = handlerHolderProvider;
    this.clockProvider = clockProvider;
    this.recorderProvider = recorderProvider;
    this.publisherProvider = publisherProvider;
  }

  public static ReportComponentFactory create(Provider<Context> contextProvider, Provider<LocationTracker> trackerProvider, Provider<ActivityRecordStore> recordStoreProvider, Provider<DeviceInfoProvider> deviceInfoProvider, Provider<LocationEventSink> eventSinkProvider, Provider<HandlerHolder> handlerHolderProvider, Provider<Timestamped> clockProvider, Provider<LocationRecorder> recorderProvider, Provider<ReportPublisher> publisherProvider) {
    return new ReportComponentFactory(contextProvider, trackerProvider, recordStoreProvider, deviceInfoProvider, eventSinkProvider, handlerHolderProvider, clockProvider, recorderProvider, publisherProvider);
  }

  @Override
  public ActivityTransitionHandler get() {
    // Arguments are passed by position and must keep ActivityTransitionHandler's constructor
    // order: context, tracker, record store, device info, event sink, handler holder, clock,
    // recorder, publisher.
    return new ActivityTransitionHandler(contextProvider.get(), trackerProvider.get(), recordStoreProvider.get(), deviceInfoProvider.get(), eventSinkProvider.get(), handlerHolderProvider.get(), clockProvider.get(), recorderProvider.get(), publisherProvider.get());
  }
}
