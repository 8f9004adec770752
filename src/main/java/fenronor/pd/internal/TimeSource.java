package fenronor.pd.internal;

/**
 * The wall clock the sleep detection reads.
 */
public class TimeSource {

    public long now() {
        return System.currentTimeMillis();
    }
}
