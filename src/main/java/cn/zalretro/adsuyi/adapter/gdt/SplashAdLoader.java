/*
 * Loads and shows a splash ad in one of two modes, chosen by the ad type in the extra data. With
 * "flow", it requests one native express ad; with anything else, it fetches a splash ad without
 * showing it. Both listeners receive this loader, and static accessors let other classes read or
 * set the load time, timestamps, flow ad and splash ad. The adType stored by adapterLoadAd decides
 * which object hasExpired, adapterShow and adapterBiddingResult act on, so adapterLoadAd must run
 * before any of them.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADSplashLoader;
import cn.zalretro.adsuyi.adapter.gdt.util.BiddingReporter;
import cn.zalretro.adsuyi.adapter.gdt.nativead.NativeExpressAdWrapper;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台开屏 Adapter
 */
public class SplashAdLoader extends ADSplashLoader {

    /**
     * Only the exact string "flow" selects the native express path; null or any other value means
     * the splash path.
     */
    public String adType;

    public SplashAD splashAd;

    /**
     * Nothing in this class assigns this during a load; it is set through setFlowAd. Until then
     * hasExpired returns true in flow mode and adapterShow does nothing.
     */
    public NativeExpressAdWrapper flowAd;

    public static long getLoadTimestamp(SplashAdLoader loader) {
        return loader.loadTimestamp;
    }

    /**
     * Returns the value it was given, so a call can be used inline as an expression.
     */
    public static long setLoadTimestamp(SplashAdLoader loader, long loadTimestamp) {
        loader.loadTimestamp = loadTimestamp;
        return loadTimestamp;
    }

    public static NativeExpressAdWrapper setFlowAd(SplashAdLoader loader, NativeExpressAdWrapper flowAd) {
        loader.flowAd = flowAd;
        return flowAd;
    }

    public static List setTimestamps(SplashAdLoader loader, List timestamps) {
        loader.timestamps = timestamps;
        return timestamps;
    }

    public static List getTimestamps(SplashAdLoader loader) {
        return loader.timestamps;
    }

    public static SplashAD getSplashAd(SplashAdLoader loader) {
        return loader.splashAd;
    }

    @Override
    public void adapterLoadAd(Context activity, String posId, ADExtraData extraData) {
        // extraData must be non-null here, because it is read before loadSplashAd's own null
        // check.
        adType = extraData.getAdType();
        if ("flow".equals(adType)) {
            loadNativeExpressAd(activity, posId, extraData);
        } else {
            loadSplashAd(activity, posId, extraData);
        }
    }

    public final void loadNativeExpressAd(Context activity, String posId, ADExtraData extraData) {
        // The ad is sized to the parent's full width with wrap-content height, and the listener
        // gets this loader to report back to.
        NativeExpressAD flowAd = new NativeExpressAD(activity, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), posId, new SplashFlowAdListener(this));
        // Requests exactly one ad.
        flowAd.loadAD(1);
    }

    public final void loadSplashAd(Context activity, String posId, ADExtraData extraData) {
        // Empty defaults mean verification options are attached only when at least one value is
        // non-empty.
        String userId = "";
        String customData = "";
        if (extraData != null) {
            userId = extraData.getRewardUserId();
            customData = extraData.getRewardCustom();
        }
        splashAd = new SplashAD(activity, posId, new SplashAdListener(this), 5000);
        // For example, userId "" with customData "abc" still builds options, carrying an empty
        // user id.
        if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(customData)) {
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setUserId(userId)
                    .setCustomData(customData)
                    .build();
            splashAd.setServerSideVerificationOptions(options);
        }
        splashAd.setRewardListener(new SplashRewardListener(this));
        // This only fetches the ad; it is displayed later, when adapterShow calls showAd with a
        // container.
        splashAd.fetchAdOnly();
    }

    @Override
    public boolean hasExpired() {
        if ("flow".equals(adType)) {
            // The ad counts as expired if none has arrived yet or the wrapper reports its view
            // invalid.
            return flowAd == null || !flowAd.isValid();
        } else {
            return splashAd == null || !splashAd.isValid();
        }
    }

    public long loadTimestamp;

    public List<Long> timestamps;

    @Override
    public void adapterShow(ViewGroup container) {
        if ("flow".equals(adType)) {
            if (flowAd != null) {
                // renderInto inserts a new layout at the bottom of the container's children.
                flowAd.renderInto(container);
            }
        } else {
            if (splashAd != null) {
                splashAd.showAd(container);
            }
        }
    }

    @Override
    public void adapterRelease() {

    }

    @Override
    public void adapterBiddingResult(int topWinPrice, final ArrayList<Double> lossPrices) {
        // result code 99 is reported with the price list only
        if ("flow".equals(adType)) {
            // If the flow ad never arrived, the method returns without reporting anything.
            if (flowAd == null) return;
            if (topWinPrice == 99) {
                BiddingReporter.reportWin(flowAd.getAdView(), lossPrices);
            } else {
                // Any value other than 99 is passed on as the winning price, for example 150 goes
                // to reportLoss as 150.
                BiddingReporter.reportLoss(flowAd.getAdView(), topWinPrice, lossPrices);
            }
        } else {
            if (splashAd == null) return;
            if (topWinPrice == 99) {
                BiddingReporter.reportWin(splashAd, lossPrices);
            } else {
                BiddingReporter.reportLoss(splashAd, topWinPrice, lossPrices);
            }
        }
    }
}
