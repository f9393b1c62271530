/*
 * Loads feed ads in one of two modes, chosen by the entry point that is called.
 * adapterLoadExpressAd sets expressMode to true and adapterLoadNativeAd sets it to false; both
 * then store the request and register with SdkInitManager. success() reads expressMode and calls
 * either loadNativeAd, which requests template ads sized from extraData, or loadFeedAd, which
 * requests self-rendered feed ads. The load listeners reach expressAds and nativeAds through the
 * static getters, and adapterRelease passes both lists to ADSuyiAdUtil.releaseList.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADNativeLoader;
import cn.zalretro.adsuyi.adapter.toutiao.b.InitCallback;
import cn.zalretro.adsuyi.adapter.toutiao.view.NativeExpressAdapter;
import cn.zalretro.adsuyi.adapter.toutiao.view.FeedNativeInfo;
import cn.zalretro.adsuyi.adapter.toutiao.c.SdkInitManager;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流
 */
public class NativeAdLoader extends ADNativeLoader implements InitCallback {

    public Context context;
    public String codeId;
    public ADExtraData extraData;

    /**
     * Template ads and self-rendered ads are kept in separate lists, and both lists are released
     * whichever mode was used.
     */
    public List<NativeExpressAdapter> expressAds = new ArrayList<>();
    public List<FeedNativeInfo> nativeAds = new ArrayList<>();
    /**
     * Set by the load entry point and read only in success(), so it decides which request is sent
     * once initialization reports back.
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
        expressMode = true;
        this.context = context;
        this.codeId = codeId;
        this.extraData = extraData;
        SdkInitManager.getInstance().initWithCallback(this);
    }

    @Override
    public void adapterLoadNativeAd(Context context, String codeId, ADExtraData extraData) {
        expressMode = false;
        this.context = context;
        this.codeId = codeId;
        this.extraData = extraData;
        SdkInitManager.getInstance().initWithCallback(this);
    }

    @Override
    public void adapterRelease() {
        SdkInitManager.getInstance().removeCallback(this);
        ADSuyiAdUtil.releaseList(expressAds);
        ADSuyiAdUtil.releaseList(nativeAds);
    }


    @Override
    public void success() {
        // If either stored value is null, neither mode loads and the request fails with code -1.
        if (context != null && extraData != null) {
            if (expressMode) {
                // Express mode goes to loadNativeAd, which calls loadNativeExpressAd; the other
                // mode uses loadFeedAd.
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
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            float density = ADSuyiSdk.getInstance().getInitiallyDensity();
            int width = extraData.getAdWidth();
            int height = extraData.getAdHeight();
            // For example, adWidth 1080 and adHeight 0 at density 3.0 give 360 x 0 dp. The
            // listener also receives the raw pixel width and height.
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
            ttAdNative.loadNativeExpressAd(nativeSlot, new NativeExpressLoadListener(this, context, width, height));
        }
    }

    public final void loadFeedAd(Context context, String codeId, ADExtraData extraData) {
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            // Feed ads get no express view size; only the count and a fixed 640 x 320 image size
            // are set.
            AdSlot nativeSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(extraData.getAdCount())
                    .setImageAcceptedSize(640, 320)
                    .build();
            ttAdNative.loadFeedAd(nativeSlot, new FeedAdLoadListener(this));
        }
    }

}
