/*
 * Subclass of BaseComponent that declares no members of its own.
 */
package com.fenronor.jedai.core.internal;

public final class SensorComponent extends BaseComponent {}
