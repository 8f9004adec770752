/*
 * Declares a start and stop pair of calls with no arguments or results.
 */
package com.fenronor.jedai.core.internal;

public interface Lifecycle {

  void start();

  void stop();
}
