/*
 * A Dagger factory whose get asks the TrackerFactory module for a new ReportPublisher, built from
 * a NativeClusterer, a SqliteClusterStore and a ClusterPersister taken fresh from their providers.
 * The result passes through Preconditions.checkNotNull, so a null from newTracker fails at
 * injection time with a message produced by decodeString. decodeString runs CharArrayScrambler
 * over char pairs with the four static keys.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationConfigFactory
    implements Factory{

  private static char decodeKey3 = '\ua6d0';

  private static int opCounter = 1;

  private static int opState;

  private static char decodeKey2 = '\u7b09';

  private static char decodeKey1 = '\u06b7';

  private static char decodeKey0 = '\ud434';

  /**
   * The module is held as a single instance, not a provider, so the same TrackerFactory serves
   * every get call.
   */
  private final TrackerFactory module;

  private final javax.inject.Provider<NativeClusterer> loaderProvider;

  private final javax.inject.Provider<SqliteClusterStore> dataProvider;

  private final javax.inject.Provider<ClusterPersister> clockProvider;

  private LocationConfigFactory(TrackerFactory module, javax.inject.Provider<NativeClusterer> loaderProvider, javax.inject.Provider<SqliteClusterStore> dataProvider, javax.inject.Provider<ClusterPersister> clockProvider) {
    this.module = module;
    this.loaderProvider = loaderProvider;
    this.dataProvider = dataProvider;
    this.clockProvider = clockProvider;
  }

  public static LocationConfigFactory create(TrackerFactory module, javax.inject.Provider<NativeClusterer> loaderProvider, javax.inject.Provider<SqliteClusterStore> dataProvider, javax.inject.Provider<ClusterPersister> clockProvider) {
    LocationConfigFactory factory = new LocationConfigFactory(module, loaderProvider, dataProvider, clockProvider);
    int n = opCounter + 39;
    opState = n % 128;
    int parity = n % 2;
    return factory;
  }

  // Decodes an obfuscated string constant two chars at a time; the first decoded char holds the length.
  private static String decodeString(String string) {
    Object source = string;
    int n = opState + 77;
    opCounter = n % 128;
    int parity = n % 2;
    if (string != null) {
      int m = opCounter + 115;
      opState = m % 128;
      if (m % 2 != 0) {
        source = string.toCharArray();
        try {
          int length = ((Object[]) null).length;
        }
        catch (Throwable throwable) {
          throw throwable;
        }
      } else {
        source = string.toCharArray();
      }
    }
    char[] chars = (char[]) source;
    char[] decoded = new char[chars.length];
    char[] pair = new char[2];
    // Each pass consumes two input chars, so the input length must be even.
    for (int index = 0; index < chars.length; index += 2) {
      int step = opCounter + 15;
      opState = step % 128;
      int stepParity = step % 2;
      pair[0] = chars[index];
      int next = index + 1;
      pair[1] = chars[next];
      // decipher works on pair in place, so both slots are copied into decoded before the next
      // pass overwrites them.
      CharArrayScrambler.decipher(pair, decodeKey2, decodeKey1, decodeKey3, decodeKey0);
      decoded[index] = pair[0];
      decoded[next] = pair[1];
    }
    // The first decoded char gives how many of the following chars form the result. It must be at
    // most the array length minus one.
    char length = decoded[0];
    return new String(decoded, 1, length);
  }

  @Override
  public final Object get() {
    int n = opCounter + 125;
    opState = n % 128;
    int n2 = n % 2;
    // If newTracker returns null, checkNotNull throws a NullPointerException carrying the decoded
    // message. Java evaluates arguments first, so the message is decoded on every call, even when
    // the publisher is non-null.
    ReportPublisher publisher = Preconditions.checkNotNull(this.module.newTracker(this.loaderProvider.get(), this.dataProvider.get(), this.clockProvider.get()), LocationConfigFactory.decodeString("").intern());
    n = opCounter + 71;
    opState = n % 128;
    n2 = n % 2;
    return publisher;
  }
}
