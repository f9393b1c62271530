/*
 * Relays the GDT unified interstitial callbacks, used here for the full-screen video, to
 * FullScreenVodAdLoader. Receipt, exposure, click and close map to the loader's calls, and both a
 * missing ad and a failed render are reported as failures.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Passes the full-screen video's load result and events on to the loader.
 */
class FullScreenAdListener implements UnifiedInterstitialADListener {

    public final FullScreenVodAdLoader loader;

    public FullScreenAdListener(FullScreenVodAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADReceive() {
        loader.callSuccess();
    }

    /**
     * Video caching, opening, leaving the app and render success are not reported.
     */
    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        loader.callExpose();
    }

    @Override
    public void onADClicked() {
        loader.callClick();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        loader.callClose();
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {
        // The SDK passes no AdError for a render failure, so code -1 and a fixed message are used.
        loader.callFailed(-1, "全屏视频渲染失败");
    }
}
