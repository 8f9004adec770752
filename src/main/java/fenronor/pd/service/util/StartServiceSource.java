package fenronor.pd.service.util;

/**
 * What started the service: the boot receiver, the user, or a scheduled alarm.
 */
public enum StartServiceSource {
    BOOT, USER, ALARM
}
