package fenronor.pd.service.usersleepdetection;

/**
 * Sleep state of the user as {@link UserSleepDetection} tracks it.
 */
public enum UserSleepState {
    ACTIVE, SLEEPING
}
