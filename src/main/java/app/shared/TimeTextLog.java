package app.shared;

/**
 * Logs a time text shown on a result page, for tracing what the user saw.
 */
public class TimeTextLog {

    public static void record(String timeText) {
        if (Logger.isEnabled()) {
            Logger.d("TimeTextLog", "shown time=" + timeText);
        }
    }
}
