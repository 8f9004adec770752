package com.fenronor.jedai.core.internal;

public final class IntPair implements Combinable {
	private static char keyChar = 26635;
	private static int seedB;
	private static long keyLong;
	private static int seedC;
	private static int seedA = 1;
	public int left;
	public int right;

	public IntPair(int left, int right) {
		super();
		this.left = left;
		this.right = right;
	}

	// Mixes the state with the key for each char and XORs the data with the result.
	private static String decryptString(String seed, int offset, String key, String data, char mask) {
		char[] chars = null;
		if(data != null) {
			seedA = (seedC + 1) % 128;
			chars = data.toCharArray();
			if(seedA % 2 == 0) {
				((IntPair) null).superHashCode();
			}
		}

		char[] array = key != null ? key.toCharArray() : null;
		char[] state = (seed != null ? seed.toCharArray() : null).clone();
		char[] keyCopy = array.clone();
		state[0] = (char) (mask ^ state[0]);
		keyCopy[2] += (char) offset;
		int length = chars.length;
		char[] output = new char[length];
		for(int i = 0; i < length; i++) {
			CipherMixer.mixStep(state, keyCopy, i);
			output[i] = (char) (int) (chars[i] ^ state[(i + 3) % 4] ^ keyLong ^ seedB ^ keyChar);
		}

		String result = new String(output);
		seedA = (seedC + 99) % 128;
		if(seedA % 2 == 0) {
			((IntPair) null).superHashCode();
		}

		return result;
	}

	@Override
	public final boolean accepts(Combinable other) {
		if(!(other instanceof IntPair)) {
			throw new IllegalStateException(IntPair.decryptString("", 967944603, "\u0000\u0000\u0000\u0000", "", '\u0CDE').intern());
		}

		IntPair pair = (IntPair) other;
		if(pair.left == this.left) {
			seedC = (seedA + 53) % 128;
			if(pair.right == this.right) {
				seedA = (seedC + 45) % 128;
				if(seedA % 2 == 0) {
					try {
						int length = ((Object[])null).length;
					}
					catch(Throwable error) {
						throw error;
					}

					return false;
				}

				return false;
			}
		}

		seedC = (seedA + 99) % 128;
		if(seedC % 2 != 0) {
			try {
				int length = ((Object[])null).length;
			}
			catch(Throwable error) {
				throw error;
			}

			return true;
		}

		return true;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
