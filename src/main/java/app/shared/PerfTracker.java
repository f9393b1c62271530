/*
 * Logs numbered checkpoints with the milliseconds elapsed since the first tracked call, but only
 * when enabled.
 */
package app.shared;

import android.os.SystemClock;

public class PerfTracker {
    public String name;
    public String tag;
    public volatile long startTime;
    public volatile long count;
    public boolean enabled;

    public PerfTracker(String tag, String name, boolean enabled) {
        this.tag = tag;
        this.name = name;
        this.enabled = enabled;
    }

    public void reset() {
        startTime = 0;
        count = 0;
    }

    public void track(String method) {
        if (!enabled) {
            return;
        }
        // The first call after construction or reset starts the clock, so it reports count 0 and
        // cost 0.
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }
        long cost = SystemClock.uptimeMillis() - startTime;
        LogUtil2.debug(tag, name + "," + method + " track: " + (count++) + " ,cost=" + cost);
    }
}
