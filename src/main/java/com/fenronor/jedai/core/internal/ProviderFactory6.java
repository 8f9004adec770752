package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProviderFactory6 implements Factory {
    private static int seedIndex = 1;
    private static int seedCounter;
    private static long seedKey = 6318714236895242193L;
    private final ExecutorModule source;
    private final Provider<JobRunner> provider;

    private ProviderFactory6(ExecutorModule source, Provider<JobRunner> provider) {
        this.source = source;
        this.provider = provider;
    }

    public static ProviderFactory6 create(ExecutorModule source, Provider<JobRunner> provider) {
        ProviderFactory6 factory = new ProviderFactory6(source, provider);
        int i = seedCounter + 77;
        seedIndex = i % 128;
        int i1 = i % 2;
        return factory;
    }

    private static String decodeString(String s) {
        Object o = s;
        int i = seedCounter + 31;
        seedIndex = i % 128;
        int i1 = i % 2;
        if ((s != null ? 0 : 1) == 0) {
            int i2 = seedCounter + 121;
            seedIndex = i2 % 128;
            int i3 = i2 % 2;
            o = s.toCharArray();
        }
        char[] cs = (char[]) o;
        char c = cs[0];
        char[] cs1 = new char[cs.length - 1];
        int i2 = seedCounter + 99;
        seedIndex = i2 % 128;
        int i3 = i2 % 2;
        int i4 = 1;
        while ((i4 < cs.length ? 1 : 0) == 1) {
            int i5 = seedCounter + 61;
            seedIndex = i5 % 128;
            if ((i5 % 2 == 0 ? 92 : 45) != 92) {
                cs1[i4 - 1] = (char) (int) (cs[i4] ^ i4 * c ^ seedKey);
                i4 += 1;
            } else {
                cs1[i4 >> 1] = (char) (int) ((cs[i4] | i4 + c) % seedKey);
                i4 += 94;
            }
        }
        return new String(cs1);
    }

    @Override // javax.inject.Provider
    public final Object get() {
        int i = seedIndex + 13;
        seedCounter = i % 128;
        ResultListener result;
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            result = Preconditions.checkNotNull(source.wrapUnit(provider.get()), decodeString("").intern());
            try {
                ((ProviderFactory6) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            result = Preconditions.checkNotNull(source.wrapUnit(provider.get()), decodeString("").intern());
        }
        int i1 = seedCounter + 105;
        seedIndex = i1 % 128;
        if ((i1 % 2 == 0 ? 3 : 6) != 3) {
            return result;
        }
        try {
            int i2 = 60 / 0;
            return result;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
