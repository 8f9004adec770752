/*
 * Mutable pair of public float coordinates on top of BaseComponent, with no methods.
 */
package com.fenronor.jedai.core.internal;

public final class Vector2D extends BaseComponent {

    public float x;
    public float y;
}
