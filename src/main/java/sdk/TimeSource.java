package sdk;

public interface TimeSource {
    /**
     * No long compares lower than it.
     */
    static final long MIN_TIME = Long.MIN_VALUE;
    
    public abstract long now();

    public abstract long uptime();

    public abstract long elapsed();

}
