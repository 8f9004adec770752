/*
 * Dagger factory shared as one static instance, although each get call builds a new PoiParser.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<PoiParser> {
	private static final SingletonFactory INSTANCE = new SingletonFactory();

	public static SingletonFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public final PoiParser get() {
		return new PoiParser();
	}
}
