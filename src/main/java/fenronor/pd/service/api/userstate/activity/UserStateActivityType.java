package fenronor.pd.service.api.userstate.activity;

/**
 * Type of a detected user activity; its values are not named by any caller.
 */
public enum UserStateActivityType {
}
