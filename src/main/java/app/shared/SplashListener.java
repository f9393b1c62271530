package app.shared;

/**
 * The events of a splash ad: shown, clicked, dismissed, or failed to load with an error code.
 */
public interface SplashListener {
    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onLoadFailed(int code);
}
