/*
 * Dagger factory that gets a TripResolver from ComponentFactory2.createBuffer and rejects a null
 * result through Preconditions.checkNotNull, whose message comes from decryptString. decryptString
 * builds text one char at a time from keyBytes, or from keyShorts when keyBytes is null, with
 * static seeds supplying offsets. seedA and seedC are shared counters updated mod 128.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesFactory implements Factory {
	private static byte[] keyBytes = {};
	private static short[] keyShorts;
	private static int seedE = 1304574252;
	private static int seedA;
	private static int seedB = -2107584507;
	private static int seedC = 1;
	private static int seedD = 123;
	private final ComponentFactory2 module;

	private ProvidesFactory(ComponentFactory2 module) {
		super();
		this.module = module;
	}

	public static ProvidesFactory create(ComponentFactory2 module) {
		ProvidesFactory factory = new ProvidesFactory(module);
		seedA = (seedC + 115) % 128;
		if(seedA % 2 != 0) {
			((ProvidesFactory) null).superHashCode();
		}

		return factory;
	}

	// Builds the string from a start char and accumulated table deltas read backwards.
	private static String decryptString(int lengthOffset, byte xorKey, int firstChar, int index, short delta) {
		StringBuilder builder = new StringBuilder();
		// A count of exactly -1 means the length is read from the table instead; for example, a
		// lengthOffset of -124 with seedD at 123 gives -1.
		int count = lengthOffset + ProvidesFactory.seedD;
		int startShift = 0;
		boolean fromTable = count == -1;
		if(fromTable) {
			seedC = (seedA + 71) % 128;
			byte[] bytes = keyBytes;
			if(bytes != null) {
				seedC = (seedA + 121) % 128;
				count = (byte) (seedC % 2 == 0 ? bytes[index >> ProvidesFactory.seedE] >>> ProvidesFactory.seedD : bytes[ProvidesFactory.seedE + index] + ProvidesFactory.seedD);
			}
			else {
				count = (short) (ProvidesFactory.keyShorts[ProvidesFactory.seedE + index] + ProvidesFactory.seedD);
			}
		}

		// A zero or negative count yields an empty string.
		if(count > 0) {
			seedC = (seedA + 75) % 128;
			int start;
			if(seedC % 2 == 0) {
				start = (index + count << 4) >> ProvidesFactory.seedE;
			}
			else {
				start = index + count - 2 + ProvidesFactory.seedE;
			}

			if(fromTable) {
				seedC = (seedA + 103) % 128;
				// When the length came from the table, reading starts one entry further along.
				startShift = 1;
			}

			int position = start + startShift;
			// The first char is firstChar plus seedB, truncated to 16 bits, and it is appended
			// before any table lookup.
			char current = (char) (firstChar + ProvidesFactory.seedB);
			builder.append(current);
			// Each later char is the previous char plus the table entry adjusted by delta and
			// XORed with xorKey, so every step builds on the last one; the position moves down by
			// one per step.
			for(int i = 1; i < count; i++) {
				byte[] bytes = keyBytes;
				int next;
				short step;
				if(bytes != null) {
					next = position - 1;
					step = (byte) (bytes[position] + delta);
				}
				else {
					next = position - 1;
					step = (short) (ProvidesFactory.keyShorts[position] + delta);
				}

				current += step ^ xorKey;
				position = next;
				builder.append(current);
			}
		}

		return builder.toString();
	}

	@Override
	public final Object get() {
		seedC = (seedA + 15) % 128;
		// The message is built before checkNotNull runs, whether or not the resolver is null.
		TripResolver resolver = Preconditions.checkNotNull(this.module.createBuffer(), ProvidesFactory.decryptString(-67, (byte) 17, 2107584574, -1304574252, (short) 0).intern());
		seedC = (seedA + 83) % 128;
		if(seedC % 2 != 0) {
			return resolver;
		}

		try {
			int quotient = 64 / 0;
			return resolver;
		}
		catch(Throwable error) {
			throw error;
		}
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
