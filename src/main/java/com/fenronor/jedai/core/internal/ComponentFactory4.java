/*
 * Dagger factory that builds a new SensorListenerRegistration from three injected providers: a
 * LocationProvider2, a LocationHandlerImpl and a MinMaxSampleSelector.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentFactory4 implements Factory {
	private final Provider<LocationProvider2> firstProvider;
	private final Provider<LocationHandlerImpl> secondProvider;
	private final Provider<MinMaxSampleSelector> thirdProvider;

	private ComponentFactory4(Provider<LocationProvider2> firstProvider, Provider<LocationHandlerImpl> secondProvider, Provider<MinMaxSampleSelector> thirdProvider) {
		super();
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
		this.thirdProvider = thirdProvider;
	}

	public static ComponentFactory4 create(Provider<LocationProvider2> firstProvider, Provider<LocationHandlerImpl> secondProvider, Provider<MinMaxSampleSelector> thirdProvider) {
		return new ComponentFactory4(firstProvider, secondProvider, thirdProvider);
	}

	@Override
	public final Object get() {
		// Each provider is asked again on every call, in constructor-argument order, and nothing
		// is cached here, so whether instances are reused depends on what the providers return.
		return new SensorListenerRegistration(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
	}
}
