/*
 * Dagger factory whose get() passes an injected Target to ProxyFactory.createProxy and rejects a
 * null result. The failure message comes from decodeString, which walks its input codes from last
 * to first and maps each one through the lookup table. Each mapped character then has varInt
 * subtracted from it.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.UnsupportedEncodingException;

import javax.inject.Provider;

public final class ServiceProvider implements Factory {
  private final ProxyFactory module;
  private final Provider<Target> factory;

  private ServiceProvider(ProxyFactory module, Provider<Target> factory) {
    this.module = module;
    this.factory = factory;
  }

  @Override
  public final Object get() {
    // The message is computed before the null check, on every call.
    return Preconditions.checkNotNull(module.createProxy(factory.get()), decodeString(127, null, null, "").intern());
  }

  public static ServiceProvider create(ProxyFactory module, Provider<Target> factory) {
    return new ServiceProvider(module, factory);
  }

    // Maps each code, read from the end, through the lookup table
    private static String decodeString(int offset, int[] codes, String chars, String bytes) {
        try {
            byte[] byteCodes = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            char[] table = lookup;
            int base = varInt;
            // The flags are tested in order, and both start as true, so the byte-string branch
            // runs and the chars and codes arguments are ignored.
            if (isClassVariable) {
                int length = byteCodes.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    // Reads bytes from the end and adds offset to form the table index; for
                    // example, a last byte of 5 with offset 127 reads table[132], then subtracts
                    // 104.
                    result[i] = (char) (table[byteCodes[length - 1 - i] + offset] - base);
                }
                return new String(result);
            }
            if (isMethodVariable) {
                int length = charCodes.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    // Unlike the byte branch, this branch subtracts offset from the code instead
                    // of adding it.
                    result[i] = (char) (table[charCodes[length - 1 - i] - offset] - base);
                }
                return new String(result);
            }
            int length = codes.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[codes[length - 1 - i] - offset] - base);
            }
            return new String(result);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Subtracted from every looked-up table character in all three branches.
     */
    private static int varInt = 104;

    private static boolean isClassVariable = true;

    private static boolean isMethodVariable = true;

    private static char[] lookup = new char[]{};

}
