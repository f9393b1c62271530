package app.shared;

/**
 * Whether a reward video ad is being shown.
 */
public class RewardVideoFlag {
    public static volatile boolean showing;

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }

    public static boolean isShowing() {
        return showing;
    }
}
