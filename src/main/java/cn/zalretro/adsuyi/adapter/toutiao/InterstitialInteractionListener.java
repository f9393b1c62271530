/*
 * Each SDK callback maps to one loader call: onAdShow to callExpose, onAdVideoBarClick to
 * callClick and onAdClose to callClose, with the loader given at construction shared by all three.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Passes the interstitial's show, click and close on to the loader.
 */
class InterstitialInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final InterstitialAdLoader loader;

    public InterstitialInteractionListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        loader.callExpose();
    }

    @Override
    public void onAdVideoBarClick() {
        loader.callClick();
    }

    @Override
    public void onAdClose() {
        loader.callClose();
    }

    /**
     * Completion and skip call nothing, so the loader hears of neither.
     */
    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }
}
