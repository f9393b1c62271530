/*
 * Load errors go straight to callFailed with the SDK's code and message, and a loaded ad goes
 * through setFullScreenVideoAd. callSuccess fires only from the two cache callbacks, never from
 * onFullScreenVideoAdLoad.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Keeps the loaded interstitial in the loader; success is reported once it is cached.
 */
class InterstitialLoadListener implements TTAdNative.FullScreenVideoAdListener {

    public final InterstitialAdLoader loader;

    public InterstitialLoadListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.callFailed(code, message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        InterstitialAdLoader.setFullScreenVideoAd(loader, ad);
    }

    /**
     * Relies on onFullScreenVideoAdLoad having stored the ad first.
     */
    @Override
    public void onFullScreenVideoCached() {
        loader.callSuccess();
    }

    /**
     * This overload stores the ad it is given before reporting.
     */
    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        InterstitialAdLoader.setFullScreenVideoAd(loader, ad);
        loader.callSuccess();
    }
}
