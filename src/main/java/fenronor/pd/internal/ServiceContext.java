package fenronor.pd.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * What a screen of the service works with: its activity's own preferences.
 */
public final class ServiceContext {

    public final SharedPreferences store;

    public ServiceContext(Activity activity) {
        this.store = activity.getPreferences(Context.MODE_PRIVATE);
    }
}
