/*
 * Supplies a DeviceInfoProvider to the injection graph. create stores an AppModule and a Provider
 * of AndroidDeviceInfo. get then pulls an AndroidDeviceInfo from that provider, hands it to
 * AppModule.asLocator, and passes the result through Dagger's Preconditions.checkNotNull. The
 * message for that null check comes from decryptString, which deciphers its input in character
 * pairs using the four static key characters.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that provides the {@link DeviceInfoProvider} obtained from the {@link AppModule}.
 */
public final class ConfigFactory implements Factory {
  /**
   * Key characters that decryptString passes to CharArrayScrambler.decipher in the order keyChar2,
   * keyChar4, keyChar3, keyChar1.
   */
  private static char keyChar1 = (char) 62764;
  private static int stateIndex;
  private static char keyChar2 = (char) 22242;
  private static char keyChar3 = (char) 51578;
  private static char keyChar4 = (char) 51634;
  private static int stateSeed = 1;
  /**
   * Module whose asLocator method turns the provided device info into the DeviceInfoProvider
   * returned by get.
   */
  private final AppModule source;
  private final Provider<AndroidDeviceInfo> provider;

  /**
   * Private, so instances are made only through create.
   */
  private ConfigFactory(AppModule source, Provider<AndroidDeviceInfo> provider) {
    this.source = source;
    this.provider = provider;
  }

    /**
     * Decodes an obfuscated string two characters at a time; the first decoded
     * character holds the length of the result.
     */
    private static String decryptString(String encoded) {
        char[] encodedArray = null;
        if (encoded != null) {
            int i = stateSeed + 35;
            stateIndex = i % 128;
            encodedArray = encoded.toCharArray();
            int i2 = stateSeed + 33;
            stateIndex = i2 % 128;
        }
        char[] block = new char[encodedArray.length];
        char[] buffer = new char[2];
        int i = 0;
        // Walks the input two characters at a time, deciphers each pair in the two-element buffer,
        // and writes it back to the same two positions in block.
        while (i < encodedArray.length) {
            buffer[0] = encodedArray[i];
            int next = i + 1;
            buffer[1] = encodedArray[next];
            CharArrayScrambler.decipher(buffer, keyChar2, keyChar4, keyChar3, keyChar1);
            block[i] = buffer[0];
            block[next] = buffer[1];
            i += 2;
            int i2 = stateSeed + 41;
            stateIndex = i2 % 128;
        }
        // The first deciphered character holds the length, so the text starts at index 1; for
        // example, a first character of 3 yields block[1] through block[3].
        return new String(block, 1, block[0]);
    }

  public static ConfigFactory create(AppModule source, Provider<AndroidDeviceInfo> provider) {
    ConfigFactory factory = new ConfigFactory(source, provider);
      int i = stateSeed + 65;
      stateIndex = i % 128;
      if (i % 2 != 0) {
          int i2 = 10 / ((ConfigFactory) null).hashCode();
          return factory;
      }
      return factory;
  }

  @Override
  public final Object get() {
      int i = stateSeed + 21;
      stateIndex = i % 128;
      DeviceInfoProvider provided;
      if (i % 2 != 0) {
          provided = Preconditions.checkNotNull(source.asLocator(provider.get()), decryptString("").intern());
          int i2 = 27 / 0;
      } else {
          provided = Preconditions.checkNotNull(source.asLocator(provider.get()), decryptString("").intern());
      }
      return provided;
  }
}
