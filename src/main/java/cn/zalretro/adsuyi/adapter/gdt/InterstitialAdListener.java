package cn.zalretro.adsuyi.adapter.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Passes the interstitial's load result and events on to the loader; once the ad is open, the
 * loader's bottom close overlay is added when it was asked for.
 */
class InterstitialAdListener implements UnifiedInterstitialADListener {

    public final InterstitialAdLoader loader;

    public InterstitialAdListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADReceive() {
        loader.callSuccess();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {
        if (InterstitialAdLoader.accessShowCloseView(loader)) {
            InterstitialAdLoader.accessTryShowCloseView(loader);
        }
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
        loader.callFailed(-1, "插屏广告渲染失败");
    }
}
