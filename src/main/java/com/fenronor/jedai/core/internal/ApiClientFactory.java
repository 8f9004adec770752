/*
 * Builds a PoiSource each time get is called: the stored PipelineFactory's createPipeline receives
 * one fresh value from each of six injected providers, and the result must be non-null. create
 * only stores the pipeline factory and the providers, so nothing is resolved until get runs. Two
 * static counters are shared by create, get and decode, and each call rewrites them. decode
 * unpacks ints into chars and runs them through BlockCipher, using a copy of the static key.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientFactory implements Factory {
    private static int counterState;
    private static int counterSeed = 1;
    private static int[] cipherKey = new int[0];
    /**
     * Held directly, not behind a Provider, so the same PipelineFactory instance serves every get
     * call.
     */
    private final PipelineFactory componentProvider;
    private final Provider<LocationTracker2> dbProvider;
    private final Provider<PoiWeights> prefsProvider;
    private final Provider<LocationChangeFilter> clientProvider;
    private final Provider<PoiStateStore> configProvider;
    private final Provider<LocationListenerRegistry> networkProvider;
    private final Provider<Timestamped> executorProvider;

    private ApiClientFactory(PipelineFactory pipelineFactory, Provider<LocationTracker2> db, Provider<PoiWeights> prefs, Provider<LocationChangeFilter> client, Provider<PoiStateStore> config, Provider<LocationListenerRegistry> network, Provider<Timestamped> executor) {
        this.componentProvider = pipelineFactory;
        this.dbProvider = db;
        this.prefsProvider = prefs;
        this.clientProvider = client;
        this.configProvider = config;
        this.networkProvider = network;
        this.executorProvider = executor;
    }

    // Decodes an obfuscated string constant block by block.
    private static String decode(int[] ints, int i) {
        int counter = counterSeed + 25;
        counterState = counter % 128;
        int parity = counter % 2;
        char[] cArr = new char[4];
        char[] cArr2 = new char[ints.length << 1];
        // Cloned so that whatever crypt does to its key array never reaches the shared static
        // cipherKey.
        int[] iArr = (int[]) cipherKey.clone();
        int i2 = 0;
        // Ints are consumed in pairs, so ints.length is expected to be even; with an odd length
        // the read of ints[i3] on the last pass goes out of bounds.
        while ((i2 < ints.length ? 1 : 0) == 1) {
            // Each int carries two chars, the high 16 bits first, so one pair of ints forms one
            // four-char block for BlockCipher.crypt.
            cArr[0] = (char) (ints[i2] >> 16);
            cArr[1] = (char) ints[i2];
            int i3 = i2 + 1;
            cArr[2] = (char) (ints[i3] >> 16);
            cArr[3] = (char) ints[i3];
            BlockCipher.crypt(cArr, iArr, false);
            // Output offset is twice the int index: ints 0 and 1 fill chars 0 to 3, and ints 2 and
            // 3 fill chars 4 to 7.
            int i4 = i2 << 1;
            cArr2[i4] = cArr[0];
            cArr2[i4 + 1] = cArr[1];
            cArr2[i4 + 2] = cArr[2];
            cArr2[i4 + 3] = cArr[3];
            i2 += 2;
            int step = counterSeed + 83;
            counterState = step % 128;
            if (step % 2 != 0) {}
        }
        // Only the first i decoded chars are kept, so i must be at most 2 * ints.length.
        return new String(cArr2, 0, i);
    }

    public static ApiClientFactory create(PipelineFactory pipelineFactory, Provider<LocationTracker2> db, Provider<PoiWeights> prefs, Provider<LocationChangeFilter> client, Provider<PoiStateStore> config, Provider<LocationListenerRegistry> network, Provider<Timestamped> executor) {
        ApiClientFactory factory = new ApiClientFactory(pipelineFactory, db, prefs, client, config, network, executor);
        int counter = counterSeed + 65;
        counterState = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) != 0) {
            return factory;
        }
        try {
            int length = ((Object[]) null).length;
            return factory;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final Object get() {
        int counter = counterState + 125;
        counterSeed = counter % 128;
        int parity = counter % 2;
        // Providers are queried in createPipeline's parameter order, once each per call, and
        // nothing is cached. checkNotNull throws NullPointerException, with a message produced by
        // decode, when createPipeline returns null.
        PoiSource source = Preconditions.checkNotNull(this.componentProvider.createPipeline(this.dbProvider.get(), this.prefsProvider.get(), this.clientProvider.get(), this.configProvider.get(), this.networkProvider.get(), this.executorProvider.get()), decode(new int[0], 56).intern());
        int next = counterSeed + 11;
        counterState = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            return source;
        }
        return source;
    }
}
