/*
 * Empty final subclass of BaseComponent that adds no members of its own.
 */
package com.fenronor.jedai.core.internal;

public final class Marker extends BaseComponent {}
