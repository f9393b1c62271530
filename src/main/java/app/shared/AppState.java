package app.shared;

/**
 * Process-wide state that screens check before they build themselves.
 */
public class AppState {
    /**
     * Set when the app has asked to finish; screens opened afterwards leave at once.
     */
    public static volatile boolean finishRequested;
}
