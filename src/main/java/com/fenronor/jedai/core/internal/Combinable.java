/*
 * Lets an object say whether it accepts another Combinable.
 */
package com.fenronor.jedai.core.internal;

public interface Combinable {
    boolean accepts(Combinable other);
}
