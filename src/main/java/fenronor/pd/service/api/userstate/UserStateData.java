package fenronor.pd.service.api.userstate;

import java.io.Serializable;

/**
 * Data kept for a user state in {@link fenronor.pd.service.userstate.CurrentUserState}.
 */
public class UserStateData implements Serializable {
    private static final long serialVersionUID = 1L;
}
