/*
 * Listens to a GDT native express load for NativeAdLoader. On load, each non-null view is wrapped
 * in a NativeExpressAdInfo, the infos are handed to the loader, and success is reported with them.
 * Later per-view events look the view up among the loader's stored express infos and call that
 * info's render, exposure, click or close method. An event for a view with no matching info is
 * dropped.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import cn.zalretro.adsuyi.adapter.gdt.nativead.NativeExpressAdInfo;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the loaded express views, keeps them in the loader, and passes each view's events to the
 * info that holds it.
 */
class NativeExpressAdListener implements NativeExpressAD.NativeExpressADListener {

    public final NativeAdLoader loader;

    public NativeExpressAdListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    /**
     * Searches the loader's stored express infos for the one holding this view; the handlers below
     * treat a null result as no match.
     */
    public final NativeExpressAdInfo find(NativeExpressADView view) {
        return NativeAdLoader.accessFindExpressInfo(loader, NativeAdLoader.accessExpressAdViews(loader), view);
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        // A null or empty result fails with code -1.
        if (views == null || views.isEmpty()) {
            loader.callFailed(-1, "信息流广告返回值为空");
            return;
        }
        List<NativeExpressAdInfo> infos = new ArrayList<>();
        for (NativeExpressADView view : views) {
            // Null views are skipped, so the list of infos may be shorter than the SDK's list.
            if (view != null) {
                infos.add(new NativeExpressAdInfo(view));
            }
        }
        // The infos are stored before success is reported, so render and exposure events for these
        // views can already be matched by find.
        NativeAdLoader.accessSetExpressAdViews(loader, infos);
        loader.callSuccess(infos);
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        NativeExpressAdInfo info = find(view);
        // Only the view is passed here, so the failure carries code -1 and a fixed message.
        if (info != null) info.callRenderFailed(-1, "信息流广告渲染失败");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        NativeExpressAdInfo info = find(view);
        if (info != null) info.callRenderSuccess();
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        NativeExpressAdInfo info = find(view);
        if (info != null) info.callExpose();
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        NativeExpressAdInfo info = find(view);
        if (info != null) info.callClick();
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        NativeExpressAdInfo info = find(view);
        if (info != null) info.callClose();
    }

    /**
     * Leaving the app is not reported.
     */
    @Override
    public void onADLeftApplication(NativeExpressADView view) {

    }
}
