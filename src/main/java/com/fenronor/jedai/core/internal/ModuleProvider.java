/*
 * Dagger factory that produces whatever IdentityAdapter.adapt builds from the
 * VisitLocationDetector supplied by its provider. Each get call asks the provider again and adapts
 * the result. Preconditions.checkNotNull rejects a null result with a message produced by
 * decryptChars from charTable and charKey. create is the only way to build an instance, because
 * the constructor is private.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModuleProvider implements Factory {
	private final IdentityAdapter module;

	private final Provider<VisitLocationDetector> sessionProvider;

	private ModuleProvider(IdentityAdapter module,
			Provider<VisitLocationDetector> sessionProvider) {
		this.module = module;
		this.sessionProvider = sessionProvider;
	}

	@Override
	public final Object get() {
		// The message is decoded on every call, before the null check runs, even when the adapted
		// result is non-null.
		return Preconditions.checkNotNull(module.adapt(sessionProvider.get()), decryptChars(
				(byte) 28, "", 56).intern());
	}

	public static ModuleProvider create(IdentityAdapter module,
			Provider<VisitLocationDetector> sessionProvider) {
		return new ModuleProvider(module, sessionProvider);
	}

	// Decodes an obfuscated string by pairs of characters looked up in the character table.
	private static String decryptChars(byte key, String encrypted_string,
			int decrypted_string_length) {
		char[] encrypted_chars = encrypted_string == null ? null : encrypted_string
				.toCharArray();
		char[] dictionary = charTable;
		char constant_div = charKey;

		char[] decrypted_chars = new char[decrypted_string_length];
		// With an odd length the last character stands alone and is only shifted down by key; the
		// loop then handles the remaining even prefix in pairs.
		if ((decrypted_string_length % 2) == 1) {
			decrypted_string_length--;
			decrypted_chars[decrypted_string_length] = (char) (encrypted_chars[decrypted_string_length] - key);
		}
		if (decrypted_string_length > 1) {
			for (int x = 0; x < decrypted_string_length; x += 2) {
				char source1 = encrypted_chars[x];
				char source2 = encrypted_chars[x + 1];

				// A pair of identical characters is never looked up in the table; both characters
				// are just shifted down by key.
				if (source1 == source2) {
					decrypted_chars[x] = (char) (source1 - key);
					decrypted_chars[x + 1] = (char) (source2 - key);
					continue;
				}

				// Each character is split into two coordinates by IntMath.divide and
				// IntMath.modulo with charKey. The branches below choose a lookup depending on
				// whether the pair shares the modulo value, shares the divide value, or shares
				// neither.
				int char_div1 = IntMath.divide(source1, constant_div);
				int char_mod1 = IntMath.modulo(source1, constant_div);
				int char_div2 = IntMath.divide(source2, constant_div);
				int char_mod2 = IntMath.modulo(source2, constant_div);
				if (char_mod1 == char_mod2) {
					int first = IntMath.wrapIndex(char_div1, constant_div);
					int second = IntMath.wrapIndex(char_div2, constant_div);
					int p1_x = IntMath.scaleAndOffset(first, char_mod1, constant_div);
					int p2_x = IntMath.scaleAndOffset(second, char_mod2, constant_div);
					decrypted_chars[x] = dictionary[p1_x];
					decrypted_chars[x + 1] = dictionary[p2_x];
				} else if (char_div1 == char_div2) {
					int p1_x = IntMath.wrapIndex(char_mod1, constant_div);
					int p2_x = IntMath.wrapIndex(char_mod2, constant_div);
					int index1 = IntMath.scaleAndOffset(char_div1, p1_x, constant_div);
					int index2 = IntMath.scaleAndOffset(char_div2, p2_x, constant_div);
					decrypted_chars[x] = dictionary[index1];
					decrypted_chars[x + 1] = dictionary[index2];
				} else {
					// When neither coordinate matches, the two characters exchange their modulo
					// values before the table lookup.
					int p1_x = IntMath.scaleAndOffset(char_div1, char_mod2, constant_div);
					int p2_x = IntMath.scaleAndOffset(char_div2, char_mod1, constant_div);
					decrypted_chars[x] = dictionary[p1_x];
					decrypted_chars[x + 1] = dictionary[p2_x];
				}
			}
		}
		return new String(decrypted_chars);
	}


	private static char[] charTable = ("").toCharArray();

	private static char charKey = 5;

}
