/*
 * Singleton poller that decides which daily reminder screen to launch through
 * NoticeClockInSatisfiedActivity: clock-in target notices for levels 2, 1 and 4, yesterday's
 * challenge result, the sign-in points notice, and four cycle rewards. In-memory notified flags,
 * together with DailyClickSaver records, keep each notice from repeating, and reset clears the
 * flags. lastCheckTime limits full checks to one per 30 minutes, and some branches move it back so
 * the next check comes sooner. Each step before the cycle rewards returns after a successful
 * launch, so one call shows at most one of those screens.
 */
package app.shared;

import android.content.Intent;
import android.text.TextUtils;

import com.pl.getaway.advice.challenge.ChallengeStatsLoader;
import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.component.Activity.points.NoticeClockInSatisfiedActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.ScheduleUtils;

public class MonitorController {
    /**
     * 最近一次检查的时机
     */
    public long lastCheckTime = 0;
    /**
     * 已通知达标4
     */
    public boolean notifiedSatisfied4 = false;
    /**
     * 已通知达标2
     */
    public boolean notifiedSatisfied2 = false;
    /**
     * 已通知达标1
     */
    public boolean notifiedSatisfied1 = false;
    /**
     * 已通知签到
     */
    public boolean notifiedSignIn = false;
    /**
     * 已通知昨日的自律挑战结果
     */
    public boolean notifiedYesterdayChallenge = false;
    /**
     * Each cycle flag takes the result of tryLaunchClockInReward, so a false result leaves it open
     * for a later check; the arguments passed are 2, 3, 4 and 1 respectively.
     */
    public boolean notifiedCycleWakeUp = false;
    public boolean notifiedCyclePomo = false;
    public boolean notifiedCycleMonitor = false;
    public boolean notifiedCycleSleep = false;

    /**
     * Initializing InstanceHolder on first access creates the single instance lazily; JVM class
     * initialization makes this thread-safe.
     */
    public static class InstanceHolder {
        public static MonitorController instance = new MonitorController();

        public static MonitorController getInstance() {

            return instance;
        }
    }

    public static MonitorController getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Predicate for the pending-intent scan in checkNotices. It loads the PunishStatisticsSaver
     * whose id is the intent's punish_statistics_id extra (-1 when that extra is missing) and
     * returns TRUE only when that record exists and its type equals statistics_type_sleep.
     */
    public static Boolean isSleepStatistics(Intent intent) {
        PunishStatisticsSaver saver = PunishStatisticsSaver.queryPunishStatisticsSaver(intent.getLongExtra("punish_statistics_id",
                -1L));
        if (saver == null) {
            return Boolean.FALSE;
        }
        if (TextUtils.equals(saver.getType(), "statistics_type_sleep")) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public MonitorController() {

    }

    /**
     * With clockOnly true, the throttle and all gating are bypassed and only the level-1 check
     * runs.
     */
    public void refresh(boolean clockOnly) {
        checkNotices(clockOnly);
    }

    /**
     * 检查各类通知
     */
    public void checkNotices(boolean clockOnly) {
        if (clockOnly) {
            if (!notifiedSatisfied1 && !DailyClickSaver.hadNoticeClockInSatisfied(1)) { // 没有通知过达标
                notifiedSatisfied1 = NoticeClockInSatisfiedActivity.tryLaunchClockInNotice(GetAwayApplication.getInstance(), 1);
            }
            return;
        }
        long now = TimeUtil.getSystemTimeMillis();

        // 每30分钟检查一次
        if (now - lastCheckTime < (1000 * 60 * 30)) {
            return;
        }
        // These three gates return before lastCheckTime is stamped, so once they lift, the next
        // call runs the full check at once instead of waiting 30 minutes.
        if (AppStateChecker.isWithinFirstInstallWindow()) {
            return;
        }
        if (!PreferenceHelper.getBoolean("after_first_install_guide", false)) {
            return;
        }
        if (MonitorHandler.getInstance().isInWhiteList()) {
            return;
        }

        // Starts the 30-minute window; later branches may pull it back to bring the next check
        // forward.
        lastCheckTime = now;
        if (!notifiedSatisfied2 && !DailyClickSaver.hadNoticeClockInSatisfied(2)) { // 没有通知过达标
            // Level 2 is postponed while PomoNotifier is active or holds an intent for a sleep
            // statistics record. Setting lastCheckTime to now − 30 min + 10 s leaves a gap of 29
            // min 50 s, so the throttle reopens 10 seconds later.
            if (PomoNotifier.isActive() || CollectionUtil.find(PomoNotifier.getIntents(), MonitorController::isSleepStatistics) != null) {
                // 约10秒后重新检查
                lastCheckTime = now - (1000 * 60 * 30) + 10000;
                return;
            }
            boolean isTooLateAndPossiblyDeactivatedProPunish = false;
            boolean isSleepMode = MonitorHandler.getInstance().isSleepMode();
            // In sleep mode, if the sleep period ends before 09:00 and the show-result preference
            // is on, level 2 is held back. With 30 minutes or more left by subtractTimes, it
            // retries in about 10 seconds; otherwise it is skipped for this call.
            if (isSleepMode) {
                BaseSituationHandler baseSituationHandler = MonitorHandler.getInstance().sleepMillis();
                if (baseSituationHandler != null) {
                    String end = baseSituationHandler.getEnd();
                    if (TimeUtil.compareTimeStrings(end, "09:00") < 0 // 在9点之前结束
                            && PreferenceHelper.getBoolean("both_tag_show_result_when_finish_sleep", true)) {
                        long now2Nine = ScheduleUtils.subtractTimes("09:00", TimeUtil.getCurrentTimeString()).toMillis();
                        if (now2Nine >= 30 * 60 * 1000) {
                            // 约10秒后重新检查
                            lastCheckTime = now - (1000 * 60 * 30) + 10000;
                            return;
                        }
                        // Skipping leaves notifiedSatisfied2 false, so the checks below still run
                        // and level 2 is tried again in the next window.
                        isTooLateAndPossiblyDeactivatedProPunish = true;
                    }
                }
            }
            if (!isTooLateAndPossiblyDeactivatedProPunish) {
                // The flag takes the launch result, so a failed launch falls through to the next
                // notice.
                if ((notifiedSatisfied2 = NoticeClockInSatisfiedActivity.tryLaunchClockInNotice(GetAwayApplication.getInstance(), 2))) {
                    return;
                }
            }
        }
        //是否提示昨日挑战结果
        if (!notifiedYesterdayChallenge && !DailyClickSaver.isNoticeCheckSelfDisciplineChallengeResult()) { // 没有通知过昨日挑战结果
            //检查配置，是否弹出通知
            String noticeCheckYesterdaySelfDisciplineChallengeTime = PreferenceHelper.getString("notice_check_yesterday_self_discipline_challenge_time", "08:00");
            // The not_use sentinel switches this notice off; setting the flag stops the check
            // until reset.
            if (TextUtils.equals("notice_sign_in_time_not_use", noticeCheckYesterdaySelfDisciplineChallengeTime)) {
                notifiedYesterdayChallenge = true;
            } else {
                long todayZoomTime = TimeUtil.getTodayDateMillis();
                // notifyTime adds the configured hour and minute to getTodayDateMillis. For the
                // default 08:00, that is 8 × 3,600,000 = 28,800,000 ms.
                long notifyTime = todayZoomTime + ScheduleUtils.parseValidHour(noticeCheckYesterdaySelfDisciplineChallengeTime) * 60L * 60 * 1000 + ScheduleUtils.parseValidMinute(noticeCheckYesterdaySelfDisciplineChallengeTime) * 60L * 1000;
                if (now > notifyTime) {
                    // The flag is set before verification, so once the time has passed, this
                    // notice is tried once per reset even if nothing qualifies.
                    notifiedYesterdayChallenge = true;

                    //简单验证一下，注册的记录是否存在，
                    SelfDisciplineChallengeConfig config = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
                    if (config != null) {
                        // blockingFirst waits synchronously for the stats. The notice launches
                        // only when scores exist or when the challenge start equals today's start
                        // millis.
                        if (!CollectionUtil.isEmpty(((ChallengeStatsLoader.StatsResult) new ChallengeStatsLoader().observeResult(config, false).blockingFirst()).scores)
                                || config.startChallengeMillis == todayZoomTime) {
                            NoticeClockInSatisfiedActivity.launchChallengeResultNotice(GetAwayApplication.getInstance());
                            return;
                        }
                    }
                } else if (notifyTime - lastCheckTime < (1000 * 60 * 30)) {
                    // Before the notify time, moving lastCheckTime back aims the next full check
                    // at notifyTime. With notifyTime 08:00 and a check at 07:45, it becomes 07:30,
                    // so the throttle opens at 08:00 instead of 08:15.
                    lastCheckTime = notifyTime - 1000 * 60 * 30;
                }
            }
        }
        // 今天还是否还没签到
        if (!notifiedSignIn && !DailyClickSaver.isNoticeSignIn()) {
            // 是否弹出积分签到通知
            String noticeSignIn = PreferenceHelper.getString("notice_sign_in_time", "07:00");
            if (TextUtils.equals("notice_sign_in_time_not_use", noticeSignIn)) {
                notifiedSignIn = true;
            } else {
                long todayZoomMillis = TimeUtil.getTodayDateMillis();
                // The default 07:00 gives 25,200,000 ms after getTodayDateMillis.
                long notifyTime = todayZoomMillis + ScheduleUtils.parseValidHour(noticeSignIn) * 60L * 60 * 1000 + ScheduleUtils.parseValidMinute(noticeSignIn) * 60L * 1000;
                if (now > notifyTime) {
                    notifiedSignIn = true;
                    // 确认一下
                    PointsHistorySaver.SignInWrapper hadSignInToday = (PointsHistorySaver.SignInWrapper) PointsHistorySaver.hadSignedInToday().blockingFirst();
                    if (!hadSignInToday.hadSignedToday) {
                        int point = PointsManager.getSignInReward(hadSignInToday.hadSignedYestoday);
                        NoticeClockInSatisfiedActivity.launchSignInPointsNotice(GetAwayApplication.getInstance(), point);
                        return;
                    }
                } else if (notifyTime - lastCheckTime < (1000 * 60 * 30)) {
                    lastCheckTime = notifyTime - 1000 * 60 * 30;
                }
            }
        }
        if (!notifiedSatisfied1 && !DailyClickSaver.hadNoticeClockInSatisfied(1)) { // 没有通知过达标
            if ((notifiedSatisfied1 = NoticeClockInSatisfiedActivity.tryLaunchClockInNotice(GetAwayApplication.getInstance(), 1))) {
                return;
            }
        }
        if (!notifiedSatisfied4 && !DailyClickSaver.hadNoticeClockInSatisfied(4)) { // 没有通知过达标
            if ((notifiedSatisfied4 = NoticeClockInSatisfiedActivity.tryLaunchClockInNotice(GetAwayApplication.getInstance(), 4))) {
                return;
            }
        }
        // Cycle rewards do not return, so several can launch in one call. Each one also needs its
        // preference, which defaults to true, and the absence of a DailyClickSaver cycle record.
        if (!notifiedCycleWakeUp && PreferenceHelper.getBoolean("notice_clock_in_cycle_wake_up_when_satisfied", true)) {
            if (!DailyClickSaver.hadNoticeClockInCycleSatisfied(2)) {
                notifiedCycleWakeUp = NoticeClockInSatisfiedActivity.tryLaunchClockInReward(GetAwayApplication.getInstance(), 2);
            }
        }
        if (!notifiedCyclePomo && PreferenceHelper.getBoolean("notice_clock_in_cycle_pomo_when_satisfied", true)) {
            if (!DailyClickSaver.hadNoticeClockInCycleSatisfied(3)) {
                notifiedCyclePomo = NoticeClockInSatisfiedActivity.tryLaunchClockInReward(GetAwayApplication.getInstance(), 3);
            }
        }
        if (!notifiedCycleMonitor && PreferenceHelper.getBoolean("notice_clock_in_cycle_monitor_when_satisfied", true)) {
            if (!DailyClickSaver.hadNoticeClockInCycleSatisfied(4)) {
                notifiedCycleMonitor = NoticeClockInSatisfiedActivity.tryLaunchClockInReward(GetAwayApplication.getInstance(), 4);
            }
        }
        if (!notifiedCycleSleep && PreferenceHelper.getBoolean("notice_clock_in_cycle_sleep_when_satisfied", true)) {
            if (!DailyClickSaver.hadNoticeClockInCycleSatisfied(1)) {
                notifiedCycleSleep = NoticeClockInSatisfiedActivity.tryLaunchClockInReward(GetAwayApplication.getInstance(), 1);
            }
        }
    }

    /**
     * Level-4 check with no throttle or gating, like the clock-only path.
     */
    public void checkClockIn4() {
        if (!notifiedSatisfied4 && !DailyClickSaver.hadNoticeClockInSatisfied(4)) {
            notifiedSatisfied4 = NoticeClockInSatisfiedActivity.tryLaunchClockInNotice(GetAwayApplication.getInstance(), 4);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // lastCheckTime is left as it is, so the throttle still applies after reset, and
        // DailyClickSaver records still block the notices they already cover.
        notifiedSatisfied2 = false;
        notifiedSatisfied4 = false;
        notifiedSatisfied1 = false;
        notifiedSignIn = false;
        notifiedYesterdayChallenge = false;
        notifiedCycleWakeUp = false;
        notifiedCyclePomo = false;
        notifiedCycleMonitor = false;
        notifiedCycleSleep = false;
    }

}
