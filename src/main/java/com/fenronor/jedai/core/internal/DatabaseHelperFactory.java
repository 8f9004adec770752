/*
 * Dagger factory whose get() asks the StorageFactory module to build an object from an injected
 * Context and LogUtil, and rejects a null result. The private decodeString helper builds the
 * failure message. It copies a slice of the lookup table, optionally rebuilds each character from
 * a bit string and the previous character, then rotates, optionally reverses and subtracts a
 * constant from every character.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import javax.inject.Provider;

public final class DatabaseHelperFactory implements Factory {
  private final StorageFactory module;
  private final Provider<Context> contextProvider;
  private final Provider<LogUtil> configProvider;

  private DatabaseHelperFactory(StorageFactory module, Provider<Context> contextProvider,
      Provider<LogUtil> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public final Object get() {
    // The message argument is built before checkNotNull runs, so decodeString executes on every
    // get() even when the module returns a non-null value; a null result throws
    // NullPointerException with that message.
    return Preconditions.checkNotNull(module.createPreferences(contextProvider.get(), configProvider.get()), decodeString(false, new int[]{}, "").intern());
  }

  public static DatabaseHelperFactory create(StorageFactory module,
      Provider<Context> contextProvider, Provider<LogUtil> configProvider) {
    return new DatabaseHelperFactory(module, contextProvider, configProvider);
  }

    private static char[] lookup = new char[]{};

    // codes holds start, length, subtrahend and rotation; bits marks which characters get a low bit
    private static String decodeString(boolean reverse, int[] codes, String bits) {
        try {
            // A null bit string skips the bit step, and the copied characters are used as they
            // are.
            byte[] bitBytes = bits != null ? bits.getBytes("ISO-8859-1") : null;
            int start = codes[0];
            int length = codes[1];
            int subtrahend = codes[2];
            int rotation = codes[3];
            char[] source = new char[length];
            // Takes length characters from lookup starting at index start.
            System.arraycopy(lookup, start, source, 0, length);
            char[] decoded;
            if (bitBytes != null) {
                decoded = new char[length];
                char previous = '\0';
                for (int i = 0; i < length; i++) {
                    if (bitBytes[i] != 1) {
                        // Each output character is twice the source character plus the marked low
                        // bit, minus the previous output character; for example, sources 50 and 60
                        // with bits 0 and 1 give 100, then 121 - 100 = 21.
                        decoded[i] = (char) ((source[i] << 1) - previous);
                    } else {
                        decoded[i] = (char) ((source[i] << 1) + 1 - previous);
                    }
                    previous = decoded[i];
                }
            } else {
                decoded = source;
            }
            if (rotation > 0) {
                // A copy is needed because decoded may be the same array as source, and an
                // in-place arraycopy would overwrite characters before they are moved.
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                // Moves the first rotation characters to the end; for "abcde" with rotation 2,
                // split is 3 and the result is "cdeab".
                int split = length - rotation;
                System.arraycopy(copy, 0, decoded, split, rotation);
                System.arraycopy(copy, rotation, decoded, 0, split);
            }
            char[] result;
            if (!reverse) {
                result = decoded;
            } else {
                result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = decoded[length - i - 1];
                }
            }
            if (subtrahend > 0) {
                for (int i = 0; i < length; i++) {
                    // Subtracts codes[2], the same value as subtrahend, from every character after
                    // any reversal.
                    result[i] -= codes[2];
                }
            }
            return new String(result);
        } catch (UnsupportedEncodingException ex) {
            // ISO-8859-1 is a charset every Java platform must support, so this only rethrows as
            // unchecked to satisfy the compiler.
            throw new RuntimeException(ex);
        }
    }

}
