/*
 * Maps integer keys to SettingsModel steps that all share one LocationFixProvider. The constructor
 * fills keys 0, 1 and 2, and each step receives this registry and the fix provider. getProvider
 * looks up a step by key. For a key with no entry, such as 3 or -1, it throws
 * IllegalArgumentException with a message built by decodeString. The static fields are shared by
 * every instance and are rewritten by both methods.
 */
package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public final class ProviderRegistry {
    private static int offsetB = 48;
    private static short[] shortTable;
    private static int offsetA = 1062630348;
    private static byte[] byteTable = {};
    private static int seedA = 1098442518;
    private static int stateA = 1;
    private static int slot;
    private Map<Integer, SettingsModel> providers = new HashMap<>();
    private final LocationFixProvider dependency;

    /**
     * Suppresses the Android lint advice to use SparseArray for the Integer-keyed HashMap.
     */
    @SuppressLint("UseSparseArrays")
    public ProviderRegistry(LocationFixProvider locationFixProvider) {
        this.dependency = locationFixProvider;
        // Passing this from the constructor exposes a registry that is only partly filled. A step
        // must not call getProvider while it is being built, because the keys put after it are not
        // yet in the map and would throw.
        this.providers.put(0, new SignalQualityStep(this, this.dependency));
        this.providers.put(1, new ScoreEvaluator(this, this.dependency));
        this.providers.put(2, new LogUploadStep(this, this.dependency));
    }

    public final SettingsModel getProvider(int i) {
        stateA = (slot + 5) % 128;
        // Only the constructor writes to the map, and it stores non-null steps, so this check
        // fires only for keys outside 0 to 2.
        if (providers.get(i) == null) {
            throw new IllegalArgumentException(decodeString(-1062630348, (short) 0, -20, -1098442445, (byte) 0).intern());
        }
        SettingsModel settingsModel = providers.get(i);
        int counter = slot + 43;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            return settingsModel;
        }
        // Throws ArithmeticException on even counters.
        int trap = 79 / 0;
        return settingsModel;
    }

    // Decodes an obfuscated string from the lookup tables.
    private static String decodeString(int index, short step, int lengthBase, int firstChar, byte mask) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = lengthBase + offsetB;
        boolean fromTable;
        if (length != -1) {
            fromTable = false;
        } else {
            slot = (stateA + 23) % 128;
            fromTable = true;
        }
        if (fromTable) {
            slot = (stateA + 123) % 128;
            if (byteTable != null) {
                length = (byte) (byteTable[offsetA + index] + offsetB);
            } else {
                length = (short) (shortTable[offsetA + index] + offsetB);
            }
        }
        // When the computed length is zero or negative, no character is appended and an empty
        // string is returned.
        if (length > 0) {
            int position = index + length - 2 + offsetA + (fromTable ? 1 : 0);
            char c = (char) (firstChar + seedA);
            stringBuilder.append(c);
            for (int n = 1; n < length; n++) {
                int counter = stateA + 119;
                slot = counter % 128;
                short value;
                if (counter % 2 != 0) {
                    byte[] bytes = byteTable;
                    // Always throws NullPointerException.
                    ((ProviderRegistry) null).superHashCode();
                    if (bytes == null) {
                        value = (short) (shortTable[position] + step);
                    } else {
                        value = (byte) (byteTable[position] + step);
                    }
                } else if (byteTable == null) {
                    value = (short) (shortTable[position] + step);
                } else {
                    value = (byte) (byteTable[position] + step);
                }
                position--;
                c += value ^ mask;
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
