/*
 * Dagger-style factory that builds a SettingsStore by handing the Context from its provider to
 * StorageFactory.createStore, then passes the result through Preconditions.checkNotNull with a
 * message rebuilt at run time by decodeString. The static counters decodeIndex and decodeState are
 * shared by create, get and decodeString; each call moves them on modulo 128, and their parity
 * picks a branch. Instances come only from create, because the constructor is private.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Factory {
    private static int decodeIndex = 1;
    private static int decodeState;
    private static byte[] byteKeys = {};
    private static int decodeKey = -1303184322;
    private static int decodeOffset = 52;
    private static int decodeSeed = 1330313534;
    private static short[] shortKeys;
    private final StorageFactory module;
    private final Provider<Context> contextProvider;

    private ContextFactory(StorageFactory storageFactory, Provider<Context> provider) {
        this.module = storageFactory;
        this.contextProvider = provider;
    }

    /**
     * Builds the string one char at a time: the first char is base plus decodeKey, and each later
     * char is the previous one plus (table entry plus delta) XOR subtractor. The table is byteKeys
     * when present, else shortKeys, and it is read backwards from cursor. The count is seed plus
     * decodeOffset. For example, get's odd branch passes -53, so the count is -53 + 52 = -1 and
     * the length comes from the table.
     */
    private static String decodeString(int seed, byte subtractor, int base, int offset, short delta) {
        StringBuilder builder = new StringBuilder();
        int count = seed + decodeOffset;
        // A count of -1 means the length is read from the key table.
        boolean lengthFromTable = count == -1;
        if (lengthFromTable) {
            decodeIndex = (decodeState + 109) % 128;
            byte[] keys = byteKeys;
            if (keys != null) {
                // With the offset that get passes, decodeSeed + offset is 1330313534 - 1330313534
                // = 0, so the length is the first table entry plus decodeOffset, narrowed to a
                // byte.
                count = (byte) (keys[decodeSeed + offset] + decodeOffset);
                decodeState = (decodeIndex + 21) % 128;
            } else {
                count = (short) (shortKeys[decodeSeed + offset] + decodeOffset);
            }
        }
        // A count of zero or less skips the loop and returns an empty string.
        if (count > 0) {
            // The walk reads count - 1 entries, ending just above the start of the range. When the
            // length came from the table, the extra 1 keeps the walk from reading the length entry
            // at index 0.
            int cursor = (offset + count) - 2 + decodeSeed + (lengthFromTable ? 1 : 0);
            char current = (char) (base + decodeKey);
            builder.append(current);
            for (int n = 1; n < count; n++) {
                int step = decodeState + 95;
                decodeIndex = step % 128;
                if (step % 2 == 0) {
                    // Deliberately raises an ArithmeticException.
                    int trap = 16 / 0;
                }
                short value;
                if (byteKeys != null) {
                    value = (byte) (byteKeys[cursor] + delta);
                } else {
                    value = (short) (shortKeys[cursor] + delta);
                }
                cursor--;
                // Char arithmetic wraps at 16 bits, so sums past 0xFFFF roll over.
                current += value ^ subtractor;
                builder.append(current);
            }
        }
        String result = builder.toString();
        decodeIndex = (decodeState + 117) % 128;
        return result;
    }

    public static ContextFactory create(StorageFactory storageFactory, Provider<Context> provider) {
        ContextFactory factory = new ContextFactory(storageFactory, provider);
        int step = decodeIndex + 55;
        decodeState = step % 128;
        if (step % 2 == 0) {
            return factory;
        }
        // Dereferences null: raises a NullPointerException.
        int length = ((Object[]) null).length;
        return factory;
    }

    @Override
    public final Object get() {
        int step = decodeState + 1;
        decodeIndex = step % 128;
        SettingsStore store;
        String message;
        if (step % 2 == 0) {
            store = this.module.createStore(this.contextProvider.get());
            message = decodeString(104, (byte) 1, 1303184389, -1330313534, (short) 0);
        } else {
            store = this.module.createStore(this.contextProvider.get());
            message = decodeString(-53, (byte) 0, 1303184389, -1330313534, (short) 0);
        }
        // The message is interned before use. The cast holds because createStore returns a
        // SettingsStore.
        return (SettingsStore) Preconditions.checkNotNull(store, message.intern());
    }
}
