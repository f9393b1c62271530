/*
 * Loads the flow-style splash through GDT native express. The first view is wrapped and becomes
 * the loader's flow ad, the load time is recorded, and then success is reported. Failure, render
 * failure, exposure, click and close go to the loader as for the standard splash.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import cn.zalretro.adsuyi.adapter.gdt.nativead.NativeExpressAdWrapper;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * For the flow-style splash: keeps the first loaded express view in the loader and passes its
 * events on.
 */
class SplashFlowAdListener implements NativeExpressAD.NativeExpressADListener {

    public final SplashAdLoader loader;

    public SplashFlowAdListener(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        // A null or empty list, or a null first view, fails with code -1; any further views are
        // ignored.
        if (views == null || views.isEmpty() || views.get(0) == null) {
            loader.callFailed(-1, "开屏广告返回值为空");
            return;
        }
        SplashAdLoader.setFlowAd(loader, new NativeExpressAdWrapper(views.get(0)));
        // The local clock at load time is recorded, the same timestamp SplashAdListener stores,
        // before success is reported.
        SplashAdLoader.setLoadTimestamp(loader, System.currentTimeMillis());
        loader.callSuccess();
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        // A render failure is reported as a load failure, with code -1 because only the view is
        // passed.
        loader.callFailed(-1, "开屏广告渲染失败");
    }

    /**
     * Render success reports nothing, since success was already sent on load.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView view) {

    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        loader.callExpose();
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        loader.callClick();
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        loader.callClose();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {

    }
}
