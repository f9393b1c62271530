package app.shared;

/**
 * A SplashListener that needs only onADPresent; the other events do nothing unless overridden.
 */
public abstract class SplashAdCallback implements SplashListener {

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADDismissed() {
    }

    @Override
    public void onLoadFailed(int code) {
    }
}
