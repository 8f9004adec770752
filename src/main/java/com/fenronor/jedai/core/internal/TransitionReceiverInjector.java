/*
 * Fills the transitionHandler field of a TransitionBroadcastReceiver, either with a handler passed
 * in or with one taken from the provider.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;

import javax.inject.Provider;

public final class TransitionReceiverInjector {
	private Provider<ActivityTransitionHandler> transitionHandlerProvider;

	public TransitionReceiverInjector(Provider<ActivityTransitionHandler> transitionHandlerProvider) {
		this.transitionHandlerProvider = transitionHandlerProvider;
	}

	public static void injectTransitionHandler(TransitionBroadcastReceiver lastTransitionReceiver, ActivityTransitionHandler transitionHandler) {
		lastTransitionReceiver.transitionHandler = transitionHandler;
	}

	/**
	 * Casts obj, so anything other than a TransitionBroadcastReceiver throws ClassCastException;
	 * the provider is asked once per call.
	 */
	public final void injectMembers(Object obj) {
		((TransitionBroadcastReceiver) obj).transitionHandler = this.transitionHandlerProvider.get();
	}
}
