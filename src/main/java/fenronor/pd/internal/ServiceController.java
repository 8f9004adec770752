package fenronor.pd.internal;

/**
 * Whether the service is active (the screen on) or idle.
 */
public final class ServiceController {

    private static final ServiceController INSTANCE = new ServiceController();

    private volatile boolean active;

    private ServiceController() {
    }

    public static ServiceController getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
