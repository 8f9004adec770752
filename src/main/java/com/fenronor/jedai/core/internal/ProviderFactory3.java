/*
 * Supplies the PreferenceHelper built by ComponentProvider2.createReceiver from a Context, a
 * LogUtil and a LocationRecorder, in the form of a Dagger factory. get rejects a null helper
 * through Preconditions.checkNotNull, whose message comes from decodeString. decodeString copies a
 * slice of keyChars, then may apply a mask chain, a rotation, a reversal and a subtraction, in
 * that order. factoryState and factoryCounter are static and advanced on each call, so every
 * instance shares them.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import javax.inject.Provider;

public final class ProviderFactory3 implements Factory {
  private final ComponentProvider2 module;

  private final Provider<Context> contextProvider;

  private final Provider<LogUtil> prefsProvider;

  private final Provider<LocationRecorder> executorProvider;

  private ProviderFactory3(ComponentProvider2 module, Provider<Context> contextProvider,
      Provider<LogUtil> prefsProvider, Provider<LocationRecorder> executorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.executorProvider = executorProvider;
  }

  private static char[] keyChars = new char[] {  };

  private static int factoryState = 1;

  private static int factoryCounter;

  /**
   * params[0] is the start in keyChars, params[1] the length, params[2] the amount subtracted from
   * each char, and params[3] the rotation. params[5] is read only on the branch that shifts right.
   */
  private static String decodeString(String mask, boolean reverse, int[] params) {
    try {
      byte[] maskBytes = null;
      int i = factoryCounter + 11;
      factoryState = i % 128;
      if (i % 2 != 0) {
        if (mask != null) {
          maskBytes = mask.getBytes("ISO-8859-1");
        }
      } else {
        // throws NullPointerException on even counter values
        ((Object) null).hashCode();
        if (mask != null) {
          maskBytes = mask.getBytes("ISO-8859-1");
        }
      }
      int pos = 0;
      int start = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] temp = keyChars;
      char[] source = new char[length];
      System.arraycopy(temp, start, source, 0, length);
      char[] decoded;
      // With a mask, each output char is twice the source char, plus one where the mask byte is 1,
      // minus the previous output char. For example, source 5 with mask 1 after output 3 gives 10
      // + 1 - 3 = 8.
      if (maskBytes != null) {
        decoded = new char[length];
        char c = '\000';
        for (int j = 0; j < length; j++) {
          if (maskBytes[j] == 1) {
            decoded[j] = (char) ((source[j] << 1) + 1 - c);
          } else {
            decoded[j] = (char) ((source[j] << 1) - c);
          }
          c = decoded[j];
        }
      } else {
        decoded = source;
      }
      // Rotates left by rotation places. For length 5 and rotation 2, split is 3, so "abcde"
      // becomes "cdeab".
      if (rotation > 0) {
        int next = factoryCounter + 79;
        factoryState = next % 128;
        char[] copy = new char[length];
        System.arraycopy(decoded, 0, copy, 0, length);
        int split = length - rotation;
        System.arraycopy(copy, 0, decoded, split, rotation);
        System.arraycopy(copy, rotation, decoded, 0, split);
      }
      char[] result;
      // The normal step maps position j to length - j - 1, so "abc" becomes "cba".
      if (reverse) {
        result = new char[length];
        int next = factoryCounter + 107;
        factoryState = next % 128;
        int j = 0;
        while (j < length) {
          int step = factoryState + 21;
          factoryCounter = step % 128;
          if (step % 2 != 0) {
            result[j] = decoded[length * j + 1];
            j += 64;
            continue;
          }
          result[j] = decoded[length - j - 1];
          j++;
        }
      } else {
        result = decoded;
      }
      if (shift > 0) {
        int next = factoryState + 47;
        factoryCounter = next % 128;
        int after = factoryCounter + 107;
        factoryState = after % 128;
        while (pos < length) {
          int step = factoryState + 15;
          factoryCounter = step % 128;
          if (step % 2 != 0) {
            result[pos] >>>= params[5];
            pos += 109;
            continue;
          }
          result[pos] -= params[2];
          pos++;
        }
      }
      return new String(result);
    } catch (Throwable e) {
      // rethrow lets checked exceptions such as UnsupportedEncodingException from getBytes leave
      // unwrapped and undeclared.
      throw rethrow(e);
    }
  }

  public static ProviderFactory3 create(ComponentProvider2 module, Provider<Context> contextProvider,
      Provider<LogUtil> prefsProvider, Provider<LocationRecorder> executorProvider) {
    ProviderFactory3 factory =
        new ProviderFactory3(module, contextProvider, prefsProvider, executorProvider);
    int i = factoryCounter + 7;
    factoryState = i % 128;
    if (i % 2 == 0) {
      // throws ArithmeticException on even counter values
      int zero = 24 / 0;
      return factory;
    }
    return factory;
  }

  @Override
  public final Object get() {
    int i = factoryState + 67;
    factoryCounter = i % 128;
    // checkNotNull throws with the decoded message when createReceiver returns null, so get never
    // returns null.
    PreferenceHelper helper = Preconditions.checkNotNull(
        module.createReceiver(contextProvider.get(), prefsProvider.get(),
            executorProvider.get()), decodeString(null, true, new int[] {}).intern());
    int i2 = factoryCounter + 87;
    factoryState = i2 % 128;
    return helper;
  }

  /**
   * The unchecked cast makes the compiler treat the throw as type T, so any Throwable passes
   * through as it is. The RuntimeException return type is never produced; it exists only so
   * callers can write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }
}
