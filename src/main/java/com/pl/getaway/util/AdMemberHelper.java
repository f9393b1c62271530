/*
 * Decides whether users can earn a free trial membership by clicking ads, watching reward videos
 * or sharing, and records those actions. Targets come from
 * AdClickMemberActivity.AdMemberNeededCount.loadCurrentEffect, with fixed fallbacks when no config
 * is loaded, and the cached SettingConfig says whether ads and share rewards are on. Each reward
 * path takes the member duration first, writes a daily ClickAdMember record and a per-month
 * PreferenceHelper counter, broadcasts the onAdClick intent and asks WePayManager to refresh
 * membership. It then hands the old duration to notifyMemberChange, which polls until the member
 * bar can be refreshed. The remaining-quota getters read the same records and keys.
 */
package com.pl.getaway.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.support.AdClickMemberActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.ClickAdMember;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.SettingConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.shared.ActionGuard;
import app.shared.AppStateChecker;
import app.shared.Analytics;
import app.shared.DelayedRunner;
import app.shared.MemberBarUpdater;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AdMemberHelper {
    /**
     * Process-wide flag that onShareToPlatform checks first; while it is false, shares earn
     * nothing.
     */
    public static boolean adMemberUnlocked = false;
    /**
     * True only when the config has ads open, or could not be read, and AppStateChecker does not
     * report ad membership as disabled.
     */
    public static boolean isAdMemberExperienceAvailable() {
        return isAdEnabled() && !AppStateChecker.isAdMemberDisabled();
    }

    public static boolean isAdEnabled() {
        boolean adEnabled = true;
        // Reads the last saved config, passing fifty days in milliseconds. Any exception,
        // including one from a null config, leaves the default true, so ads count as enabled when
        // the config is unavailable.
        try {
            SettingConfig lastConfig = SettingConfig.parseSettingConfig(TimeUnit.DAYS.toMillis(50L));
            adEnabled = lastConfig.isAdOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adEnabled;
    }

    /**
     * Clears the cached membership so the next query reads it again; init is passed on as in
     * WePayManager.notifyMemberRefresh.
     */
    public static void refresh(boolean init) {
        WePayManager.getInstance().notifyMemberRefresh(init);
    }

    public static boolean isAdMemberUnlocked() {
        return adMemberUnlocked;
    }

    public static void setAdMemberUnlocked(final boolean adMemberUnlocked) {
        AdMemberHelper.adMemberUnlocked = adMemberUnlocked;
    }

    public static boolean isSharedMemberOpen2() {
        boolean sharedEnabled = true;
        // Same lookup as isAdEnabled but for the share reward switch; a failure also defaults to
        // open.
        try {
            SettingConfig lastConfig = SettingConfig.parseSettingConfig(TimeUnit.DAYS.toMillis(50L));
            sharedEnabled = lastConfig.isSharedMemberOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedEnabled;
    }

    public static int getSharesNeeded() {
        // When the experience is available, the configured share count applies, or 0 without a
        // config; otherwise the fixed 1 is returned. A result of 0 makes onShareToPlatform refuse
        // the share.
        if (isAdMemberExperienceAvailable()) {
            AdClickMemberActivity.AdMemberNeededCount count = AdClickMemberActivity.AdMemberNeededCount.loadCurrentEffect();
            return (count != null) ? count.share : 0;
        }
        return 1;
    }

    public static int getDailyClickNeeded() {
        // Configured daily click target, or 12 without a config; recordAdClick doubles it as the
        // daily cap, so the default cap is 24.
        AdClickMemberActivity.AdMemberNeededCount count = AdClickMemberActivity.AdMemberNeededCount.loadCurrentEffect();
        if (count != null) {
            return count.click;
        }
        return 12;

    }

    public static int getMonthlyClickNeeded() {
        // Configured monthly click target, or 240 without a config; reaching it in recordAdClick
        // returns the month-granted message.
        AdClickMemberActivity.AdMemberNeededCount count = AdClickMemberActivity.AdMemberNeededCount.loadCurrentEffect();
        if (count != null) {
            return count.month;
        }
        return 240;

    }

    public static int getAdVideosNeeded() {
        // Configured number of videos, or 0 when no config is loaded.
        AdClickMemberActivity.AdMemberNeededCount count = AdClickMemberActivity.AdMemberNeededCount.loadCurrentEffect();
        return (count != null) ? count.see : 0;
    }

    public static void onShareToPlatform(BaseActivity activity, SHARE_MEDIA platform) {
        if (!adMemberUnlocked) {
            return;
        }
        // Only QZONE, WEIXIN_CIRCLE and SINA earn credit; every other platform falls to default
        // and does nothing.
        switch (platform) {
            case QZONE:
            case WEIXIN_CIRCLE:
            case SINA:
                // Checks run in order: share switch on, not already a monthly member, a positive
                // share requirement, fewer than five shares this month, and no share yet today.
                // Each failed check returns without recording anything.
                if (!isSharedMemberOpen2()) {
                    return;
                }
                if (WePayManager.getInstance().isMonthlyMember()) {
                    return;
                }
                if (getSharesNeeded() <= 0) {
                    ToastUtil2.show("目前不满足免费获取体验会员的条件，请先查看设置");
                    return;
                }
                // The key embeds year and month, so the count restarts at 0 when the month
                // changes. For example, after a fifth share this month the stored value is 5 and
                // the next attempt is refused.
                String sharedKey = "SHARED_MONTHLY_" + TimeUtil.getCurrentYear() + "_" + TimeUtil.getCurrentMonth();
                int sharedMonthlyCount = PreferenceHelper.getInt(sharedKey, 0);
                int monthlyLimit = 5;
                if (sharedMonthlyCount >= monthlyLimit) {
                    ToastUtil2.show("本月已经分享" + monthlyLimit + "次了，试试其他方式获取免费会员吧");
                    Analytics.onEvent("click_share_too_many_month");
                    return;
                }
                // Shares are kept as punish records in ClickAdMember, counted from the current
                // normalized time, which allows one share per day.
                int sharesCount = ClickAdMember.getPunishCountSince(WePayManager.getInstance().currentNormalizedMillis());
                if (sharesCount >= 1) {
                    ToastUtil2.show("今天已经分享1次了，明天再继续分享吧");
                    Analytics.onEvent("click_share_too_many");
                    return;
                }
                // Taken before recording so that notifyMemberChange can tell whether the refresh
                // extended the membership.
                final MembershipManager.MonthlyDuration originDuration = WePayManager.getInstance().getMemberDuration();

                // The monthly counter and the daily record are both updated before the broadcast
                // and the membership refresh.
                PreferenceHelper.putInt(sharedKey, sharedMonthlyCount + 1);
                ClickAdMember.recordPunish(WePayManager.getInstance().currentNormalizedMillis());
                GetAwayApplication.getInstance().sendBroadcast(new Intent("fastcom.pl.getaway.util.onAdClick"));
                WePayManager.getInstance().refreshMembership();
                notifyMemberChange(activity, originDuration);
                // The toast reports the end date read after the refresh; a missing duration or a
                // non-member state is shown as an error.
                if (WePayManager.getInstance().isMember()) {
                    MembershipManager.MonthlyDuration member = WePayManager.getInstance().getMemberDuration();
                    if (member != null) {
                        ToastUtil2.show("分享成功，会员功能持续到" + TimeUtil.formatDate(member.end) + "之前!");
                    } else {
                        ToastUtil2.show("出错了，请重试!");
                    }
                } else {
                    ToastUtil2.show("出错了，请重试!");
                }
                break;
            default:
                break;
        }
    }

    public static String onRewardVideoWatched(Activity activity) {
        AdClickMemberActivity.AdMemberNeededCount currentEffect = AdClickMemberActivity.AdMemberNeededCount.loadCurrentEffect();
        // Each video is worth click divided by see clicks, using integer division: click 12 and
        // see 4 record 3 clicks, while see 5 records 2. The see > 0 check also keeps the division
        // away from zero.
        if (currentEffect != null && currentEffect.see > 0) {
            return recordAdClick(activity, currentEffect.click / currentEffect.see);
        }
        return "至少开启3个广告位，并保持开启一天以上，才能看视频获得免费体验会员哦";
    }

    public static int getRemainingDailyAdRewards() {
        // Allows two rewards a day by subtracting the first value of today's ClickAdMember stats
        // from 2, clamped at 0 so the result is never negative.
        return Math.max(0, 2 - ClickAdMember.statsFrom(WePayManager.getInstance().currentNormalizedMillis()).first);
    }

    public static boolean isMonthlyAdQuotaUsedUp() {
        // The quota counts as used up when the remaining monthly clicks, after the per-day cap,
        // are zero or fewer.
        return getRemainingMonthlyClicks() <= 0;
    }

    public static int getRemainingMonthlyShares() {
        int monthlyLimit = 5;
        String sharedKey = "SHARED_MONTHLY_" + TimeUtil.getCurrentYear() + "_" + TimeUtil.getCurrentMonth();
        int sharedMonthlyCount = PreferenceHelper.getInt(sharedKey, 0);
        // Not clamped at 0, unlike getRemainingDailyAdRewards; the limit is five shares per month.
        return monthlyLimit - sharedMonthlyCount;
    }

    public static int getRemainingDailyShares() {
        // One share per day: 1 minus today's punish records, so 0 after a share.
        return 1 - ClickAdMember.getPunishCountSince(WePayManager.getInstance().currentNormalizedMillis());
    }

    public static int getRemainingMonthlyClicks() {
        String key = "AD_CLICK_MONTHLY_" + TimeUtil.getCurrentYear() + "_" + TimeUtil.getCurrentMonth();
        int monthlyClick = PreferenceHelper.getInt(key, 0);
        // 本月计入的点击次数不超过统计天数乘以每日所需点击数
        Calendar calendar = Calendar.getInstance();
        // The day is set to the 1st but the time of day is kept; formatDate and parseDateMillis
        // round-trip both range ends through date strings.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long monthStart = calendar.getTimeInMillis();
        // Adding one month gives the 1st of the next month as the end of the range.
        calendar.add(Calendar.MONTH, 1);
        long monthEndMillis = calendar.getTimeInMillis();
        int daysSinceMonthStart = ClickAdMember.statsBetween(TimeUtil.parseDateMillis(TimeUtil.formatDate(monthStart)),
                TimeUtil.parseDateMillis(TimeUtil.formatDate(monthEndMillis))).first;
        // For example, 100 stored clicks with 5 counted days and 12 per day are capped at 60,
        // leaving 240 - 60 = 180.
        int minMonthlyClick = daysSinceMonthStart * getDailyClickNeeded();
        return getMonthlyClickNeeded() - Math.min(monthlyClick, minMonthlyClick);
    }

    /**
     * 记录一次广告点击
     * @return 提示信息
     */
    public static String recordSingleAdClick(Activity activity) {
        return recordAdClick(activity, 1);
    }

    /**
     * 记录广告点击
     * @return 提示信息
     */
    public static String recordAdClick(Activity activity, int clickAdCount) {
        // Availability is read first, but ActionGuard is set for 5000 ms even when the method then
        // returns an empty string.
        boolean available = isAdMemberExperienceAvailable();
        ActionGuard.set(true, 5000L);
        if (!available) {
            return "";
        }
        // Clicks count only when at least one ad slot is open and a needed-count config is loaded;
        // otherwise the fixed hint at the end is returned.
        if (!AdClickMemberActivity.hasNoOpenedAd() && AdClickMemberActivity.AdMemberNeededCount.loadCurrentEffect() != null) {
            // Today's total is the second value of ClickAdMember stats from the normalized current
            // time, while the month total comes from the preference key.
            int todayClickCount = ClickAdMember.statsFrom(WePayManager.getInstance().currentNormalizedMillis()).second;
            String key = "AD_CLICK_MONTHLY_" + TimeUtil.getCurrentYear() + "_" + TimeUtil.getCurrentMonth();
            int monthlyClick = PreferenceHelper.getInt(key, 0);
            int todayClickBound = 2 * getDailyClickNeeded();
            // The cap compares the count from before this batch, so one batch can pass it. With 12
            // per day, 23 stored plus 3 gives 26. At 24 or more, nothing is recorded and the
            // too-many message is returned.
            if (todayClickCount >= todayClickBound) {
                String msg = GetAwayApplication.getInstance().getString(R.string.click_too_many_today, todayClickCount);
                Analytics.onEvent("click_ad_too_many");
                return msg;
            }
            // Taken before recording so that notifyMemberChange can compare end dates afterwards.
            final MembershipManager.MonthlyDuration originDuration = WePayManager.getInstance().getMemberDuration();

            int todayClicks = todayClickCount + clickAdCount;
            int totalClicks = monthlyClick + clickAdCount;

            {
                // The member bar refresh needs a BaseActivity, so any other activity records the
                // clicks without triggering it.
                ClickAdMember.recordClicks(WePayManager.getInstance().currentNormalizedMillis(), clickAdCount);
                PreferenceHelper.putInt(key, totalClicks);
                GetAwayApplication.getInstance().sendBroadcast(new Intent("fastcom.pl.getaway.util.onAdClick"));
                if (activity instanceof BaseActivity) {
                    notifyMemberChange(((BaseActivity) activity), originDuration);
                }
            }

            // Outcomes are checked in order: monthly target reached, already a member, under
            // today's target, then the remaining monthly count. For example, with 240 needed and
            // 230 total after this batch, a non-member who has met today's target is told 10
            // clicks remain.
            if (totalClicks >= getMonthlyClickNeeded()) {
                if (!WePayManager.getInstance().isClickAdMember()) {
                    WePayManager.getInstance().refreshMembership();
                }
                return GetAwayApplication.getInstance().getString(R.string.can_use_free_ocr_this_month);
            }
            if (WePayManager.getInstance().isMember()) {
                MembershipManager.MonthlyDuration member = WePayManager.getInstance().getMemberDuration();
                String replyStr = "";
                if (member != null) {
                    replyStr += "会员功能持续到" + TimeUtil.formatDate(member.end) + "之前";
                    // Only members through ad clicks are given the remaining click count.
                    if (WePayManager.getInstance().isClickAdMember()) {
                        replyStr += ",本月会员还需点击" + (getMonthlyClickNeeded() - totalClicks) + "次";
                    }
                }
                WePayManager.getInstance().refreshMembership();
                return replyStr;
            } else if (todayClicks < getDailyClickNeeded()) {
                return GetAwayApplication.getInstance().getString(R.string.click_time_needed_today, getDailyClickNeeded() - todayClicks);
            } else {
                // Today's target is met, so membership is recomputed unless it already comes from
                // ad clicks.
                if (!WePayManager.getInstance().isClickAdMember()) {
                    WePayManager.getInstance().refreshMembership();
                }
                return GetAwayApplication.getInstance().getString(R.string.click_time_needed_this_month, getMonthlyClickNeeded() - totalClicks);
            }
        }
        return "至少开启一个广告位，并保持开启一天以上，才能获得免费体验会员哦";
    }

    /**
     * 会员时长变化后刷新会员状态栏，未变化时在3秒内延迟重试
     */
    public static void notifyMemberChange(final BaseActivity finalActivity, final MembershipManager.MonthlyDuration originDuration) {
        // The start time bounds the retries; polling stops once 3000 ms have passed since this
        // call.
        final long startTimeMillis = TimeUtil.getSystemTimeMillis();
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read again on every run and compared with the duration taken before the reward.
                MembershipManager.MonthlyDuration member = WePayManager.getInstance().getMemberDuration();
                boolean needDelayRetry = false;
                // 会员到期时间延长，或者先前没有会员、目前有了
                if ((originDuration == null && member != null)
                        || (member != null && originDuration.end < member.end)) {
                    // 如果还在刚刚的Activity，直接刷新状态
                    BaseActivity sourceActivity = finalActivity;
                    // isDestroyed exists only from API 17, so older systems rely on isFinishing
                    // alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (finalActivity.isDestroyed()) {
                            sourceActivity = null;
                        }
                    }
                    // If the original activity is gone, the top activity's bar is refreshed
                    // instead; if that activity is not a BaseActivity, another try is scheduled.
                    if (sourceActivity == null || finalActivity.isFinishing()) {
                        Activity current = BaseActivity.getTopActivity();
                        if (current instanceof BaseActivity) {
                            // 原Activity已关闭，刷新当前Activity的会员状态栏
                            MemberBarUpdater.refresh(((BaseActivity) current));
                        } else {
                            needDelayRetry = true;
                        }
                    } else {
                        // 直接刷新会员状态栏
                        MemberBarUpdater.refresh((finalActivity));
                    }
                } else {
                    // 会员尚未变化，延迟重试
                    needDelayRetry = true;
                }
                // The same Runnable is reposted every 500 ms while less than 3000 ms have passed,
                // giving about six tries in all. A successful bar refresh ends the polling.
                if (needDelayRetry && TimeUtil.getSystemTimeMillis() - startTimeMillis < 3000L) {
                    DelayedRunner.postDelayed(this, 500L);
                }
            }
        }, 500L);
    }
}
