/*
 * Keeps the user's point balance and the costs and rewards built on it, storing each value in
 * PreferenceHelper and mirroring changes to PointSaver and PointsHistorySaver. Earning paths
 * (sign-in, first-time grant, paused-screen refunds) and spending paths (skipping a punish screen,
 * locking points) read the balance with getPoints and write it back through setPoints or
 * savePoints, which also enforces the optional unlocked-points cap. Rewards come from a series
 * whose terms grow by one up to 20 (calcSeriesSum); setStreak records the last series so
 * calcRefundPoints can later refund its unused tail. canEarnPoints gates rewards after a monitor
 * restart or a system-time change.
 */
package com.pl.getaway.handler;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;

import app.shared.AccessibilityHelper;
import de.greenrobot.event.EventBus;
import app.shared.DelayedRunner;
import app.shared.Logger;
import app.shared.MobileDataChecker;
import app.shared.PointsRefreshEvent;
import app.shared.PreferenceHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.SkipPunishEvent;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.UsageStat;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import java.util.Date;

/**
 * 积分工具，获得和管理积分
 */

public class PointsManager {
    /**
     * Cached skip cost; set only by refreshSkipPointCost and read by getSkipPointCost, so it can
     * lag behind the stored value that increaseSkipPointCost raises.
     */
    public static int skipPointCost;
    /**
     * Read only by restorePausedPunish; skipPunish checks the "main_tag_is_in_free_mode"
     * preference instead of this field.
     */
    public static boolean freeMode = false;

    // 最近一次 setStreak 记录的起始索引和数量
    public static int streakStart = 0;
    /**
     * While both are zero no streak has been recorded and calcRefundPoints returns 0.
     */
    public static int streakCount = 0;

    /**
     * -1 (the default) means no cap; savePoints applies the cap only when the value is zero or
     * more.
     */
    public static int getMaxUnlockedPoints() {
        return PreferenceHelper.getInt("main_tag_max_unlocked_points", -1);
    }

    /**
     * The cap is written both to preferences and to PointSaver.
     */
    public static void setMaxUnlockedPoints(int maxUnlockedPoints) {
        PreferenceHelper.putInt("main_tag_max_unlocked_points", maxUnlockedPoints);
        PointSaver.saveMaxUnlockedPoints(maxUnlockedPoints);
    }

    /**
     * When the new balance exceeds a set cap, the excess is locked; lockPoints calls setPoints,
     * which re-enters this method with exactly the cap, so the cap check does not fire a second
     * time. Example: cap 100, points 130 locks 30 and leaves 100. The static lock is reentrant, so
     * the nested call does not block.
     */
    public static synchronized void savePoints(int points, boolean pastOrCurrent) {
        PreferenceHelper.putInt("both_tag_points", points);
        PointSaver.savePoint(points);
        int maxUnlockedPoints = getMaxUnlockedPoints();
        if (maxUnlockedPoints >= 0 && points > maxUnlockedPoints) { // 设置了最大可解锁积分
            // 自动锁定多余的
            lockPoints(points - maxUnlockedPoints);
        }
        // Callers that post their own PointsRefreshEvent later, such as signIn, pass false so only
        // one event is sent.
        if (pastOrCurrent) {
            EventBus.getDefault().post(new PointsRefreshEvent());
        }
    }

    public static synchronized int getPoints() {
        return PreferenceHelper.getInt("both_tag_points", 0);
    }

    /**
     * Always posts a PointsRefreshEvent.
     */
    public static synchronized void setPoints(int points) {
        savePoints(points, true);
    }

    /**
     * 自由探索模式下不返还积分
     */
    public static void setFreeMode(boolean freeMode) {
        PointsManager.freeMode = freeMode;
    }

    /**
     * The series starts one past the last checked power but runs for curPowerOfPoints terms.
     * Example: last 2, current 3 gives terms 3, 4, 5 = 12, and that streak is stored for later
     * refunds.
     */
    public static int calcRewardPoints(int curPowerOfPoints, int lastCheckPowerOfPoints) {

        return (setStreak(lastCheckPowerOfPoints + 1, curPowerOfPoints));

    }


    /**
     * 计算手机使用但没有触发监控页的时间
     */
    public static int calcIdleMinutes(@Nullable UsageRankingUploader.ScoreData statsToday, @Nullable MonitorStatisticsSaver statisticsSaver, UsageStat timeStat) {
        // statsToday wins when present; past this guard, statisticsSaver is non-null whenever
        // statsToday is null.
        if (statisticsSaver == null && statsToday == null)
            return 0;

        // Millisecond totals are cut to whole minutes before being combined.
        long allTime = statsToday != null ? statsToday.underMonitorMillis : statisticsSaver.getMonitor_time();
        allTime /= (1000 * 60);
        long count = statsToday != null ? statsToday.playMillis : statisticsSaver.getPlay_time();
        count /= (1000 * 60);
        // The white-list time comes from the same monitor-table field the day's score data is filled from.
        long count1 = statsToday != null ? statsToday.unmonitorMillis : statisticsSaver.getMonitor_white_list_play_time();
        count1 /= (1000 * 60);
        // The score data's punishMillis already holds minutes; the fallback sums that day's punishments.
        long count2 = statsToday != null ? statsToday.punishMillis
                : PunishStatisticsSaver.getTotalLengthOfPunishStatistics("statistics_type_punish", CalendarDay.from(new Date(statisticsSaver.getDate()))) / (1000 * 60);

        // 已统计的时间只扣除一半
        long greyTime = allTime - (count + count1 + count2) / 2;

        // Example: 600 monitored minutes, 120 play, 60 white-list and 20 punish give 600 - 200/2 =
        // 500; the result is clamped to 0 through 1440 minutes, one day.
        if (greyTime < 0)
            greyTime = 0;

        if (greyTime > 24 * 60)
            greyTime = 24 * 60;
        return (int) greyTime;
    }

    /**
     * 按实际暂停的数量计算应返还的积分
     */
    public static int calcRefundPoints(int points) {
        // Returns 0 when the only streak on record is the initial zero one.
        if (streakStart == 0 && streakCount == 0)
            return 0;
        // No refund while a positive pomodoro is running.
        if (MonitorHandler.getInstance().isPositivePomodoro()) {
            return 0;
        }
        // Refund is the whole recorded streak minus the part actually used. Example: start 3,
        // count 5 sums 25; with points 2 the used part is 3 + 4 = 7, so 18 is refunded.
        int endIndex = calcSeriesSum(streakStart, streakCount);
        return endIndex - calcSeriesSum(streakStart, points);
    }

    /**
     * 按监控时长计算惩罚积分
     */
    public static int calcPunishPoints(@Nullable MonitorStatisticsSaver statisticsSaver) {
        if (statisticsSaver == null) {
            return 0;
        }

        // Monitored time excluding white-list play, in minutes, drives the punishment; play time
        // in minutes reduces it.
        long statistics_punish = (statisticsSaver.getMonitor_time() - statisticsSaver.getMonitor_white_list_play_time()) / (1000 * 60);
        long statistics_play = statisticsSaver.getPlay_time() / (1000 * 60);

        // 不到2小时，不给惩罚
        if (statistics_punish <= 60 * 2) {
            // Two hours or less of such time yields no punishment.
            return 0;
        }

        // 监控时间最多算16小时，积分时间最多算6小时
        if (statistics_punish > 60 * 16) {
            statistics_punish = 60 * 16;
        }
        if (statistics_play > 60 * 6) {
            statistics_play = 60 * 6;
        }
        if (statistics_play < 0) {
            statistics_play = 0;
        }

        // A sine curve over monitored minutes, offset by 100, minus up to 200 for play (360 capped
        // minutes give 200). Example: 700 monitored and 120 play give sin(0.785)*100 + 100 -
        // 66.67, about 104. At the 960-minute cap with no play it is about 199.
        int XpointsPunish = (int) (Math.sin(((double) statistics_punish - 400) * 3.14 / (20d * 60)) * 100 + 100 - ((double) statistics_play) * 200 / 360d);
        if (XpointsPunish < 0) {
            XpointsPunish = 0;
        }

        return XpointsPunish;
    }

    public static int getSkipPointCost() {
        return skipPointCost;
    }

    public static int getLockedPoints() {
        return PreferenceHelper.getInt("main_tag_locked_points", 0);
    }


    /**
     * 从 startIndex 开始连续 count 项之和，每项最多为20
     */
    public static int calcSeriesSum(int startIndex, int count) {
        // Terms are startIndex, startIndex+1, ... up to 20, then 20 each. Example: (3, 4) is
        // 3+4+5+6 = 18 via (3+3+4-1)*4/2.
        int endIndex = startIndex + count;
        // 前面的都是单调递增的
        if (endIndex <= 20) {
            int start = startIndex;
            return (start + start + count - 1) * count/2;
        }
        // 一半是单调递增，一半是常数
        if (startIndex <= 20) {
            // Example: (18, 5) gives endIndex 23, so (18+20)*3/2 = 57 for 18, 19, 20 plus
            // (23-20-1)*20 = 40 for two more 20s, total 97.
            return (startIndex + 20) * (20 - startIndex + 1)/2
                    + (endIndex - 20 - 1) * 20;

        }
        // 全都是常数
        return count * 20;
    }

    /**
     * Members get 1024; otherwise the level grows with locked points, so lockPoints is how a user
     * raises it.
     */
    public static int calcMaxLevel() {
        if (WePayManager.getInstance().isMember())
            return 1024;

        int points = getLockedPoints();
        // Example: 350 locked gives 350/100 + 6 = 9; 900 or more up to 1023 hits the cap of 15,
        // and exactly 1024 gives log2 10 + 6 = 16.
        if (points < 1024) {
            // 一个等级的门槛花费100
            return Math.min(points / 100 + 6, 15);
        } else {
            // 达到1024后，以log2的速度增加
            return (int) (Math.log(points) / Math.log(2)) + 6;
        }
    }


    public static boolean canEarnPoints() {
        // Blocks rewards within 3000 ms of elapsed realtime after the stored monitor start, and
        // records a zero-point history entry of type 13.
        if ((SystemClock.elapsedRealtime() - PreferenceHelper.getLong("both_tag_last_monitor_boot_up_millis", 0L)) < 3000) {
            ToastUtil2.show("手机控刚刚启动，本次不会获得积分哦~");
            PointsHistorySaver.savePointHistory(0, 13, "手机控后台启动，为防止刷分，3分钟内不会获得积分");
            return false;
        }

        // 判断是不是最近调整过时间，使用了最呆板的一次封3个小时的办法
        if (PreferenceHelper.contains("both_tag_last_modify_system_time_millis")) {
            // Compares server time, not the device clock, with the stored change time; within
            // three hours rewards are refused and the marker is removed one minute later.
            if ((TimeSyncHandler.getCurrentServerMillis() - PreferenceHelper.getLong("both_tag_last_modify_system_time_millis", 0L)) < 1000 * 60 * 60 * 3) {
                ToastUtil2.show("3小时内修改过系统时间，本次不会获得积分哦~");
                DelayedRunner.postDelayed(PointsManager::clearLastModifyTime, 60 * 1000);
                return false;
            }
            // Past the three-hour window this only warns and schedules removal of the marker after
            // three minutes; the method still returns true.
            if (SystemClock.elapsedRealtime() - PreferenceHelper.getLong("both_tag_last_monitor_boot_up_millis", 0L) < 1000 * 60 * 3) {
                ToastUtil2.show("最近修改过系统时间，手机控启动3分钟内不会获得积分哦~");
                DelayedRunner.postDelayed(PointsManager::clearLastModifyTimeDelayed, 1000 * 60 * 3);
            }
        }
        return true;
    }

    /**
     * Returns false whenever accessibility is unavailable, whether or not the network is
     * connected; the skip itself happens only in the accessibility branch.
     */
    public static boolean skipPunish(Context context, View doAfterSkip, String dialogCode) {
        if (!AccessibilityHelper.isAvailable(context)) {
            if (!MobileDataChecker.isConnected()) {
                ToastUtil2.showRes(R.string.snackbar_net_error);
                return false;
            }
        } else {
            int mPoints = getPoints();

            // Also refreshes the cached skipPointCost field.
            int cost = refreshSkipPointCost();
            String decoration = "";
            if (PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)) {
                cost = 0;
                decoration = "，自由探索模式中不消耗积分";
            }

            // Only a balance of zero or less is refused, so a positive balance smaller than the
            // cost goes negative. Example: 10 points and cost 50 leave -40.
            if (mPoints <= 0 && cost != 0)
                return false;
            if (Logger.isDebugEnabled()) Logger.debug("skip punish cost " + cost + ",total " + mPoints);

            setPoints(mPoints - cost);
            PointSaver.addPointIncrement(-cost);

            // skip punish
            EventBus.getDefault().postSticky(new SkipPunishEvent(dialogCode));
            // Free-mode skips do not raise the next price.
            if (cost > 0)
                increaseSkipPointCost();
            PointsHistorySaver.savePointHistory(cost, 6, "跳过屏保" + decoration);
            return true;
        }

        return false;
    }

    /**
     * Each paid skip raises the stored cost by 10, capped at 400. Example: 50 becomes 60, and 395
     * would become 400.
     */
    public static void increaseSkipPointCost() {
        // 当前的50~400进行升级
        int skipPointCost = PreferenceHelper.getInt("monitor_tag_skippointcost", 50);
        if (PointsManager.skipPointCost < 50) {
            PointsManager.skipPointCost = 50;
        }
        skipPointCost += 10;


        //最高400
        if (skipPointCost > 400)
            skipPointCost = 400;

        PreferenceHelper.putInt("monitor_tag_skippointcost", skipPointCost);
        // 并记入数据库
        PointSaver.saveSkipCost(skipPointCost);
    }

    /**
     * Same effect as clearLastModifyTime; the two are scheduled with different delays in
     * canEarnPoints.
     */
    public static void clearLastModifyTimeDelayed() {
        PreferenceHelper.remove("both_tag_last_modify_system_time_millis");
    }

    /**
     * Stamped with server time so canEarnPoints can measure the three-hour window against the same
     * clock.
     */
    public static void recordSystemTimeChanged() {
        // 记录时间
        PreferenceHelper.putLong("both_tag_last_modify_system_time_millis", TimeSyncHandler.getCurrentServerMillis());
        PointsHistorySaver.savePointHistory(0, 13, "修改了系统时间，为防止刷分，3小时内不会获得积分");
    }

    public static void clearLastModifyTime() {
        PreferenceHelper.remove("both_tag_last_modify_system_time_millis");
    }

    /**
     * Does nothing when the balance is smaller than the amount. Locked points leave the balance,
     * are added to the locked total and are never returned here; that total feeds calcMaxLevel.
     */
    public static synchronized void lockPoints(int pointsToLock) {
        int allPoints = getPoints();
        if (allPoints >= pointsToLock) {
            PreferenceHelper.putInt("main_tag_locked_points", PreferenceHelper.getInt("main_tag_locked_points", 0) + pointsToLock);
            setPoints(allPoints - pointsToLock);
            PointSaver.addPointIncrement(-pointsToLock);
            PointSaver.addLockPointIncrement(pointsToLock);
            PointSaver.saveLockedPoint(PreferenceHelper.getInt("main_tag_locked_points", 0));
            PointsHistorySaver.savePointHistory(pointsToLock, 5, "锁定积分");
        }
    }

    /**
     * Stores the series so a later calcRefundPoints can refund what was not used.
     */
    public static int setStreak(int startIndex, int count) {
        streakStart = startIndex;
        streakCount = count;
        return calcSeriesSum(startIndex, count);
    }

    /**
     * The refund uses remainPunishMinutes as the count of used terms against the last recorded
     * streak. A history entry of type 8 is written even when the refund is 0.
     */
    public static void restorePausedPunish(int originPunishMinutes, int remainPunishMinutes) {
        int mPoints = getPoints();
        int refundPoints = calcRefundPoints(remainPunishMinutes);
        String decoration = "";
        if (freeMode) {
            refundPoints = 0;
            decoration = "，自由探索模式中不返还积分";
        }
        setPoints(mPoints + refundPoints);
        PointSaver.addPointIncrement(refundPoints);
        PointsHistorySaver.savePointHistory(refundPoints,
                8,
                "恢复暂停的屏保，原定暂停" + originPunishMinutes + "分钟，实际暂停" + remainPunishMinutes + "分钟" + decoration);
    }

    /**
     * signIn reports its outcome through these methods on the main thread.
     */
    public interface SignInCallback {
        void onSignInSuccess(int points);

        void onSignInFailed();
    }

    /**
     * Only the first emission is handled because of take(1); results are delivered on the main
     * thread so toasts and callbacks run there.
     */
    public static void signIn(Context context, View viewToRemove, final SignInCallback callback) {
        PointsHistorySaver.hadSignedInToday()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .subscribe(RxUtils.createFromSubscriber(new Observer<PointsHistorySaver.SignInWrapper>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(PointsHistorySaver.SignInWrapper wrapper) {
                        if (wrapper.hadSignedToday) {
                            ToastUtil2.showRes(R.string.sign_in_already);
                            callback.onSignInFailed();
                        } else {
                            // Reads the reward before updateSignInReward raises it for the next
                            // day.
                            final int reward = getSignInReward(wrapper.hadSignedYestoday);
                            // canEarnPoints runs, with its toasts and history entries, even if
                            // accessibility later turns out to be unavailable; when it refuses,
                            // the sign-in still succeeds with 0 points.
                            int points = canEarnPoints() ? reward : 0;
                            if (AccessibilityHelper.isAvailable(context)) {
                                // The history time is five seconds before now but clamped to
                                // midnight of the same day, so the entry never falls on yesterday.
                                long todayLongTimeStamp = TimeUtil.parseDate(TimeUtil.formatDate(wrapper.currentMillis));
                                long realTime = wrapper.currentMillis - 5000;
                                if (realTime < todayLongTimeStamp) {
                                    realTime = todayLongTimeStamp;
                                }
                                // Passes false to skip the event here; it is posted below after
                                // the history entry is saved.
                                PointsManager.savePoints(PointsManager.getPoints() + points, false);
                                PointSaver.addPointIncrement(points);
                                ToastUtil2.show(String.format(GetAwayApplication.getInstance().getString(R.string.sign_in_success), points));
                                // Raised even when 0 points were granted.
                                PointsManager.updateSignInReward();
                                PointsHistorySaver.savePointHistory(points, 1, realTime, TimeUtil.getTodayString() + " 签到");
                                EventBus.getDefault().post(new PointsRefreshEvent());
                                callback.onSignInSuccess(points);
                            } else {
                                callback.onSignInFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures to read sign-in state are reported as a failed sign-in.
                        e.printStackTrace();
                        ToastUtil2.show("获取签到信息失败，请重试");
                        callback.onSignInFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Example sequence with daily sign-ins: 5, 10, 15, 20, 25, then 25 each day.
     */
    public static int getSignInReward(boolean continueSignIn) {
        int reward;
        // 连续签到时奖励递增，最多25；中断后重置为5
        if (continueSignIn) {
            reward = PreferenceHelper.getInt("main_tag_signin_reward", 5);
            if (reward > 25) reward = 25;
        } else {
            reward = 5;
            // Removing the key makes the next increase start from the default 5, so the next day's
            // reward is 10.
            PreferenceHelper.remove("main_tag_signin_reward");
        }
        return reward;
    }

    public static void updateSignInReward() {
        increaseSignInReward();
    }

    /**
     * Keeps the stored reward within 5 to 25 and also saves it to PointSaver with a normalized
     * timestamp.
     */
    public static void increaseSignInReward() {
        int reward = PreferenceHelper.getInt("main_tag_signin_reward", 5) + 5;
        if (reward > 25) reward = 25;
        if (reward < 5) reward = 5;
        PreferenceHelper.putInt("main_tag_signin_reward", reward);
        PointSaver.saveSignIn(reward, WePayManager.getInstance().currentNormalizedMillis());
    }

    /**
     * Without accessibility nothing is granted; the connectivity call's result is not used.
     */
    public static void grantFirstTimePoint(Context context) {
        if (!AccessibilityHelper.isAvailable(context)) {
            MobileDataChecker.isConnected();
            return;
        }
        // Grants 1 point unless both keys already exist; setPoints writes "both_tag_points", so
        // after one grant both are present.
        if (PreferenceHelper.contains("both_tag_points") && PreferenceHelper.contains("main_tag_hasrewarded")) {
            return;
        }
        setPoints(getPoints() + 1);
        PointSaver.addPointIncrement(1);
        PreferenceHelper.putBoolean("main_tag_hasrewarded", true);
    }

    /**
     * Floors the stored cost at 50 without writing the floor back, and caches it in the static
     * field.
     */
    public static int refreshSkipPointCost() {
        int skipPointCost = PreferenceHelper.getInt("monitor_tag_skippointcost", 50);
        // 给个底线
        if (skipPointCost < 50)
            skipPointCost = 50;

        PointsManager.skipPointCost = skipPointCost;
        return skipPointCost;
    }
}
