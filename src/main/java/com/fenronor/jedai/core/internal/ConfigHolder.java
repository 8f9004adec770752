/*
 * Declares a final subclass of BaseComponent that adds no members or behavior of its own.
 */
package com.fenronor.jedai.core.internal;

public final class ConfigHolder extends BaseComponent {
}
