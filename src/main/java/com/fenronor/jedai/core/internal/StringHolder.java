package com.fenronor.jedai.core.internal;

/**
 * String Holder interface - it is used to store
 * and retrieve a string.
 *
 */
public interface StringHolder {

    /**
     * Returns the stored string
     *
     * @return string
     */
    String getValue();

    /**
     * Sets the string
     *
     * @param value the value to store
     */
    void setValue(String value);
}
