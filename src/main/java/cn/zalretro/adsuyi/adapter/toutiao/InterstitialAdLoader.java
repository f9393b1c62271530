/*
 * Serves an interstitial slot with a full-screen video ad and an optional auto-close overlay.
 * After SdkInitManager reports success(), loadFullScreenAd reads showCloseView and closeTime from
 * the extra map and requests the ad, and InterstitialLoadListener stores the result through
 * setFullScreenVideoAd. When showCloseView is true, adapterShow registers an
 * InterstitialLifecycleListener for the SDK's display activities before showing. The static
 * accessors let the listener classes record that activity and start the AutoCloseViewHelper
 * overlay. releaseAutoClose undoes this, and it runs first in adapterRelease.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import android.app.Activity;
import android.content.Context;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADInterstitialLoader;
import cn.zalretro.adsuyi.ad.manager.LifecycleManager;
import cn.zalretro.adsuyi.adapter.toutiao.b.InitCallback;
import cn.zalretro.adsuyi.adapter.toutiao.c.SdkInitManager;
import cn.zalretro.adsuyi.adapter.toutiao.d.AutoCloseViewHelper;
import cn.zalretro.adsuyi.util.ADSSPExtraUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日头条 插屏广告
 */
public class InterstitialAdLoader extends ADInterstitialLoader implements InitCallback {

    /**
     * The activity that displays the ad, set from outside through setActivity. releaseAutoClose
     * finishes it and clears it, and startAutoClose attaches the close view to it.
     */
    public Activity activity;
    public Context context;
    public String codeId;
    public ADExtraData extraData;

    public TTFullScreenVideoAd fullScreenVideoAd;// 全屏广告

    /**
     * Both values are read from the extra map in loadFullScreenAd, with defaults of false and 0,
     * so they only hold request values after a load has started.
     */
    public boolean showCloseView;// 是否显示关闭按钮
    public int closeTime;// 多久显示关闭

    // 以下静态方法供回调类访问本类状态
    public static Activity setActivity(InterstitialAdLoader loader, Activity activity) {
        loader.activity = activity;
        return activity;
    }

    public static TTFullScreenVideoAd setFullScreenVideoAd(InterstitialAdLoader loader, TTFullScreenVideoAd fullScreenVideoAd) {
        loader.fullScreenVideoAd = fullScreenVideoAd;
        return fullScreenVideoAd;
    }

    public static boolean isShowCloseView(InterstitialAdLoader loader) {
        return loader.showCloseView;
    }

    /**
     * Lets the listener classes start the auto-close overlay. It uses the activity stored by
     * setActivity, so that must be set first for the view to have a target.
     */
    public static void triggerAutoClose(InterstitialAdLoader loader) {
        loader.startAutoClose();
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
        // Auto-close cleanup runs before the ad is destroyed: it drops the lifecycle registration
        // and finishes any recorded ad activity.
        releaseAutoClose();
        SdkInitManager.getInstance().removeCallback(this);
        if (fullScreenVideoAd != null && fullScreenVideoAd.getMediationManager() != null) {
            fullScreenVideoAd.getMediationManager().destroy();
        }
    }

    @Override
    public void adapterShow(Context context) {

        // Registration happens before showFullScreenVideoAd, so the listener is already in place
        // when the ad's activity starts.
        if(showCloseView) {
            // 头条广告展示页面的 Activity 类名
            List<String> actions = new ArrayList<>();
            actions.add("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity");
            actions.add("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity");
            actions.add("com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoActivity");
            actions.add("com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoLandscapeActivity");
            actions.add("com.byted.pangle.m.Stub_Standard_Portrait_Activity");
            actions.add("com.byted.pangle.m.Stub_Standard_Landscape_Activity");

            LifecycleManager.getInstance().register(actions, new InterstitialLifecycleListener(this));
        }


        // As in the other full-screen loaders, showing needs a loaded ad and an Activity;
        // otherwise only the lifecycle registration above remains in effect.
        if (fullScreenVideoAd != null && context instanceof Activity) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new InterstitialInteractionListener(this));
            fullScreenVideoAd.showFullScreenVideoAd((Activity) context);
        }
    }

    @Override
    public void success() {
        if (context != null && extraData != null) {
            loadFullScreenAd(context, codeId, extraData);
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
        // An ad counts as expired when none is stored, when it has no mediation manager, or when
        // the manager reports it is not ready.
        return fullScreenVideoAd == null || fullScreenVideoAd.getMediationManager() == null || !fullScreenVideoAd.getMediationManager().isReady();
    }

    public final void loadFullScreenAd(Context context, String codeId, ADExtraData extraData) {
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            // If a key is missing, the loader falls back to no close button and a close time of 0.
            showCloseView = ADSSPExtraUtil.getExtraMapValue(extraData, "showCloseView", false);
            closeTime = ADSSPExtraUtil.getExtraMapValue(extraData, "closeTime", 0);
            // 屏幕方向为 2 时传 2，其余传 1
            int screenOrientation = 2 != extraData.getScreenOrientation() ? 1 : 2;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500,500)//期望模板广告view的size,单位dp
                    .setSupportDeepLink(true)
                    .setOrientation(screenOrientation)
                    .build();
            ttAdNative.loadFullScreenVideoAd(adSlot,new InterstitialLoadListener(this));
        }
    }

    public void releaseAutoClose() {
        // unRegister takes no argument, so it drops the LifecycleManager registration without
        // naming this loader. Setting activity to null after finishing it means a second release
        // does not finish it again.
        LifecycleManager.getInstance().unRegister();
        if(activity != null) {
            activity.finish();
            activity = null;
        }
    }

    public final void startAutoClose() {
        // Passes the stored activity and closeTime to AutoCloseViewHelper, together with a
        // listener bound to this loader.
        AutoCloseViewHelper.addAutoCloseView(activity, closeTime, new InterstitialAutoCloseListener(this));
    }
}
