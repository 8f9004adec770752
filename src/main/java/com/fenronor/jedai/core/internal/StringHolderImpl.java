/*
 * Keeps one string per instance. setValue overwrites it without any check, so getValue returns
 * exactly the last value set, null included.
 */
package com.fenronor.jedai.core.internal;

/**
 * String Holder implementation
 *
 */
public final class StringHolderImpl implements StringHolder {
    private String value = "";

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getValue() {
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setValue(String value) {
        this.value = value;
    }
}
