package app.shared;

import android.os.SystemClock;

/**
 * A flag that is up for a while after an ad is clicked, and drops by itself when the time runs
 * out.
 */
public class ActionGuard {

    private static volatile boolean raised;
    private static volatile long until;

    public static void set(boolean value, long durationMillis) {
        raised = value;
        until = SystemClock.elapsedRealtime() + durationMillis;
    }
}
