package fenronor.pd.internal;

import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * A navigation screen's session: its store, the service settings, and the label of what it shows.
 */
public final class NavigationSession {

    public final SharedPreferences store;
    public final Bundle settings;
    public String label;

    public NavigationSession(SharedPreferences store, Bundle settings) {
        this.store = store;
        this.settings = settings;
    }
}
