/*
 * Loads and shows a rewarded video ad. adapterLoadAd stores the request and waits on
 * SdkInitManager, and success() runs loadRewardVideoAd. That method sizes the slot to the screen,
 * attaches the reward user id and custom data, and passes the result to RewardVodLoadListener,
 * which stores it through setRewardVideoAd. adapterShow attaches a RewardVodInteractionListener
 * and shows the ad on an Activity. hasExpired relies on the ad's mediation manager, and
 * adapterRelease unregisters the loader and destroys the ad through that manager.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADRewardLoader;
import cn.zalretro.adsuyi.adapter.toutiao.b.InitCallback;
import cn.zalretro.adsuyi.adapter.toutiao.c.SdkInitManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 今日头条SDK 激励视频广告
 */
public class RewardVodAdLoader extends ADRewardLoader implements InitCallback {

    public Context context;
    public String codeId;
    public ADExtraData extraData;

    public TTRewardVideoAd rewardVideoAd;// 激励视频

    // 供回调类写入加载到的广告
    public static TTRewardVideoAd setRewardVideoAd(RewardVodAdLoader loader, TTRewardVideoAd rewardVideoAd) {
        loader.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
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
        // The ad is destroyed through its mediation manager, so nothing is destroyed when there is
        // no ad or no manager.
        if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
            rewardVideoAd.getMediationManager().destroy();
        }
    }

    @Override
    public void adapterShow(Context context) {
        // Without a loaded ad or an Activity context, the listener is not attached and nothing is
        // shown.
        if (rewardVideoAd != null && context instanceof Activity) {
            rewardVideoAd.setRewardAdInteractionListener(new RewardVodInteractionListener(this));
            rewardVideoAd.showRewardVideoAd((Activity) context);
        }
    }

    @Override
    public void success() {
        // A null context or extraData stored by adapterLoadAd fails the request with code -1
        // instead of loading.
        if (context != null && extraData != null) {
            loadRewardVideoAd(context, codeId, extraData);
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
        // Expired means no ad is loaded, there is no mediation manager, or the manager reports the
        // ad as not ready.
        return rewardVideoAd == null || rewardVideoAd.getMediationManager() == null || !rewardVideoAd.getMediationManager().isReady();
    }

    public final void loadRewardVideoAd(Context context, String codeId, ADExtraData extraData) {
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
        } else {
            // userId and rewardCustom are filled from extraData and go into the slot through
            // setUserID and setMediaExtra.
            String userId = "";
            String rewardCustom = "";
            if (extraData != null) {
                userId = extraData.getRewardUserId();
                rewardCustom = extraData.getRewardCustom();
            }
            // The express size is the screen in dp; for example, 720 x 1600 px at density 2.0
            // gives 360 x 800 dp, while the image size keeps the pixels.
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
                    .setUserID(userId)
                    .setMediaExtra(rewardCustom)
                    .setOrientation(screenOrientation)
                    .build();
            ttAdNative.loadRewardVideoAd(adSlot, new RewardVodLoadListener(this));
        }
    }
}
