package fenronor.pd.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.util.StartServiceSource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts {@link MobilityService}, telling it what started it.
 */
public final class ServiceLauncher {

    /** Extra that carries the {@link StartServiceSource} in the start intent. */
    public static final String EXTRA_SOURCE = StartServiceSource.class.getName();

    private ServiceLauncher() {
    }

    public static void start(Context context, StartServiceSource source, Bundle extras) {
        startServiceWithAction(context, null, source, extras);
    }

    public static void startService(Context context, StartServiceSource source) {
        startServiceWithAction(context, null, source, null);
    }

    public static void startService(Context context, StartServiceSource source, Bundle extras) {
        startServiceWithAction(context, null, source, extras);
    }

    /**
     * Starts the service with the given action (none if null), the source as an extra and the given extras.
     */
    public static void startServiceWithAction(Context context, String action, StartServiceSource source, Bundle extras) {
        Intent intent = new Intent(context, MobilityService.class);
        if (action != null) {
            intent.setAction(action);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_SOURCE, source);
        context.startService(intent);
    }
}
