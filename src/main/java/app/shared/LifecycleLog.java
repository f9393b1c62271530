package app.shared;

/**
 * Debug log of the guide's lifecycle.
 */
public class LifecycleLog {
    public static void log(String message) {
        Logger.debug("NewbieGuide", message);
    }
}
