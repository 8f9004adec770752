/*
 * Holds a public, mutable map from event listeners to their EventConfig, starting with a HashMap
 * capacity of 3.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIEventListener;

import java.util.HashMap;
import java.util.Map;

public class EventConfigHolder {
    public Map<JedAIEventListener, EventConfig> eventConfigs = new HashMap(3);
}
