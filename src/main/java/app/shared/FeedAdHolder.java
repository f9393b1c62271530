package app.shared;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pl.getaway.ads.AdCallback;

/**
 * Pool of feed ads; release frees each ad's resources.
 */
public class FeedAdHolder extends NativeAdCardPool<TTFeedAd> {

    public FeedAdHolder(Activity activity, AdCallback callback) {
        super(activity, callback);
    }

    @Override
    public void release(TTFeedAd ttFeedAd) {
        ttFeedAd.destroy();
    }
}
