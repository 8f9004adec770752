/*
 * Location source subclass whose constructor passes a name string, built by decodeString from an
 * int array, to LocationSourceBase along with the context, location manager, handlers and
 * permission checker. decodeString reads ints in pairs, splits each into a high and a low 16-bit
 * char, runs each four-char block through BlockCipher.crypt with a copy of keyTable, and writes
 * four chars per pair. getName uses the same routine. counterA and counterB are static and are
 * rewritten on each call.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;

public final class GpsLocationSource extends LocationSourceBase {
	private static int counterA = 0;
	private static int counterB = 1;
	private static int[] keyTable = new int[0];

	public GpsLocationSource(Context context, LocationManager manager, SensorEventHandler handler, RequestManager requestManager, DeviceInfoProvider permissionChecker) {
		super(context, manager, handler, decodeString(new int[]{}, 7).intern(), requestManager, permissionChecker);
	}

	// Decodes an obfuscated string stored as packed character pairs.
	private static String decodeString(int[] encoded, int length) {
		int step = counterA + 33;
		counterB = step % 128;
		char[] block;
		char[] result;
		if(step % 2 != 0) {
			block = new char[4];
			result = new char[encoded.length << 1];
		} else {
			block = new char[2];
			result = new char[encoded.length * 1];
		}

		// Works on a clone, so the static keyTable itself is never handed to BlockCipher.crypt.
		int[] key = keyTable.clone();
		for(int pos = 0; pos < encoded.length; pos += 2) {
			step = counterB + 41;
			counterA = step % 128;
			// Each int holds two chars: the shift takes the high 16 bits and the plain cast keeps
			// the low 16 bits, so 0x00410042 yields 'A' then 'B'.
			block[0] = (char)(encoded[pos] >> 16);
			block[1] = (char)encoded[pos];
			int next = pos + 1;
			block[2] = (char)(encoded[next] >> 16);
			block[3] = (char)encoded[next];
			BlockCipher.crypt(block, key, false);
			// Output advances four chars per input pair, so pos 2 writes result[4] through
			// result[7].
			int outPos = pos << 1;
			result[outPos] = block[0];
			result[outPos + 1] = block[1];
			result[outPos + 2] = block[2];
			result[outPos + 3] = block[3];
		}

		// Only the first length chars are returned, dropping the rest of the buffer.
		return new String(result, 0, length);
	}

	@Override
	public final String getName() {
		int step = counterB + 121;
		counterA = step % 128;
		int[] encoded;
		int length;
		if(step % 2 != 0) {
			encoded = new int[0];
			length = 124;
		} else {
			encoded = new int[0];
			length = 24;
		}

		return decodeString(encoded, length).intern();
	}
}
