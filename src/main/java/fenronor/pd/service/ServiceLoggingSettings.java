package fenronor.pd.service;

/**
 * Kinds of log lines the service writes through {@link fenronor.pd.internal.Logger}.
 */
public final class ServiceLoggingSettings {

    public enum LogType {
        GENERAL, SERVICE, ALARM, DEBUG, BROADCAST, STATUS, USER_PROFILE, EXCEPTIONS, ERROR
    }

    private ServiceLoggingSettings() {
    }
}
