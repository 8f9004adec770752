/*
 * Builds a ReportUploader on demand by pulling a TripResolver, StringCipher and ConfigUrlBuilder
 * from its three providers and passing them to ServiceModule.createPipeline. A null result is
 * rejected through Dagger's Preconditions, with a message built by decodeString from the static
 * seeds and tables set in the static initializer. Each call to create, get or decodeString also
 * rewrites the shared static counters rotation and cursor. The branch a call takes therefore
 * depends on the calls made before it in the same process.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompositeProviderFactory implements Factory {
    private static int seedInt;
    private static short[] shortTable;
    private static int rotation;
    private static int cursor;
    private static byte[] byteTable;
    private static int shift;
    private static int xorKey;
    private final ServiceModule module;
    /**
     * The providers are stored unresolved and queried afresh on every get call, so each call may
     * receive new dependency instances depending on how the providers are scoped.
     */
    private final Provider<TripResolver> firstProvider;
    private final Provider<StringCipher> secondProvider;
    private final Provider<ConfigUrlBuilder> thirdProvider;

    private CompositeProviderFactory(ServiceModule module, Provider<TripResolver> firstProvider, Provider<StringCipher> secondProvider, Provider<ConfigUrlBuilder> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * create is the only way to obtain this factory, because the constructor is private.
     */
    public static CompositeProviderFactory create(ServiceModule jedaiModule, Provider<TripResolver> tripEndpointProvider, Provider<StringCipher> transportProvider, Provider<ConfigUrlBuilder> loggerProvider) {
        CompositeProviderFactory compositeProviderFactory = new CompositeProviderFactory(jedaiModule, tripEndpointProvider, transportProvider, loggerProvider);
        // With cursor at its initial 0, i is 27 and rotation becomes 27; create itself never reads
        // the value back.
        int i = cursor + 27;
        rotation = i % 128;
        if (i % 2 == 0) {
        }
        return compositeProviderFactory;
    }

    @Override
    public final Object get() {
        ReportUploader reportUploader;
        int i = cursor + 77;
        rotation = i % 128;
        if (i % 2 == 0) {
        }
        ServiceModule serviceModule = this.module;
        // The three provider values reach createPipeline in the order first, second, third; a null
        // result makes checkNotNull throw a NullPointerException carrying the decoded message
        // instead of returning.
        reportUploader = Preconditions.checkNotNull(serviceModule.createPipeline(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get()),
                decodeString(52, (byte) -60, 1473577799, -1864778522, (short) 0).intern());
        i = cursor + 1;
        rotation = i % 128;
        if (i % 2 == 0) {
            // Always throws a NullPointerException.
            ((CompositeProviderFactory) null).superHashCode();
        }
        return reportUploader;
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(int i, byte b, int i2, int i3, short s) {
        StringBuilder stringBuilder = new StringBuilder();
        // length is i plus shift, and only when that sum is -1 is the length read from a table at
        // index xorKey + i3, from byteTable when it is non-null and otherwise from shortTable.
        int length = i + shift;
        boolean z = length == -1;
        if (z) {
            if (byteTable != null) {
                int i4 = rotation + 25;
                cursor = i4 % 128;
                length = (byte) (byteTable[xorKey + i3] + shift);
            } else {
                length = (short) (shortTable[xorKey + i3] + shift);
            }
        }
        // A zero or negative length skips all the work and yields an empty string.
        if (length > 0) {
            int i5 = cursor + 1;
            rotation = i5 % 128;
            int start;
            if (i5 % 2 == 0) {
                start = i3 << length >>> 3 >>> xorKey;
            } else {
                start = i3 + length - 2 + xorKey;
            }
            int position = start + (z ? 1 : 0);
            // The first character is i2 plus seedInt, cut to 16 bits; every later character adds a
            // table entry XORed with b to the previous character, so each character depends on all
            // the earlier ones.
            char c = (char) (i2 + seedInt);
            stringBuilder.append(c);
            for (int i14 = 1; i14 < length; i14++) {
                int next;
                short s2;
                // When byteTable is null, entries come from shortTable offset by s, and the
                // position walks backward one slot per character.
                if (byteTable == null) {
                    next = position - 1;
                    s2 = (short) (shortTable[position] + s);
                } else {
                    int i6 = rotation + 55;
                    cursor = i6 % 128;
                    int value;
                    if (i6 % 2 == 0) {
                        next = position - 1;
                        value = byteTable[position] + s;
                    } else {
                        next = position + 37;
                        value = byteTable[position] / s;
                    }
                    s2 = (byte) value;
                }
                c += s2 ^ b;
                position = next;
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        byteTable = new byte[0];
        shift = 4;
        xorKey = 1864778522;
        rotation = 1;
        seedInt = -1473577732;
        cursor = 0;
    }
}
