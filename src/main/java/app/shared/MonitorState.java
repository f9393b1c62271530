/*
 * Tracks foreground play time against the limits of the situation in force, and runs punishment
 * periods when those limits are reached. All of it lives in one shared instance that is advanced
 * on the monitor thread. tickMonitor refreshes nowMillis, checks for a day change and lets
 * selectSuitableHandler pick the situation from a sorted set of check times. shouldPunish then
 * books the gap since lastCheckTime as play, white-list time or recovery against the interval and
 * total limits, opens or closes statistics records, and sets the sleep period that
 * getCheckInterval returns. Counters go to preferences through persistPunishState and come back
 * through readFromPrefs, and the last picked situation is cached as a JSON file.
 */
package app.shared;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.permission.MonitorPlayHintActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.punish.PunishNoticeSettingCard;
import com.pl.getaway.db.MonitorMode;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.TipViewController;
import com.pl.getaway.util.WeekDay;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import de.greenrobot.event.EventBus;

/**
 * One mutable state object reached through getInstance. Its public fields are read and written
 * directly by the check methods below, and the volatile ones are also read from other threads.
 * Durations are in milliseconds unless a field comment says minutes.
 */
public class MonitorState extends BaseMonitor {
    private static final String TAG = "PunishMonitor";
    //临近惩罚时加快检测的提前量
    public static long punishNoticeMillisCached = 120000L;
    //提前提醒时间
    public static long punishNoticeMillis = 120000L;
    /**
     * Sleep periods copied from MonitorHandler when the class loads. The first is the default for
     * screen-on checks, the second the cap while punishing, and the third the idle period used
     * when monitoring is off or no situation applies.
     */
    public static long defaultSleepMillis = MonitorHandler.punishIntervalMillis;
    public static long maxSleepMillis = MonitorHandler.sleepMillis;
    public static long idleSleepMillis = MonitorHandler.lockMillis;
    //惩罚状态附加
    public boolean lastStatusOn;//上次检测到屏幕是否点亮
    public boolean isInPunish;//是否处于惩罚状态
    public boolean isInTotalPunish;//是否处于累计时间触发的惩罚
    /**
     * The row is closed by finishPunishRecord, onPunishFinished or skipPunish, each of which
     * resets it to -1. It is also persisted under monitor_tag_punish_current_dbraw so a restart
     * can find it.
     */
    public long punishDbRow = -1L;//当前惩罚记录在统计表中的行，-1为无
    public boolean monitorRunEnabled = true;//监督任务是否开启
    public boolean isIntervalNoticeSent;//是否已经发出提示
    public boolean isTotalNoticeSent;//是否已经发出提示，累计停留惩罚提醒
    public volatile PunishSituationHandler punishSituationHandler;//当前的情景
    /**
     * Milliseconds of punishment earned by one full interval, taken from the situation's minutes
     * or the all-day setting. A value of 0 turns an exhausted interval into a hint screen only. A
     * value of 1 together with punishInterval at Long.MAX_VALUE marks a situation without an
     * interval limit.
     */
    public volatile long punishTime;//惩罚时间
    /**
     * Milliseconds of counted play allowed before an interval punishment. It is Long.MAX_VALUE
     * when unused, which also keeps shouldPunish from ever ending a punishment through the
     * interval counter.
     */
    public volatile long punishInterval;//惩罚间隔
    /**
     * Play time counted toward totalInterval. countPunishTime rebuilds it from usage records, and
     * shouldPunish grows it by pendingPlayTime.
     */
    public long totalPunishTime;//累计已使用时间
    /**
     * Nonzero only while a total-limit punishment runs; it holds calcRemainMillis at the start,
     * that is, the time until the situation's end. While it is positive, the interval counter
     * neither grows nor recovers.
     */
    public volatile long totalPunish;//整段惩罚剩余时间
    /**
     * Total allowance in milliseconds from the situation's total minutes, or Long.MAX_VALUE when
     * the situation has no total limit.
     */
    public volatile long totalInterval;//累计可用时长
    /**
     * Set by shouldPunish: 2 when the check counted play time, 1 when it counted white-list or
     * recover-list time, 0 otherwise. updatePlayStatistics books pendingPlayTime according to it.
     */
    public int currentMode;
    /**
     * Gap since the previous check, halved when the screen was off at that check. Example: a 20000
     * gap gives 10000 after an off check and 20000 after an on check. updatePlayStatistics adds it
     * to the daily totals.
     */
    public long pendingPlayTime;
    public MonitorMode showEffectType;//控制监控状态浮窗
    /**
     * Earliest time at which selectSuitableHandler picks a situation again instead of reusing
     * lastCheckSuitableHandler. getCheckInterval also returns the wait until it when no situation
     * applies.
     */
    public volatile long nextCheckMillis;
    /**
     * Restored from the cache file at startup. selectSuitableHandler compares its saver id with
     * the new pick's to detect a switch between situations.
     */
    public PunishSituationHandler lastCheckSuitableHandler;//上次选择的情景
    public long blackListEndMillis;//黑名单结束时间
    public long allDayLength;//全天可用时长
    public long allDayPlayTime;//今天已经停留时间
    public boolean showPunishLeftTime;//在浮窗显示剩余时间
    public boolean showAllDayLeftTime;//是否显示全局剩余时间
    public volatile boolean isPunishing;//当前是否有生效的情景
    public boolean showCurrentAppLeftTime;//是否显示正在使用的程序剩余时间
    public long lastRefreshMillis;//上次持久化时间
    public boolean showCurrentAppAllDayLeftTime;//是否显示正在使用的程序全局剩余时间
    public boolean nearlyPunishMode;//仅在临近惩罚时显示浮窗
    public boolean allDayMode;//是否启动了全局停留时间惩罚模式
    public long lastTodayDateMillisToRefresh;//上次刷新名单的日期
    public long lastTodayDateMillis;//上次重置每日时间的日期
    public long allDayStartMillis;//全局监控计算更新的起始时间
    public long lastPunishMillis;//本次惩罚开始时间，用于统计惩罚时间
    public TipViewController.PunishTimeTipInfo floatWindowState;
    public long lastCountEffectMillis;
    public volatile boolean isForeground;
    public volatile boolean isIgnoredPackage;
    public boolean notifyChanged;//控制通知更新
    public String notifyText;
    /**
     * Kept within 0..punishInterval after each check. During an interval punishment it is the
     * remaining debt, which recovers at punishInterval/punishTime times real time, so
     * getRemainPunishTime scales it back by punishTime/punishInterval.
     */
    public long punishRemainMillis;//当前间隔内累计的玩机时间
    public TipViewController.TipState floatWindowMode = TipViewController.TipState.none;//控制浮动窗展现形式
    public long lastPunishSituationSaverId = -1L;
    /**
     * Grows while the screen is off and shrinks to a fifth on each play check during punishment.
     * shouldPunish then clamps it to at least 1 s and to a maximum that depends on the mode.
     */
    public long sleepMillis = defaultSleepMillis;//默认监控屏幕的周期
    public TipViewController floatWindowManager = TipViewController.getInstance();
    public AppMonitorHelper appRuleChecker = new AppMonitorHelper(this);
    public long lastCheckTime = TimeUtil.getSyncedTimeMillis();//上次检测时间
    public long nowMillis = TimeUtil.getSyncedTimeMillis();//本次检测时间
    /**
     * Second value last written to the notification. -1 matches no computed second, so setting it
     * forces updateNotifyText to rebuild the text.
     */
    public long lastNotifiedSecond = -1L;
    public long lastRecordMonitorMillis = TimeUtil.getSyncedTimeMillis();
    /**
     * Set by onPunishDelayed and cleared by onDelayCanceled. While set, a check that lands in the
     * recovery path with the raw screen flag on skips the recovery.
     */
    public boolean punishDelayed = false;
    public boolean punishTriggered = false;//应用限额已触发惩罚，惩罚结束前不再重复触发
    public boolean individualPunish = false;//触发的限额是单独设置的
    //惩罚的设置信息
    public boolean inBlackList = false;//当前程序是否在黑名单
    public boolean defaultWhiteListMode = false;//使用默认惩罚白名单
    public boolean whiteListActive = false;//当前应用处于白名单
    public boolean inAllDayPunish = false;//是否处于全天时长用尽后的惩罚
    public boolean punishNoticeAfterPunish = false;//允许惩罚结束后提醒
    /**
     * Sorted check times in milliseconds: situation starts and ends filled in by
     * rescheduleAllChecks, plus hourly fallbacks. selectSuitableHandler removes entries that have
     * passed.
     */
    public TreeSet<Long> scheduledChecks = new TreeSet<>();
    public boolean allDayNoticeSent = false;//已经发送过时间通知
    public Context context = GetAwayApplication.getInstance();


    @Override
    public BaseSituationHandler getSituationHandler() {
        // Returns null while monitoring is disabled, so callers going through BaseMonitor see no
        // situation even when one is still held.
        return getActiveHandler();
    }

    // 当前活动的情景
    public PunishSituationHandler getActiveHandler() {
        if (monitorRunEnabled && punishSituationHandler != null) {
            return punishSituationHandler;
        }
        return null;
    }

    public int getHandlerType() {
        return BaseMonitor.handlerTypeOf(punishSituationHandler);
    }

    /**
     * @return 获取当前情景的 id
     */
    public long getHandlerSaverId() {
        // Returns -1 while monitoring is disabled, when there is no situation, or when the
        // situation carries no saver.
        if (monitorRunEnabled && punishSituationHandler != null && punishSituationHandler.getHandlerSaver() != null)
            return punishSituationHandler.getHandlerSaver().getId();
        else return -1;
    }

    /**
     * @return 返回各个应用使用时间
     */
    public AppUsageWrapper[] getAppUsageWrappers() {
        // Null while monitoring is disabled; otherwise the per-app usage tracked by
        // appRuleChecker.
        if (!monitorRunEnabled) return null;
        return appRuleChecker.getWrappers();
    }

    @Override
    public boolean isPunishing() {
        // Reports whether a punishment is actually running. isPunishingNow and isPunishingFlag
        // instead return the isPunishing field, which tickMonitor sets whenever a situation
        // applies.
        return isInPunish;
    }

    public boolean isPunishingNow() {
        return isPunishing;
    }

    public boolean isPunishingFlag() {
        return isPunishing;
    }

    /** Rebuilds the notification text now, even if the shown second has not changed. */
    public void refreshNotification() {
        lastNotifiedSecond = -1;
        updateNotifyText(this);
    }

    @Override
    public void delayPunish(int delayTime) {
        // Records the delay as a negative minute count on the open statistics row. With no open
        // row (-1), nothing is written and no state changes.
        long dbRow = punishDbRow;
        if (dbRow != -1) {
            PunishStatisticsSaver.saveOnDelayPunish(dbRow, -delayTime, null);
        }
    }


    /**
     * @param onlyCheckTimeSelection 屏幕是否点亮
     * @param systemCall             是否在通话中
     * @param force                  传给应用停留计时
     * @param isException            惩罚中忽略白名单时视为灭屏
     * @param todayForegroundAppName 当前窗口
     * @return 惩罚状态是否开启
     */
    @Override
    public boolean shouldPunish(boolean onlyCheckTimeSelection, boolean systemCall, boolean force, boolean isException, ComponentName todayForegroundAppName) {
        // Must run on the monitor thread. nowMillis must already be refreshed by tickMonitor or
        // refreshNow, since every gap below is nowMillis minus lastCheckTime.
        MonitorHandler.checkMonitorThread();
        // When the screen flag is off, the per-app checker is told before any counting.
        if (!onlyCheckTimeSelection)
            appRuleChecker.onScreenOff();
        //通话中视为屏幕未点亮
        boolean systemTimeIsScreenOn = !systemCall && onlyCheckTimeSelection;
        pendingPlayTime = 0;
        // Re-picks or reuses the situation. This also sets punishTime, punishInterval and
        // totalInterval, which the rest of the check reads.
        selectSuitableHandler();
        // The per-app checker may name another monitored component to judge instead of the
        // reported foreground. If it does, that component is recorded on MonitorHandler and
        // foundPackage is passed on to onForegroundChanged later.
        ComponentName componentName = appRuleChecker.findOtherMonitoredApp(todayForegroundAppName);
        boolean foundPackage;
        if (componentName != null) {
            //记录到应用当中
            MonitorHandler.getInstance().setForegroundComponent(componentName);
            foundPackage = true;
        } else {
            componentName = todayForegroundAppName;
            foundPackage = false;
        }
        //是否在白名单当中
        boolean todayForegroundAppWhite = appRuleChecker.isInWhiteList(componentName.getPackageName());
        boolean todayForegroundAppRecoverWhite = appRuleChecker.isInRecoverWhiteList(componentName.getPackageName());
        boolean todayForegroundAppMonitored = appRuleChecker.isMonitoredOrPaused(componentName.getPackageName());
        //当前处于 PlayHint 则按恢复名单处理
        if (TextUtils.equals(componentName.getPackageName(), context.getPackageName()) && TextUtils.equals(componentName.getClassName(), MonitorPlayHintActivity.class.getName())) {
            todayForegroundAppWhite = false;
            todayForegroundAppRecoverWhite = true;
            todayForegroundAppMonitored = false;
        }
        // Rebuilt on every check; it stays 0 unless a path below counts play or white-list time.
        currentMode = 0;
        if (!todayForegroundAppWhite) {
            //距上次检测已经超过一次惩罚的时长，直接结束本轮
            if (nowMillis - lastCheckTime > punishTime + sleepMillis + 3000L && punishSituationHandler != null && totalPunish == 0 && punishTime > 1) {
                lastCheckTime = nowMillis;
                punishRemainMillis = 0;
                sleepMillis = defaultSleepMillis;
                finishPunishRecord();
                isInPunish = false;
                isInTotalPunish = false;
                lastStatusOn = false;
                if (Logger.isDebugEnabled()) Logger.debug(TAG, "now-lastCheckTime>punish in shouldPunish , punish=" + punishTime);
            } else if (nowMillis - lastCheckTime > 70000L && !lastStatusOn && systemTimeIsScreenOn) {
                //现在时间和上次检测时间超过70s，且上次屏幕是暗的但是现在屏幕是亮的
                lastStatusOn = false;
                if (Logger.isDebugEnabled())
                    Logger.debug(TAG, "now - lastCheckTime > ONE_MINUTE + 10 * ONE_SECOND , punish=" + punishTime);
                // A gap over 70 s that began with the screen off is treated as screen off now, so
                // this check recovers time instead of counting the gap as play.
                systemTimeIsScreenOn = false;
            }
        } else {
            //现在时间和上次检测时间超过70s，且上次屏幕是暗的但是现在屏幕是亮的
            if (nowMillis - lastCheckTime > 70000L && !lastStatusOn && systemTimeIsScreenOn) {
                lastStatusOn = false;
                if (Logger.isDebugEnabled())
                    Logger.debug(TAG, "now - lastCheckTime > ONE_MINUTE + 10 * ONE_SECOND 2, punish=" + punishTime);
                // The same 70 s rule applies to white-listed apps, sending the check to the
                // recovery path.
                systemTimeIsScreenOn = false;
            }
        }

        //上次屏幕未点亮时只计一半
        if (!lastStatusOn)
            pendingPlayTime = (nowMillis - lastCheckTime) / 2;
        else
            pendingPlayTime = nowMillis - lastCheckTime;

        // The black list ends once nowMillis is at least 1 s past blackListEndMillis. With
        // blackListEndMillis at 0, this clears both modes on every check.
        if (nowMillis - blackListEndMillis >= 1000L) {
            inBlackList = false;
            defaultWhiteListMode = false;
            blackListEndMillis = 0;
        }
        // whiteListActive is rebuilt on every check. getCheckInterval reads it to pick the 60 s
        // white-list period.
        whiteListActive = false;
        // A fresh float-window info object for each check; updateFloatNotice fills it and hands it
        // to TipViewController.
        floatWindowState = TipViewController.PunishTimeTipInfo.obtain();
        boolean countTime;

        // With a situation in force the check takes one of three paths: a white-listed app,
        // counted play, or recovery when the screen is off or a recover-list app is shown.
        if (punishSituationHandler != null) {
            //惩罚中且忽略白名单时按灭屏处理
            if (isInPunish && isException && punishSituationHandler.isIgnoreWhiteList()) {
                // The gap is then handled by the recovery path, so this app's time counts against
                // the debt rather than as play.
                systemTimeIsScreenOn = false;
            }
            //在非惩罚状态下，计算屏幕点亮的累计停留时间
            if (!isInPunish && systemTimeIsScreenOn && !lastStatusOn && punishSituationHandler.isUseTotalPunishTime()) {
                totalPunishTime = countPunishTime(false, true);
            }

            if (systemTimeIsScreenOn && !todayForegroundAppRecoverWhite) {
                if (todayForegroundAppWhite) {
                    //白名单
                    currentMode = 1;
                    // White-listed app: nothing is counted, and the per-app stay timer is reset.
                    // During an interval punishment that follows an off check, the gap is still
                    // credited against the debt.
                    whiteListActive = true;
                    clearNotifyText();
                    appRuleChecker.resetMonitorState();
                    if (isInPunish && !lastStatusOn && totalPunish == 0) {
                        punishRemainMillis -= nowMillis - lastCheckTime;
                    }
                    countTime = systemTimeIsScreenOn;
                } else {
                    currentMode = 2;
                    // Play path. During punishment, checks run five times more often and the gap
                    // is weighted by punishInterval/punishTime (10000 when punishTime is 0, capped
                    // at 10000); outside punishment the weight is 1. Example: interval 1800000 and
                    // punish 300000 give 6. After an off check the sign flips, so the gap reduces
                    // the counter instead.
                    boolean inPunish = isInPunish;
                    if (inPunish)
                        sleepMillis /= 5;
                    double rate = 1.0;
                    if (inPunish) {
                        if (punishTime == 0)
                            rate = 10000;
                        else
                            rate = (double) punishInterval / (double) punishTime;
                        if (rate > 10000)
                            rate = 10000;
                    }
                    if (!lastStatusOn)
                        rate = -rate;

                    // Monitored apps are timed by the per-app checker, so the situation counters
                    // are skipped and the check counts as tracked time. Otherwise the weighted gap
                    // moves the interval counter unless a total punishment holds it, and
                    // unmonitored play at a positive rate adds pendingPlayTime to the total
                    // counter. Example: rate 1 and a 10000 gap add 10000 to both counters.
                    if (todayForegroundAppMonitored && !(rate < 0)) {
                        countTime = true;
                    } else {
                        if (totalPunish == 0) {
                            punishRemainMillis = (long) (punishRemainMillis + (nowMillis - lastCheckTime) * rate);
                        }
                        if (!todayForegroundAppMonitored && rate > 0) totalPunishTime += pendingPlayTime;
                        countTime = false;
                    }

                    // The total limit is checked before the interval limit. It starts a punishment
                    // only if a recount from usage records (with near-limit rounding) still
                    // reaches totalInterval; a situation without a total limit counts as 0
                    // instead.
                    if (totalPunishTime >= totalInterval) {
                        if (!isInPunish) {
                            if (punishSituationHandler.isUseTotalPunishTime()) {
                                totalPunishTime = countPunishTime(false, false);
                            } else {
                                totalPunishTime = 0;
                            }
                            if (totalPunishTime >= totalInterval) {
                                // A total punishment lasts until the situation ends. A
                                // statistics_type_punish row is opened, and its id and start are
                                // persisted so readFromPrefs can resume after a restart.
                                // lastRefreshMillis set to 0 makes persistPunishState write the
                                // counters this check.
                                totalPunish = calcRemainMillis();
                                lastPunishMillis = TimeUtil.getSyncedTimeMillis();
                                punishDbRow = PunishStatisticsSaver.saveMonitorCount(TimeUtil.getTodayDateString(), TimeUtil.getCurrentMillisOfDay(),
                                        nowMillis, 0L, 0L, "statistics_type_punish",
                                        punishSituationHandler.getName(), punishSituationHandler.toJson());
                                PreferenceHelper.putLong("last_punish_millis", lastPunishMillis);
                                PreferenceHelper.putLong("monitor_tag_punish_current_dbraw", punishDbRow);
                                Analytics.onEvent("count_punish_max");
                                MonitorHandler.getInstance().onPunishStarted(this);
                                ToastUtil2.show("累计玩机时间结束，开始监督屏保");
                                isInPunish = true;
                                isInTotalPunish = true;
                                lastRefreshMillis = 0;
                                lastNotifiedSecond = -1;
                            }
                        }
                    } else if (punishRemainMillis >= punishInterval) {
                        // Interval limit reached. With punishTime 0, MonitorPlayHintActivity is
                        // shown with the interval in whole minutes and the interval restarts. With
                        // punishTime 1 the interval just restarts. Otherwise an interval
                        // punishment starts with its own statistics row.
                        if (!isInPunish) {
                            if (punishTime == 0) {
                                MonitorPlayHintActivity.launch(context, (int) (punishInterval / 60000L));
                                punishRemainMillis = 0;
                                lastNotifiedSecond = -1;
                            } else if (punishTime == 1) {
                                punishRemainMillis = 0;
                                lastNotifiedSecond = -1;
                            } else {
                                lastPunishMillis = TimeUtil.getSyncedTimeMillis();
                                punishDbRow = PunishStatisticsSaver.saveMonitorCount(TimeUtil.getTodayDateString(), TimeUtil.getCurrentMillisOfDay(),
                                        nowMillis, 0L, 0L, "statistics_type_punish",
                                        punishSituationHandler.getName(), punishSituationHandler.toJson());
                                PreferenceHelper.putLong("last_punish_millis", lastPunishMillis);
                                PreferenceHelper.putLong("monitor_tag_punish_current_dbraw", punishDbRow);
                                Analytics.onEvent("count_punish");
                                MonitorHandler.getInstance().onPunishStarted(this);
                                ToastUtil2.show("玩机时间结束，开始监督屏保");
                                isInPunish = true;
                                isInTotalPunish = false;
                                lastRefreshMillis = 0;
                                lastNotifiedSecond = -1;
                            }
                        }
                    } else {
                        // Each notice is shown once until re-armed. The total one fires within
                        // punishNoticeMillis of totalInterval; otherwise the interval one is
                        // considered. A limit no longer than the lead gives a non-positive notice
                        // point and no notice. Once the total counter is inside its window, the
                        // interval notice is not evaluated.
                        long intervalNoticeMillis = punishInterval - punishNoticeMillis;
                        long totalNoticeMillis = totalInterval - punishNoticeMillis;
                        if (totalNoticeMillis > 0 && totalPunishTime >= totalNoticeMillis) {
                            if (!isTotalNoticeSent && !isInPunish) {
                                //计算距离惩罚的大概时间
                                long minute = (totalInterval - totalPunishTime) / 60000L + 1L;
                                String noticeText = String.format(context.getString(R.string.notify_ticker_min), "" + minute);
                                EventBus.getDefault().post(new Events.UpdateNotification(noticeText, "getaway_punish"));
                                isTotalNoticeSent = true;
                                ToastUtil2.show(noticeText);
                            }
                        } else if (intervalNoticeMillis > 0 && punishRemainMillis >= intervalNoticeMillis && !isIntervalNoticeSent && !isInPunish) {
                            //计算距离惩罚的大概时间
                            long minute = (punishInterval - punishRemainMillis) / 60000L + 1L;
                            String noticeText = String.format(context.getString(R.string.notify_ticker_min), "" + minute);
                            EventBus.getDefault().post(new Events.UpdateNotification(noticeText, "getaway_punish"));
                            isIntervalNoticeSent = true;
                            ToastUtil2.show(noticeText);
                        }
                    }

                    // The per-app checker sees the foreground only after the situation counters
                    // were updated for this gap.
                    appRuleChecker.onForegroundChanged(componentName, force, foundPackage);
                    // During punishment the float window carries no countdown.
                    if (isInPunish) {
                        clearNotifyText();
                    } else {
                        updateFloatNotice();
                    }
                }
            } else {
                // While a delay is active and the raw screen flag is on, nothing recovers and the
                // mode stays 0.
                if (punishDelayed && onlyCheckTimeSelection)
                    currentMode = 0;
                else {
                    //灭屏或恢复名单中，按比例恢复时间
                    double rate = 10000;

                    //耗尽累计惩罚时间时停止惩罚恢复
                    if (totalPunish <= 0) {
                        // Recovery weight is half of punishInterval/punishTime, doubled after an
                        // off check, so a fully-off gap recovers at interval/punish speed.
                        // Example: 1800000/300000/2 = 3, or 6 after an off check, so 5 min off
                        // removes 30 min. 10000 is kept when punishTime is 0 or the weight exceeds
                        // it, and the weight is 0 while a total punishment runs so that counter
                        // stays put.
                        double multiple;
                        if (punishTime == 0)
                            multiple = 10000;
                        else
                            multiple = (double) punishInterval / (double) punishTime / 2;
                        if (!lastStatusOn) multiple = multiple * 2;

                        if (!(multiple > 10000))
                            rate = multiple;
                        // A weight this small would never clear the debt, so the user is told and
                        // the weight is set to 0.
                        if (rate <= 0.0001) {
                            ToastUtil2.show("监督屏保恢复时间计算错误，请联系开发者查看");
                            rate = 0;
                        }
                    } else {
                        rate = 0;
                    }
                    if (Logger.isDebugEnabled()) Logger.debug(TAG, "multiple=" + rate);

                    // Each recovery check lengthens the sleep by half of itself plus 50 ms (10000
                    // becomes 15050). The clamps further down bound it.
                    sleepMillis = sleepMillis + (100L + sleepMillis) / 2;
                    punishRemainMillis = (long) (punishRemainMillis - (nowMillis - lastCheckTime) * rate);
                }

                //惩罚结束后提醒
                if (punishNoticeAfterPunish && isInPunish) {
                    // Schedules an alarm 1 s after the expected end. For a total punishment that
                    // is totalPunish from now; otherwise it is the remaining debt scaled by
                    // punishTime/punishInterval. Example: punishTime 300000 with debt 900000 of
                    // 1800000 gives now + 150000 + 1000.
                    if (totalPunish > 0)
                        PunishState.setAlarm(context, nowMillis + totalPunish + 1000L, 102);
                    else
                        PunishState.setAlarm(
                                context, (long) (nowMillis + punishTime * ((double) punishRemainMillis / (double) punishInterval)) + 1000L, 102);
                }
                // A recover-list app with the screen on is booked as white-list time; anything
                // else on this path books nothing.
                if (todayForegroundAppRecoverWhite && systemTimeIsScreenOn) {
                    currentMode = 1;
                    countTime = true;
                } else {
                    countTime = false;
                }

                clearNotifyText();
                //清除情景停留计时
                appRuleChecker.resetMonitorState();
            }
        } else {
            // No situation: only the per-app checker runs, and only while the app reports
            // foreground and the screen is on. The interval counter drains, and the sleep grows
            // (10000 becomes 20100) until clamped below.
            if (isForeground && systemTimeIsScreenOn)
                appRuleChecker.onForegroundChanged(componentName, force, foundPackage);
            // Drain weight: half of punishInterval/punishTime after an on check and the full ratio
            // after an off check. It is 0.5 when punishTime is 0, raised to 1 when it comes out 0,
            // and capped at 10000.
            double rate;
            if (punishTime == 0)
                rate = 0.5;
            else
                rate = (double) punishInterval / (double) punishTime / 2;

            if (!lastStatusOn) rate = rate * 2;
            if (rate == 0) rate = 1;
            if (rate > 10000) rate = 10000;
            punishRemainMillis -= rate * (nowMillis - lastCheckTime);
            currentMode = 0;
            punishRemainMillis -= nowMillis - lastCheckTime;
            sleepMillis = sleepMillis + (100L + sleepMillis);
            if (isForeground) updateFloatNotice();
            else clearNotifyText();
            countTime = false;
        }
        // Punishment ends when the interval debt drops below zero (ignored when punishInterval is
        // Long.MAX_VALUE), or when a total punishment sees totalPunishTime at or below zero. The
        // matching counters and notice flags reset. This also runs outside punishment, where
        // finishPunishRecord only logs if no row is open.
        boolean remainExhausted = punishRemainMillis < 0 && punishInterval != Long.MAX_VALUE;
        boolean totalExhausted = totalPunish > 0 && totalPunishTime <= 0;
        if (remainExhausted || totalExhausted) {
            if (totalExhausted) {
                isTotalNoticeSent = false;
                totalPunishTime = 0;
                totalPunish = 0;
                punishRemainMillis = 0;
            }
            if (remainExhausted) {
                punishRemainMillis = 0;
                isIntervalNoticeSent = false;
            }
            //惩罚结束
            finishPunishRecord();
            isInPunish = false;
            isInTotalPunish = false;
        }

        //单次停留惩罚的提醒恢复
        if (punishRemainMillis < punishInterval - punishNoticeMillis) {
            // Re-arms the interval notice once the counter falls below its notice point.
            isIntervalNoticeSent = false;
        }
        // Clamps the counter to 0..punishInterval, so one long gap cannot push the debt past one
        // full interval.
        if (punishRemainMillis > punishInterval)
            punishRemainMillis = punishInterval;
        if (punishRemainMillis < 0) {
            punishRemainMillis = 0;
        }
        // Sleep choice: capped at maxSleepMillis while punishing, at 1 s during a black list, set
        // to exactly 1 s within punishNoticeMillisCached of the interval limit, otherwise capped
        // at defaultSleepMillis, and never below 1 s. Example: interval 1800000 with lead 120000
        // and counter 1700000 ≥ 1680000 gives 1000.
        if (isInPunish) {
            if (sleepMillis > maxSleepMillis) sleepMillis = maxSleepMillis;
        } else if (inBlackList) {
            if (sleepMillis > 1000L) sleepMillis = 1000L;
        } else if (punishInterval > 0 && punishRemainMillis >= punishInterval - punishNoticeMillisCached) {
            sleepMillis = 1000L;
        } else {
            if (sleepMillis > defaultSleepMillis) sleepMillis = defaultSleepMillis;
        }
        if (sleepMillis < 1000L) sleepMillis = 1000L;
        // Usage rows are written only for counted time outside punishment, the black list, default
        // white-list mode and ignored packages. Monitored apps are tagged monitor_grey and others
        // monitor_white.
        if (countTime && !isInPunish && !inBlackList && !defaultWhiteListMode && !isIgnoredPackage) {
            if (todayForegroundAppMonitored)
                UsageStatistics.updateUsage(nowMillis, componentName.getPackageName(), "monitor_grey", isPunishing);
            else
                UsageStatistics.updateUsage(nowMillis, componentName.getPackageName(), "monitor_white", isPunishing);
        }

        if (Logger.isDebugEnabled()) Logger.debug(TAG, "shouldPunish lastStatusOn =" + lastStatusOn);
        // A recover-list app is remembered as screen off, so the next gap is halved and recovers
        // at the off rate.
        if (todayForegroundAppRecoverWhite)
            lastStatusOn = false;
        else
            lastStatusOn = systemTimeIsScreenOn;
        // Moved only after every use of the gap above; persistPunishState and updatePlayStatistics
        // then see the final values.
        lastCheckTime = nowMillis;

        persistPunishState();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "shouldPunish punishSituationHandler =" + punishSituationHandler);
            Logger.debug(TAG, "shouldPunish punishTime =" + punishRemainMillis);
            Logger.debug(TAG, "shouldPunish interval =" + punishInterval);
            Logger.debug(TAG, "shouldPunish punish =" + punishTime);
            Logger.debug(TAG, "shouldPunish totalPunishTime =" + totalPunishTime);
            Logger.debug(TAG, "shouldPunish totalInterval =" + totalInterval);
            Logger.debug(TAG, "shouldPunish totalPunish =" + totalPunish);
            Logger.debug(TAG, "shouldPunish sleepTime =" + sleepMillis);
            Logger.debug(TAG, "shouldPunish isInPunish =" + isInPunish);
            Logger.debug(TAG, "shouldPunish isInTotalPunish =" + isInTotalPunish);
            Logger.debug(TAG, "shouldPunish isInBlackList =" + inBlackList);
            Logger.debug(TAG, "shouldPunish isScreenOn =" + systemTimeIsScreenOn);
            Logger.debug(TAG, "=============================================");
        }

        updatePlayStatistics();
        return isInPunish;
    }

    /**
     * 计算当前情景开始（或上次跳过累计惩罚）以来的累计停留时间
     * useMax 为 false 时，接近上限会直接按超过上限处理
     * saveAsPunishTime 为 true 时，未达上限会结束正在进行的累计惩罚
     */
    public final long countPunishTime(boolean useMax, boolean saveAsPunishTime) {
        final long startCompute = System.currentTimeMillis();
        // No situation means nothing to count and no total punishment to end.
        if (punishSituationHandler == null) return 0;

        //这里用来计算上一次跳过累计惩罚后重新计算抵消使用时间
        int time = DailyClickSaver.getPunishMaxSkipedCount(punishSituationHandler);
        PunishStatisticsSaver statistic = null;
        if (time > 0) {
            statistic = PunishStatisticsSaver.queryLastSkipedSaver(TimeUtil.getTodayDateString(), "statistics_type_punish", punishSituationHandler.toJson());
        }

        // Counting starts either where the skip took effect or at the situation's start today.
        // Example with a record: started 10:00, 60 min punishment, 40 min skipped gives 10:20.
        // Example without one: start "08:30" gives today + 8 × 3600000 + 30 × 60000.
        long start;
        if (statistic != null) {
            //限定起始时间点为上次跳过累计惩罚的开始使用时间
            start = statistic.getStartTimeMillis() + statistic.getPunishTimeMillis() - statistic.getSkip_time();
        } else {
            //否则就从情景起始时间开始
            start = TimeUtil.getTodayDateMillis() + ScheduleUtils.parseValidHour(punishSituationHandler.getStart()) * 3600000L
                    + ScheduleUtils.parseValidMinute(punishSituationHandler.getStart()) * 60000L;
        }

        // Records from four hours before start are read, so rows that straddle start can be
        // clipped and lock markers before start are honoured.
        List<UsageStatistics> list = StatisticsQuery.queryBetween(start - 14400000L, TimeUtil.getSyncedTimeMillis());
        long l1 = 0;
        if (!CollectionUtil.isEmpty(list)) {
            Iterator<UsageStatistics> iterator = list.iterator();
            //锁屏之后到下次解锁之前的记录不计入
            boolean locked = false;
            while (iterator.hasNext()) {
                UsageStatistics u = iterator.next();
                String type = u.getState();
                // Only the listed usage states count. lock_screen suspends counting until the next
                // unlock_screen.
                switch (type) {
                    case "monitor_black":
                    case "normal_use":
                    case "during_call":
                    case "punish_white":
                    case "use_under_monitor":
                    case "normal_use_conbine":
                    case "use_when_app_down":
                        if (!locked && u.getEndTime() >= start) {
                            //记录开始时间早于计数起始时间时，只计算起始时间之后的部分
                            if (u.getStartTime() < start && u.getEndTime() > start) {
                                // A row that straddles start counts only its part after start, set
                                // on a clone. Example: start 9:00 and a row from 8:50 to 9:10
                                // count 600000.
                                u = u.clone();
                                u.setDuringTime(u.getEndTime() - start);
                            }

                            // White-list, recover-list and monitored apps never count here.
                            // punish_white rows are dropped as well when the situation ignores the
                            // white list.
                            if (!appRuleChecker.isInWhiteList(u.getPackageName2())
                                    && !appRuleChecker.isInRecoverWhiteList(u.getPackageName2())
                                    && !appRuleChecker.isMonitoredOrPaused(u.getPackageName2())
                                    && (!punishSituationHandler.isIgnoreWhiteList() || !TextUtils.equals(type, "punish_white"))) {
                                l1 += u.getDuringTime();
                            }
                        }
                        break;
                    case "lock_screen":
                        locked = true;
                        break;
                    case "unlock_screen":
                        locked = false;
                        break;
                    default:
                        break;
                }
            }
        }
        // Shadows the field: the limit here always comes from the situation itself.
        final long totalInterval = Long.valueOf(punishSituationHandler.getTotalInterval()) * 60000L;

        //如果是没有跳过累计惩罚的情形，把跳过累计惩罚的时间扔掉
        if (statistic == null) {
            // Without a skipped record to restart from, each recorded skip forgives one full
            // allowance; 1 skip with a 60 min limit subtracts 3600000.
            l1 -= time * totalInterval;
        }

        // Near-limit rounding applies when useMax is false and the count is short of the limit.
        // The margin is a third of the limit under 10 min, else 3 min. Inside a total punishment
        // the full margin applies, otherwise a third of it, and only when the cached
        // totalPunishTime already reached the limit. Example: limit 3600000 and margin 180000;
        // outside punishment a count of 3550000 is 50000 short, under 60000, so 3601000 is
        // returned.
        if (!useMax && l1 < totalInterval) {
            //累计时间接近上限时直接按超过上限处理
            long round;
            if (totalInterval < 600000L)
                round = totalInterval / 3;
            else
                round = 180000L;
            if (isInPunish && isInTotalPunish) {
                if (totalPunishTime >= totalInterval &&
                        totalInterval - l1 < round) {
                    Logger.debug(TAG, "countPunishTimeWhenUseMaxPunishTime nealy totalPunish in isInPunish, totalInterval=" + totalInterval + ",alreadyPlayTime=" + l1);
                    l1 = totalInterval + 1000;
                }
            } else if (totalPunishTime >= totalInterval &&
                    totalInterval - l1 < round / 3) {
                Logger.debug(TAG, "countPunishTimeWhenUseMaxPunishTime nealy totalPunish, totalInterval=" + totalInterval + ",alreadyPlayTime=" + l1);
                l1 = totalInterval + 1000;
            }
        }
        // Subtracting skips can go negative, so the result is clamped to 0.
        if (l1 < 0) l1 = 0;
        // With saveAsPunishTime, a count below the limit ends a running total punishment and
        // closes its record.
        if (saveAsPunishTime && l1 < totalInterval && isInPunish && isInTotalPunish) {
            isInPunish = false;
            isInTotalPunish = false;
            totalPunish = 0;
            finishPunishRecord();
        }
        Logger.debug(TAG, "countPunishTimeWhenUseMaxPunishTime alreadyPlayTime =" + l1);
        Logger.debug(TAG, "countPunishTimeWhenUseMaxPunishTime costTime=" + (System.currentTimeMillis() - startCompute));
        return l1;
    }

    public final void rewardYesterdayPoints() {
        // Runs at most once per day: any stored reward history id other than 0 stops it, including
        // the -1 written for negative points.
        if (DailyClickSaver.getRewardMonitorPointHistorySaverId(true) != 0L) return;
        // No reward is given for a yesterday that is not after the install day and after the fixed
        // cutoff parsed below.
        long yesterdayStartMillis = TimeUtil.getTodayStart() - 86400000L;

        long firstInstallDateMillis = ScheduleUtils.getFirstInstallDateMillis();
        long futureStartMillis = TimeUtil.parseDateMillis("2018-10-18");
        //防止刚刚安装就触发
        if (yesterdayStartMillis <= firstInstallDateMillis || yesterdayStartMillis <= futureStartMillis)
            return;
        MonitorStatisticsSaver monitorStatisticsSaver = MonitorStatisticsSaver.getTimeFromMonitorTableWithDate(yesterdayStartMillis);

        // Points come from yesterday's monitor statistics; the score comes from those statistics
        // and yesterday's usage summary.
        UsageStat usageSummary = UsageStatistics.queryUsageWrapper(yesterdayStartMillis, 86400000L + yesterdayStartMillis, null);
        int points = PointsManager.calcPunishPoints(monitorStatisticsSaver);
        int score = PointsManager.calcIdleMinutes(null, monitorStatisticsSaver, usageSummary);
        String msg;
        //自由探索模式下监控不给积分
        if (PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)) {
            // In free mode the points become 0, but the reward still runs and records this
            // message.
            msg = "，但自由探索模式中不获得积分";
            points = 0;
        } else {
            msg = "";
        }
        int finalPoints = points;
        String finalMsg = msg;
        //时间错开
        if (finalPoints >= 0) {
            // Non-negative points are granted after a random delay below 1500000 ms (25 min),
            // seeded from the thread's CPU time. Until that grant stores its history id, the
            // once-per-day guard does not see it.
            DelayedRunner.runDelayed(() ->
                    addMonitorReward(finalPoints,
                            yesterdayStartMillis,
                            finalMsg,
                            score),
                    new Random(SystemClock.currentThreadTimeMillis()).nextInt(1500000));
        } else {
            // Negative points store only -1 with the score, which is enough to stop later calls
            // today.
            DailyClickSaver.setRewardMonitorPointHistorySaverIdAndScore(-1L, score, true);
        }

    }

    /**
     * 检测是否跨天，跨天时重置每日时间并刷新名单
     */
    public final void checkDayChange() {
        // Local wall-clock milliseconds: synced time plus the zone offset, so dividing by 86400000
        // yields local day boundaries.
        long currentMillis = nowMillis + TimeUtil.getZoneOffset();
        long startMillis = allDayStartMillis;
        if (startMillis == 0) {
            // Without a custom start, the list refresh and the daily counter reset share the local
            // midnight boundary and run together.
            long dateMillis = (currentMillis - startMillis) / 86400000L * 86400000L;
            if (lastTodayDateMillisToRefresh != dateMillis) {
                //切换名单
                refreshMonitorList();

                Logger.info(TAG, "lastTodayDateMillisToRefreshApp != dateMillis");
                punishRemainMillis = 0;
                totalPunishTime = 0;
                allDayNoticeSent = false;
                lastTodayDateMillisToRefresh = dateMillis;
                lastTodayDateMillis = dateMillis;
                rewardYesterdayPoints();
                rescheduleAllChecks();
            }
        } else {
            // With a custom start the list switches that long after midnight (14400000 means
            // 04:00), while play counters still reset at midnight. dateMillis is shifted back by
            // the start, so it is only compared with its own previous value.
            long dateMillis = (currentMillis - startMillis) / 86400000L * 86400000L;
            if (lastTodayDateMillisToRefresh != dateMillis) {
                //切换名单
                refreshMonitorList();
                lastTodayDateMillisToRefresh = dateMillis;
                rescheduleAllChecks();
            }
            long todayMillis = currentMillis / 86400000L * 86400000L;
            if (lastTodayDateMillis != todayMillis) {
                Logger.info(TAG, "lastTodayDateMillis != dateMillis");

                punishRemainMillis = 0;
                totalPunishTime = 0;
                allDayNoticeSent = false;
                lastTodayDateMillis = todayMillis;
                rewardYesterdayPoints();
                rescheduleAllChecks();
            }
        }
    }

    /**
     * 当前情景结束前的剩余时间
     */
    public long calcRemainMillis() {
        BaseSituationHandler handler = punishSituationHandler;
        if (handler == null) return 0;
        // Situation end today plus one minute, minus now: an end of "22:00" at 21:30 gives
        // 1860000. Returns 0 without a situation.
        return TimeUtil.getTodayDateMillis() +
                ScheduleUtils.parseValidHour(handler.getEnd()) * 3600000L +
                ScheduleUtils.parseValidMinute(handler.getEnd()) * 60000L + 60000L - nowMillis;
    }


    public final void selectSuitableHandler() {
        // Runs only on the monitor thread, since it rewrites the limits that shouldPunish reads.
        MonitorHandler.checkMonitorThread();

        long now = TimeUtil.getSyncedTimeMillis();

        Long nextScheduledCheck = null;
        try {
            // TreeSet.first throws on an empty set; the catch leaves null.
            nextScheduledCheck = scheduledChecks.first();
        } catch (Exception e) {
        }
        // With no scheduled points no situation applies, and a check an hour ahead is queued so a
        // later pick still happens.
        if (nextScheduledCheck == null) {
            punishSituationHandler = null;
            lastCheckSuitableHandler = null;
            sleepMillis = idleSleepMillis;
            //1小时之后检查
            nextCheckMillis = now + 3600000L;
            scheduledChecks.add(nextCheckMillis);
            return;
        }
        Logger.info(TAG, "getSuitableHandler nextScheduledCheck：" + nextScheduledCheck);

        // Before both the next check and the next scheduled point, the last pick is reused, so
        // most calls avoid querying the situation manager.
        if (now < nextCheckMillis && now < nextScheduledCheck) {
            PunishSituationHandler handler = lastCheckSuitableHandler;
            if (handler != null)
                punishSituationHandler = handler;
            return;
        }

        // Passed points are removed, and the first future one becomes nextCheckMillis.
        Iterator<Long> iterator = scheduledChecks.iterator();
        while (iterator.hasNext()) {
            Long checkTime = iterator.next();
            if (now < checkTime) {
                nextCheckMillis = checkTime;
                break;
            }
            iterator.remove();
        }
        Logger.info(TAG, "getSuitableHandler nextCheckMillis：" + nextCheckMillis);
        // When no later point remains after the found one, an hourly fallback is added.
        if (!iterator.hasNext()) {
            scheduledChecks.add(3600000L + now);
        }
        punishSituationHandler = null;
        long saverId = 0;
        if (punishSituationHandler == null || !punishSituationHandler.canHandleNow()) {

            // From here a fresh pick always runs.
            HandlerSearch.PickedSituation pickedSituation = PunishSituationManager.getInstance().pickSuitableSituation();

            punishSituationHandler = (PunishSituationHandler) pickedSituation.handler;
            if (punishSituationHandler != null)
                punishSituationHandler.checkReserveSettingBeforeEffect();
            // An in-use situation sets the limits. If today's play has reached allDayLength, the
            // all-day values apply: premium settings in seconds (defaults 180 and 60), otherwise
            // fixed 180000 and 60000. Otherwise the situation's minutes × 60000 apply, or the
            // no-interval pair Long.MAX_VALUE and 1.
            if (punishSituationHandler != null && punishSituationHandler.isIsusing()) {
                PunishHandlerSaver.convertToNewFormat(punishSituationHandler);//兼容旧版本惩罚情景
                sleepMillis = defaultSleepMillis;
                if (allDayPlayTime >= allDayLength) {
                    inAllDayPunish = true;
                    //使用全局惩罚时间
                    if (MonitorHandler.getInstance().isPremium()) {
                        punishTime = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_punish", 180) * 1000L;
                        punishInterval = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_interval", 60) * 1000L;
                    } else {
                        punishTime = 180000L;
                        punishInterval = 60000L;
                    }
                } else {
                    inAllDayPunish = false;
                    if (punishSituationHandler.isUseIntervalPunishTime()) {
                        punishTime = Long.valueOf(punishSituationHandler.getPunish()) * 60000L;
                        punishInterval = Long.valueOf(punishSituationHandler.getInterval()) * 60000L;
                    } else {
                        punishInterval = Long.MAX_VALUE;
                        punishTime = 1;
                    }
                }
                // Without a total limit, totalInterval is Long.MAX_VALUE and any total punishment
                // is dropped.
                if (punishSituationHandler.isUseTotalPunishTime()) {
                    totalInterval = Long.valueOf(punishSituationHandler.getTotalInterval()) * 60000L;
                } else {
                    totalInterval = Long.MAX_VALUE;
                    totalPunish = 0;
                }
                refreshNoticeTime();
                if (Logger.isDebugEnabled())
                    Logger.debug("PunishMonitor", "select situationHandler=" + punishSituationHandler.toString());
            } else {
                // No applicable situation: the sleep goes idle, and the next pick is brought
                // forward to when the manager says situations may change.
                sleepMillis = idleSleepMillis;
                punishSituationHandler = null;
                //下一次情景变化的时间
                nextCheckMillis = Math.min(pickedSituation.refreshMinutes * 60000L + now, nextCheckMillis);
                if (Logger.isDebugEnabled())
                    Logger.debug("PunishMonitor", "select situationHandler=null");
            }
            //切换名单
            refreshMonitorList();
        }
        if (Logger.isDebugEnabled())
            Logger.debug("PunishMonitor", "getSuitableHandler punishSituationHandler=" + punishSituationHandler);
        if (Logger.isDebugEnabled())
            Logger.debug("PunishMonitor", "getSuitableHandler lastCheckSuitableHandler=" + lastCheckSuitableHandler);
        if (punishSituationHandler != null) {
            if (Logger.isDebugEnabled())
                Logger.debug("PunishMonitor", "getSuitableHandler lastCheckSuitableHandler!=punishSituationHandler");

            // Situations with a total limit recount with useMax true. A total punishment the
            // recount no longer supports is ended, and so is a non-total punishment when the
            // situation has no interval limit.
            if (punishSituationHandler.isUseTotalPunishTime()) {
                totalPunishTime = countPunishTime(true, false);
                if (Logger.isDebugEnabled()) {
                    Logger.debug("PunishMonitor", "getSuitableHandler after totalPunishTime=" + totalPunishTime);
                    Logger.debug("PunishMonitor", "getSuitableHandler after totalInterval=" + totalInterval);
                    Logger.debug("PunishMonitor", "getSuitableHandler after isInPunish=" + isInPunish);
                    Logger.debug("PunishMonitor", "getSuitableHandler after isInTotalPunish=" + isInTotalPunish);
                    Logger.debug("PunishMonitor", "getSuitableHandler after totalPunish=" + totalPunish);
                }
                //累计时间未达上限，需要关闭上次的累计惩罚
                if (totalPunishTime < totalInterval && isInPunish && totalPunish > 0 && isInTotalPunish)
                    onPunishFinished();

                if (!punishSituationHandler.isUseIntervalPunishTime() && isInPunish && (totalPunish <= 0 || !isInTotalPunish))
                    onPunishFinished();
            } else {
                // Otherwise the counter is kept within the possibly smaller new interval.
                if (punishRemainMillis > punishInterval)
                    punishRemainMillis = punishInterval;
            }
            PunishSituationHandler currentHandler = punishSituationHandler;
            PunishSituationHandler lastHandler = lastCheckSuitableHandler;
            // On a switch between two situations, leaving a total-only situation clears the
            // counter. A running punishment whose saver id differs from the new pick's is ended
            // along with its debt.
            if (currentHandler != lastHandler && lastHandler != null) {
                if (lastHandler.isUseTotalPunishTime() && !lastCheckSuitableHandler.isUseIntervalPunishTime())
                    punishRemainMillis = 0;

                if (isInPunish) {
                    long nowId;
                    if (punishSituationHandler.getHandlerSaver() != null && punishSituationHandler.getHandlerSaver().getId() != null)
                        nowId = punishSituationHandler.getHandlerSaver().getId();
                    else
                        nowId = 0;
                    long lastId;
                    if (lastCheckSuitableHandler.getHandlerSaver() != null && lastCheckSuitableHandler.getHandlerSaver().getId() != null)
                        lastId = lastCheckSuitableHandler.getHandlerSaver().getId();
                    else
                        lastId = 0;
                    if (Logger.isDebugEnabled()) {
                        Logger.debug("PunishMonitor", "getSuitableHandler nowId =" + nowId);
                        Logger.debug("PunishMonitor", "getSuitableHandler lastId =" + lastId);
                    }
                    //和之前不是一个情景
                    if (nowId != lastId) {
                        punishRemainMillis = 0;
                        onPunishFinished();
                    }
                }
            }
            // MonitorHandler is told only when the picked object changed.
            if (punishSituationHandler != lastCheckSuitableHandler)
                MonitorHandler.getInstance().onPunishStateChanged(this);

            // The pick is cached as JSON and its saver id persisted; loadPunishSettings rebuilds
            // lastCheckSuitableHandler from both after a restart, and onPunishFinished deletes the
            // file.
            punishSituationHandler.saveHandlerToFile(getPunishCacheFile().getAbsolutePath());
            //记录punishCache的选中情景是哪一个
            if (punishSituationHandler.getHandlerSaver() != null && punishSituationHandler.getHandlerSaver().getId() != null)
                saverId = punishSituationHandler.getHandlerSaver().getId();
            lastPunishSituationSaverId = saverId;
            PreferenceHelper.putLong("last_punish_situation_saver_id", saverId);
        }
        // Set even when null, so a later situation is compared against no previous one.
        lastCheckSuitableHandler = punishSituationHandler;
    }

    public double getRemainPunishTime() {
        // Black list: time to its end plus 1 s. Total punishment: time to the situation end.
        // Interval punishment: debt scaled by punishTime/punishInterval, e.g. 300000 ×
        // 720000/1800000 = 120000. Outside punishment: 0.
        if (inBlackList)
            return blackListEndMillis - nowMillis + 1000L;

        if (isInPunish) {
            if (punishSituationHandler != null && totalPunish > 0) {
                return calcRemainMillis();
            }
            return (double) punishTime * ((double) punishRemainMillis / (double) punishInterval);
        }

        return 0;
    }

    public final void readFromPrefs() {
        try {
            // A value that fails to read as a long is read as a float, and the key is then
            // removed.
            punishRemainMillis = PreferenceHelper.getLong("monitor_tag_punish_time", 0L);
        } catch (Exception e) {
            punishRemainMillis = (long) PreferenceHelper.getFloat("monitor_tag_punish_time", 0.0F);
            PreferenceHelper.remove("monitor_tag_punish_time");
            e.printStackTrace();
        }

        // Counters, flags, the open row and the last saver id, as written by persistPunishState,
        // shouldPunish and onPunishFinished.
        totalPunishTime = PreferenceHelper.getLong("monitor_tag_total_punish_time", 0L);
        lastCheckTime = PreferenceHelper.getLong("monitor_tag_last_check_time", 0L);
        isInPunish = PreferenceHelper.getBoolean("monitor_tag_is_in_punish", false);
        isInTotalPunish = PreferenceHelper.getBoolean("monitor_tag_is_in_total_punish", false);
        punishDbRow = PreferenceHelper.getLong("monitor_tag_punish_current_dbraw", -1L);
        lastPunishMillis = PreferenceHelper.getLong("last_punish_millis", 0L);
        lastPunishSituationSaverId = PreferenceHelper.getLong("last_punish_situation_saver_id", -1L);

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "readFromSp punishTime =" + punishRemainMillis);
            Logger.debug(TAG, "readFromSp isInTotalPunish =" + isInTotalPunish);
            Logger.debug(TAG, "readFromSp interval =" + punishInterval);
            Logger.debug(TAG, "readFromSp punish =" + punishTime);
            Logger.debug(TAG, "readFromSp totalPunishTime =" + totalPunishTime);
            Logger.debug(TAG, "readFromSp totalInterval =" + totalInterval);
            Logger.debug(TAG, "readFromSp totalPunish =" + totalPunish);
            Logger.debug(TAG, "readFromSp lastStatusOn =" + lastStatusOn);
            Logger.debug(TAG, "readFromSp sleepTime =" + sleepMillis);
            Logger.debug(TAG, "readFromSp isInPunish =" + isInPunish);
            Logger.debug(TAG, "readFromSp dbRow =" + punishDbRow);
            Logger.debug(TAG, "readFromSp lastPunishMillis =" + lastPunishMillis);
            Logger.debug(TAG, "readFromSp lastCheckTime =" + lastCheckTime);
            Logger.debug(TAG, "=============================================");
        }

        long now = TimeUtil.getSyncedTimeMillis();

        //累计惩罚对应的处理
        PunishSituationHandler lastHandler = lastCheckSuitableHandler;
        // When either situation uses a total limit, the counter is rebuilt from usage. A persisted
        // total punishment resumes with a fresh end time only if the recount still reaches the
        // limit.
        if ((lastHandler != null && lastHandler.isUseTotalPunishTime())
                || (punishSituationHandler != null && punishSituationHandler.isUseTotalPunishTime())) {
            totalPunishTime = countPunishTime(false, false);
            if (isInPunish && isInTotalPunish && punishSituationHandler != null && punishSituationHandler.isUseTotalPunishTime()) {
                long totalInterval = Long.valueOf(punishSituationHandler.getTotalInterval()) * 60000L;
                //如果启动的时候超过累计惩罚时间那么需要继续累计惩罚
                if (totalPunishTime >= totalInterval) {
                    totalPunish = calcRemainMillis();
                } else {
                    isInPunish = false;
                    isInTotalPunish = false;
                    totalPunish = 0;
                }
            }
        }

        //若当前的情景没有累计类型，那么修正总惩罚以及惩罚状态
        if ((totalPunish > 0 || isInTotalPunish)
                && (punishSituationHandler == null || !punishSituationHandler.isUseTotalPunishTime())) {
            // A total punishment survives only if the current situation has a total limit.
            isInTotalPunish = false;
            totalPunish = 0;
        }

        //系统时间+时间偏移量
        long currentMillisOfToday = TimeUtil.getZoneOffset() + now;
        // Both day markers are set to the current day, so the first checkDayChange does not reset
        // the restored counters.
        long startMillis = allDayStartMillis;
        if (startMillis == 0) {
            lastTodayDateMillis = lastTodayDateMillisToRefresh = (currentMillisOfToday - startMillis) / 86400000L * 86400000L;
        } else {
            lastTodayDateMillisToRefresh = (currentMillisOfToday - startMillis) / 86400000L * 86400000L;
            lastTodayDateMillis = currentMillisOfToday / 86400000L * 86400000L;
        }

        //距上次检测超过惩罚时间的1.5倍则重置
        if (now - lastCheckTime >= punishTime * 1.5 && punishSituationHandler != null && !punishSituationHandler.isUseTotalPunishTime() && punishSituationHandler.isUseIntervalPunishTime()) {
            // An interval-only situation whose gap since the last check is at least 1.5
            // punishments starts afresh: punishTime 300000 gives 450000. The persisted row is
            // forgotten, not closed.
            if (Logger.isDebugEnabled()) Logger.debug(TAG, "now-lastCheckTime>punish");
            lastCheckTime = now;
            punishRemainMillis = 0;
            sleepMillis = defaultSleepMillis;
            isInPunish = false;
            isInTotalPunish = false;
            punishDbRow = -1;
            lastPunishMillis = 0;
            lastCheckSuitableHandler = null;

            //更新数据库行的标签为默认值 -1
            PreferenceHelper.putLong("monitor_tag_punish_current_dbraw", -1L);
        } else {
            if (Logger.isDebugEnabled()) Logger.debug(TAG, "now =" + now);
            // Otherwise the gap is recovered as if the screen were off. The weight is
            // punishInterval/punishTime/2, doubled during punishment, capped at 10000, and 10000
            // when punishTime is 0. Example: 1800000/300000/2 = 3, so a 240000 gap removes 720000.
            // punishInterval 0 clears everything instead.
            if (punishInterval != Long.MAX_VALUE) {
                if (punishInterval == 0) {
                    punishRemainMillis = 0;
                    lastCheckTime = now;
                    sleepMillis = defaultSleepMillis;
                    isInPunish = false;
                    isInTotalPunish = false;
                    lastCheckSuitableHandler = null;
                } else {
                    double rate;
                    if (punishTime == 0)
                        rate = 10000;
                    else
                        rate = (double) punishInterval / (double) punishTime / 2;
                    if (isInPunish) {
                        rate *= 2;
                    }
                    if (rate > 10000) rate = 10000;
                    punishRemainMillis = (long) (punishRemainMillis - (now - lastCheckTime) * rate);
                    lastCheckTime = now;
                }
            }
            // Outside punishment no row may stay open.
            if (!isInPunish) {
                punishDbRow = -1;
                lastPunishMillis = 0;
                PreferenceHelper.putLong("monitor_tag_punish_current_dbraw", -1L);
            }
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "readFromSp last punishTime =" + punishRemainMillis);
                Logger.debug(TAG, "readFromSp last isInTotalPunish =" + isInTotalPunish);
                Logger.debug(TAG, "readFromSp last interval =" + punishInterval);
                Logger.debug(TAG, "readFromSp last punish =" + punishTime);
                Logger.debug(TAG, "readFromSp last totalPunishTime =" + totalPunishTime);
                Logger.debug(TAG, "readFromSp last totalInterval =" + totalInterval);
                Logger.debug(TAG, "readFromSp last totalPunish =" + totalPunish);
                Logger.debug(TAG, "readFromSp last lastStatusOn =" + lastStatusOn);
                Logger.debug(TAG, "readFromSp last sleepTime =" + sleepMillis);
                Logger.debug(TAG, "readFromSp last isInPunish =" + isInPunish);
                Logger.debug(TAG, "readFromSp last dbRow =" + punishDbRow);
                Logger.debug(TAG, "readFromSp last lastPunishMillis =" + lastPunishMillis);
                Logger.debug(TAG, "readFromSp last lastCheckTime =" + lastCheckTime);
                Logger.debug(TAG, "=============================================");
            }
        }
    }

    public final void persistPunishState() {
        // Counters are written at most every 15 s and the flags on every call; setting
        // lastRefreshMillis to 0 forces the next counter write.
        if (nowMillis - lastRefreshMillis >= 15000L) {
            PreferenceHelper.putLong("monitor_tag_last_check_time", lastCheckTime);
            PreferenceHelper.putLong("monitor_tag_punish_time", punishRemainMillis);
            PreferenceHelper.putLong("monitor_tag_total_punish_time", totalPunishTime);
            lastRefreshMillis = nowMillis;
        }
        PreferenceHelper.putBoolean("monitor_tag_is_in_punish", isInPunish);
        PreferenceHelper.putBoolean("monitor_tag_is_in_total_punish", isInTotalPunish);
    }

    public final void updateFloatNotice() {
        // Nothing is drawn when the effect type is none or inPunish.
        if (!hasPunishEffect())
            return;
        if (showPunishLeftTime && punishSituationHandler != null) {
            long m;
            long totalMinute;
            String timeText;
            // Text depends on the limit type: "interval 共 total" when both apply, a 累计 prefix for
            // total only, and the interval alone otherwise; an exhausted part reads 00:00. m and
            // totalMinute hold whole minutes left for the window mode, with Long.MAX_VALUE for an
            // exhausted or absent part.
            if (punishSituationHandler.isUseTotalPunishTime() && punishSituationHandler.isUseIntervalPunishTime()) {
                long l = punishInterval - punishRemainMillis;
                long l1 = totalInterval - totalPunishTime;
                String intervalText;
                if (l > 0) {
                    m = l / 60000L;
                    intervalText = StringUtil.formatTimePair(m, (l % 60000L) / 1000L);
                } else {
                    intervalText = "00:00";
                    m = Long.MAX_VALUE;
                }
                if (l1 > 0) {
                    totalMinute = l1 / 60000L;
                    timeText = intervalText + " 共" +
                            StringUtil.formatTimePair(totalMinute, (l1 % 60000L) / 1000L);
                } else {
                    timeText = intervalText + " 共00:00";
                    totalMinute = Long.MAX_VALUE;
                }
            } else if (punishSituationHandler.isUseTotalPunishTime()) {
                long l = totalInterval - totalPunishTime;
                if (l > 0) {
                    totalMinute = l / 60000L;
                    timeText = "   累计" + StringUtil.formatTimePair(totalMinute, (l % 60000L) / 1000L) + "   ";
                    m = Long.MAX_VALUE;
                } else {
                    timeText = "   累计00:00   ";
                    m = Long.MAX_VALUE;
                    totalMinute = Long.MAX_VALUE;
                }
            } else {
                long l = punishInterval - punishRemainMillis;
                if (l > 0) {
                    m = l / 60000L;
                    timeText = "   " + StringUtil.formatTimePair(m, (l % 60000L) / 1000L) + "   ";
                } else {
                    timeText = "   00:00   ";
                    m = Long.MAX_VALUE;
                }
                totalMinute = Long.MAX_VALUE;
            }
            TipViewController.PunishTimeTipInfo tipInfo = floatWindowState;
            tipInfo.showPunishLeftTime = showPunishLeftTime;
            tipInfo.punishLeftTimeText = timeText;
            // If the smaller minute count is below 2 the window expands, and if it is below 5 it
            // hides; at 5 or more floatWindowMode keeps its previous value. Example: 1 min 40 s
            // left gives 1, so the window expands.
            long min = Math.min(m, totalMinute);
            if (min < 2) {
                floatWindowMode = TipViewController.TipState.expand;
            } else if (min < 5)
                floatWindowMode = TipViewController.TipState.hide;
        }
        if (showAllDayLeftTime) {
            // The all-day line shows within the last hour in near-punish mode, otherwise within
            // the whole day; an empty or null result hides it.
            String allDayString = buildAllDayRemainText(nearlyPunishMode ? 3600000L : 86400000L, 3600000L, "");
            if (!TextUtils.isEmpty(allDayString)) {
                TipViewController.PunishTimeTipInfo tipInfo = floatWindowState;
                tipInfo.showAllDayLeftTime = true;
                tipInfo.allDayTimeLeftText = allDayString;
            } else {
                floatWindowState.showAllDayLeftTime = false;
            }
        }
        // The expand/hide state applies only in near-punish mode; otherwise null is passed.
        if (nearlyPunishMode) {
            floatWindowState.state = floatWindowMode;
        } else {
            floatWindowState.state = null;
        }
        // The info is set here and drawn when tipRenderer runs on the main handler.
        floatWindowManager.setPunishTimeInfo(floatWindowState);
        floatWindowManager.mainHandler.post(floatWindowManager.tipRenderer);
    }

    public String buildAllDayRemainText(long maxMillis,
                                        long noticeThresholdMillis,
                                        String prefix) {
        // Null when all-day mode is off, and empty when more than maxMillis remain. When nothing
        // remains, the over-limit text carries the overrun in minutes. Otherwise the remaining
        // minutes are rounded up: 1800000 left gives 31.
        if (!allDayMode) {
            return null;
        }

        long remainMillis = allDayLength - allDayPlayTime;
        if (remainMillis > maxMillis) {
            return "";
        }
        if (remainMillis <= 0) {
            return context.getString(R.string.all_day_over_prefix) + prefix + -remainMillis / 60000L + context.getString(R.string.unite_min_zn2);
        }

        // Once per day, when under the threshold, the remaining time is re-read from today's
        // monitor table before the notice is posted; if that row exists, the re-read value also
        // feeds the returned text.
        if (!allDayNoticeSent && remainMillis < noticeThresholdMillis && punishSituationHandler != null) {
            MonitorStatisticsSaver track = MonitorStatisticsSaver.getTimeFromMonitorTableWithDate(TimeUtil.getTodayStart());
            if (track != null) {
                long allDayPlayTime = track.getPlay_time();
                remainMillis = allDayLength - allDayPlayTime;
                if (remainMillis > 0 && remainMillis < noticeThresholdMillis && punishSituationHandler != null) {
                    allDayNoticeSent = true;
                    String noticeText = String.format(context.getString(R.string.all_day_notify), "" + (remainMillis / 60000L + 1L));
                    EventBus.getDefault().post(new Events.UpdateNotification(noticeText, "getaway_punish", false));
                }
            }
        }
        return context.getString(R.string.all_day_remain_prefix) + prefix + (remainMillis / 60000L + 1L) + context.getString(R.string.unite_min_zn2);
    }

    public final void refreshNoticeTime() {
        // The setting is in seconds and is stored as milliseconds in both fields.
        // punishNoticeMillis sets the notice point, and punishNoticeMillisCached decides when
        // shouldPunish switches to 1 s checks.
        punishNoticeMillis = punishNoticeMillisCached = PunishNoticeSettingCard.getPunishNoticeTimeSecond() * 1000L;
    }

    @Override
    public String getNotifyText() {
        return notifyText;
    }

    /**
     * 更新通知栏文本
     */
    public boolean updateNotifyText(BaseMonitor monitor) {
        // Returns false when monitoring is disabled or when the argument is not a MonitorState;
        // only this object's fields are read.
        if (!monitorRunEnabled) return false;
        if (!(monitor instanceof MonitorState)) return false;

        notifyChanged = false;
        boolean blackListChanged = false;
        // Black-list countdown measured to its end plus 1 s: 89000 left becomes 90000, that is 1
        // min 30 s. The text is rebuilt only when the second changes.
        if (inBlackList) {
            long minute = (long) (((double) blackListEndMillis - (double) nowMillis + 1000.0) / 60000.0);
            long second = (long) (((double) blackListEndMillis - (double) nowMillis + 1000.0) % 60000.0 / 1000.0);

            if (second != lastNotifiedSecond) {
                notifyChanged = true;
                notifyText = String.format(context.getString(R.string.foreground_notify_punish_app),
                        "" + minute, "" + second);
                lastNotifiedSecond = second;
                blackListChanged = true;
            }
        }
        boolean appendAllDay = true;
        // notifyChanged becomes true as soon as an in-use situation exists, so the method returns
        // true in that case; only appendAllDay depends on whether the second changed.
        if (punishSituationHandler != null
                && punishSituationHandler.isIsusing()) {
            notifyChanged = true;
            if (isInPunish) {
                //处于累计惩罚
                if (totalPunish > 0) {
                    // A total punishment shows its end time from the situation rather than a
                    // countdown.
                    notifyText = String.format(context.getString(R.string.foreground_notify_punish_till_end), punishSituationHandler.getEnd());
                } else {
                    // An interval punishment shows the debt scaled by punishTime/punishInterval:
                    // rate 6 with debt 720000 gives 2 min 0 s. An unchanged second keeps the old
                    // text and appends the all-day line only if the black-list text changed.
                    double rate = (double) punishInterval / (double) punishTime;
                    long remain = punishRemainMillis;
                    long minute = (long) (remain / rate / 60000.0);
                    long second = (long) (remain / rate % 60000.0 / 1000.0);
                    if (second != lastNotifiedSecond) {
                        notifyChanged = true;
                        notifyText = String.format(context.getString(R.string.foreground_notify_punish),
                                "" + minute, "" + second);
                        lastNotifiedSecond = second;
                    } else {
                        appendAllDay = blackListChanged;
                    }
                }
            } else {
                // Outside punishment, whole minutes are shown when more than 1 remains, otherwise
                // the total seconds; 100000 left has minute 1 and shows 100. The total part
                // follows the same rule after a dash.
                if (punishSituationHandler.isUseIntervalPunishTime() && punishSituationHandler.isUseTotalPunishTime()) {
                    long minute = (punishInterval - punishRemainMillis) / 60000L;
                    long second = (punishInterval - punishRemainMillis) % 60000L / 1000L;
                    long minutetotal = (totalInterval - totalPunishTime) / 60000L;
                    long secondtotal = (totalInterval - totalPunishTime) % 60000L / 1000L;
                    if (minute > 1) {
                        notifyChanged = true;
                        notifyText = String.format(context.getString(R.string.foreground_notify_ticker_min), "" + minute);
                    } else {
                        notifyChanged = true;
                        notifyText = String.format(context.getString(R.string.foreground_notify_ticker_sec), "" + (minute * 60000L / 1000L + second));
                    }
                    if (minutetotal > 1) {
                        notifyChanged = true;
                        notifyText = notifyText + "-" + String.format(context.getString(R.string.foreground_notify_ticker_min_total), "" + minutetotal);
                    } else {
                        notifyChanged = true;
                        notifyText = notifyText + "-" + String.format(context.getString(R.string.foreground_notify_ticker_sec_total), "" + (minutetotal * 60000L / 1000L + secondtotal));
                    }
                } else if (punishSituationHandler.isUseIntervalPunishTime()) {
                    //距离下次惩罚
                    long minute = (punishInterval - punishRemainMillis) / 60000L;
                    long second = (punishInterval - punishRemainMillis) % 60000L / 1000L;
                    if (minute > 1) {
                        notifyChanged = true;
                        notifyText = String.format(context.getString(R.string.foreground_notify_ticker_min), "" + minute);
                    } else {
                        notifyChanged = true;
                        notifyText = String.format(context.getString(R.string.foreground_notify_ticker_sec), "" + (minute * 60000L / 1000L + second));
                    }
                } else {
                    //距离累计惩罚
                    long minutetotal = (totalInterval - totalPunishTime) / 60000L;
                    long secondtotal = (totalInterval - totalPunishTime) % 60000L / 1000L;
                    if (minutetotal > 1) {
                        notifyChanged = true;
                        notifyText = String.format(context.getString(R.string.foreground_notify_ticker_min_total), "" + minutetotal);
                    } else {
                        notifyChanged = true;
                        notifyText = String.format(context.getString(R.string.foreground_notify_ticker_sec_total), "" + (minutetotal * 60000L / 1000L + secondtotal));
                    }
                }
                appendAllDay = true;
            }

            if (appendAllDay) {
                // All-day text within 6 h with a notice under 1 h; "阶梯" in it is replaced by
                // "阶梯监督".
                String allDayText = buildAllDayRemainText(21600000L, 3600000L, "");
                if (!TextUtils.isEmpty(allDayText)) {
                    notifyText = notifyText + "\n" + allDayText.replace("阶梯", "阶梯监督");
                }
            }
        }
        return notifyChanged;
    }


    public boolean hasPunishEffect() {
        MonitorMode mode = showEffectType;
        // The float window shows countdowns for every effect type except none and inPunish.
        return mode != MonitorMode.none && mode != MonitorMode.inPunish;
    }


    public void setMonitorEnabled(boolean enabled) {
        appRuleChecker.setEnabled(enabled);
    }

    public boolean isPackageMonitored(String packageName) {
        return appRuleChecker.isMonitored(packageName);
    }

    /**
     * These getters pass the current situation, possibly null, to BaseMonitor helpers.
     */
    public int getPunishUnit() {
        return BaseMonitor.punishUnitOf(punishSituationHandler);
    }

    public int getPunishLevel() {
        return BaseMonitor.punishLevelOf(punishSituationHandler);
    }

    public int getHandlerTypeCount() {
        return BaseMonitor.handlerTypeCountOf(punishSituationHandler);
    }

    public int getSkipCount() {
        return BaseMonitor.skipCountOf(punishSituationHandler);
    }

    public int getPunishBlockCount() {
        return BaseMonitor.punishBlockCountOf(punishSituationHandler);
    }

    public String getHandlerName() {
        PunishSituationHandler handler = punishSituationHandler;
        return handler == null ? "" : handler.getName();
    }

    public int getNotifyFlag() {
        return BaseMonitor.notifyFlagOf(punishSituationHandler);
    }

    @Override
    public long getUninstallListId() {
        return punishSituationHandler == null ? -1 : punishSituationHandler.getPageUninstallListSaverId();
    }

    @Override
    public long getWhiteListId() {
        // Default white-list mode overrides the situation's own list; without a situation the
        // result is -1.
        if (defaultWhiteListMode)
            return BaseSituationHandler.getDefaultPunishWhiteListSaverId();
        return punishSituationHandler == null ? -1 : punishSituationHandler.getPunishWhiteListSaverId();
    }

    public boolean isAppForeground() {
        return isForeground;
    }


    public boolean isDefaultWhiteListMode() {
        // True when the flag is set or the situation itself asks for the default list.
        if (defaultWhiteListMode) return true;
        return BaseMonitor.defaultWhiteListModeOf(punishSituationHandler);
    }

    public boolean isBlackListActive() {
        return inBlackList || defaultWhiteListMode;
    }

    public boolean isSituationActive() {
        return BaseMonitor.situationActiveOf(punishSituationHandler);
    }

    public boolean isPunishTotalActive() {
        return BaseMonitor.punishTotalActiveOf(punishSituationHandler);
    }

    public boolean isPunishIntervalActive() {
        return BaseMonitor.punishIntervalActiveOf(punishSituationHandler);
    }

    public boolean isAllDayPunish() {
        return inAllDayPunish;
    }

    @Override
    public double getPunishRatio() {
        // 1 for an interval punishment outside a black list, -1 for a total punishment or a black
        // list, 0 when not punishing.
        if (isInPunish) {
            if (!inBlackList && (punishSituationHandler == null || totalPunish <= 0))
                return 1;
            return -1;
        }
        return 0;
    }

    public double getPunishProgress() {
        if (isInPunish) {
            // A total punishment returns the time to the situation end, an interval one returns
            // punishTime, and 0 is returned outside punishment.
            if (punishSituationHandler != null && totalPunish > 0)
                return calcRemainMillis();
            if (inBlackList)
                return blackListEndMillis * 1000L;
            return punishTime;
        }
        return 0;
    }

    public final void updatePlayStatistics() {
        int mode = currentMode;
        //2：计入玩机时间，1：计入白名单时间
        if (mode == 2) {
            // savePlayTime adds pendingPlayTime to today's row, and its result replaces
            // allDayPlayTime. Crossing allDayLength switches to the all-day limits once; falling
            // below it again restores the situation's limits.
            allDayPlayTime = MonitorStatisticsSaver.savePlayTime(TimeUtil.getTodayStart(), pendingPlayTime);
            if (allDayPlayTime >= allDayLength) {
                if (!inAllDayPunish) {
                    inAllDayPunish = true;
                    if (MonitorHandler.getInstance().isPremium()) {
                        punishTime = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_punish", 180) * 1000L;
                        punishInterval = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_interval", 60) * 1000L;
                    } else {
                        punishTime = 180000L;
                        punishInterval = 60000L;
                    }
                }
            } else {
                if (inAllDayPunish) {
                    inAllDayPunish = false;
                    if (punishSituationHandler != null && punishSituationHandler.isUseIntervalPunishTime()) {
                        punishTime = Long.valueOf(punishSituationHandler.getPunish()) * 60000L;
                        punishInterval = Long.valueOf(punishSituationHandler.getInterval()) * 60000L;
                    } else {
                        punishInterval = Long.MAX_VALUE;
                        punishTime = 1;
                    }
                }
            }

        } else if (mode == 1) {
            // White-list time is booked separately and does not touch allDayPlayTime.
            MonitorStatisticsSaver.saveMonitorWhiteListPlayTime(TimeUtil.getTodayStart(), pendingPlayTime);
        }
    }

    public final void recordMonitorTime() {
        long now = nowMillis;
        // Time since the previous record is added to today's monitor time. When no situation
        // applies, tickMonitor moves lastRecordMonitorMillis to now first, so that tick adds 0.
        long duration = now - lastRecordMonitorMillis;
        lastRecordMonitorMillis = now;
        MonitorStatisticsSaver.saveMonitorTime(TimeUtil.getTodayStart(), duration);
    }

    public void markCheckTime() {
        // Uses a fresh clock reading, not nowMillis.
        lastCheckTime = TimeUtil.getSyncedTimeMillis();
    }

    public void onStart() {
        // Runs a tick, then sets the mode to 0 and resets the per-app stay timers before the first
        // real check.
        tickMonitor();
        currentMode = 0;
        updatePlayStatistics();
        appRuleChecker.resetMonitorState();
    }

    public boolean tickMonitor() {
        // Off the monitor thread nothing changes and the last isPunishing value is returned.
        if (!MonitorHandler.getInstance().isOnMonitorThread())
            return isPunishing;

        refreshNow();
        // Disabled: no monitor time accrues, per-app tracking stops and the default sleep is
        // restored.
        if (!monitorRunEnabled) {
            clearNotifyText();
            lastRecordMonitorMillis = nowMillis;
            sleepMillis = defaultSleepMillis;
            appRuleChecker.stopTracking();
            isPunishing = false;
            return false;
        }
        // The order is the clock, the foreground, the day change, then the situation pick that
        // shouldPunish will reuse.
        isForeground = appRuleChecker.checkForeground();
        checkDayChange();

        selectSuitableHandler();

        // The analytics event fires at most once every 3 h while a situation applies.
        if (punishSituationHandler != null && nowMillis - lastCountEffectMillis > 10800000L) {
            Analytics.onEvent("count_punish_effect");
            lastCountEffectMillis = nowMillis;
        }

        if (punishSituationHandler == null) {
            // No situation: the counter drains by the real gap, floored at 0. Any punishment is
            // ended when the app is not foreground, when an expired black list remains, or when a
            // punishment is still flagged.
            if ((punishRemainMillis -= nowMillis - lastCheckTime) < 0) punishRemainMillis = 0;
            if (!isForeground) {
                onPunishFinished();
                appRuleChecker.stopTracking();
            } else if (inBlackList && blackListEndMillis - nowMillis + 1000L < 0) {
                onPunishFinished();
            } else if (isInPunish) {
                onPunishFinished();
            }
            //没有情景时不计入监控时间
            lastRecordMonitorMillis = nowMillis;
            recordMonitorTime();
            isPunishing = false;
            lastCheckTime = nowMillis;
            return isForeground;
        }
        // With a situation, per-app tracking runs, monitor time accrues, and true is returned
        // whatever the foreground.
        appRuleChecker.startTracking();
        recordMonitorTime();
        isPunishing = true;
        return true;
    }

    public boolean isPunishOrForeground() {
        // True while a situation applies, or while the foreground package is ignored.
        return isPunishing || (isForeground && isIgnoredPackage);
    }

    /**
     * 其他惩罚结束后，扣除这段时间内的停留时间
     */
    public void onOtherPunishOver(long minitues) {
        MonitorHandler.checkMonitorThread();
        refreshNow();
        if (minitues > 0) {
            // The window is capped at one day (1440 minutes).
            if (minitues > 1440) minitues = 1440;
            final long millis = TimeUtil.getSyncedTimeMillis();
            List<UsageStatistics> usageStatistics = StatisticsQuery.queryBetween(millis - minitues * 60000L, millis);
            if (!CollectionUtil.isEmpty(usageStatistics)) {
                boolean ignoreWhiteList = punishSituationHandler != null && punishSituationHandler.isIgnoreWhiteList();
                long alreadyPlayTime = 0;
                // Usage during the other punishment that would count as play is subtracted from
                // the credited minutes: 30 minutes with 600000 of counted use credit 20.
                // White-list, recover-list and monitored apps are skipped, and with
                // ignoreWhiteList so are the listed white, pause and app-down states.
                for (UsageStatistics u : usageStatistics) {
                    final String s = u.getState();
                    final String currentPackage = u.getPackageName2();
                    //去除白名单一些之类的
                    if (appRuleChecker.isInWhiteList(currentPackage)
                            || appRuleChecker.isInRecoverWhiteList(u.getPackageName2())
                            || appRuleChecker.isMonitoredOrPaused(u.getPackageName2())
                            || ignoreWhiteList && (
                            TextUtils.equals(s, "pomo_white")
                                    || TextUtils.equals(s, "punish_white")
                                    || TextUtils.equals(s, "sleep_white")
                                    || TextUtils.equals(s, "pomo_pause")
                                    || TextUtils.equals(s, "sleep_pause")
                                    || TextUtils.equals(s, "punish_pause")
                                    || TextUtils.equals(s, "use_when_app_down")
                    )) continue;

                    alreadyPlayTime += u.getDuringTime();
                }
                minitues -= alreadyPlayTime / 60000L;
                if (minitues < 0) minitues = 0;
            }
        }
        // The credit is weighted like recovery during punishment: 20 × 60000 × 6 = 7200000, which
        // then clamps the counter at 0.
        if (punishSituationHandler != null) {
            double rate;
            if (punishTime == 0)
                rate = 10000;
            else
                rate = (double) punishInterval / (double) punishTime;
            if (rate > 10000) rate = 10000;
            punishRemainMillis = (long) (punishRemainMillis - minitues * 60000L * rate);
        } else {
            punishRemainMillis -= minitues * 60000L * 1000L;
        }
        if (punishRemainMillis < 0) punishRemainMillis = 0;
        // Without a total punishment, an exhausted debt or a situation without an interval limit
        // ends the interval punishment, and all notices are re-armed.
        if (totalPunish == 0) {
            if (punishRemainMillis <= 0 || punishSituationHandler != null && !punishSituationHandler.isUseIntervalPunishTime()) {
                finishPunishRecord();
                isInPunish = false;
                isInTotalPunish = false;
            }
            isIntervalNoticeSent = false;
            isTotalNoticeSent = false;
            lastNotifiedSecond = -1;
        }
        // The next gap counts as following an off check; then the state is persisted and the lists
        // reloaded.
        lastStatusOn = false;
        lastCheckTime = nowMillis;
        sleepMillis = defaultSleepMillis;
        persistPunishState();
        refreshMonitorList();
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "onOtherPunishOver");

    }

    @Override
    public void skipPunish(String reason) {
        MonitorHandler.checkMonitorThread();
        // A skipped total punishment is counted so that countPunishTime restarts from the skipped
        // record.
        if (punishSituationHandler != null && totalPunish > 0) {
            DailyClickSaver.addPunishMaxSkiped(punishSituationHandler);
        }

        // The row closes with elapsed plus remaining time as the full length, the remaining time
        // as skipped, and the skip point cost. notifyPunishFinished reads punishDbRow, so it runs
        // before the row is reset to -1.
        if (punishDbRow != -1) {
            long remainMillis = (long) getRemainPunishTime();
            long currentTimeMillis = TimeUtil.getSyncedTimeMillis();
            PunishStatisticsSaver.skipPunishCount(punishDbRow,
                    (int) ((currentTimeMillis - lastPunishMillis + remainMillis) / 60000L),
                    currentTimeMillis - lastPunishMillis + remainMillis, 0L, 0L, remainMillis, PointsManager.getSkipPointCost(),
                    -1, reason);
            lastPunishMillis = 0;
            lastPunishSituationSaverId = -1;
            notifyPunishFinished();
            punishDbRow = -1;
            MonitorHandler.getInstance().onPunishStateChanged(this);
        }
        punishRemainMillis = 0;
        onPunishFinished();
        rescheduleAllChecks();
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "SkipPunish in monitor");

    }


    public void onSituationsEnd(String id) {
        MonitorHandler.checkMonitorThread();
        refreshNow();
        // Set to zero so the next tick with a situation fires the analytics event at once.
        lastCountEffectMillis = 0;
        checkDayChange();
        rescheduleAllChecks();
        // Daily alarm 1 s after the next midnight, with request code 1102.
        PunishState.setDailyAlarm(
                GetAwayApplication.getInstance(), TimeUtil.getTodayDateMillis() + 86400000L + 1000L,
                1102);

        //已过期的单次情景关闭
        for (PunishSituationHandler h : PunishSituationManager.getInstance().getSituations()) {
            // One-time situations are those flagged neither holiday nor workday and reported
            // expired; both punishment and app-monitor situations of that kind are switched off
            // and saved.
            if (h.isIsusing() && !h.isHoliday() && !h.isWorkday() && PomoSkipChecker.isExpiredOnce(h)) {
                h.setIsUsing(false);
                PunishSituationManager.getInstance().update(h);
            }
        }

        for (AppMonitorSituation s : AdvancedMonitorManager.getInstance().getSituations()) {
            if (s.isIsusing() && !s.isHoliday() && !s.isWorkday() && PomoSkipChecker.isExpiredOnce(s)) {
                s.setIsUsing(false);
                AdvancedMonitorManager.getInstance().update(s);
            }
        }

        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastone_time_punishhandler_over"));
    }

    /**
     * 重新加载设置与状态并刷新监控和名单
     */
    @Override
    public void startMonitor() {
        // Order: situations reload, then settings, persisted counters, yesterday's reward, float
        // settings and lists, then a pick. loadPunishSettings and loadFloatSettings re-post
        // themselves when called off the monitor thread, and then run after the later steps.
        PunishSituationManager.getInstance().reload();
        loadPunishSettings();
        readFromPrefs();
        rewardYesterdayPoints();
        loadFloatSettings();
        refreshMonitorList();
        selectSuitableHandler();
        PunishState.setDailyAlarm(
                GetAwayApplication.getInstance(), TimeUtil.getTodayDateMillis() + 86400000L + 1000L,
                1102);
    }

    @Override
    public void onPunishFinished() {
        MonitorHandler.checkMonitorThread();
        // Closes an open row with elapsed minutes and milliseconds, triggers the end notice,
        // uploads yesterday's score and signals the state change.
        if (punishDbRow != -1) {
            long currentTimeMillis = TimeUtil.getSyncedTimeMillis();
            PunishStatisticsSaver.saveOnPunishFinished(punishDbRow, (int) ((currentTimeMillis - lastPunishMillis) / 60000L), currentTimeMillis - lastPunishMillis, 0L, 0L, -1, 0);
            notifyPunishFinished();
            punishDbRow = -1;
            UsageRankingUploader.uploadYesterdayScore(null);
            MonitorHandler.getInstance().onPunishStateChanged(this);
        }

        // A total punishment ends with a fresh count (useMax true) when the situation uses totals
        // or none applies; then its counters reset.
        if (totalPunish > 0) {
            if (punishSituationHandler == null || punishSituationHandler.isUseTotalPunishTime())
                totalPunishTime = countPunishTime(true, false);

            totalPunish = 0;
            punishRemainMillis = 0;
        }
        // Full reset of punishment, notice, black-list and sleep state. The row key is written
        // after punishDbRow was cleared, so it stores -1 in every case.
        lastCheckTime = nowMillis;
        isInPunish = false;
        isInTotalPunish = false;
        lastStatusOn = false;
        isIntervalNoticeSent = false;
        isTotalNoticeSent = false;
        lastNotifiedSecond = -1;
        inBlackList = false;
        defaultWhiteListMode = false;
        notifyText = "";
        lastPunishMillis = 0;
        notifyChanged = false;
        sleepMillis = defaultSleepMillis;
        appRuleChecker.onPunishOver();
        PreferenceHelper.putLong("monitor_tag_punish_current_dbraw", punishDbRow);
        persistPunishState();
        clearNotifyText();
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "punishOver");

        PreferenceHelper.putLong("last_punish_millis", lastPunishMillis);
        lastPunishSituationSaverId = -1;
        PreferenceHelper.putLong("last_punish_situation_saver_id", -1L);

        // Deleting the cache stops loadPunishSettings from restoring this situation.
        getPunishCacheFile().delete();
    }

    public final void finishPunishRecord() {
        // Closes only the record; the punishment flags are left to the caller, unlike
        // onPunishFinished.
        if (punishDbRow != -1) {
            long currentTimeMillis = TimeUtil.getSyncedTimeMillis();
            PunishStatisticsSaver.saveOnPunishFinished(punishDbRow, (int) ((currentTimeMillis - lastPunishMillis) / 60000L), currentTimeMillis - lastPunishMillis, 0L, 0L, -1, 0);
            notifyPunishFinished();
            punishDbRow = -1;
            lastPunishMillis = 0;
            PreferenceHelper.putLong("monitor_tag_punish_current_dbraw", -1L);
            UsageRankingUploader.uploadYesterdayScore(null);
            MonitorHandler.getInstance().onPunishStateChanged(this);
        }
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "saveCurrentDb");
    }

    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static void addMonitorReward(int memberScore, long yesterdayStartMillis, String msg, int score) {
        // Adds the points to the balance and the increment, and records history type 10 with
        // yesterday's date and the message. It then stores the history id and score so
        // rewardYesterdayPoints stops, and saves in the background.
        PointsManager.setPoints(PointsManager.getPoints() + memberScore);
        PointSaver.addPointIncrement(memberScore);

        PointsHistorySaver historySaver = PointsHistorySaver.createPointHistory(memberScore, 10, TimeUtil.formatDate(yesterdayStartMillis) + " 监督任务奖励" + msg);

        DailyClickSaver.setRewardMonitorPointHistorySaverIdAndScore(
                historySaver.getId(),
                score,
                true
        );
        historySaver.saveInBackgroundNew();
    }

    public void onPunishDelayed(int minutes, String reason) {
        // The flag pauses recovery in shouldPunish; the minutes and reason go on the open row, if
        // any.
        punishDelayed = true;
        long dbRow = punishDbRow;
        if (dbRow != -1)
            PunishStatisticsSaver.saveOnDelayPunish(dbRow, minutes, reason);
    }

    public void onDelayCanceled(int minutes) {
        punishDelayed = false;
    }

    public void refreshNow() {
        // Shared clock for a whole check; tickMonitor refreshes it before any other step reads it.
        nowMillis = TimeUtil.getSyncedTimeMillis();
    }

    public final void clearNotifyText() {
        // Clears only the float window's punishment info; notifyText is left untouched.
        floatWindowManager.setPunishTimeInfo(null);
    }

    public final void notifyPunishFinished() {
        // With the after-punishment notice on, a notification opens the result screen for the row.
        // Its request code and notification id are both the row id plus 2222220, so each row gets
        // its own. Afterwards either the result screen or the finish handler runs.
        if (punishNoticeAfterPunish) {
            Intent intent = PunishResultHelper.createIntent(GetAwayApplication.getInstance(), null, -1, punishDbRow);
            PendingIntent pIntent = PendingIntentHelper.getActivity(context, (int) (punishDbRow + 2222220L), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            EventBus.getDefault().post(new Events.UpdateNotification(
                    "监督屏保结束",
                    "getaway_punish",
                    true,
                    true,
                    false,
                    (int) (punishDbRow + 2222220L),
                    pIntent));
        }
        if (PreferenceHelper.getBoolean("both_tag_show_result_when_finish_monitor", false)) {
            PunishResultHelper.start(GetAwayApplication.getInstance(), null, -1, punishDbRow);
        } else
            MonitorHandler.getInstance().getFinishHandler().onPunishFinished();
    }

    public void refreshMonitorList() {
        // Re-posts itself when called off the monitor thread, so appRuleChecker is only touched
        // there; the loaders below follow the same pattern.
        if (!MonitorHandler.getInstance().isOnMonitorThread()) {
            MonitorHandler.getInstance().postToMonitorThread(this::refreshMonitorList);
            return;
        }
        appRuleChecker.reloadMonitorBlackList();
    }

    public void refreshAppLimits() {
        if (!MonitorHandler.getInstance().isOnMonitorThread()) {
            MonitorHandler.getInstance().postToMonitorThread(this::refreshAppLimits);
            return;
        }
        appRuleChecker.refreshLimits();
    }

    public void loadFloatSettings() {
        if (!MonitorHandler.getInstance().isOnMonitorThread()) {
            MonitorHandler.getInstance().postToMonitorThread(this::loadFloatSettings);
            return;
        }
        // MonitorMode.valueOf throws for an unknown stored name. Near-punish mode forces every
        // countdown on and resets the window mode; otherwise each countdown comes from its
        // setting, the all-day one only with the feature flag.
        showEffectType = MonitorMode.valueOf(PreferenceHelper.getString("both_tag_float_view_show_effect_type", MonitorMode.inMonitorAndPunish.name()));
        nearlyPunishMode = PreferenceHelper.getBoolean("float_is_show_when_nearly_punish", false);
        if (nearlyPunishMode) {
            floatWindowMode = TipViewController.TipState.none;
            showPunishLeftTime = true;
            showAllDayLeftTime = true;
            showCurrentAppLeftTime = true;
            showCurrentAppAllDayLeftTime = true;
        } else {
            showPunishLeftTime = PreferenceHelper.getBoolean("float_show_punish_left_time", true);
            showAllDayLeftTime = FeatureFlags.allDayFeature && PreferenceHelper.getBoolean("float_show_punish_allday_left_time", false);
            showCurrentAppLeftTime = PreferenceHelper.getBoolean("float_show_punish_current_app_left_time", true);
            showCurrentAppAllDayLeftTime = PreferenceHelper.getBoolean("float_show_punish_current_app_all_day_left_time", true);
        }
        setMonitorEnabled(true);
        refreshNoticeTime();
    }

    public void loadPunishSettings() {
        if (!MonitorHandler.getInstance().isOnMonitorThread()) {
            MonitorHandler.getInstance().postToMonitorThread(this::loadPunishSettings);
            return;
        }

        monitorRunEnabled = PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true);
        punishNoticeAfterPunish = PreferenceHelper.getBoolean("both_tag_punish_notice_after_punish", false);

        allDayMode = PreferenceHelper.getBoolean("both_tag_punish_monitor_all_day", false);
        // The all-day start offset applies only to premium users and is 0 (midnight) otherwise.
        // The all-day length is read in minutes (default 180), or set to Long.MAX_VALUE when the
        // mode is off.
        allDayStartMillis = !MonitorHandler.getInstance().isPremium() ? 0 : PreferenceHelper.getLong("both_tag_punish_monitor_all_day_start", 0L);

        if (allDayMode) {
            allDayLength = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_length", 180) * 60000L;
        } else {
            allDayLength = Long.MAX_VALUE;
        }
        // Adding 0 returns today's stored play total without changing it.
        allDayPlayTime = MonitorStatisticsSaver.savePlayTime(TimeUtil.getTodayStart(), 0L);
        // Disabled monitoring drops any punishment flags and sleeps idle.
        if (!monitorRunEnabled) {
            isInPunish = false;
            isInTotalPunish = false;
            lastStatusOn = false;
            sleepMillis = idleSleepMillis;
        }
        punishSituationHandler = null;
        lastCheckSuitableHandler = loadPunishHandlerFromCache();
        lastPunishSituationSaverId = PreferenceHelper.getLong("last_punish_situation_saver_id", -1L);
        // The cached pick regains its saver id, so selectSuitableHandler's id comparison can tell
        // whether a running punishment belongs to the new pick.
        if (lastCheckSuitableHandler != null && lastPunishSituationSaverId != -1) {
            final PunishHandlerSaver saver = new PunishHandlerSaver();
            saver.setId(lastPunishSituationSaverId);
            lastCheckSuitableHandler.setHandlerSaver(saver);
        }
        // Check points are rebuilt before the pick that reads them.
        rescheduleAllChecks();
        selectSuitableHandler();
    }

    /**
     * 根据今天生效的情景重新计算需要检测的时间点
     */
    public final void rescheduleAllChecks() {
        scheduledChecks.clear();
        // nextCheckMillis at 0 forces the next pick to run.
        nextCheckMillis = 0;
        List<PunishSituationHandler> list = PunishSituationManager.getInstance().getSituations();
        if (!CollectionUtil.isEmpty(list)) {
            long todayDateMillis = TimeUtil.getTodayDateMillis();
            boolean isHoliday = HolidayUtil.isTodayHoliday();
            WeekDay todayWeekDay = WeekDay.getTodayWeekDay();
            for (PunishSituationHandler handler : list) {
                boolean notToday;
                // A situation without holiday or workday flags applies today when its weekday list
                // is missing or contains WeekDay.NULL or today. A flagged one applies when its
                // flag matches HolidayUtil. Situations not in use or lasting over 1440 minutes are
                // left out.
                if (!handler.isHoliday() && !handler.isWorkday()) {
                    notToday = handler.getWeekDay() != null && !handler.getWeekDay().contains(WeekDay.NULL)
                            && !handler.getWeekDay().contains(todayWeekDay);
                } else {
                    notToday = handler.isHoliday() && !isHoliday || handler.isWorkday() && isHoliday;
                }
                if (!handler.isIsusing() || notToday
                        || ScheduleUtils.getSituationDurationMinutes(handler) > 1440L) {
                    continue;
                }
                // Four points per situation: start, start + 1 s, end + 1 min + 1 s, and one second
                // after that. Example: 08:00–10:00 gives 08:00:00, 08:00:01, 10:01:01 and 10:01:02
                // today.
                long startMillis = ScheduleUtils.parseValidHour(handler.getStart()) * 3600000L + todayDateMillis
                        + ScheduleUtils.parseValidMinute(handler.getStart()) * 60000L;
                long endMillis = ScheduleUtils.parseValidHour(handler.getEnd()) * 3600000L + todayDateMillis
                        + ScheduleUtils.parseValidMinute(handler.getEnd()) * 60000L + 60000L + 1000L;
                scheduledChecks.add(startMillis);
                scheduledChecks.add(startMillis + 1000L);
                scheduledChecks.add(endMillis);
                scheduledChecks.add(endMillis + 1000L);
            }
        }
        Logger.info(TAG, "scheduledCheckMillisSet：" + scheduledChecks);
        appRuleChecker.refreshUsage();
    }

    public void refreshAppUsage() {
        if (!MonitorHandler.getInstance().isOnMonitorThread()) {
            MonitorHandler.getInstance().postToMonitorThread(this::refreshAppUsage);
            return;
        }
        appRuleChecker.refreshUsage();
    }

    @NonNull
    public static File getPunishCacheFile() {
        return new File(GetAwayApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "current_punish_monitor_cache.json");
    }

    @Override
    public long getCheckInterval(boolean isScreenOn,
                                   boolean callActive,
                                   boolean hasForegroundPackage,
                                   boolean callEvent) {
        // Sleep before the next check. It is idle when disabled. Without a situation it is 1 s
        // while the app is foreground, or the wait until the next pick. A white-listed foreground
        // app gets 60 s. Otherwise it is sleepMillis as set by shouldPunish.
        if (!monitorRunEnabled) {
            return idleSleepMillis;
        }

        if (punishSituationHandler == null && nextCheckMillis > nowMillis) {
            if (isForeground) {
                return 1000L;
            }
            return nextCheckMillis - nowMillis;
        }
        if (hasForegroundPackage && whiteListActive) {
            return 60000L;
        }
        return sleepMillis;
    }

    public MonitorState() {
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used; the field initializers fetch
         * TipViewController and build AppMonitorHelper at that moment.
         */
        public static MonitorState instance = new MonitorState();

        public static MonitorState getInstance() {
            return instance;
        }
    }

    public static MonitorState getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 从缓存文件读取上次选中的情景
     */
    public static PunishSituationHandler loadPunishHandlerFromCache() {
        // Returns null for a missing file, a read failure or empty text; otherwise the parsed
        // situation.
        final File punishCacheFile = getPunishCacheFile();
        if (!punishCacheFile.exists()) {
            return null;

        }
        Logger.debug("PunishMonitor", "file.exists()");
        String json;
        try {
            json = FileUtil.readFileText(punishCacheFile);
        } catch (IOException e) {
            e.printStackTrace();
            json = null;
        }
        Logger.debug("PunishMonitor", "json=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        PunishSituationHandler punishSituationHandler = PunishSituationHandler.creatFromJson(json);
        if (Logger.isDebugEnabled())
            Logger.debug("PunishMonitor", "getPunishHandlerFromCacheFile handler=" + punishSituationHandler);
        return punishSituationHandler;
    }

}
