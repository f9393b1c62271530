package cn.zalretro.adsuyi.adapter.toutiao;

import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADNativeLoader;
import cn.zalretro.adsuyi.adapter.toutiao.callback.DailyCompareCard;
import cn.zalretro.adsuyi.adapter.toutiao.data.ExpressAdInfo;
import cn.zalretro.adsuyi.adapter.toutiao.data.NativeAdInfo;
import cn.zalretro.adsuyi.adapter.toutiao.manager.ToutiaoInitManager;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流
 */
public class NativeAdLoader extends ADNativeLoader implements DailyCompareCard {

    public Context context;
    public String codeId;
    public ADExtraData extraData;

    public List<ExpressAdInfo> expressAds = new ArrayList<>();
    public List<NativeAdInfo> nativeAds = new ArrayList<>();
    /**
     * Set by whichever load entry point was called last and read in success() to pick the request
     * type.
     */
    public boolean expressMode;

    // 供回调类访问广告列表
    public static List getExpressAds(NativeAdLoader loader) {
        return loader.expressAds;
    }

    public static List getNativeAds(NativeAdLoader loader) {
        return loader.nativeAds;
    }

    @Override
    public void adapterLoadExpressAd(Context context, String codeId, ADExtraData extraData) {
        // Express mode is chosen here; success() then routes to loadNativeAd.
        expressMode = true;
        this.context = context;
        this.codeId = codeId;
        this.extraData = extraData;
        ToutiaoInitManager.getInstance().addInitCallback(this);
    }

    @Override
    public void adapterLoadNativeAd(Context context, String codeId, ADExtraData extraData) {
        // Non-express mode routes success() to loadFeedAd.
        expressMode = false;
        this.context = context;
        this.codeId = codeId;
        this.extraData = extraData;
        ToutiaoInitManager.getInstance().addInitCallback(this);
    }

    @Override
    public void adapterRelease() {
        ToutiaoInitManager.getInstance().removeInitCallback(this);
        // Both lists are released, since either mode may have filled one.
        ADSuyiAdUtil.releaseList(expressAds);
        ADSuyiAdUtil.releaseList(nativeAds);
    }


    @Override
    public void success() {
        if (context != null && extraData != null) {
            if (expressMode) {
                // The express path is loadNativeAd and the non-express path is loadFeedAd, despite
                // the names.
                loadNativeAd(context, codeId, extraData);
            } else {
                loadFeedAd(context, codeId, extraData);
            }

        } else {
            callFailed(-1, "广告请求配置异常");
        }
    }

    @Override
    public void fail(int code, String message) {
        callFailed(code, message);
    }

    public final void loadNativeAd(Context context, String codeId, ADExtraData extraData) {
        TTAdNative ttAdNative = ToutiaoInitManager.getInstance().createAdNative(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            float density = ADSuyiSdk.getInstance().getInitiallyDensity();
            int width = extraData.getAdWidth();
            int height = extraData.getAdHeight();
            // Width goes from pixels to dp by the SDK's initial density; e.g. 720 px at density
            // 2.0 gives 360 dp.
            float widthFloat = (float) width / density;
            // 高度小于等于 0 时传 0
            float heightFloat = (height <= 0) ? 0 : (float) height / density;

            AdSlot nativeSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(extraData.getAdCount())
                    .setExpressViewAcceptedSize(widthFloat, heightFloat)
                    .setImageAcceptedSize(640, 320)
                    .build();
            // The raw pixel sizes go to the listener, which adds results to expressAds.
            ttAdNative.loadNativeExpressAd(nativeSlot, new PurchaseSectionHelper(this, context, width, height));
        }
    }

    public final void loadFeedAd(Context context, String codeId, ADExtraData extraData) {
        TTAdNative ttAdNative = ToutiaoInitManager.getInstance().createAdNative(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            // Feed ads are self-rendered, so only the image size is requested and no express size
            // is set.
            AdSlot nativeSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(extraData.getAdCount())
                    .setImageAcceptedSize(640, 320)
                    .build();
            // Results are collected by the listener into nativeAds.
            ttAdNative.loadFeedAd(nativeSlot, new PurchaseSectionPanel(this));
        }
    }

}
