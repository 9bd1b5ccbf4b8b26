package sdk;

public interface TimeSource {
    /**
     * Equals Long.MIN_VALUE, so no long compares lower than it.
     */
    static final long MIN_TIME = 0x8000000000000000L;
    
    public abstract long now();

    public abstract long uptime();

    public abstract long elapsed();

}
