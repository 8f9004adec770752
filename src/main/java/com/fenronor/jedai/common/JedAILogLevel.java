package com.fenronor.jedai.common;

/**
 * Log level of the SDK's tagged loggers: a message is written when its level's ordinal is at least
 * the set level's ordinal, so NONE (the last) writes nothing.
 */
public enum JedAILogLevel {
    INFO,
    NONE
}
