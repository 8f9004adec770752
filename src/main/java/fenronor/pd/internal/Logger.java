package fenronor.pd.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.util.Log;

/**
 * Writes the service's log lines to {@link Log}, tagged with their {@link ServiceLoggingSettings.LogType}.
 */
public final class Logger {

    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the parts, joined by spaces; ERROR and EXCEPTIONS lines at error level, the rest at debug level.
     */
    public void log(ServiceLoggingSettings.LogType type, Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(part);
        }
        if (type == ServiceLoggingSettings.LogType.ERROR || type == ServiceLoggingSettings.LogType.EXCEPTIONS) {
            Log.e(type.name(), line.toString());
        } else {
            Log.d(type.name(), line.toString());
        }
    }
}
