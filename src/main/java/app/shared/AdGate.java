package app.shared;

/**
 * Marks that an interstitial ad has been asked for over the current screen and may come up at any
 * moment.
 */
public class AdGate {
    public static volatile boolean pending;

    public static void setPending(boolean pending) {
        AdGate.pending = pending;
    }
}
