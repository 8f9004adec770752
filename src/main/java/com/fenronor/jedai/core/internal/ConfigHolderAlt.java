/*
 * Declares a second final BaseComponent subclass, which likewise adds no members or behavior.
 */
package com.fenronor.jedai.core.internal;

public final class ConfigHolderAlt extends BaseComponent {
}
