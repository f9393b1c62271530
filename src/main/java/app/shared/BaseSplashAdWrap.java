package app.shared;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad request of a provider: where it shows, under which ids, and the listener told of its
 * events. Providers extend it with their own loading.
 */
public class BaseSplashAdWrap {
    public final Activity activity;
    public final ViewGroup adContainer;
    public final String spaceId;
    public final String showTimes;
    public final SplashListener listener;

    public BaseSplashAdWrap(Activity activity, ViewGroup adContainer, String spaceId, String showTimes, SplashListener listener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.spaceId = spaceId;
        this.showTimes = showTimes;
        this.listener = listener;
    }
}
