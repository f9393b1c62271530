/*
 * Loads and shows a banner express ad for the ADSuyi banner slot. adapterLoadAd stores the
 * context, code id and extra data, then registers the loader with SdkInitManager and waits for
 * success() or fail(). On success(), loadExpressAd builds a one-ad AdSlot and hands the result to
 * a BannerLoadListener, which stores the ad through setExpressAd. adapterShow puts that ad's view
 * into the caller's container, attaches the listeners and renders it. adapterRelease unregisters
 * the loader and destroys the ad.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADBannerLoader;
import cn.zalretro.adsuyi.adapter.toutiao.b.InitCallback;
import cn.zalretro.adsuyi.adapter.toutiao.c.SdkInitManager;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 今日头条SDK 横幅广告
 */
public class BannerAdLoader extends ADBannerLoader implements InitCallback {

    public Context context;
    public String codeId;
    public ADExtraData extraData;

    public TTNativeExpressAd expressAd;// 横幅广告

    // 供回调类写入加载到的广告
    public static TTNativeExpressAd setExpressAd(BannerAdLoader loader, TTNativeExpressAd expressAd) {
        loader.expressAd = expressAd;
        return expressAd;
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
        // The loader is removed from the init manager's callbacks before the ad is destroyed; when
        // nothing was loaded, only the unregistering happens.
        SdkInitManager.getInstance().removeCallback(this);
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void adapterShow(ViewGroup viewGroup) {
        // With no loaded ad or no container there is nothing to show, so the call returns without
        // touching either.
        if (expressAd == null || viewGroup == null) {
            return;
        }
        // Clearing the container first leaves the banner view as its only child, even when a
        // previous ad was shown there.
        viewGroup.removeAllViews();
        ADSuyiViewUtil.addAdViewToAdContainer(viewGroup, expressAd.getExpressAdView());
        expressAd.setExpressInteractionListener(new BannerExpressInteractionListener(this));
        expressAd.setExpressInteractionListener(new BannerInteractionListener(this));

        // The dislike callback needs an Activity, so it is attached only when the context stored
        // at load time is one; any other context still renders, just without it.
        if (context != null && context instanceof Activity) {
            expressAd.setDislikeCallback((Activity) context, new BannerDislikeCallback(this));
        }
        expressAd.render();
    }

    @Override
    public void success() {
        // context and extraData both come from adapterLoadAd; if either is null the request fails
        // with code -1 instead of loading.
        if (context != null && extraData != null) {
            loadExpressAd(context, codeId, extraData);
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
        // The ad counts as expired when none is loaded, when it has no mediation manager, or when
        // that manager reports it is not ready.
        return expressAd == null || expressAd.getMediationManager() == null || !expressAd.getMediationManager().isReady();
    }

    public final void loadExpressAd(Context context, String codeId, ADExtraData extraData) {
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            // The pixel size in extraData is turned into dp with the density recorded by
            // ADSuyiSdk; for example, 1080 x 270 px at density 3.0 gives 360 x 90 dp, while the
            // image size keeps the raw pixels.
            float density = ADSuyiSdk.getInstance().getInitiallyDensity();
            float width = ((float) extraData.getAdWidth()) / density;
            float height = ((float) extraData.getAdHeight()) / density;

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(extraData.getAdWidth(), extraData.getAdHeight())
                    .build();

            ttAdNative.loadBannerExpressAd(adSlot, new BannerLoadListener(this));
        }
    }
}
