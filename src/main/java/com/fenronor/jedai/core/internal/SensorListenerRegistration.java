/*
 * Registration type that pairs a sensor or location source with a listener registry and a sample
 * selector or resolver, handing all three to TrackedItemSet. Each constructor only forwards its
 * arguments; the public ones accept concrete source and dispatcher types for different sensors and
 * location feeds. Constructors whose dispatcher is typed for location listeners cast it through
 * the raw ListenerRegistry to ListenerRegistry<SensorEventListener>; generics are erased at run
 * time, so that cast checks nothing.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorEventListener;
import android.location.LocationListener;

public final class SensorListenerRegistration extends TrackedItemSet {
    public SensorListenerRegistration(GpsLocationSource gpsSource, SensorEventHandler handler, MinMaxSampleSelector component) {
        // Casting to LocationSourceBase and the raw ListenerRegistry selects the private
        // constructor below rather than a public overload.
        this((LocationSourceBase) gpsSource, (ListenerRegistry) handler, component);
    }

    private SensorListenerRegistration(LocationSourceBase source, ListenerRegistry<LocationListener> dispatcher, MinMaxSampleSelector scheduler) {
        // Re-casts the location-listener registry so it matches the superclass parameter type.
        super(source, (ListenerRegistry<SensorEventListener>) (ListenerRegistry) dispatcher, scheduler);
    }

    public SensorListenerRegistration(AccelerometerSource source, SensorEventDispatcher2 dispatcher, ExtremaReducer reducer) {
        super(source, dispatcher, reducer);
    }

    protected SensorListenerRegistration(SensorSampler sampler, AltitudeSensorListener altitudeSensorListener, KeepIncomingResolver dispatcherProvider) {
        super(sampler, altitudeSensorListener, dispatcherProvider);
    }

    protected SensorListenerRegistration(SensorWatcher source, ClusterHandler scheduler, KeepIncomingResolver dispatcherProvider) {
        super(source, scheduler, dispatcherProvider);
    }

    protected SensorListenerRegistration(PressureSensor altitudeSensor, SensorEventDispatcher scheduler, KeepIncomingResolver dispatcherProvider) {
        super(altitudeSensor, scheduler, dispatcherProvider);
    }

    public SensorListenerRegistration(ProviderLocationSource source, LoggedHandler dispatcher, MinMaxSampleSelector scheduler) {
        // Takes the same route as the GPS constructor, through the private constructor.
        this((LocationSourceBase) source, (ListenerRegistry) dispatcher, scheduler);
    }

    public SensorListenerRegistration(LocationProvider2 source, LocationHandlerImpl dispatcher, MinMaxSampleSelector dispatcherProvider) {
        super(source, (ListenerRegistry<SensorEventListener>) (ListenerRegistry) dispatcher, dispatcherProvider);
    }

    public SensorListenerRegistration(LocationSourceProvider source, LoggingComponent dispatcher, MinMaxSampleSelector scheduler) {
        super(source, (ListenerRegistry<SensorEventListener>) (ListenerRegistry) dispatcher, scheduler);
    }

    public SensorListenerRegistration(GpsStatusMonitor source, GpsStatusDispatcher dispatcher, KeepIncomingResolver scheduler) {
        super(source, (ListenerRegistry<SensorEventListener>) (ListenerRegistry) dispatcher, scheduler);
    }

    public SensorListenerRegistration(LocationSensor source, LocationDispatcher dispatcher, MinMaxSampleSelector scheduler) {
        super(source, (ListenerRegistry<SensorEventListener>) (ListenerRegistry) dispatcher, scheduler);
    }
}
