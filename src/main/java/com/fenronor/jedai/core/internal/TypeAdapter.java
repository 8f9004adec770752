/*
 * Returns its argument unchanged, typed as the StringHolder interface.
 */
package com.fenronor.jedai.core.internal;

public final class TypeAdapter {

    public final StringHolder adapt(StringHolderImpl value) {
        return value;
    }
}
