/*
 * Advances two four-slot char arrays in place, rewriting the slot three ahead of pos in each.
 */
package com.fenronor.jedai.core.internal;

public final class CipherMixer{
	public static void mixStep(final char[] cipher_mixer, final char[] keyAccumulator, final int pos) {
		int product = cipher_mixer[pos % 4] * 32718;
		int mix_pos = (pos + 2) % 4;
		// The sum fits in an int, because 65535 * 32718 + 65535 stays below 2^31.
		char magic = (char) ((product + keyAccumulator[mix_pos]) % 65535);
		int swap_pos = (pos + 3) % 4;
		keyAccumulator[swap_pos] = (char) ((cipher_mixer[swap_pos] * 32718 + keyAccumulator[mix_pos]) / 65535);
		cipher_mixer[swap_pos] = magic;
	}
}
