/*
 * Handles a GDT native unified load for the draw video style. Failures go to the loader with the
 * SDK's code and message. Loaded ads are wrapped in DrawVodAdWrapper with the mute flag from the
 * request's ADExtraData, added to the loader's ad list, and then reported.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.adapter.gdt.nativead.DrawVodAdWrapper;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each loaded ad for the draw style, muted as the request asks, and keeps it in the loader.
 */
class DrawVodAdListener implements NativeADUnifiedListener {

    public final DrawVodAdLoader loader;
    public final ADExtraData extraData;

    public DrawVodAdListener(DrawVodAdLoader loader, ADExtraData extraData) {
        this.loader = loader;
        this.extraData = extraData;
    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // A null or empty list counts as a failure with code -1.
        if (ads == null || ads.isEmpty()) {
            loader.callFailed(-1, "视频广告返回值为空");
            return;
        }
        List<DrawVodAdWrapper> infos = new ArrayList<>();
        // Null entries are dropped, so three ads with one null give two wrappers.
        for (NativeUnifiedADData ad : ads) {
            if (ad != null) {
                infos.add(new DrawVodAdWrapper(ad, extraData.isMute()));
            }
        }
        // addAll appends, so ads from earlier loads stay in the loader's list next to the new
        // ones.
        DrawVodAdLoader.accessAds(loader).addAll(infos);
        loader.callSuccess(infos);
    }
}
