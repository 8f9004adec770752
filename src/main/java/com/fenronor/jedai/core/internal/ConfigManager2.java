/*
 * Interface for a configuration component with a start and stop lifecycle, access to the current
 * config and enabled flag, listener registration and refresh.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.config.ConfigListener;
import com.fenronor.jedai.core.config.JedAISDKConfig;

public interface ConfigManager2 {

    public void start();

    public JedAISDKConfig getConfig();
    public boolean isEnabled();

    public void addConfigListener(ConfigListener configListener);
    public void removeConfigListener(ConfigListener configListener);
    public void refresh();

    public void stop();
}
