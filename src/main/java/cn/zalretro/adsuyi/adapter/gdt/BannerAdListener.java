/*
 * Relays the GDT unified banner callbacks to BannerAdLoader. A missing ad becomes callFailed with
 * the SDK's error code and message, a received ad becomes callSuccess, and exposure, close and
 * click become the matching loader calls.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

/**
 * Passes the banner's load result and events on to the loader.
 */
class BannerAdListener implements UnifiedBannerADListener {

    public final BannerAdLoader loader;

    public BannerAdListener(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        loader.callSuccess();
    }

    @Override
    public void onADExposure() {
        loader.callExpose();
    }

    @Override
    public void onADClosed() {
        loader.callClose();
    }

    @Override
    public void onADClicked() {
        loader.callClick();
    }

    /**
     * Leaving the app is not reported to the loader.
     */
    @Override
    public void onADLeftApplication() {

    }
}
