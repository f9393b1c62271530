/*
 * Relays the GDT splash callbacks to SplashAdLoader. Dismissal becomes close, and failure, click
 * and exposure become the matching loader calls.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Passes the splash's fetch result and events on to the loader; the load time is kept.
 */
class SplashAdListener implements SplashADListener {

    public final SplashAdLoader loader;

    public SplashAdListener(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADDismissed() {
        loader.callClose();
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    /**
     * Presentation and countdown ticks are not reported.
     */
    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {
        loader.callClick();
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {
        loader.callExpose();
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // The local clock at load time is stored, not the SDK's expireTimestamp, before success is
        // reported.
        SplashAdLoader.setLoadTimestamp(loader, System.currentTimeMillis());
        loader.callSuccess();
    }
}
