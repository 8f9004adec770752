package fenronor.pd.internal;

import fenronor.pd.service.MobilityService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The circular fences of the service's geofence alerts, grouped by request id. Each fence is
 * {latitude, longitude, radius}.
 */
public final class FenceRegistry {

    private static final HashMap<Integer, ArrayList<double[]>> groups = new HashMap<Integer, ArrayList<double[]>>();

    private FenceRegistry() {
    }

    public static synchronized void registerFence(MobilityService service, double latitude, double longitude, double radius, int requestId) {
        ArrayList<double[]> group = groups.get(requestId);
        if (group == null) {
            group = new ArrayList<double[]>();
            groups.put(requestId, group);
        }
        group.add(new double[]{latitude, longitude, radius});
    }

    /**
     * The fences registered under the request id (an empty list if none).
     */
    public static synchronized ArrayList<double[]> getFenceGroup(MobilityService service, int requestId) {
        ArrayList<double[]> group = groups.get(requestId);
        return group == null ? new ArrayList<double[]>() : new ArrayList<double[]>(group);
    }

    public static synchronized void unregisterFence(MobilityService service, int requestId) {
        groups.remove(requestId);
    }
}
