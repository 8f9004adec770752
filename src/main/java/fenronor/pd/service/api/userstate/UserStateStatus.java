package fenronor.pd.service.api.userstate;

/**
 * Status of a user state item; its values are not named by any caller.
 */
public enum UserStateStatus {
}
