/*
 * Loads native ads in one of two forms: adapterLoadExpressAd requests SDK-rendered template views
 * at a chosen size, and adapterLoadNativeAd requests raw ad data for custom rendering. Both record
 * the mute flag and ad count from extraData into fields that persist across calls. The resulting
 * lists are stored through the static setters, and adapterRelease hands both lists to
 * ADSuyiAdUtil.releaseList. findExpressInfo maps an SDK view back to the info entry that wraps it.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import android.content.Context;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADNativeLoader;
import cn.zalretro.adsuyi.adapter.gdt.nativead.NativeAdapter;
import cn.zalretro.adsuyi.adapter.gdt.nativead.NativeExpressAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import java.util.List;

public class NativeAdLoader extends ADNativeLoader {

    public List<NativeExpressAdInfo> expressAdViews;
    public List<NativeAdapter> nativeAdViews;
    public NativeExpressAD expressAd;
    public boolean mute;
    public int adCount;

    public static NativeExpressAdInfo accessFindExpressInfo(NativeAdLoader loader, List nativeAdapters, NativeExpressADView adView) {
        return loader.findExpressInfo(nativeAdapters, adView);
    }

    public static List accessExpressAdViews(NativeAdLoader loader) {
        return loader.expressAdViews;
    }

    public static List accessSetExpressAdViews(NativeAdLoader loader, List expressAdViews) {
        loader.expressAdViews = expressAdViews;
        return expressAdViews;
    }

    public static List accessNativeAdViews(NativeAdLoader loader) {
        return loader.nativeAdViews;
    }

    public static List accessSetNativeAdViews(NativeAdLoader loader, List nativeAdViews) {
        loader.nativeAdViews = nativeAdViews;
        return nativeAdViews;
    }

    public static boolean accessMute(NativeAdLoader loader) {
        return loader.mute;
    }

    @Override
    public void adapterLoadExpressAd(Context context, String posId, ADExtraData extraData) {
        // Defaults fill the parent width and wrap the height; only positive extraData values
        // replace them, e.g. width 0 and height 300 gives ADSize(MATCH_PARENT, 300).
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (extraData != null) {
            if (extraData.getAdWidth() > 0) {
                width = extraData.getAdWidth();
            }
            if (extraData.getAdHeight() > 0) {
                height = extraData.getAdHeight();
            }
            mute = extraData.isMute();
            // With null extraData, mute and adCount keep their earlier values, initially false and
            // 0.
            adCount = extraData.getAdCount();
        }
        expressAd = new NativeExpressAD(context,
                new ADSize(width, height), posId, new NativeExpressAdListener(this));
        // 视频自动播放策略：WIFI下自动播放
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(mute).build();
        expressAd.setVideoOption(videoOption);
        expressAd.loadAD(adCount);
    }

    @Override
    public void adapterLoadNativeAd(Context context, String posId, ADExtraData extraData) {
        if (extraData!=null){
            mute = extraData.isMute();
            adCount = extraData.getAdCount();
        }
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, posId, new NativeUnifiedAdListener(this));
        adManager.loadData(adCount);
    }

    @Override
    public void adapterRelease() {
        ADSuyiAdUtil.releaseList(expressAdViews);
        ADSuyiAdUtil.releaseList(nativeAdViews);
    }

    public final NativeExpressAdInfo findExpressInfo(List<NativeExpressAdInfo> nativeAdapters, NativeExpressADView adView) {
        // Linear search by reference identity: null entries and entries without ad info are
        // skipped, and the first entry whose ad info is the same object as adView is returned,
        // else null. For [null, info wrapping viewA, info wrapping viewB] and viewB, index 0 is
        // skipped, viewA fails the check, and the viewB entry is returned.
        if (nativeAdapters == null || nativeAdapters.size() <= 0) return null;
        NativeExpressAdInfo targetAd = null;
        for (int i = 0; i < nativeAdapters.size(); i++) {
            NativeExpressAdInfo info = nativeAdapters.get(i);
            if (info == null) continue;
            if (info.getAdInfo() == null) continue;
            if (info.getAdInfo() == adView) {
                targetAd = info;
                break;
            }
        }
        return targetAd;
    }
}
