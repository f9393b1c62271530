/*
 * Loads a remote JSON settings object and decides whether coupons should be shown. get fetches the
 * file through DownloadManager, parses it with fastjson and hands the loader to ConfigCache with a
 * minimum refresh interval. Any failure yields a default instance. The nested classes group
 * coupon, present-activity and free-membership settings, and showCoupon reads couponConfig plus
 * the install channel to decide.
 */
package com.pl.getaway.network.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.qq.e.R;

import app.shared.AccessibilityHelper;
import app.shared.ConfigCache;
import app.shared.DownloadManager;
import app.shared.FeatureFlags;

import java.util.List;

@Keep()
public class CloudConfig {
    public CouponConfig couponConfig;
    /**
     * presentConfig, presentConfig2 and presentConfig3 start non-null with defaults. couponConfig
     * and freeMemberConfig stay null unless the JSON supplies them.
     */
    public PresentConfig presentConfig = new PresentConfig();
    public PresentConfig2 presentConfig2 = new PresentConfig2();
    public PresentConfig2 presentConfig3 = new PresentConfig2();
    public FreeMemberConfig freeMemberConfig;

    /**
     * Applies these rules in order and stops at the first that applies. With no coupon settings
     * the answer is false. If forceAllShowCoupon is set the answer is true. A positive
     * showCouponVersionCode is compared against the constant 10020080: a threshold of 10020000
     * gives true and 10030000 gives false. Otherwise the channel must appear in showCouponChannel,
     * and an empty channel gives false.
     */
    public boolean showCoupon() {
        if (couponConfig == null)
            return false;

        if (couponConfig.forceAllShowCoupon)
            return true;

        if (couponConfig.showCouponVersionCode > 0)
            return 10020080L >= couponConfig.showCouponVersionCode;

        String channel = AccessibilityHelper.getChannel(GetAwayApplication.getInstance());
        if (!TextUtils.isEmpty(channel)) {
            List<String> showCouponChannel = couponConfig.showCouponChannel;
            return showCouponChannel != null && showCouponChannel.contains(channel);
        }
        return false;
    }

    /**
     * Inner, non-static class, so each instance belongs to an enclosing CloudConfig.
     */
    @Keep()
    public class CouponConfig {
        public long showCouponVersionCode = 0;
        public boolean forceAllShowCoupon = false;
        public List<String> showCouponChannel;
        public boolean createCouponForNewUser;
    }

    @Keep()
    public class PresentConfig {
        public long showPresentVersionCode = 0;

        public long allowDaysAfterSignIn = 30;
        public boolean showWhenCanNotParticipation = true;
        public long activityLastMillis = 1709222400000L;
        public String activityTitle = "\uD83C\uDF8B" + "春苗计划";
        public String activitySubTitle = "集赞领会员\uD83D\uDD25";
        public boolean autoDeadLine;
        public long autoDeadLineGapDay;
        /**
         * These two defaults call GetAwayApplication.getInstance() whenever a PresentConfig is
         * built, so the application instance must exist first. Each new CloudConfig builds three
         * of them.
         */
        public String appName = GetAwayApplication.getInstance().getString(R.string.app_name);
        public String packageName = GetAwayApplication.getInstance().getPackageName();
        public String demoUrlPrefix;
        public int maxDemoCount;
        public boolean autoJump = true;
        public List<Integer> autoDeadLineDuration;
    }

    /**
     * Adds no members. It is a separate type with the same fields and defaults as PresentConfig.
     */
    @Keep()
    public class PresentConfig2 extends PresentConfig {
    }

    @Keep()
    public class FreeMemberConfig {
        public String body_type;
        public String convert_to;

        public boolean presentMemberForNewUser;
        public boolean lowPriceMemberForOld;
        public String reason;
        public String lowPriceBodyType;
        public int lowPriceFee;
        public long lowPriceMemberForOldDistanceMillis;
    }


    /**
     * Resolved once, when the class loads. The remote URL uses this resolved name, while the first
     * fetch argument stays the plain file name.
     */
    public static final String CONFIG_FILE_NAME = FeatureFlags.resolveName("cloud_config.json");


    /**
     * Uses a minimum refresh interval of 180000 ms, which is three minutes.
     */
    public static CloudConfig get() {
        return get(180000L);
    }

    /**
     * The interval is floored at 180000 ms: get(60000) uses 180000, while get(600000) uses 600000.
     * The loader blocks the calling thread on blockingFirst until the download emits. A failed
     * download, a non-String result, a parse error or a null parse result all fall through to a
     * fresh default CloudConfig.
     */
    public static CloudConfig get(long defaultMinInterval) {
        return ConfigCache.getCached(CloudConfig.class, () -> {
            try {
                Object content = DownloadManager.getInstance().fetch(
                        "cloud_config.json",
                        "https://config.example/files/" + CONFIG_FILE_NAME,
                        "",
                        0,
                        true,
                        false
                ).blockingFirst();
                CloudConfig cloudConfig = JSON.parseObject((String) content, CloudConfig.class);
                if (cloudConfig == null)
                    throw new Exception();
                return cloudConfig;
            } catch (Exception e) {
            }
            return new CloudConfig();
        }, Math.max(defaultMinInterval, 180000L));
    }
}
