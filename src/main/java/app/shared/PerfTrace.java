package app.shared;

import android.os.SystemClock;

/**
 * Times the steps of a long job, such as the app's start: each mark logs the step's name with the
 * milliseconds since the previous mark and since the start. The log is written while logging is
 * enabled, or always when the trace is made verbose.
 */
public class PerfTrace {
    public final String tag;
    public final String label;
    public final boolean verbose;
    public final long startMillis;
    public long lastMillis;

    public PerfTrace(String tag, String label, boolean verbose) {
        this.tag = tag;
        this.label = label;
        this.verbose = verbose;
        this.startMillis = SystemClock.elapsedRealtime();
        this.lastMillis = startMillis;
    }

    public void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        if (verbose || Logger.isEnabled()) {
            Logger.d(tag, label + " " + step + ": +" + (now - lastMillis) + "ms, total " + (now - startMillis) + "ms");
        }
        lastMillis = now;
    }
}
