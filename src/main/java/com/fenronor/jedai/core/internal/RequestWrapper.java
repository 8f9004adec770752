/*
 * Passes the given ConfigManager through unchanged as a ConfigManager2.
 */
package com.fenronor.jedai.core.internal;

public final class RequestWrapper
{
  public final ConfigManager2 wrap(final ConfigManager source)
  {
    return source;
  }
}
