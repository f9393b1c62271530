// Stand-in for the CSJ (Pangle) ad SDK's TTAdManager: it makes the loader, which loads no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;

public class TTAdManager {

    static final int NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad: the ad SDK is not available in this build";

    /**
     * Every load here calls the listener's failure method at once, on the caller's thread, with
     * NO_AD, whereas the CSJ loader requests an ad and answers later.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener) {
                listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        };
    }

    public String getSDKVersion() {
        // This stub returns a fixed text, whereas the CSJ TTAdManager reports its version number.
        return "stand-in";
    }
}
