package com.fenronor.jedai.core.config;

/**
 * Told each time the SDK's configuration is loaded or downloaded anew.
 */
public interface ConfigListener {
    void onConfigUpdated(JedAISDKConfig config);
}
