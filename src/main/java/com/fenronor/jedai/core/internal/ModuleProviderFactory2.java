/*
 * Supplies a Lifecycle by having the AlarmManagerProvider wrap the WatchdogScheduler taken from
 * the provider, then rejecting null through Preconditions with a message built by decode. Every
 * call and every instance shares the static counters flowState and flowCounter. Each step adds a
 * constant, stores the result mod 128, and lets its parity pick a branch, so branch choices depend
 * on the order of earlier calls.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the watchdog scheduler as a Lifecycle.
 */
public final class ModuleProviderFactory2 implements Factory<Lifecycle> {
	/**
	 * Stays within 0..127 because every write is a value mod 128; flowState follows the same rule.
	 */
	private static int flowCounter = 1;
	private static short[] shortTable;
	private static int charBase = 927545957;
	private static int flowState;
	private static byte[] byteTable = {};
	private static int lengthBias = 59;
	private static int tableBase = 1210073392;

	private final AlarmManagerProvider module;

	private final Provider<WatchdogScheduler> provider;

	private ModuleProviderFactory2(AlarmManagerProvider module, Provider<WatchdogScheduler> provider) {
		this.module = module;
		this.provider = provider;
	}

	/**
	 * Builds the string one char at a time. The first char is firstChar plus charBase, cut to a
	 * char. Each later char combines the previous one with a table entry shifted by delta and
	 * XORed with keyseed, walking the table index down from start.
	 */
	private static String decode(int lengthSeed, byte keyseed, int firstChar, int tableOffset, short delta) {
		StringBuilder retb = new StringBuilder();
		// With lengthBias 59, the seeds from get give 35 + 59 = 94 chars or -60 + 59 = -1. Only -1
		// sends the length lookup to the tables.
		int length = lengthSeed + lengthBias;
		int extra = 0;
		int ii = 1;
		boolean fromTable;
		if (length == -1) {
			int next = flowCounter + 5;
			flowState = next % 128;
			int parity = next % 2;
			fromTable = true;
		} else {
			fromTable = false;
		}
		if (fromTable) {
			int next = flowCounter + 33;
			flowState = next % 128;
			int parity = next % 2;
			if (byteTable != null) {
				int next2 = flowCounter + 95;
				flowState = next2 % 128;
				length = (byte) (next2 % 2 != 0 ? byteTable[tableBase + tableOffset] % lengthBias : byteTable[tableBase + tableOffset] + lengthBias);
			} else {
				length = (short) (shortTable[tableBase + tableOffset] + lengthBias);
			}
		}
		// A length of zero or below skips the loop and returns an empty string.
		if (length > 0) {
			int start = tableOffset + length - 2 + tableBase;
			if (fromTable) {
				int next = flowCounter + 29;
				flowState = next % 128;
				int parity = next % 2;
				extra = 1;
			}
			int max = start + extra;
			char vornext = (char) (firstChar + charBase);
			retb.append(vornext);
			for (; ii < length; ii++) {
				int step = flowState + 45;
				flowCounter = step % 128;
				int nextMax;
				int value;
				compute: {
					if (step % 2 == 0) {
						byte[] bytes = byteTable;
						int nullLength = ((Object[]) null).length;
						int check = bytes != null ? 68 : 93;
						if (check == 93) {
							nextMax = max - 1;
							value = vornext + ((short) (shortTable[max] + delta) ^ keyseed);
							break compute;
						}
					} else if (byteTable == null) {
						nextMax = max - 1;
						value = vornext + ((short) (shortTable[max] + delta) ^ keyseed);
						break compute;
					}
					int next = flowState + 33;
					flowCounter = next % 128;
					if (next % 2 == 0) {
						nextMax = max + 41;
						value = vornext % ((byte) (byteTable[max] >>> delta) ^ keyseed);
					} else {
						nextMax = max - 1;
						value = vornext + ((byte) (byteTable[max] + delta) ^ keyseed);
					}
				}
				vornext = (char) value;
				max = nextMax;
				retb.append(vornext);
			}
		}
		return retb.toString();
	}

	public static ModuleProviderFactory2 create(AlarmManagerProvider module, Provider<WatchdogScheduler> provider) {
		ModuleProviderFactory2 factory = new ModuleProviderFactory2(module, provider);
		int next = flowState + 79;
		flowCounter = next % 128;
		if (next % 2 == 0) {
			int nullLength = ((Object[]) null).length;
		}
		return factory;
	}

	@Override
	public final Lifecycle get() {
		int next = flowCounter + 55;
		flowState = next % 128;
		Lifecycle alarmManager;
		int lengthSeed;
		int keyseed;
		int delta;
		// Both branches call asWatchdog the same way; parity only picks the seed, key and delta
		// used for the null-check message.
		if (next % 2 != 0) {
			alarmManager = this.module.asWatchdog(this.provider.get());
			lengthSeed = 35;
			keyseed = 121;
			delta = 80;
		} else {
			alarmManager = this.module.asWatchdog(this.provider.get());
			lengthSeed = -60;
			keyseed = 19;
			delta = -78;
		}
		// Throws NullPointerException with the message when the wrapped scheduler is null, and
		// otherwise returns it unchanged.
		Lifecycle checked = Preconditions.checkNotNull(alarmManager,
				decode(lengthSeed, (byte) keyseed, -927545890, -1210073392, (short) delta).intern());
		int step = flowState + 79;
		flowCounter = step % 128;
		int parity = step % 2;
		return checked;
	}
}
