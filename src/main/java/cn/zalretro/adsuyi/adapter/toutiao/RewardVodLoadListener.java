/*
 * Takes the SDK's reward video load results to RewardVodAdLoader: an error becomes callFailed, a
 * loaded ad is stored on the loader, and success is reported only once the video is cached.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Keeps the loaded ad in the loader; success is reported once the video is cached.
 */
class RewardVodLoadListener implements TTAdNative.RewardVideoAdListener {

    public final RewardVodAdLoader loader;

    public RewardVodLoadListener(RewardVodAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.callFailed(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // Storing the ad reports nothing yet; success waits for a cached callback.
        RewardVodAdLoader.setRewardVideoAd(loader, ad);
    }

    @Override
    public void onRewardVideoCached() {
        loader.callSuccess();
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        RewardVodAdLoader.setRewardVideoAd(loader, ad);
        loader.callSuccess();
    }
}
