/*
 * Adapts a mediated ad SDK to the app's BaseAdWrap contract, covering splash, feed (native card),
 * banner, full-screen interstitial and rewarded video ads. onRelease initialises and starts the
 * SDKs and publishes the outcome through readySubject. Splash loading waits on that subject, while
 * the other formats build an AdSlot and call the SDK loader directly. Feed ads are pooled per
 * activity in loaders: onAdAttached requests a batch, FeedAdLoader hands the results back to that
 * activity's FeedAdHolder, and onAdLoaded renders each ad into an AbsNativeAdCard. Where the
 * activity is a BaseActivity, formats register destroy callbacks that release per-activity pools
 * and SDK objects, and every show event logs bidding eCPM data through logAllEcpm.
 */
package com.pl.getaway.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.FileUtil;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;

import app.shared.AdShowTracker;
import app.shared.Analytics;
import app.shared.BaseSplashAdWrap;
import app.shared.Callback;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.FeedAdHolder;
import app.shared.GdtConfig;
import app.shared.Logger;
import app.shared.NativeAdCardPool;
import app.shared.BiConsumer;
import app.shared.SplashListener;
import app.shared.ToastUtil2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 头条
public class AdCallback extends BaseAdWrap {


    /**
     * Ad unit ids are read from string resources when the class is initialised, so
     * GetAwayApplication.getInstance() must already return the application before AdCallback is
     * first touched.
     */
    public static final String APP_ID = GetAwayApplication.getInstance().getString(R.string.TOUTIAO_APPID);
    public static final String POP_ID = GetAwayApplication.getInstance().getString(R.string.TOUTIAO_POP_ID);
    public static final String BANNER_ID = GetAwayApplication.getInstance().getString(R.string.TOUTIAO_AD_BANNER_ID);
    public static final String NATIVE_ID = GetAwayApplication.getInstance().getString(R.string.TOUTIAO_NATIVE_ID);
    public static final String SPLASH_ID = GetAwayApplication.getInstance().getString(R.string.TOUTIAO_SPLASH_ID);
    public static final String REWARD_ID = GetAwayApplication.getInstance().getString(R.string.TOUTIAO_REWARD_ID);
    /**
     * Feed ad pools keyed by activity and created lazily by onCardAdded and onAdAttached; weak
     * keys let a finished activity be collected, and onInit also removes entries explicitly when a
     * registered activity is destroyed.
     */
    public WeakHashMap<Activity, FeedAdHolder> loaders = new WeakHashMap<>();
    // Emits whether the ad SDK has finished starting
    private BehaviorSubject<Boolean> readySubject = BehaviorSubject.create();

    // No-op listener set on the reward ad when its activity is destroyed
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {

        }

        @Override
        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

        }

        @Override
        public void onRewardArrived(boolean b, int i, Bundle bundle) {

        }

        @Override
        public void onSkippedVideo() {

        }
    };

    @Override
    public AdType getAdType() {
        return AdType.QQ;
    }

    /**
     * Initialises GDTAdSdk and TTAdSdk, then starts TTAdSdk asynchronously. idle and active are
     * both cleared first; a successful start sets idle and emits true, a failed one sets active
     * and emits false, so readySubject holds no value until start reports back.
     */
    @Override
    public void onRelease(Context context) {
        Logger.debugPair("ToutiaoMediationAdWrap", "initAd");
        idle = false;
        active = false;
        GDTAdSdk.init(GetAwayApplication.getInstance(), GdtConfig.APP_ID);
        MultiProcessFlag.setMultiProcess(true);
        // Mediation is enabled with the config from buildMediationConfig; if the csj_config asset
        // can't be read that method returns null, and the null is what gets passed here.
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(APP_ID)
                .appName(context.getString(com.qq.e.R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(false)
                .debug(false)
                .supportMultiProcess(true)
                .directDownloadNetworkType(4, 6, 5, 3)
                .supportMultiProcess(true)
                .useMediation(true)
                .setMediationConfig(buildMediationConfig())
                .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                idle = true;
                readySubject.onNext(true);
            }

            @Override
            public void fail(int code, String msg) {
                active = true;
                readySubject.onNext(false);
            }
        });
    }

    /**
     * The message is built only when device logging is enabled, so otherwise a show event costs no
     * concatenation of the fourteen fields.
     */
    public static void logEcpmInfo(MediationAdEcpmInfo mediationAdEcpmInfo) {
        if (Logger.isDeviceEnabled()) {
            Logger.debugPair("ToutiaoMediationAdWrap", "EcpmInfo: \nSdkName: "+mediationAdEcpmInfo.getSdkName()
                    +",\nCustomSdkName: "+mediationAdEcpmInfo.getCustomSdkName()
                    +",\nSlotId: "+mediationAdEcpmInfo.getSlotId()
                    +",\nEcpm: "+mediationAdEcpmInfo.getEcpm()
                    +",\nReqBiddingType: "+mediationAdEcpmInfo.getReqBiddingType()
                    +",\nErrorMsg: "+mediationAdEcpmInfo.getErrorMsg()
                    +",\nRequestId: "+mediationAdEcpmInfo.getRequestId()
                    +",\nRitType: "+mediationAdEcpmInfo.getRitType()
                    +",\nAbTestId: "+mediationAdEcpmInfo.getAbTestId()
                    +",\nScenarioId: "+mediationAdEcpmInfo.getScenarioId()
                    +",\nSegmentId: "+mediationAdEcpmInfo.getSegmentId()
                    +",\nChannel: "+mediationAdEcpmInfo.getChannel()
                    +",\nSubChannel: "+mediationAdEcpmInfo.getSubChannel()
                    +",\ncustomData: "+mediationAdEcpmInfo.getCustomData());
        }
    }

    /**
     * Logs each entry of the multi-bidding list and then the info for the ad actually shown, so
     * three bidders give four log entries with the shown one repeated at the end. A null manager,
     * null list or null shown info is skipped rather than dereferenced.
     */
    public static void logAllEcpm(MediationBaseManager manager) {
        if (manager != null) {
            List<MediationAdEcpmInfo> mediationAdEcpmInfos = manager.getMultiBiddingEcpm();
            if (mediationAdEcpmInfos != null) {
                for (MediationAdEcpmInfo mediationAdEcpmInfo : mediationAdEcpmInfos) {
                    logEcpmInfo(mediationAdEcpmInfo);
                }
            }
            MediationAdEcpmInfo bestEcpm = manager.getShowEcpm();
            if (bestEcpm != null) {
                logEcpmInfo(bestEcpm);
            }
        }
    }


    /**
     * Returns at once; the splash load itself starts inside the SplashAdWrap constructor, either
     * immediately or after the SDK reports its start result.
     */
    @Override
    public BaseSplashAdWrap loadAdInternal(Activity activity, ViewGroup adContainer, String spaceId, String showTimes, SplashListener listener) {
        return new SplashAdWrap(activity, adContainer, spaceId, showTimes, listener);
    }

    /**
     * Attaches this wrap to the new card before returning it.
     */
    @Override
    public AbsNativeAdCard createAdView(Context context) {
        AbsNativeAdCard view = new NativeAdCard(context);
        view.setAdWrap(this);
        return view;
    }

    /**
     * Returns the rewarded-video wrap from createRewardVideoLoader, which begins loading as soon
     * as it is constructed.
     */
    @Override
    public ActivityAd createBanner(BaseActivity activity, ActivityAd.AdListener listener) {
        return createRewardVideoLoader(activity, listener);
    }

    /**
     * A null context clears every holder and empties the map, while a non-null context removes and
     * clears only the holder keyed by it. remove matches by equals, so an Activity passed as a
     * Context finds its entry and any other context finds none and does nothing.
     */
    @Override
    public void onInit(Context context) {
        synchronized (this) {
            if (context == null) {
                // Keys are copied to a list first because removing from loaders while iterating
                // its own keySet() would throw ConcurrentModificationException.
                for (Activity activity : new ArrayList<>(loaders.keySet())) {
                    FeedAdHolder holder = loaders.remove(activity);
                    if (holder != null)
                        holder.clearAll();
                }
                loaders.clear();
                return;
            }
            FeedAdHolder holder = loaders.remove(context);
            if (holder != null)
                holder.clearAll();
        }
    }

    /**
     * Loads one splash ad into the given container and forwards its events to the SplashListener.
     * The constructor arguments are kept in fields because the SDK callbacks run after
     * construction and need them.
     */
    public class SplashAdWrap extends BaseSplashAdWrap {

        public CSJSplashAd splashAd;
        public ViewGroup splashViewGroup;
        public SplashListener impl2;
        public Activity activity2;

        public SplashAdWrap(Activity activity, ViewGroup adContainer, String spaceId, String showTimes, SplashListener listener) {
            super(activity, adContainer, spaceId, showTimes, listener);
            impl2 = listener;
            activity2 =activity;
            splashViewGroup = adContainer;
            // Fast path when the SDK has already started. Otherwise take(1) waits for the first
            // value; since a BehaviorSubject replays its latest value to a new subscriber, a start
            // that already failed also triggers the load at once, and the load runs on the main
            // thread.
            if (readySubject.getValue() != null && readySubject.getValue()) {
                loadSplashAd2();
            } else {
                readySubject.take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onReadyLoad);
            }
        }

        /**
         * The emitted flag is ignored: the load is attempted whether start succeeded or failed.
         */
        private void onReadyLoad(Boolean aBoolean) throws Exception {
            loadSplashAd2();
        }

        /**
         * Builds the slot and starts the load; results arrive only through the listener callbacks
         * below.
         */
        public void loadSplashAd2() {
            try {
                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                // The requested image size is the full screen width by the screen height minus
                // splash_bottom_height; for a 1080 by 2340 screen with a 200 px bottom area that
                // is 1080 by 2140.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(SPLASH_ID)
                        .setSupportDeepLink(true)
                                .setImageAcceptedSize(DensityUtil.getScreenWidth(activity2), DensityUtil.getScreenHeight(activity2) - activity2.getResources().getDimensionPixelSize(R.dimen.splash_bottom_height))
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setMuted(true)
                                .setBidNotify(true)
                                .build()
                        )
                        .build();
                ttAdManager.createAdNative(activity2).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                        Logger.errorPair("ToutiaoMediationAdWrap", "ToutiaoSplashADWrap ---onSplashAdLoad ---");
                        // A null ad ends here without calling the listener, so neither onADPresent
                        // nor onLoadFailed fires for it.
                        if (null == csjSplashAd) {
                            return;
                        }
                        splashAd = csjSplashAd;
                        // isDestroyed() exists only from API 17, hence the version guard. If the
                        // activity is finishing or gone, the ad's mediation manager is destroyed
                        // and nothing is shown or reported.
                        if (activity2.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity2.isDestroyed())) {
                            Logger.errorPair("ToutiaoMediationAdWrap", "ToutiaoSplashADWrap ---onSplashAdLoad but destroyed---");
                            if (splashAd != null && splashAd.getMediationManager() != null) {
                                splashAd.getMediationManager().destroy();//用完后记得进行销毁
                            }
                            return;
                        }
                        // onADPresent is signalled before the view is added, and the show, click
                        // and close listener is attached before getSplashView() is placed in the
                        // container.
                        impl2.onADPresent();
                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                Logger.infoPair("ToutiaoMediationAdWrap", "ToutiaoSplashADWrap onSplashAdShow");
                                Analytics.track("value_ad_show", "Toutiao_splash");
                                logAllEcpm(splashAd.getMediationManager());
                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                Logger.infoPair("ToutiaoMediationAdWrap", "ToutiaoSplashADWrap onSplashAdClick");
                                impl2.onADClicked();
                                // A click is reported both to the caller's listener and to this
                                // wrap's shared click handling, tagged with the splash source.
                                AdCallback.this.onAdClicked(activity2, "Toutiao_splash");
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                                Logger.infoPair("ToutiaoMediationAdWrap", "ToutiaoSplashADWrap onSplashAdClose");
                                impl2.onADDismissed();
                            }
                        });
                        // The view is added to splashViewGroup only after the null and
                        // activity-state checks above have passed.
                        View view = csjSplashAd.getSplashView();
                        splashViewGroup.addView(view);
                        Logger.infoPair("ToutiaoMediationAdWrap", "onSplashAdLoad end view=" + view);
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        Logger.errorPair("ToutiaoMediationAdWrap", "ToutiaoSplashADWrap ---onSplashRenderSuccess 加载成功---");
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        Logger.errorPair("ToutiaoMediationAdWrap", "ToutiaoSplashADWrap ---onSplashLoadFail 加载失败---" + csjAdError.getCode() + ",message=" + csjAdError
                                .getMsg());
                        // Load and render failures both reach the listener through onLoadFailed
                        // with the SDK error code.
                        impl2.onLoadFailed(csjAdError.getCode());
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        Logger.errorPair("ToutiaoMediationAdWrap", "ToutiaoSplashADWrap ---onSplashRenderFail 加载失败---" + csjAdError.getCode() + " msg=" + csjAdError
                                .getMsg());
                        impl2.onLoadFailed(csjAdError.getCode());
                    }
                }, 1000);


                // Registered right after the load call, so destroying the activity frees the
                // mediation manager of whatever ad has arrived by then; if none has, splashAd is
                // null and nothing happens. An activity that isn't a BaseActivity gets no hook.
                if (activity2 instanceof BaseActivity) {
                    ((BaseActivity) activity2).addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
                        @Override
                        public void onDestroy() {
                            if (splashAd != null && splashAd.getMediationManager() != null) {
                                splashAd.getMediationManager().destroy();//用完后记得进行销毁
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // An exception during set-up is only printed; the listener receives no callback in
                // that case.
                e.printStackTrace();
            }
        }
    }


    /**
     * Both arguments must be non-null, and adView2 must be a ViewGroup because the cast is
     * unchecked; it becomes the banner container.
     */
    @Override
    public void onViewAttached(Activity activity, View adView2) {
        if (adView2 == null || activity == null)
            return;
        ViewGroup adView = (ViewGroup) adView2;
        loadBannerAd(activity, adView);
    }


    /**
     * Registers a card with its activity's pool, creating the pool on first use. A visible card
     * gets the next ad the pool already holds, if any, rendered at once through onAdLoaded. When
     * isFinished(true) reports true, one more ad is requested for the activity, and a BaseActivity
     * also gets a destroy hook through registerActivityDestroy on every call.
     */
    @Override
    public void onCardAdded(Context context, AbsNativeAdCard view) {
        // The activity is derived from the card's view rather than from the context argument, and
        // it is the key into loaders.
        Activity activity = DensityUtil.getActivity(view);
        FeedAdHolder holder = loaders.get(activity);
        if (holder == null) {
            holder = new FeedAdHolder(activity, this);
            loaders.put(activity, holder);
        }


        // The cast requires the card to be a RealNativeAdCard.
        holder.addCard((RealNativeAdCard) view);
        if (view.visible) {
            TTFeedAd adToUse = (TTFeedAd) holder.takeNext();
            if (adToUse != null) {
                onAdLoaded(activity, adToUse, view);
            }
        }
        if (holder.isFinished(true)) {
            onAdAttached(activity, view, 1);
        }
        if (activity instanceof BaseActivity)
            registerActivityDestroy((BaseActivity) activity);
    }

    /**
     * Loads a full-screen video with the interstitial unit id, orientation value 1, muted at
     * volume 0. The ad is shown as soon as it is cached, inside FullScreenAdLoader, and callback
     * runs on a load error or when the ad is shown, so the caller hears back on either path.
     */
    @Override
    public void loadInterstitial(Activity activity, Callback callback) {

        TTAdManager ttAdManager1 = TTAdSdk.getAdManager();

        AdSlot adSlot1 = new AdSlot.Builder()
                .setCodeId(POP_ID)
                .setOrientation(1)

                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0)
                        .setBidNotify(true)
                        .build()
                )
                .build();


        ttAdManager1.createAdNative(activity).loadFullScreenVideoAd(adSlot1, new FullScreenAdLoader(this, callback, activity));

    }


    /**
     * Hooks pool clean-up to the activity's destruction and requests a batch of two feed ads into
     * the activity's pool.
     */
    @Override
    public void onActivityReady(BaseActivity activity) {
        registerActivityDestroy(activity);
        onAdAttached(activity, null, 2);
    }


    /**
     * Binds one feed ad to a card; nativeAd must be a TTFeedAd. Listeners are set first and
     * render() is called last, so the render callbacks already have a receiver when rendering
     * completes.
     */
    @Override
    public void onAdLoaded(Activity activity, Object nativeAd, AbsNativeAdCard target) {

        TTFeedAd feedAd = (TTFeedAd) nativeAd;

        feedAd.setExpressRenderListener(new MediationExpressRenderListener() {

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.infoPair("ToutiaoMediationAdWrap", "onNativeExpressAdLoad onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                Logger.infoPair("ToutiaoMediationAdWrap", "onNativeExpressAdLoad onRenderSuccess");
                // The ad's view replaces whatever the card held; it is detached from any previous
                // parent first because Android throws IllegalStateException when adding a view
                // that already has one.
                View view2Use = feedAd.getAdView();
                removeFromParent(view2Use);
                target.removeAllViews();
                target.addView(view2Use);
            }

            @Override
            public void onAdShow() {
                Analytics.track("value_ad_show", "Toutiao_native");
                logAllEcpm(feedAd.getMediationManager());
            }

            @Override
            public void onAdClick() {
                Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoNativeAd onADClicked");
                AdCallback.this.onAdClicked(activity, "Toutiao_native");
                // One second (1000 ms) after a click the card is cleared and hidden if it still
                // has children, and the ad is destroyed either way.
                DelayedRunner.postDelayed(() -> {
                    if (target != null && target.getChildCount() > 0) {
                        target.removeAllViews();
                        target.setVisibility(View.GONE);
                    }
                    feedAd.destroy();
                }, 1000L);
            }
        });
        // Choosing a dislike reason clears and hides the card; the ad object itself is not
        // destroyed here.
        feedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                target.removeAllViews();
                target.setVisibility(View.GONE);
                Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoNativeAd DislikeInteractionCallback onSelected");
            }

            @Override
            public void onCancel() {

            }
        });

        feedAd.render();
    }


    /**
     * Requests count feed ads for the activity. adjustCount gets +count before the request, and
     * FeedAdLoader passes the negative shortfall afterwards: with count 3, an error gives
     * adjustCount(-3, true) and a two-ad reply gives adjustCount(-1, false).
     */
    @Override
    public void onAdAttached(@NonNull Activity activity, AbsNativeAdCard view, int count) {
        FeedAdHolder holder = loaders.get(activity);
        if (holder == null) {
            holder = new FeedAdHolder(activity, this);
            loaders.put(activity, holder);
        }
        holder.adjustCount(count, false);
        int toLoad = holder.pendingSize();
        Logger.debugPair("ToutiaoMediationAdWrap", "rawPreloadNativeAd " + toLoad);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative adNativeLoader = ttAdManager.createAdNative(activity);
        // setAdCount asks for the same count that went to adjustCount. Express and image sizes are
        // both the screen width less 24 dp by 300 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(NATIVE_ID)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(24), DensityUtil.dp2px(300))
                .setImageAcceptedSize((int) (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(24)), (int) DensityUtil.dp2px(300)).setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setBidNotify(true)
                        .build()
                )
                .build();
        adNativeLoader.loadFeedAd(adSlot, new FeedAdLoader(this, holder, count, activity));
    }

    /**
     * Passes the same activity and listener twice because RewardVideoAdWrap takes one pair for its
     * ActivityAd superclass and one pair for its own fields.
     */
    public ActivityAd createRewardVideoLoader(BaseActivity activity, ActivityAd.AdListener listener) {
        return new RewardVideoAdWrap(this, activity, listener, activity, listener);
    }

    /**
     * Detaches view from its current parent, which must be a ViewGroup for the cast; a view with
     * no parent is left as it is.
     */
    public static void removeFromParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }


    /**
     * Rewarded video for one activity: loading starts in the constructor, isLoaded reports whether
     * a cached callback has arrived, and load() shows the ad. rewarded becomes true on reward or
     * close, after which load() refuses to show the same ad again.
     */
    private static class RewardVideoAdWrap extends ActivityAd {

        /**
         * cached is set by either cached callback, but rewardVideoAd is stored only by the
         * overload that carries the ad.
         */
        private boolean cached;
        private TTRewardVideoAd rewardVideoAd;
        private TTAdManager adManager;
        private TTAdNative adNative;
        private boolean rewarded;
        private final com.pl.getaway.component.Activity.BaseActivity activity;
        private final AdCallback adCallback;
        private ActivityAd.AdListener listener;

        /**
         * activity and listener go to ActivityAd, while activity1 and listener1 are kept here and
         * are the ones the SDK callbacks use. activity1 must be a BaseActivity because the destroy
         * hook is registered on it.
         */
        public RewardVideoAdWrap(AdCallback adCallback, Activity activity, AdListener listener, BaseActivity activity1, AdListener listener1) {
            super(activity, listener);
            this.adCallback = adCallback;
            adManager = TTAdSdk.getAdManager();
            adNative = adManager.createAdNative(activity1);
            cached = false;
            rewarded = false;

            this.activity = activity1;
            this.listener = listener1;

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(REWARD_ID)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(true)
                            .setBidNotify(true)
                            .build()
                    )
                    .setOrientation(1)
                    .build();

            adNative.loadRewardVideoAd(adSlot, new RewardVideoAdLoader(this));

            // If the activity is destroyed, this hook detaches the interaction listener and frees
            // the mediation manager.
            activity1.addLifecycleListener(new RewardActivityDestroyHook(this));
        }

        private static class RewardVideoAdLoader implements TTAdNative.RewardVideoAdListener {

            private final RewardVideoAdWrap rewardWrap;


            public RewardVideoAdLoader(RewardVideoAdWrap rewardWrap) {
                this.rewardWrap = rewardWrap;
            }

            /**
             * A load error is only logged; cached stays false, so isLoaded keeps returning false
             * for this wrap.
             */
            @Override
            public void onError(int i, String s) {
                Logger.infoPair("ToutiaoMediationAdWrap", "loadToutiaoRewardVideo onError code=" + i + ",message=" + s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {

                rewardWrap.cached = true;
            }

            /**
             * Stores the ad and installs the interaction listener before any show, so that load()
             * can call showRewardVideoAd on it.
             */
            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                rewardWrap.cached = true;
                rewardWrap.rewardVideoAd = rewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteraction(this,rewardVideoAd));
            }

            /**
             * Forwards the events of one shown ad to the owning wrap, its click handling and its
             * listener.
             */
            private static class RewardVideoInteraction implements TTRewardVideoAd.RewardAdInteractionListener {

                private boolean clicked;
                private final RewardVideoAdLoader loader;
                private final TTRewardVideoAd ad;

                public RewardVideoInteraction(RewardVideoAdLoader loader, TTRewardVideoAd ad) {
                    this.loader = loader;
                    this.ad = ad;
                    clicked = false;
                }

                @Override
                public void onAdShow() {
                    logAllEcpm(ad.getMediationManager());
                }

                @Override
                public void onAdVideoBarClick() {
                    // Only the first bar click is reported, however many the SDK delivers.
                    if (!clicked) {
                        clicked = true;
                        loader.rewardWrap.adCallback.onAdClicked(loader.rewardWrap.activity, "Toutiao_video");
                    }
                }

                @Override
                public void onAdClose() {
                    // Closing also marks the wrap as rewarded, so a closed ad can't be replayed
                    // even if no reward arrived.
                    loader.rewardWrap.rewarded = true;
                    loader.rewardWrap.listener.onAdClose();
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                }

                @Override
                public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo) {
                    // After completion is recorded in analytics, the reward is passed on by
                    // calling the listener's onAdLoaded.
                    loader.rewardWrap.rewarded = true;
                    Logger.infoPair("ToutiaoMediationAdWrap", "onRewardVerify ,rewardVerify=" + rewardVerify + ",rewardAmount=" + rewardType);
                    Analytics.track("value_reward_ad_complete", "Toutiao_video");
                    loader.rewardWrap.listener.onAdLoaded(new ActivityAd.AdInfo() {
                        @Override
                        public String getType() {
                            return "";
                        }
                    });
                }

                @Override
                public void onSkippedVideo() {
                }

            }
        }

        /**
         * Runs when the wrap's activity is destroyed. Removal of this hook is posted to run later
         * instead of happening inside the callback. The ad's listener is swapped for the shared
         * no-op one so later SDK events stop reaching this wrap's activity and listener, and then
         * the mediation manager is destroyed.
         */
        private static class RewardActivityDestroyHook extends BaseActivity.ActivityDestroyCallback {
            private final RewardVideoAdWrap rewardWrap;

            public RewardActivityDestroyHook(RewardVideoAdWrap rewardWrap) {
                this.rewardWrap = rewardWrap;
            }

            @Override
            public void onDestroy() {
                BaseActivity activity = rewardWrap.activity;
                DelayedRunner.post(() -> {
                    activity.removeLifecycleListener(RewardActivityDestroyHook.this);
                });
                if (rewardWrap.rewardVideoAd != null) {
                    rewardWrap.rewardVideoAd.setRewardAdInteractionListener(rewardWrap.adCallback.rewardListener);
                }
                if (rewardWrap.rewardVideoAd != null && rewardWrap.rewardVideoAd.getMediationManager() != null) {
                    rewardWrap.rewardVideoAd.getMediationManager().destroy();
                }

            }
        }

        @Override
        public boolean isLoaded() {
            return cached;
        }

        /**
         * Needs rewardVideoAd to have been set by the cached callback. The show is recorded with
         * AdShowTracker before the SDK call and tracked in analytics after it; once rewarded is
         * set, only a toast appears.
         */
        @Override
        public void load() {

            if (rewarded) {
                ToastUtil2.show("已经播放过了，请重新加载再播放");
                return;
            }


            AdShowTracker.getInstance().onRewardAdShow();
            rewardVideoAd.showRewardVideoAd(activity);

            Analytics.track("value_ad_show", "Toutiao_video");
        }
    }

    /**
     * Returns null for a null or empty string and for text that isn't a valid JSON object; the
     * parse error is only printed.
     */
    public final JSONObject parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Receives one batch of feed ads for a pool, puts them back through requeue and then calls
     * fillCards, which renders each pairing through onAdLoaded by way of FeedAdRenderCallback.
     */
    private static class FeedAdLoader implements TTAdNative.FeedAdListener {

        private final AdCallback adCallback;
        private final NativeAdCardPool pool;
        private final int count;
        private final Activity activity;

        FeedAdLoader(AdCallback adCallback, NativeAdCardPool pool, int count, Activity activity) {
            this.adCallback = adCallback;
            this.pool = pool;
            this.count = count;
            this.activity = activity;
        }

        private static class FeedAdRenderCallback implements BiConsumer<TTFeedAd, AbsNativeAdCard> {

            private final FeedAdLoader loader;

            public FeedAdRenderCallback(FeedAdLoader loader) {
                this.loader = loader;
            }

            @Override
            public void call(TTFeedAd feedAd, AbsNativeAdCard card) {
                loader.adCallback.onAdLoaded(loader.activity, feedAd, card);
            }
        }

        @Override
        public void onError(int i, String s) {
            Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoNativeAd onError i=" + i + ",s=" + s);
            // On error the whole requested count is taken back, with true as the second argument,
            // unlike the partial correction in onFeedAdLoad.
            pool.adjustCount(-count, true);
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> adList) {
            // 如拉回广告列表为空，请做空处理
            Logger.infoPair("ToutiaoMediationAdWrap", "onNativeExpressAdLoad");
            // A null or empty list returns before any count correction or requeue.
            if (adList == null || adList.size() == 0) {
                return;
            }
            Logger.infoPair("ToutiaoMediationAdWrap", "onNativeExpressAdLoad success");
            // Corrects the pool for a short batch: asking for 3 and getting 1 calls
            // adjustCount(-2, false); a larger batch than requested would give a positive
            // adjustment.
            if (count != adList.size()) {
                pool.adjustCount(-(count - adList.size()), false);
            }

            pool.requeue(adList);
            pool.fillCards(null, new FeedAdRenderCallback(this));
        }
    }

    /**
     * Shows a full-screen ad as soon as its cached callback supplies it and reports back through
     * callback.
     */
    private static class FullScreenAdLoader implements TTAdNative.FullScreenVideoAdListener {

        private final AdCallback adCallback;
        private final Callback callback;
        private final Activity activity;

        public FullScreenAdLoader(AdCallback fAdCallback, Callback callback, Activity activity) {
            this.adCallback = fAdCallback;
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onError(int code, String s) {
            Logger.debugPair("ToutiaoMediationAdWrap", "openToutiaoPopAd code: " + code + "  message: " + s);
            // callback may be null; when it is present it also runs on error, so the caller is
            // told about failure as well as about a show.
            if (callback != null) {
                callback.call();
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

        }


        @Override
        public void onFullScreenVideoCached() {

        }

        /**
         * Tracks one shown full-screen ad: on show it logs analytics and eCPM, records the show
         * with AdShowTracker and then runs callback, while a close is only logged.
         */
        private static class FullScreenAdInteraction implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

            private final FullScreenAdLoader loader;
            private final TTFullScreenVideoAd ad;

            public FullScreenAdInteraction(FullScreenAdLoader loader, TTFullScreenVideoAd ad) {
                this.loader = loader;
                this.ad = ad;
            }

            @Override
            public void onAdShow() {
                Analytics.track("value_ad_show", "Toutiao_pop");
                Logger.debugPair("ToutiaoMediationAdWrap", "openToutiaoPopAd 插屏广告被展示");
                logAllEcpm(ad.getMediationManager());
                AdShowTracker.getInstance().onPopAdShow();
                AdShowTracker.getInstance().record(null, ad.getMediationManager(), loader.activity);
                if (loader.callback != null) {
                    loader.callback.call();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("ToutiaoMediationAdWrap", "openToutiaoPopAd 被点击");
                loader.adCallback.onAdClicked(loader.activity, "Toutiao_pop");
            }

            @Override
            public void onAdClose() {
                Logger.debugPair("ToutiaoMediationAdWrap", "openToutiaoPopAd 插屏广告消失");
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
            // The listener is set before showFullScreenVideoAd so the show event is caught. A
            // BaseActivity also gets a hook that destroys the mediation manager; other activities
            // get none.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenAdInteraction(this, fullScreenVideoAd));
            fullScreenVideoAd.showFullScreenVideoAd(activity);
            if (activity instanceof BaseActivity)
                ((BaseActivity) activity).addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
                    @Override
                    public void onDestroy() {
                        if (fullScreenVideoAd.getMediationManager() != null) {
                            fullScreenVideoAd.getMediationManager().destroy();//用完后记得进行销毁
                        }
                    }
                });
        }
    }

    /**
     * Loads one banner into group: only the first ad of the list is used, its express view
     * replaces the group's children, and a destroy hook frees the ad together with the activity.
     */
    private static class BannerAdLoader implements TTAdNative.NativeExpressAdListener {

        private final ViewGroup group;
        private final Activity activity;
        private final AdCallback adCallback;

        public BannerAdLoader(AdCallback adCallback, ViewGroup group, Activity activity) {
            this.adCallback = adCallback;
            this.group = group;
            this.activity = activity;
        }

        @Override
        public void onError(int i, String s) {
            Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoBanner onError,i=" + i + ",s=" + s);
            // An error leaves the container empty, including any loading placeholder it held.
            group.removeAllViews();
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            //广告加载成功时回调
            if (ads == null || ads.size() == 0) {
                return;
            }
            TTNativeExpressAd ad = ads.get(0);
            if (AdManager.isAdSupported()) {
                // The slide interval is 30 * 1000 = 30000 ms, and it is set only when
                // AdManager.isAdSupported() is true.
                ad.setSlideIntervalTime(30 * 1000);
            }

            // activity must be a BaseActivity, since the destroy hook at the end of this method is
            // registered through an unchecked cast.
            ad.setExpressInteractionListener(new BannerExpressInteraction(this,ad));
            ad.setDislikeCallback(activity, new BannerDislikeCallback(this));

            View view2Use = ad.getExpressAdView();

            // A null express view leaves the group untouched, and a null group is skipped as well.
            if (view2Use != null) {
                if (group != null) {
                    removeFromParent(view2Use);
                    group.removeAllViews();
                    group.addView(view2Use);
                }
            }

            ((BaseActivity)activity).addLifecycleListener(new BannerDestroyHook(this,ad));
        }

        /**
         * Destroys the banner ad and removes itself directly from the activity's listeners.
         */
        private static class BannerDestroyHook extends BaseActivity.ActivityDestroyCallback {
            private final BannerAdLoader loader;
            private final TTNativeExpressAd ad;

            public BannerDestroyHook(BannerAdLoader loader, TTNativeExpressAd ad) {
                this.loader = loader;
                this.ad = ad;
            }

            @Override
            public void onDestroy() {
                ad.destroy();
                ((BaseActivity)loader.activity).removeLifecycleListener(BannerDestroyHook.this);
            }
        }

        private static class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {


            private final BannerAdLoader loader;

            public BannerDislikeCallback(BannerAdLoader loader) {
                this.loader = loader;
            }

            @Override
            public void onShow() {

            }

            /**
             * Choosing a dislike reason empties and hides the banner container.
             */
            @Override
            public void onSelected(int i, String s, boolean b) {
                loader.group.removeAllViews();
                loader.group.setVisibility(View.GONE);
                Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoBanner onSelected");
            }

            @Override
            public void onCancel() {

            }

        }

        private static class BannerExpressInteraction implements TTNativeExpressAd.ExpressAdInteractionListener {

            private final BannerAdLoader loader;
            private final TTNativeExpressAd ad;

            public BannerExpressInteraction(BannerAdLoader loader, TTNativeExpressAd ad) {
                this.loader = loader;
                this.ad = ad;
            }

            /**
             * A click hides the container and removes the clicked view, so the banner disappears
             * after a single click.
             */
            @Override
            public void onAdClicked(View view, int type) {
                Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoBanner onAdClicked");
                loader.adCallback.onAdClicked(loader.activity, "Toutiao_banner");
                loader.group.setVisibility(View.GONE);
                loader.group.removeView(view);
            }

            @Override
            public void onAdShow(View view, int type) {
                // The banner_ad_loading placeholder is removed only once the ad is actually shown,
                // not when it loads.
                View loadingView = loader.group.findViewById(R.id.banner_ad_loading);
                if (loadingView != null) {
                    loader.group.removeView(loadingView);
                }
                Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoBanner onAdShow");
                Analytics.track("value_ad_show", "Toutiao_banner");
                logAllEcpm(ad.getMediationManager());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoBanner onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoBanner onRenderSuccess");
            }
        }
    }

    /**
     * Reads the csj_config asset as text and turns it into the SDK's local mediation config. A
     * read failure returns null for the whole config, while readable but malformed text still
     * yields a config whose local part is the null from parseJson.
     */
    public final MediationConfig buildMediationConfig() {
        String csjConfig = "";
        try {
            AssetManager assetManager = GetAwayApplication.getInstance().getAssets();
            InputStream inputStream = assetManager.open("csj_config");
            csjConfig = FileUtil.readStreamText(inputStream);
            inputStream.close();
        } catch (IOException e) {
            return null;
        }

        return new MediationConfig.Builder()
                .setCustomLocalConfig(parseJson(csjConfig))
                .build();
    }

    /**
     * The banner slot size is the full screen width by 56 dp; BannerAdLoader puts the result into
     * group.
     */
    public final void loadBannerAd(Activity activity, ViewGroup group) {
        Logger.infoPair("ToutiaoMediationAdWrap", "openToutiaoBanner start");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(BANNER_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DensityUtil.getScreenWidth(activity), (int) DensityUtil.dp2px(56))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setBidNotify(true)
                        .build()
                )
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadBannerExpressAd(adSlot, new BannerAdLoader(this, group, activity));

    }

    /**
     * Adds a one-shot destroy hook that clears the activity's feed pool through onInit and then
     * removes itself. Each call adds its own hook, so repeated calls for one activity run onInit
     * once per hook.
     */
    public void registerActivityDestroy(BaseActivity activity) {
        activity.addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
            @Override
            public void onDestroy() {
                onInit(activity);
                activity.removeLifecycleListener(this);
            }
        });
    }

}
