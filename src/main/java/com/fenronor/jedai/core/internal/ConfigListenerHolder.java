/*
 * Holds a public, mutable HashSet of config listeners, so duplicates collapse.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.config.ConfigListener;

import java.util.HashSet;
import java.util.Set;

public class ConfigListenerHolder {
    public Set<ConfigListener> configListeners = new HashSet<>();
}
