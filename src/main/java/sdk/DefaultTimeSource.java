package sdk;

import android.os.SystemClock;

public class DefaultTimeSource implements TimeSource {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public long uptime() {
        return SystemClock.uptimeMillis();
    }

    @Override
    public long elapsed() {
        return SystemClock.elapsedRealtime();
    }
}
