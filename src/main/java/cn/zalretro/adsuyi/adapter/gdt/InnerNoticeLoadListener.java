/*
 * Receives the native unified load for the in-app notice ad; the SDK's failure goes to the loader
 * with its code and message.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Keeps the first loaded ad for the notice dialog and reports success, or the failure.
 */
class InnerNoticeLoadListener implements NativeADUnifiedListener {

    public final InnerNoticeAdLoader loader;

    public InnerNoticeLoadListener(InnerNoticeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // A null or empty list, or a null first ad, fails with code -1; only the first ad is kept
        // and any others are ignored.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            loader.callFailed(-1, "内部通知广告返回值为空");
            return;
        }
        // The ad data is stored before success is reported, so the loader already holds it when it
        // handles success.
        InnerNoticeAdLoader.accessSetAdData(loader, ads.get(0));
        loader.callSuccess();
    }
}
