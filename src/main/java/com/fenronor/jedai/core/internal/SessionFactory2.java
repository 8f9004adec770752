/*
 * Dagger factory that holds providers for a GpsStatusMonitor, a GpsStatusDispatcher and a
 * KeepIncomingResolver. On each get() it pulls one instance from every provider and passes them to
 * a new SensorListenerRegistration. The providers are only queried inside get(), not when create()
 * builds the factory, so each call constructs a new registration.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory2 implements Factory {
	private final Provider<GpsStatusMonitor> firstProvider;
	private final Provider<GpsStatusDispatcher> secondProvider;
	private final Provider<KeepIncomingResolver> thirdProvider;

	/**
	 * Private, so instances are made only through create().
	 */
	private SessionFactory2(Provider<GpsStatusMonitor> firstProvider, Provider<GpsStatusDispatcher> secondProvider, Provider<KeepIncomingResolver> thirdProvider) {
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
		this.thirdProvider = thirdProvider;
	}

	public static SessionFactory2 create(Provider<GpsStatusMonitor> firstProvider, Provider<GpsStatusDispatcher> secondProvider, Provider<KeepIncomingResolver> thirdProvider) {
		return new SessionFactory2(firstProvider, secondProvider, thirdProvider);
	}

	@Override
	public final Object get() {
		return new SensorListenerRegistration(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
	}
}
