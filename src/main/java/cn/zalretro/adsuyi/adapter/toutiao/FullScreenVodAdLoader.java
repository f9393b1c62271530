/*
 * Loads and shows a full-screen video ad. adapterLoadAd records the request and waits on
 * SdkInitManager, and success() calls loadFullScreenVodAd. Its FullScreenVodLoadListener stores
 * the ad through setFullScreenVideoAd. adapterShow needs that ad and an Activity. hasExpired asks
 * the ad's mediation manager whether it is still ready, and adapterRelease unregisters the loader
 * and destroys the ad through that same manager.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADFullScreenVodLoader;
import cn.zalretro.adsuyi.adapter.toutiao.b.InitCallback;
import cn.zalretro.adsuyi.adapter.toutiao.c.SdkInitManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 今日头条SDK 全屏视频广告
 */
public class FullScreenVodAdLoader extends ADFullScreenVodLoader implements InitCallback {

    public Context context;
    public String codeId;
    public ADExtraData extraData;

    public TTFullScreenVideoAd fullScreenVideoAd;// 全屏广告

    // 供回调类写入加载到的广告
    public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenVodAdLoader loader, TTFullScreenVideoAd fullScreenVideoAd) {
        loader.fullScreenVideoAd = fullScreenVideoAd;
        return fullScreenVideoAd;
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
        // Destruction goes through the mediation manager, so an ad without one is not destroyed
        // here.
        if (fullScreenVideoAd != null && fullScreenVideoAd.getMediationManager() != null) {
            fullScreenVideoAd.getMediationManager().destroy();
        }
    }

    @Override
    public void adapterShow(Context context) {
        // Showing needs both a loaded ad and an Activity context; otherwise the call does nothing
        // and no listener is attached.
        if (fullScreenVideoAd != null && context instanceof Activity) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenVodInteractionListener(this));
            fullScreenVideoAd.showFullScreenVideoAd((Activity) context);
        }
    }

    @Override
    public void success() {
        if (context != null && extraData != null) {
            loadFullScreenVodAd(context, codeId, extraData);
        } else {
            callFailed(-1, "广告请求配置异常");
        }
    }

    @Override
    public void fail(int code, String message) {
        callFailed(code, message);
    }

    @Override
    public boolean hasExpired() {
        // Expired means no ad is loaded, there is no mediation manager, or the manager says the ad
        // is not ready.
        return fullScreenVideoAd == null || fullScreenVideoAd.getMediationManager() == null || !fullScreenVideoAd.getMediationManager().isReady();
    }

    public void loadFullScreenVodAd(Context context, String codeId, ADExtraData extraData) {
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            // The size comes from the current screen, not from extraData. A 1080 x 2340 px screen
            // at density 2.75 gives about 392.7 x 850.9 dp for the express view, and the raw
            // pixels are used for the image size.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            float density = metrics.density;
            // 屏幕方向为 2 时传 2，其余传 1
            int screenOrientation = 2 != extraData.getScreenOrientation() ? 1 : 2;

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width / density, height / density)
                    .setImageAcceptedSize(width, height)
                    .setOrientation(screenOrientation)
                    .build();

            ttAdNative.loadFullScreenVideoAd(adSlot, new FullScreenVodLoadListener(this));
        }
    }

}
