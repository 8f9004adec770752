/*
 * Callback contract that receives tasks, job factories and text messages.
 */
package com.fenronor.jedai.core.internal;

public interface ResultListener {

  void onEvent(Task task);

  void onSession(JobFactory session);

  void onMessage(String message);

}
