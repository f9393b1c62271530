/*
 * Loads template draw-video ads using the same init-then-load flow as the other loaders.
 * adapterLoadAd stores the request and registers with SdkInitManager, and success() calls
 * loadDrawVodAd, which asks for extraData.getAdCount() ads. A DrawVodLoadListener receives the
 * context and extraData and reaches the ads list through getAds. adapterRelease unregisters the
 * loader and passes that list to ADSuyiAdUtil.releaseList.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADDrawVodLoader;
import cn.zalretro.adsuyi.adapter.toutiao.b.InitCallback;
import cn.zalretro.adsuyi.adapter.toutiao.view.DrawVodAdapter;
import cn.zalretro.adsuyi.adapter.toutiao.c.SdkInitManager;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条 模板视频广告
 */
public class DrawVodAdLoader extends ADDrawVodLoader implements InitCallback {

    public Context context;
    public String codeId;
    public ADExtraData extraData;

    public List<DrawVodAdapter> ads = new ArrayList<>();// 模板视频广告列表，集中管理销毁

    // 供回调类访问广告列表
    public static List getAds(DrawVodAdLoader loader) {
        return loader.ads;
    }

    @Override
    public void adapterLoadAd(Context context, String codeId, ADExtraData extraData) {
        this.context = context;
        this.codeId = codeId;
        this.extraData = extraData;
        SdkInitManager.getInstance().initWithCallback(this);
    }

    @Override
    public void adapterRelease() {
        SdkInitManager.getInstance().removeCallback(this);
        ADSuyiAdUtil.releaseList(ads);
    }

    @Override
    public void success() {
        // A missing context or extraData from adapterLoadAd ends the request with code -1 rather
        // than a load.
        if (context != null && extraData != null) {
            loadDrawVodAd(context, codeId, extraData);
        } else {
            callFailed(-1, "广告请求配置异常");
        }
    }

    @Override
    public void fail(int code, String message) {
        callFailed(code, message);
    }

    public void loadDrawVodAd(Context context, String codeId, ADExtraData extraData) {
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            float density = ADSuyiSdk.getInstance().getInitiallyDensity();
            float width = (float) extraData.getAdWidth() / density;
            // A height of zero or less is passed as 0 dp instead of being divided. For example,
            // width 720 px and height 0 at density 2.0 give 360 x 0 dp.
            float height = extraData.getAdHeight() <= 0 ? 0 : (float) extraData.getAdHeight() / density;

            // The image size is fixed at 640 x 320 whatever the requested width and height.
            AdSlot nativeSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(extraData.getAdCount())
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .build();
            ttAdNative.loadExpressDrawFeedAd(nativeSlot, new DrawVodLoadListener(this, context, extraData));
        }
    }

}
