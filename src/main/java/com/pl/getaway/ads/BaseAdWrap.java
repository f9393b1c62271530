/*
 * Base class for per-provider ad wrappers. Subclasses report an AdType and override the no-op
 * hooks for loading, attaching, interstitials and banners. showAd hands off to the static
 * adFactory when one is installed, passing callbacks that route a load to loadAdInternal and a
 * click to onAdClicked; without a factory it calls loadAdInternal directly, which returns null in
 * this class. onAdClicked logs every click, allows one thank-you toast per ten seconds and
 * escalates through the thanks messages, adding reward text for non-members. The click counters
 * and the idle and active flags are public and kept per instance.
 */
package com.pl.getaway.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.DeviceEventLog;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.WePayManager;

import app.shared.BaseSplashAdWrap;
import app.shared.Analytics;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.SplashListener;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

public abstract class BaseAdWrap
{
    /**
     * clickCount indexes this array and is clamped to the last index, so every click after the
     * seventh repeats the final message.
     */
    public static final int[] thanksMessages = {R.string.thanks_for_click_ad, R.string.thanks_for_click_ad2, R.string.thanks_for_click_ad3, R.string.thanks_for_click_ad4, R.string.thanks_for_click_ad5, R.string.thanks_for_click_ad6, R.string.thanks_for_click_ad7};
    public int clickCount = 0;
    /**
     * Set at construction, so a click within 10 s of creating the wrapper gets only the slow-down
     * toast.
     */
    public long lastClickTime = TimeUtil.getSystemTimeMillis();
    /**
     * A fresh wrapper (idle true, active false) reports isShownOnly true; isLoadedOnly requires
     * the opposite pair.
     */
    public boolean idle = true;
    public boolean active = false;
    /**
     * Static, so one factory serves every wrapper instance.
     */
    public static AdFactory adFactory;
    public  interface AdFactory{
        public BaseSplashAdWrap loadNativeAd(Activity activity, ViewGroup container, String providerName, String posId, SplashListener cardSource,
                                Callback onAdLoaded, Callback2<String> onAdClick);
    }
    public BaseAdWrap()
    {
    }

    public AbsNativeAdCard createAdView(Context context){
        return new AbsNativeAdCard(context);
    };

    public void onInit(Context context)
    {
    }

    public void onRelease(Context context)
    {
    }

    public void onActivityReady(BaseActivity activity){

    }

    public BaseSplashAdWrap showAd(Activity activity, final ViewGroup container, String providerName,
                                     String posId, SplashListener cardSource)
    {
        if(adFactory!=null){
            // The factory's load callback reruns loadAdInternal with the same arguments, and its
            // click callback passes the ad id to onAdClicked; whatever the factory returns is
            // returned unchanged.
            BaseSplashAdWrap adShow = adFactory.loadNativeAd(activity, container, providerName, posId, cardSource, new Callback()
            {
                @Override
                public void call()
                {
                    loadAdInternal(activity, container, providerName, posId, cardSource);
                }
            }, new Callback2<String>()
            {
                @Override
                public void call(String AdId)
                {
                    onAdClicked(activity, AdId);
                }
            });
            return adShow;
        }else {
            return loadAdInternal(activity, container, providerName, posId, cardSource);
        }
    }

    /**
     * Default implementation returns null; provider subclasses supply the real loading.
     */
    public BaseSplashAdWrap loadAdInternal(Activity activity, final ViewGroup container, String providerName,
                                     String posId, SplashListener cardSource){
        return null;
    };

    public boolean isLoadedOnly()
    {
        return !idle && active;
    }

    public boolean isShownOnly()
    {
        return idle && !active;
    }

    public void onViewAttached(Activity activity, View view){

    }
    public void onCardAdded(Context context, AbsNativeAdCard card){

    }
    public void onAdLoaded(Activity activity, Object ad, AbsNativeAdCard card){

    }
    public void onAdAttached(@NonNull Activity activity, AbsNativeAdCard card, int count){

    }
    /**
     * Analytics and the device log record the click before the throttle check, so throttled clicks
     * are still counted there.
     */
    public void onAdClicked(Activity activity, String posId)
    {
        Analytics.onEvent("value_ad_click", posId);
        DeviceEventLog.logClickAd(posId);
        // Example: after a counted click at t=0 s, a click at t=9 s shows the slow-down toast and
        // leaves lastClickTime unchanged, so a click at t=11 s passes.
        if (TimeUtil.getSystemTimeMillis() - lastClickTime < 10 * 1000)
        {
            ToastUtil2.show(GetAwayApplication.getInstance().getString(R.string.click_ad_slowly_please) + '\n' + posId);
            return;
        }
        // Example: clickCount 9 becomes 6, shows the seventh message, then increments to 7 and is
        // clamped again on the next click.
        if(clickCount>=thanksMessages.length){
            clickCount = thanksMessages.length-1;
        }
        if (!WePayManager.getInstance().isMonthlyMember())
        {
            String thanksForClickAdMsg = GetAwayApplication.getInstance().getString(thanksMessages[clickCount]);
            // Called only for non-members; a non-empty result is appended to the thanks text.
            String recordSingleAdClick = AdMemberHelper.recordSingleAdClick(activity);
            if (!TextUtils.isEmpty(recordSingleAdClick))
            {
                thanksForClickAdMsg += ("，" + recordSingleAdClick);
            }
            ToastUtil2.show(thanksForClickAdMsg+'\n'+posId);
        }
        else
        {
            ToastUtil2.show(GetAwayApplication.getInstance().getString(thanksMessages[clickCount])+'\n'+posId);
        }
        // Counter and timestamp advance only after a thank-you toast has been shown.
        clickCount++;
        lastClickTime = TimeUtil.getSystemTimeMillis();
    }
    public void loadInterstitial(Activity activity, Callback onClosed){

    }
    public ActivityAd createBanner(BaseActivity baseActivity, ActivityAd.AdListener adListener)
    {
        return null;
    }
    public abstract AdType getAdType();

    public enum AdType
    {
        QQ, // 腾讯
        AdMob,
        Xiaomi, // 小米
        Meizu, // 魅族
        _360,
        WapAd,
        ADMOBILE,
        OPEN_ADX,
        KAI_JIA,
        Null
    }
}
