/*
 * Abstract base for the components held in the sensor handler map, each carrying one public
 * timestamp.
 */
package com.fenronor.jedai.core.internal;

public abstract class BaseComponent {

    public long timestamp;

}
