/*
 * Static entry point that picks one ad provider for the whole app and routes every ad request to
 * it. The provider is created lazily: a placeholder until the privacy policy is confirmed,
 * otherwise the callback-based provider. Provider initialization through onInit is deferred until
 * a caller forces it or an ad has already been opened, and the initialized flag keeps it to one
 * successful run. Most load and show methods first check the enable gates and the repeated-crash
 * guard, then initialize and delegate to the provider.
 */
package com.pl.getaway.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.support.AdClickMemberActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.WePayManager;

import app.shared.Analytics;
import app.shared.Callback;
import app.shared.DelayedRunner;
import app.shared.FeatureFlags;
import app.shared.BaseSplashAdWrap;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.SplashListener;
import app.shared.Logger;
import app.shared.TimeUtil;

public class AdManager {
    /**
     * Shared by every static method; null until ensureProvider or initProvider runs, and replaced
     * on each initProvider call.
     */
    public static BaseAdWrap provider;
    /**
     * Becomes true only after provider.onInit has run; it stays false while init is skipped, so
     * later calls try again.
     */
    public static boolean initialized = false;

    /**
     * Creates the provider at most once; methods that dereference provider directly depend on this
     * having run through initAds or initAdsIfNeeded.
     */
    public static void ensureProvider() {
        if (provider == null){
            initProvider();
        }
    }

    public static void initProvider() {
        long time = TimeUtil.getSystemTimeMillis();
        // Policy confirmation decides the provider, so no real ad provider is created before it.
        // The chosen type is then recorded as an analytics property, and the elapsed milliseconds
        // are logged when logging is on.
        if (!GetAwayApplication.policyConfirmed) {
            provider = new NullAdProvider();
        } else {
            provider = new AdCallback();
        }
        Analytics.setProperty("value_ad_type", provider.getAdType().name());
        if (Logger.isEnabled())
            Logger.debug("AdHandler", "cost=" + (TimeUtil.getSystemTimeMillis() - time));
    }

    /**
     * Returns null when ads are disabled, repeated crashes were detected, or no provider exists;
     * otherwise the provider builds the card view.
     */
    public static AbsNativeAdCard loadNativeAd(Context context) {
        if (!isAdEnabled()) {
            return null;
        }

        if(GetAwayApplication.continuousCrashDetected)
            return null;

        initAds(context.getApplicationContext());

        if (provider == null) {
            return null;
        }

        return provider.createAdView(context);
    }

    public static void releaseAd(Context context) {
        if (provider != null) {
            provider.onRelease(context);
        }
    }

    /**
     * Reports the Null type before any provider exists, without triggering provider creation.
     */
    public static BaseAdWrap.AdType getAdType() {
        if (provider == null) {
            return BaseAdWrap.AdType.Null;
        }
        return provider.getAdType();
    }

    /**
     * Forces initialization even if no ad has been opened yet, and skips the isAdEnabled and crash
     * checks done elsewhere.
     */
    public static ActivityAd createAdView(BaseActivity activity, ActivityAd.AdListener listener) {
        initAdsIfNeeded(activity.getApplicationContext(), true);
        return provider.createBanner(activity, listener);
    }

    /**
     * Unlike most entry points this does not check isAdEnabled; it bails out only when repeated
     * crashes were detected.
     */
    public static BaseSplashAdWrap loadBannerAd(Activity activity, ViewGroup viewGroup, String adStat, String id, SplashListener listener) {
        if(GetAwayApplication.continuousCrashDetected)
            return null;

        initAds(activity.getApplicationContext());
        return provider.showAd(activity, viewGroup, adStat, id, listener);
    }

    public static void initAds(Context context){
        initAdsIfNeeded(context, false);
    }

    /**
     * ensureProvider runs first so provider is non-null before onInit. Example: force false with
     * totalOpenedAd 0 leaves initialized false; a later call with totalOpenedAd 1 runs onInit and
     * sets the flag.
     */
    public static void initAdsIfNeeded(Context context, boolean force) {
        ensureProvider();
        if (!initialized) {
            AdClickMemberActivity.AdMemberNeededCount adMemberNeededCount = AdClickMemberActivity.AdMemberNeededCount.get();
            if (force || (adMemberNeededCount.totalOpenedAd > 0)){ // initialize only when forced or once an ad has been opened
                provider.onInit(context);
                initialized = true;
            }

        }
    }

    /**
     * Gates run in order and the first failing one wins: feature flag off, API level 18 or lower,
     * or policy not confirmed each disable ads. After that, monthly members see no ads unless the
     * both_tag_member_also_open_ad preference is true.
     */
    public static boolean isAdEnabled() {
        if(!FeatureFlags.enabled)
            return  false;

        if (Build.VERSION.SDK_INT <= 18) {
            return false;
        }

        if(!GetAwayApplication.policyConfirmed)
            return false;

        boolean alsoOpenAd = PreferenceHelper.getBoolean("both_tag_member_also_open_ad", false);
        if (!alsoOpenAd){
            return !WePayManager.getInstance().isMonthlyMember();
        } else {
            return true;
        }
    }

    /**
     * These flags read stored preferences that default to false, so each ad kind stays off until
     * its preference is written.
     */
    public static boolean isDialogBannerAdEnabled() {
        return PrefUtil.getBoolean("ad_sp_dialog_banner_ad", false);
    }

    public static boolean isGetPointsPopAdEnabled() {
        return PrefUtil.getBoolean("ad_sp_get_points_pop_ad", false);
    }

    public static boolean isJumpThrowSplashAdEnabled() {
        return PrefUtil.getBoolean("ad_sp_jump_throw_splash_ad", false);
    }

    public static boolean isSplashAdEnabled(Context context){
        // The context argument is ignored.
        return PrefUtil.getBoolean("ad_sp_splash_ad", false);
    }

    public static void openBannerAd(Activity activity, View view) {
        if (Logger.isEnabled())
            Logger.warn("AdHandler", new RuntimeException("openBannerAd start"));
        if (!isAdEnabled()) {
            return;
        }

        if(GetAwayApplication.continuousCrashDetected)
            return;

        initAds(activity.getApplicationContext());

        // Polls on the delayed runner: it shows as soon as the provider reports shown, stops if it
        // reports only loaded, and otherwise re-posts every 300 ms while under 2,000,000 ms have
        // passed since this call.
        long startTime = TimeUtil.getSystemTimeMillis();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.info("AdHandler", "openBannerAd run");
                // A finishing activity is skipped; the destroyed check needs API 17.
                if (activity.isFinishing())
                    return;
                if (Build.VERSION.SDK_INT >= 17) {
                    if (activity.isDestroyed())
                        return;
                }

                if (provider.isShownOnly()) {
                    Logger.info("AdHandler", "openBannerAd initSuccess");
                    provider.onViewAttached(activity, view);
                } else {
                    if (provider.isLoadedOnly()) {
                        return;
                    }
                    if (TimeUtil.getSystemTimeMillis() - startTime < 2000 * 1000) {
                        DelayedRunner.postDelayed(this, 300);
                    }
                }
            }
        };
        DelayedRunner.post(runnable);
    }

    public static void showNativeAd(Context context, AbsNativeAdCard adView) {
        if(!isAdEnabled())
            return;

        if(GetAwayApplication.continuousCrashDetected)
            return;

        initAds(context.getApplicationContext());
        // Unlike loadNativeAd there is no null check on provider here, so this relies on initAds
        // having created it.
        provider.onCardAdded(context, adView);
    }

    /**
     * When a gate fails the method returns without ever invoking the callback.
     */
    public static void showInterstitialAd(Activity activity, Callback callback) {
        if(!isAdEnabled())
            return;

        if(GetAwayApplication.continuousCrashDetected)
            return;

        initAds(activity.getApplicationContext());
        provider.loadInterstitial(activity, callback);
    }

        public static void showSplashAd(BaseActivity activity) {
        if(!isAdEnabled())
            return;

        if(GetAwayApplication.continuousCrashDetected)
            return;

        initAds(activity.getApplicationContext());
        provider.onActivityReady(activity);
    }

    /**
     * Each comparison calls getAdType, which returns Null before a provider exists, so this is
     * false until then.
     */
    public static boolean isThirdPartyAdType() {
        return getAdType() == BaseAdWrap.AdType.AdMob
                || getAdType() == BaseAdWrap.AdType.QQ
                || getAdType() == BaseAdWrap.AdType.ADMOBILE
                || getAdType() == BaseAdWrap.AdType.OPEN_ADX
                || getAdType() == BaseAdWrap.AdType.KAI_JIA;
    }

    public static boolean isAdSupported() {
        return true;
    }
}
