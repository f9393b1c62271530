package app.shared;

/**
 * Counts the pomodoro segments finished while the monitor runs and the work minutes they held (a
 * rest segment adds 0), and reports each finished segment to analytics.
 */
public class PomoSegmentTracker {
    public static final PomoSegmentTracker INSTANCE = new PomoSegmentTracker();

    public int finishedSegments;
    public long finishedWorkMinutes;

    public static PomoSegmentTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onSegmentFinished(long workMinutes) {
        finishedSegments++;
        finishedWorkMinutes += workMinutes;
        Analytics.onEvent("pomo_segment_finished", String.valueOf(workMinutes));
    }
}
