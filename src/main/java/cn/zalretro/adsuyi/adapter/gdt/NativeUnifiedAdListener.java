/*
 * Handles a GDT native unified load for NativeAdLoader's self-rendered ads. The SDK's failure goes
 * to the loader. Loaded ads are wrapped in NativeAdapter with the loader's mute flag and its ad
 * object, stored in the loader, and then reported.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import cn.zalretro.adsuyi.adapter.gdt.nativead.NativeAdapter;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each loaded self-rendered ad, muted as the loader asks, and keeps them in the loader.
 */
class NativeUnifiedAdListener implements NativeADUnifiedListener {

    public final NativeAdLoader loader;

    public NativeUnifiedAdListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // A null or empty result fails with code -1.
        if (ads == null || ads.isEmpty()) {
            loader.callFailed(-1, "信息流广告返回值为空");
            return;
        }
        List<NativeAdapter> infos = new ArrayList<>();
        for (NativeUnifiedADData ad : ads) {
            // Null entries are skipped, so the reported list may be shorter than the SDK's list.
            if (ad != null) {
                infos.add(new NativeAdapter(ad, NativeAdLoader.accessMute(loader), loader.getAdSuyiAd()));
            }
        }
        // The wrappers are stored before callSuccess, so the loader already holds the list it
        // reports.
        NativeAdLoader.accessSetNativeAdViews(loader, infos);
        loader.callSuccess(infos);
    }
}
