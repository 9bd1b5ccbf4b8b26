/*
 * Abstract environment for an SDK. Subclasses supply its name, request client, storage, dpi and
 * string lookup, and store themselves in instance for getInstance. The base class records its
 * creation time.
 */
package sdk;

import android.util.DisplayMetrics;

import http.RequestClient;

import com.normal.mobile.sdk.persistent.IPersistentStore;

public abstract class SdkContext {

    protected static SdkContext instance;

    public abstract String getName();

    public String getExtra() {
        return null;
    }

    public abstract RequestClient getConfig();

    private TimeSource clock = new DefaultTimeSource();

    public static SdkContext getInstance() {
        return instance;
    }

    public final long getStartTime() {
        return startTime;
    }
    /**
     * Field initializers run in declaration order, so this depends on clock being declared above
     * it. If moved higher, clock.now() would run while clock is still null.
     */
    private final long startTime = clock.now();

    public abstract IPersistentStore getPersistentStore();

    public abstract int getDpi();

    public double getDensityScale() {
        // DENSITY_DEFAULT is 160, so 320 dpi gives 2.0.
        return (double)getDpi() / DisplayMetrics.DENSITY_DEFAULT;
    }

    public abstract String resolve(String s);

    public SdkContext() {
    }

}
