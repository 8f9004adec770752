/*
 * Base for entries that tie a settings component to an index and a name, all fixed when the entry
 * is built.
 */
package com.fenronor.jedai.core.internal;

public abstract class AbstractEntry {
    final int index;
    private final SdkComponent settings;
    private final String name;

    protected AbstractEntry(SdkComponent settings, int index, String name) {
        this.settings = settings;
        this.index = index;
        this.name = name;
    }
}
