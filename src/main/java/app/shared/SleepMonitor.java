/*
 * Drives the sleep plan: selectSituationHandler picks the current or upcoming plan from
 * SleepSituationManager, caching the pick per time key and refresh time, and arms wake-up alarms
 * from scheduledAlarmTimes. shouldPunish, polled on the monitor thread, opens a sleep record in
 * PunishStatisticsSaver once the plan applies, mirrors its id, length and end time into
 * preferences, and every two minutes writes the slept time. startMonitor restores those
 * preferences after a restart. onPunishFinished, reached directly or through saveSleepProgress,
 * turns the slept time into points, closes the record and clears state, and skipPunish records a
 * skip. The poll period in monitorIntervalMillis is what getCheckInterval hands back to
 * MonitorHandler.
 */
package app.shared;

import com.pl.getaway.situation.BaseSituationHandler;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.pl.getaway.component.Activity.SleepManuallyStartActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.WePayManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import de.greenrobot.event.EventBus;

/**
 * 睡眠情景处理类
 */
public class SleepMonitor extends BaseMonitor {

    /**
     * True while a sleep record is open; set by startMonitor and shouldPunish, cleared only by
     * onPunishFinished.
     */
    public boolean isPunishing = false;
    /**
     * Throttles onTick and the periodic record update in shouldPunish to once every 120000 ms.
     */
    public long lastCheckTime;//上次记录睡眠时间时间
    /**
     * Persisted under "monitor_tag_sleep_current_dbraw" so that startMonitor can reopen the record
     * after a restart.
     */
    public long punishRecordId = -1L;//本次睡眠统计记录的行，-1为无
    public boolean isMonitorEnabled;//睡眠任务是否开启
    /**
     * Long.MAX_VALUE means no end is set; an alarm is armed one second after this time.
     */
    public long shouldEndTime = Long.MAX_VALUE;// 应该结束的时间
    /**
     * Milliseconds from the plan's start to its end, fixed when the record opens and persisted
     * with it.
     */
    public long maxRemainTime;// 记录本次最大可惩罚时间
    /**
     * Set at opening to the planned milliseconds left until the plan's end; onPunishFinished
     * counts it as slept time, trimmed only when sleep ends over an hour early.
     */
    public long sleepTimeMillis;// 本次睡眠的时长

    /**
     * Seconds value last rendered by updateCountdownNotification; -1 makes the next call rebuild
     * the text.
     */
    public long lastSecond = -1;
    /**
     * Holds the negated minute of the last start reminder, so the same minute is not announced
     * twice; -100 means none yet.
     */
    public long lastCountDelay = -100;
    /**
     * Set by updateCountdownNotification and returned by canHandleApp; cleared whenever the plan
     * stops applying.
     */
    public boolean isSleepActive = false;
    /**
     * Recomputed from scratch on every shouldPunish call.
     */
    public boolean isSleepRunning;// 此时此刻是否在睡眠
    /**
     * The polling period returned to MonitorHandler; shouldPunish keeps it between 1000 ms
     * and MonitorHandler.sleepMillis.
     */
    public long monitorIntervalMillis = MonitorHandler.punishIntervalMillis;
    /**
     * Text of the foreground notification, built by updateCountdownNotification or by the start
     * reminder in selectSituationHandler.
     */
    public String notifyText;
    /**
     * Set on the first checkSleepState call; start reminders are shown only after that.
     */
    public boolean isForeground = false;

    public SleepSituationHandler sleepHandler;
    /**
     * Holds milliseconds, as computed in getRemainMinutes, and keeps the last value when no plan
     * is chosen.
     */
    public double remainMinutes;

    /**
     * Ascending epoch times around plan starts and ends; selectSituationHandler drops past ones
     * and arms an alarm for the earliest future one.
     */
    public TreeSet<Long> scheduledAlarmTimes = new TreeSet<>();
    /**
     * Time key of the last full selection; null or empty forces selectSituationHandler to pick
     * again.
     */
    public String lastDateKey;
    /**
     * Epoch time after which the plan must be picked again; 0 forces a new pick.
     */
    public long nextRefreshTime;
    /**
     * Plan from the last full selection, restored when the time key has not changed.
     */
    public SleepSituationHandler cachedHandler;

    public SleepMonitor() {
    }

    /**
     * Returns the one instance created eagerly in SingletonHolder.
     */
    public static SleepMonitor getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Target posted to the monitor thread when reloadState is called from another thread.
     */
    private void reloadSituation() {
        reloadState();
    }

    @Override
    public long getCheckInterval(boolean isSleepFastSleepPolling, boolean screenOff, boolean charging, boolean isPlaying) {
        // Ignores every argument; the period is fixed by shouldPunish and selectSituationHandler.
        return monitorIntervalMillis;
    }

    @Override
    public String getNotifyText() {
        return notifyText;
    }

    @Override
    public void startMonitor() {
        // Resets the plan manager and reloads the plan before restoring persisted state, so the
        // restored record is checked against a fresh selection.
        SleepSituationManager.getInstance().reset();
        reloadState();

        // Restores the open record after a restart; the defaults mean no record, no slept time and
        // no end.
        punishRecordId = PreferenceHelper.getLong("monitor_tag_sleep_current_dbraw", -1L);
        sleepTimeMillis = PreferenceHelper.getLong("last_sleep_origin_start_time", 0L);
        // Without a stored value, the maximum falls back to the chosen plan's full span from its
        // start, or 0 without a plan.
        maxRemainTime = PreferenceHelper.getLong("last_sleep_max_remain_time", sleepHandler != null ? sleepHandler.getRemainMinutesMillis(sleepHandler.getStart()) : 0);
        shouldEndTime = PreferenceHelper.getLong("last_sleep_should_end_time", Long.MAX_VALUE);
        selectSituationHandler();
        // The restored record is kept only while the plan applies and equals the plan stored as
        // JSON in the record; otherwise the id is dropped, so shouldPunish opens a new one. When
        // no plan applies now the id stays, and the next shouldPunish closes it through
        // saveSleepProgress.
        if (punishRecordId != -1 && (sleepHandler != null && sleepHandler.canHandleNow())) {
            // 检查当前记录的情景是否与正在执行的情景一致
            PunishStatisticsSaver saver = PunishStatisticsSaver.getDataOfARow(punishRecordId);
            if (saver != null) {
                SleepSituationHandler situationFromSaver = SleepSituationHandler.creatFromJson(saver.getTask_detail());
                // 如果情景不一致，那说明正在执行的情景已经和之前记录的不一致了
                // 舍弃本次记录，创建新的情景
                if (situationFromSaver == null || !situationFromSaver.equals(sleepHandler)) {
                    punishRecordId = -1;
                }
            } else {
                punishRecordId = -1;
            }
        }
        if (punishRecordId != -1) {
            // Re-arms the end alarm from the restored end time.
            isPunishing = true;
            // 在应该结束的时间设置闹钟
            PunishState.setAlarm(GetAwayApplication.getInstance(), shouldEndTime + 1000, 10103);
        }
    }

    @Override
    public boolean isPunishing() {
        // Despite its name this reports isHandlerBlocking, which needs isPunishing as well as an
        // enabled monitor and a plan.
        return isHandlerBlocking(sleepHandler);
    }

    /**
     * Returns whether a plan applies now, closing the open record first when the chosen plan has
     * stopped applying.
     */
    public boolean checkSleepState() {
        MonitorHandler.checkMonitorThread();
        isForeground = true;
        // With monitoring switched off, any open record is closed right away.
        if (!isMonitorEnabled) {
            onPunishFinished();
            return false;
        }
        // A missing or no longer applying plan ends the sleep, saves its progress, and the plan is
        // picked again before answering.
        if (sleepHandler == null || !sleepHandler.canHandleNow()) {
            isSleepActive = false;
            if (this.isPunishing)
                saveSleepProgress();
            selectSituationHandler();
            if (sleepHandler == null)
                return false;
            return sleepHandler.canHandleNow();
        }
        // Forces the countdown text to be rebuilt when a second has passed.
        updateCountdownNotification(true);
        return true;
    }

    /**
     * The sleep plan punishes now: monitoring is on, a plan is chosen and its sleep record is
     * open.
     */
    public boolean isHandlerBlocking(SleepSituationHandler handler) {
        return isMonitorEnabled && handler != null && isPunishing;
    }

    /**
     * Punishing now and not skippable.
     */
    public boolean isHandlerLocked(SleepSituationHandler handler) {
        return isHandlerBlocking(handler) && !isHandlerSkippable(handler);
    }

    /**
     * The plan is switched on and its time applies now.
     */
    public boolean isHandlerInEffect(SleepSituationHandler handler) {
        return handler != null && handler.isIsusing() && handler.canHandleNow();
    }

    /**
     * As on the pomodoro page: members with a per-task setting use the plan's own skip flag,
     * everyone else the sleep bit (4) of the global skip preference.
     */
    public boolean isHandlerSkippable(SleepSituationHandler handler) {
        if (handler == null) {
            return false;
        }
        if (WePayManager.getInstance().isMember() && !BaseMonitor.isFollowingGlobalSetting(handler)) {
            return handler.getUseSkip() > 0;
        }
        // The default 7 has bit 4 set, so sleep skipping is on by default; a stored value of 3
        // gives 3 & 4 = 0, not skippable.
        return (PreferenceHelper.getInt("both_tag_is_use_skip_punish", 7) & 4) > 0;
    }

    /**
     * The plan's week days as bits, Sunday bit 0 to Saturday bit 6; 0 without a plan or days.
     */
    public int getHandlerWeekDayFlag(SleepSituationHandler handler) {
        // Null entries and days with ordinal 7 or more add no bit.
        int flag = 0;
        if (handler == null || handler.getWeekDay() == null) {
            return flag;
        }
        for (WeekDay day : handler.getWeekDay()) {
            if (day != null && day.ordinal() < 7) {
                flag |= 1 << day.ordinal();
            }
        }
        return flag;
    }

    /** The plan's strictness (punish type); -1 follows the global setting. */
    public int getHandlerPunishLevel(SleepSituationHandler handler) {
        return handler == null ? -1 : handler.getPunishType();
    }

    /** Minutes of one pause allowed in the plan; -1 follows the global setting. */
    public int getHandlerPunishStep(SleepSituationHandler handler) {
        return handler == null ? -1 : handler.getPauseMin();
    }

    /** Whole minutes slept in the running record. */
    public int getHandlerPunishCount(SleepSituationHandler handler) {
        // Rounds down: 5,430,000 ms gives 90 minutes.
        return handler == null ? 0 : (int) (sleepTimeMillis / 60000L);
    }

    /** Planned minutes of the sleep, start to end. */
    public int getHandlerPunishLimit(SleepSituationHandler handler) {
        return handler == null ? 0 : (int) ScheduleUtils.getSituationDurationMinutes(handler);
    }

    /** Minutes left until the plan ends; 0 when no sleep runs. */
    public int getHandlerPunishRest(SleepSituationHandler handler) {
        if (handler == null || !isSleepRunning) {
            return 0;
        }
        // Rounds the remaining milliseconds down to whole minutes.
        return (int) (handler.getRemainMinutesMillis(TimeUtil.getCurrentTimeKey()) / 60000L);
    }

    /** The shortest span the plan runs, in minutes: its planned length. */
    public int getHandlerMinSpan(SleepSituationHandler handler) {
        return getHandlerPunishLimit(handler);
    }

    public boolean isLockedNow() {
        return isHandlerLocked(sleepHandler);
    }

    public boolean isHandlerActive() {
        return isHandlerInEffect(sleepHandler);
    }

    public boolean isSkippable() {
        return isHandlerSkippable(sleepHandler);
    }

    /**
     * Clearing the refresh time and time key makes the next selectSituationHandler pick again,
     * after the alarm times are rebuilt.
     */
    public void onAppChanged(String packageName) {
        MonitorHandler.checkMonitorThread();
        nextRefreshTime = 0L;
        lastDateKey = "";
        rebuildAlarmTimes();
    }

    public void onTick() {
        long current = TimeUtil.getSyncedTimeMillis();
        // Only while a record is open, and at most every two minutes, is the plan checked again.
        if (isPunishing && current - lastCheckTime >= 120000L) {
            lastCheckTime = current;
            checkSleepState();
        }
    }

    @Override
    public void onPunishFinished() {
        MonitorHandler.checkMonitorThread();
        // Points and the record are written only when a record is open and a plan is chosen; the
        // reset below runs in every case.
        if (punishRecordId != -1 && sleepHandler != null) {
            if (shouldEndTime != 0 && shouldEndTime != Long.MAX_VALUE) {
                // 如果提前结束睡眠，那么根据正常结束睡眠的时间将sleepTimeMillis恢复回去
                long now = TimeUtil.getSyncedTimeMillis();
                // Example: a plan of 28,800,000 ms ended with 10,800,000 ms still to go subtracts
                // 10,740,000 ms, crediting 18,060,000 ms (301 minutes); when ending within the
                // last hour, the full planned time counts.
                if (now < shouldEndTime - 60 * 60 * 1000) {// 提前超过一小时结束时
                    long recoverMillis = sleepTimeMillis - (shouldEndTime - TimeUtil.getSyncedTimeMillis() - 60 * 1000);
                    if (recoverMillis > 0) {
                        sleepTimeMillis = recoverMillis;
                    }
                }
            }
            // From 100 minutes on, 1 point per 4 minutes (180 minutes gives 45), below that 1 per
            // 5 minutes (90 minutes gives 18); the 360 cap is reached at 1440 minutes.
            int points = 0;
            long min = sleepTimeMillis / 1000 / 60;
            if (min >= 100) {// 100分钟及以上，每4分钟1分
                min /= 4;
                points = (int) min;
            } else {// 不足100分钟，每5分钟1分
                points = (int) (min / 5);
            }
            // 单次最多获得360分
            if (points > 360)
                points = 360;
            if (points < 0)
                points = 0;
            // Suffix for the point-history text; the free-mode message replaces, rather than
            // extends, the background-start message.
            String cause = "";
            //检查是否需要加积分
            if (!PointsManager.canEarnPoints()) {
                points = 0;
                cause += "，但后台启动3分钟内不获得积分";
            }
            if (PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)) {
                points = 0;
                cause = "，但自由探索模式中不获得积分";
            }
            // 只添加1天以内的积分
            PunishStatisticsSaver spunishStatisticsSaver = PunishStatisticsSaver.getDataOfARow(punishRecordId);
            // Only a record dated at most one day before today is closed with points; an older one
            // just gets a zero-point history entry.
            if (TimeUtil.daysBetweenStrings(spunishStatisticsSaver.getDate(), TimeUtil.getTodayDateString()) <= 1) {
                PunishStatisticsSaver.saveOnPunishFinished(punishRecordId, (int) (sleepTimeMillis / 1000 / 60), sleepTimeMillis, 0, 0, -1, points);
                PointsManager.setPoints(PointsManager.getPoints() + points);
                PointSaver.addPointIncrement(points);
                PointsHistorySaver.savePointHistory(points, 3, "睡眠" + (int) (sleepTimeMillis / 1000 / 60) + "分钟" + cause);
                UsageRankingUploader.uploadYesterdayScore(null);
                if (PreferenceHelper.getBoolean("both_tag_show_result_when_finish_sleep", true)) {
                    PomoNotifier.showResult(GetAwayApplication.getInstance(), null, -1, punishRecordId);
                }
            } else {
                PointsHistorySaver.savePointHistory(0, 3, "睡眠结束时间距离开始超过2天以上");
            }
            // 计算完成时间之后，就把sleepTime设置为0
            sleepTimeMillis = 0;
            MonitorHandler.getInstance().onMonitorChanged(this);
        }
        // Clears the state and writes the cleared values back, so a later startMonitor finds no
        // record to restore.
        punishRecordId = -1;
        monitorIntervalMillis = MonitorHandler.punishIntervalMillis;

        isSleepActive = false;
        sleepTimeMillis = 0;
        maxRemainTime = 0;
        shouldEndTime = Long.MAX_VALUE;
        PreferenceHelper.putBoolean("monitor_tag_is_in_sleep", Boolean.FALSE);
        PreferenceHelper.putLong("monitor_tag_sleep_current_dbraw", punishRecordId);
        PreferenceHelper.putLong("last_sleep_origin_start_time", sleepTimeMillis);
        PreferenceHelper.putLong("last_sleep_max_remain_time", maxRemainTime);
        PreferenceHelper.putLong("last_sleep_should_end_time", shouldEndTime);
        // Holiday and workday plans are never switched off or completed here.
        boolean lastIsVirtual = sleepHandler != null && (sleepHandler.isHoliday() || sleepHandler.isWorkday());
        // When the skip check passes, the plan is switched off; one-off plans named with the
        // "提前开始-" prefix are removed, others completed, and a broadcast announces it.
        if (sleepHandler != null && !lastIsVirtual && PomoSkipChecker.canSkip(sleepHandler)) {
            sleepHandler.setIsUsing(false);
            //如果是一次性闹钟，那么就去掉
            if (sleepHandler.getName().startsWith("提前开始-"))
                SleepSituationManager.getInstance().removeSituation(sleepHandler);
            else
                SleepSituationManager.getInstance().completeSituation(sleepHandler);
            GetAwayApplication.getInstance().sendBroadcast(new Intent("fastone_time_sleephandler_over"));
        }
        sleepHandler = null;
        lastSecond = -1;
        lastCountDelay = -100;
        isPunishing = false;
        if (Logger.isEnabled()) {
            Logger.debug("SleepMonitor", "punishOver");
        }
    }

    @Override
    public void delayPunish(int minute) {
        // The delay is stored as a negative minute count on the open record.
        if (punishRecordId != -1L) {
            PunishStatisticsSaver.saveOnDelayPunish(punishRecordId, -minute, null);
        }
    }

    public boolean isInSleepNow() {
        return isSleepRunning;
    }

    @Override
    public boolean shouldPunish(boolean isSleepFastPolling, boolean deviceLocked, boolean chargingEnabled, boolean isMusicPlaying, ComponentName cn) {
        MonitorHandler.checkMonitorThread();
        // 先重置
        isSleepRunning = false;

        if (sleepHandler != null && sleepHandler.canHandleNow()) {
            PreferenceHelper.putBoolean("monitor_tag_is_in_sleep", Boolean.TRUE);
            isSleepRunning = true;
        }
        long current = TimeUtil.getSyncedTimeMillis();
        if (isSleepRunning) {
            // Fast polling divides the period by 5, otherwise it doubles plus 100 ms: 2000 becomes
            // 400, clamped to 1000 below, or 4100.
            if (isSleepFastPolling)
                monitorIntervalMillis /= 5;
            else
                monitorIntervalMillis += monitorIntervalMillis + 100;

            // Opens a new record when none is open, or when the previous one has passed its end
            // time.
            if (!isPunishing || shouldEndTime < current) {
                //当前分钟内已过的毫秒数
                long sleepInputTime = current % (60 * 1000);

                // Both spans add one minute and subtract the milliseconds already gone in this
                // minute; with 3,600,000 ms left and 20,000 ms into the minute, the result is
                // 3,640,000.
                long new_maxRemainTime = sleepHandler.getRemainMinutesMillis(sleepHandler.getStart()) + 60 * 1000 - sleepInputTime;// 从起始时间直到睡眠结束的持续时间
                long new_remainSleepRestTime = sleepHandler.getRemainMinutesMillis(TimeUtil.getCurrentTimeKey()) + 60 * 1000 - sleepInputTime;//从现在开始，直到睡眠结束的时间
                // A record past its end is closed and the plan picked again, instead of reopened,
                // when its date differs from today's or it holds the same plan and began earlier.
                if (shouldEndTime < current && isPunishing && punishRecordId != -1) {
                    PunishStatisticsSaver spunishStatisticsSaver = PunishStatisticsSaver.getDataOfARow(punishRecordId);
                    SleepSituationHandler situationFromSaver = SleepSituationHandler.creatFromJson(spunishStatisticsSaver.getTask_detail());
                    // 如果日期变了，或者同一情景的上次记录已经开始过
                    if (!TextUtils.equals(spunishStatisticsSaver.getDate(), TimeUtil.formatDate(current)) || (situationFromSaver != null && situationFromSaver.equals(sleepHandler) && spunishStatisticsSaver.getStartTimeMillis() < current)) {
                        // 结束
                        onPunishFinished();
                        // 重新选择情景
                        lastDateKey = null;
                        // Clearing both fields makes selectSituationHandler skip its early return
                        // and cache.
                        nextRefreshTime = 0L;
                        selectSituationHandler();
                        return isSleepRunning;
                    }
                }
                //现在开启
                sleepTimeMillis = new_remainSleepRestTime;
                maxRemainTime = new_maxRemainTime;
                shouldEndTime = current + sleepTimeMillis;
                punishRecordId = PunishStatisticsSaver.saveMonitorCount(TimeUtil.formatDate(current), TimeUtil.millisOfDay(current), current, 0, 0, "statistics_type_sleep", sleepHandler.getName(), sleepHandler.toJson());

                // These four values let startMonitor restore the record after a restart.
                PreferenceHelper.putLong("monitor_tag_sleep_current_dbraw", punishRecordId);
                PreferenceHelper.putLong("last_sleep_origin_start_time", sleepTimeMillis);
                PreferenceHelper.putLong("last_sleep_should_end_time", shouldEndTime);
                PreferenceHelper.putLong("last_sleep_max_remain_time", maxRemainTime);
                Analytics.onEvent("count_sleep");

                isPunishing = true;
                lastCheckTime = current;
                // Registers with MonitorHandler, announces the plan on EventBus, cancels
                // notification 4443438 and arms the end alarm.
                MonitorHandler.getInstance().registerMonitor(this);
                EventBus.getDefault().post(new SleepSituationEvent(sleepHandler));
                NotificationManagerCompat.from(GetAwayApplication.getInstance()).cancel(4443438);
                PunishState.setAlarm(GetAwayApplication.getInstance(), shouldEndTime + 1000, 10103);
            } else if (punishRecordId != -1 && current - lastCheckTime >= 120000L) {
                // 定期更新已睡眠的时长
                long sleepStart = sleepHandler.getRemainMinutesMillis(TimeUtil.getCurrentTimeKey()) + current - sleepTimeMillis;
                lastCheckTime = current;
                long sleptMillis = current - sleepStart;
                PunishStatisticsSaver.updatePunishTime(punishRecordId, (int) (sleptMillis / 60000), sleptMillis);
            }
        } else {// 不在睡眠中时每秒检测
            // Outside a plan the period is one second, so a start is caught quickly.
            this.monitorIntervalMillis = 1000L;
        }

        // 限制检测间隔的范围
        if (monitorIntervalMillis < 1000)
            monitorIntervalMillis = 1000;
        // MonitorHandler.sleepMillis is the upper limit of the poll period.
        if (monitorIntervalMillis > MonitorHandler.sleepMillis)
            monitorIntervalMillis = MonitorHandler.sleepMillis;

        // The plan stopped applying while a record was open, so the record is closed now.
        if (!isSleepRunning && isPunishing) {
            saveSleepProgress();
        }
        return isSleepRunning;
    }

    public boolean canHandleApp(BlockEvent blockEvent) {
        // Blocking applies only while monitoring is on and the countdown has marked the sleep
        // active.
        if (!isMonitorEnabled)
            return false;
        return isSleepActive;
    }

    @Override
    public void skipPunish(String why) {
        MonitorHandler.checkMonitorThread();

        if (sleepHandler != null) {
            // 设置跳过当前情景
            DailyClickSaver.setSleepSkiped(sleepHandler, true);
            String name = sleepHandler.getName();
            // A one-off plan also marks its source plan skipped: the name without the prefix is
            // compared, an empty name matching "睡眠任务", and the end, noise, whitelist and flags
            // must also match; the one-off plan is then removed.
            if (!TextUtils.isEmpty(name) && name.startsWith("提前开始-")) {
                String realName = name.replace("提前开始-", "");
                List<SleepSituationHandler> allSituation = SleepSituationManager.getInstance().getSituations();
                for (SleepSituationHandler handler : allSituation) {
                    String n_name = handler.getName();
                    if ((TextUtils.isEmpty(n_name) && TextUtils.equals(realName, "睡眠任务")) || (!TextUtils.isEmpty(n_name) && TextUtils.equals(realName, n_name))) {
                        if (TextUtils.equals(handler.getEnd(), sleepHandler.getEnd()) && ObjectEquals.isEqual(handler.getWhiteNoiseId(), sleepHandler.getWhiteNoiseId())
                                && ObjectEquals.isEqual(handler.getPunishWhiteId(), sleepHandler.getPunishWhiteId()) && handler.isFromEnd() == sleepHandler.isFromEnd() &&
                                handler.isIsusing() == sleepHandler.isIsusing() && handler.getPunishType() == sleepHandler.getPunishType()
                                && handler.getUsePause() == sleepHandler.getUsePause() && handler.getUseSkip() == sleepHandler.getUseSkip()) {
                            // 同时跳过与提前开始的情景对应的原情景
                            DailyClickSaver.setSleepSkiped(handler, true);
                            break;
                        }
                    }
                }
                //如果是一次性闹钟，那么就去掉
                SleepSituationManager.getInstance().removeSituation(sleepHandler);
            }
        }

        if (punishRecordId != -1) {
            // The value passed as remaining is the millisecond figure returned by
            // getRemainMinutes.
            long remainMinutes = (long) getRemainMinutes();
            PunishStatisticsSaver.skipPunishCount(punishRecordId, (int) (sleepTimeMillis / 1000 / 60), sleepTimeMillis, 0, 0, remainMinutes, PointsManager.getSkipPointCost(), -1, why);
            punishRecordId = -1L;
            MonitorHandler.getInstance().onMonitorChanged(this);
            if (PreferenceHelper.getBoolean("both_tag_show_result_when_finish_sleep", true)) {
                PomoNotifier.showResult(GetAwayApplication.getInstance(), null, -1, punishRecordId);
            }
        }
        // The record id is already -1 by this point, so onPunishFinished awards no points here; it
        // only resets state and may complete the plan.
        saveSleepProgress();
        rebuildAlarmTimes();
        if (Logger.isEnabled()) {
            Logger.debug("SleepMonitor", "SkipPunish in monitor");
        }
    }

    public void onDelayPunishWithReason(int delaySeconds, String reason) {
        // Without an open record the delay is not stored.
        if (punishRecordId != -1)
            PunishStatisticsSaver.saveOnDelayPunish(punishRecordId, delaySeconds, reason);
    }

    public int getWeekDayFlag() {
        return getHandlerWeekDayFlag(sleepHandler);
    }

    public void onLevelChanged(int extraLevel) {
    }

    public void reloadState() {
        // Off the monitor thread the reload is posted there and this call returns at once.
        if (!MonitorHandler.getInstance().isOnMonitorThread()) {
            MonitorHandler.getInstance().postToHandler(this::reloadSituation);
            return;
        }
        HandlerSearch.PickedSituation pickedSituation = SleepSituationManager.getInstance().findNextSituation();
        // When the newly found plan differs from the current one, an open record is closed first.
        if ((sleepHandler != null && pickedSituation.handler == null) || (sleepHandler != null && !sleepHandler.equals(pickedSituation.handler))) {
            // 如果正在惩罚，发现情景不同了，先结束惩罚
            if (isPunishing)
                saveSleepProgress();
        }
        // Re-reads the switch and clears the selection cache so the pick starts fresh.
        isMonitorEnabled = PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true);
        sleepHandler = null;
        cachedHandler = null;
        lastDateKey = null;
        nextRefreshTime = 0L;
        rebuildAlarmTimes();
        // With monitoring off no plan is picked, so sleepHandler stays null.
        if (isMonitorEnabled) {
            selectSituationHandler();
        }
    }

    @Override
    public BaseSituationHandler getSituationHandler() {
        return sleepHandler;
    }

    public SleepSituationHandler getSleepHandler() {
        return sleepHandler;
    }

    public final void selectSituationHandler() {
        MonitorHandler.checkMonitorThread();
        long nowMillis = TimeUtil.getSyncedTimeMillis();
        // Returns early while more than 10 minutes remain before nextRefreshTime: with a refresh
        // at 22:30, a call at 22:15 returns and one at 22:21 goes on.
        if (nowMillis < nextRefreshTime - 10 * 60 * 1000) {
            return;
        }
        String currentDateKey = TimeUtil.getCurrentTimeKey();
        // A full pick runs only when the time key has changed; otherwise the cached plan is
        // restored.
        if (!TextUtils.equals(currentDateKey, lastDateKey)) {
            TreeSet<Long> treeSet = scheduledAlarmTimes;
            Long higher = null, nextExactAlarm = 0L;
            // 拿到当前时间的最近的alarmTime
            Iterator<Long> iter = treeSet.iterator();
            while (iter.hasNext()) {
                higher = iter.next();
                if (nowMillis < higher) {
                    nextExactAlarm = higher;
                    break;
                } else {
                    iter.remove();
                }
            }
            if (nextExactAlarm != 0L)
                PunishState.setAlarmWithId(GetAwayApplication.getInstance(), nextExactAlarm + 1000L, 11003);
            SleepSituationHandler handler1 = null;
            lastDateKey = currentDateKey;
            sleepHandler = handler1;
            HandlerSearch.PickedSituation picked = SleepSituationManager.getInstance().findNextSituation();
            sleepHandler = (SleepSituationHandler) picked.handler;
            // refreshMinutes from the manager sets when the next full pick is due.
            nextRefreshTime = (long) picked.refreshMinutes * 60 * 1000 + nowMillis;   // 下次需要重新选择情景的时间
            boolean remindNearShow = PreferenceHelper.getBoolean("both_tag_is_sleep_nofity_to_start", true);
            // 提前一定时间提醒
            if (sleepHandler == null && picked.nextMinutes > 0
                    && (remindNearShow && picked.nextMinutes <= 30 || !remindNearShow && picked.nextMinutes <= 10)) {
                PunishState.setAlarmWithId(GetAwayApplication.getInstance(), TimeUtil.getSyncedTimeMillis() + (long) picked.refreshMinutes * 60 * 1000 + 1000, 10003);
                // 6分钟内逐分钟查找即将开始的情景
                int nearStartBeforeMins = picked.refreshMinutes;
                // Within 6 minutes each minute from refreshMinutes to 5 is searched; a plan found
                // this way becomes sleepHandler before it starts, and shouldPunish opens a record
                // only once it applies.
                if (nearStartBeforeMins < 6) {
                    for (int index = nearStartBeforeMins; index < 6; index++) {
                        sleepHandler = findHandlerAtMinute(index);
                        if (sleepHandler != null) {
                            if (PreferenceHelper.getBoolean("both_tag_is_sleep_nofity", true)) {
                                // 去除重复通知的提醒
                                if (index != -lastCountDelay && isForeground && MonitorHandler.getInstance().isScreenOnState()) {
                                    notifyText = TextUtils.isEmpty(sleepHandler.getName()) ? String.format(GetAwayApplication.getInstance().getString(R.string.notify_sleep_min), index + "") : String.format(GetAwayApplication.getInstance().getString(R.string.notify_sleep_min_with_name), index + "", sleepHandler.getName());
                                    EventBus.getDefault().post(new Events.UpdateNotification(notifyText, "getaway_sleep"));
                                    // 发送睡眠提醒notify
                                    SleepManuallyStartActivity.sendSleepNotification(sleepHandler);
                                    lastCountDelay = -index;
                                }
                            }
                            // 时间小于等于1分钟了，直接进入一秒的监测，以早点进入自动开启的睡眠
                            if (index <= 1) {
                                monitorIntervalMillis = 1000;
                                break;
                            }
                            // 准备在情景开始之前1分钟进入进入情景
                            monitorIntervalMillis = 60 * 1000;
                            break;
                        }
                    }
                } else if (remindNearShow) {
                    SleepSituationHandler situationHandler = findHandlerAtMinute(nearStartBeforeMins);
                    if (situationHandler != null)
                        SleepManuallyStartActivity.sendSleepNotification(situationHandler);
                }
            }
            if (sleepHandler != null)
                sleepHandler.checkReserveSettingBeforeEffect();

            // A plan is kept when switched on and either not skipped or containing WeekDay.NULL in
            // its days; otherwise selection is cleared.
            if (sleepHandler != null && sleepHandler.isIsusing() && (!DailyClickSaver.isSleepSkiped(sleepHandler) || sleepHandler.getWeekDay().contains(WeekDay.NULL))) {
                updateCountdownNotification(false);
                if (Logger.isEnabled()) {
                    Logger.debug("SleepMonitor", "select situationHandler=" + sleepHandler.toString());
                }
            } else {
                // 没有情景时用较长的检测间隔，情景被跳过时每秒检测
                if (sleepHandler == null)
                    monitorIntervalMillis = MonitorHandler.lockMillis;
                else
                    monitorIntervalMillis = 1000;

                // Clears the same fields and preferences as onPunishFinished, without writing the
                // record or changing isPunishing.
                sleepHandler = null;
                lastSecond = -1;
                lastCountDelay = -100;
                punishRecordId = -1;
                sleepTimeMillis = 0;
                maxRemainTime = 0;
                shouldEndTime = Long.MAX_VALUE;
                isSleepActive = false;
                PreferenceHelper.putBoolean("monitor_tag_is_in_sleep", Boolean.FALSE);
                PreferenceHelper.putLong("monitor_tag_sleep_current_dbraw", punishRecordId);
                PreferenceHelper.putLong("last_sleep_origin_start_time", sleepTimeMillis);
                PreferenceHelper.putLong("last_sleep_max_remain_time", maxRemainTime);
                PreferenceHelper.putLong("last_sleep_should_end_time", shouldEndTime);

                if (Logger.isEnabled()) {
                    Logger.debug("SleepMonitor", "select situationHandler=null");
                }

            }
            // Cached so that calls with an unchanged time key reuse this pick.
            cachedHandler = sleepHandler;
        } else {
            sleepHandler = cachedHandler;
        }
    }

    /**
     * Finds the plan in effect delayMinute minutes from now: the offset becomes an "HH:MM" span, 5
     * giving "00:05" and 75 giving a 1:15 pair, added to the current time key; negative offsets or
     * ones over 1440 give null.
     */
    public final SleepSituationHandler findHandlerAtMinute(int delayMinute) {
        WeekDay nowWeek;
        CalendarDay nowDate = CalendarDay.today();
        int day_index = TimeUtil.getCurrentWeekDayIndex();
        nowWeek = WeekDay.valueOf(AppConfig.WEEK_DAYS[day_index]);
        String nowHHMM;
        if (delayMinute >= 0) {
            if (delayMinute < 10) {
                nowHHMM = "00:0" + delayMinute;
            } else if (delayMinute < 60) {
                nowHHMM = "00:" + delayMinute;
            } else if (delayMinute <= 1440) {
                nowHHMM = StringUtil.formatTimePair(delayMinute / 60, delayMinute % 60);
            } else {
                return null;
            }
        } else {
            return null;
        }
        ScheduleUtils.TimeOfDay completeHHMM = ScheduleUtils.addTimes(TimeUtil.getCurrentTimeKey(),
                nowHHMM);
        // 增加天
        if (completeHHMM.nextDay) {
            nowWeek = nowWeek.getNextDay();
            nowDate = TimeUtil.nextDay(nowDate);
        }
        HandlerSearch.PickedSituation pickedSituation = SleepSituationManager.getInstance().findSituation(nowDate, nowWeek, completeHHMM.format());
        return (SleepSituationHandler) pickedSituation.handler;
    }

    /**
     * 更新睡眠倒计时的通知文字
     */
    public final void updateCountdownNotification(boolean force) {
        // Callers reach this only with a non-null sleepHandler, since toStringDes is called on it.
        isSleepActive = true;
        long remainMillis = (long) getRemainMinutes();
        // Splits the remaining milliseconds: 5,430,000 gives 1 hour, 30 minutes and 30 seconds.
        long hours = remainMillis / (60 * 60 * 1000);
        long minutes = remainMillis % (60 * 60 * 1000) / (60 * 1000);
        long seconds = remainMillis % (60 * 1000) / 1000;
        // Work is skipped within the same second, and the text is rebuilt only when force is true.
        if (seconds != lastSecond) {
            lastSecond = seconds;
            String settingName = sleepHandler.toStringDes();
            if (force) {
                if (TextUtils.isEmpty(settingName)) {
                    // Under an hour shows minutes and seconds, or only seconds under a minute;
                    // otherwise hours and minutes, each in a named form when the plan has a
                    // description.
                    if (hours < 1) {
                        if (minutes < 1) {
                            notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.foreground_notify_sleep), seconds + "");
                        } else {
                            notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.foreground_notify_sleep_min), minutes + "", seconds + "");
                        }
                    } else {
                        notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.foreground_notify_sleep_hour), hours + "", minutes + "");
                    }
                } else {
                    if (hours < 1) {
                        if (minutes < 1) {
                            notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.foreground_notify_sleep_with_name), seconds + "", settingName);
                        } else {
                            notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.foreground_notify_sleep_min_with_name), minutes + "", seconds + "", settingName);
                        }
                    } else {
                        notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.foreground_notify_sleep_hour_with_name), hours + "", minutes + "", settingName);

                    }
                }
            }
        }
    }

    @Override
    public double getPunishRatio() {
        // -1 for every call; this monitor has no punish ratio.
        return -1;
    }

    public int getPunishLevel() {
        return getHandlerPunishLevel(sleepHandler);
    }

    public int getPunishStep() {
        return getHandlerPunishStep(sleepHandler);
    }

    public int getPunishCount() {
        return getHandlerPunishCount(sleepHandler);
    }

    public int getPunishLimit() {
        return getHandlerPunishLimit(sleepHandler);
    }

    public int getPunishRest() {
        return getHandlerPunishRest(sleepHandler);
    }

    public double getMaxRemainMinutes() {
        // Returns the millisecond value held in maxRemainTime.
        return maxRemainTime;
    }

    public String getCurrentSituationName() {
        return sleepHandler == null ? "" : sleepHandler.getName();
    }

    @Override
    public long getUninstallListId() {
        return sleepHandler == null ? -1 : sleepHandler.getPageUninstallListSaverId();
    }

    @Override
    public long getWhiteListId() {
        return sleepHandler == null ? -1 : sleepHandler.getPunishWhiteListSaverId();
    }

    public double getRemainMinutes() {
        if (!isSleepRunning)
            return 0;
        if (sleepHandler != null) {
            // 剩余的毫秒数，补足当前这一分钟
            remainMinutes = 60 * 1000 + sleepHandler.getRemainMinutesMillis(TimeUtil.getCurrentTimeKey()) - TimeUtil.getSyncedTimeMillis() % (60 * 1000);
        }
        return remainMinutes;
    }

    public long getHandlerSaverId() {
        // -1 when monitoring is off, no plan is chosen or the plan has no saver.
        return isMonitorEnabled && sleepHandler != null && sleepHandler.getHandlerSaver() != null ? sleepHandler.getHandlerSaver().getId() : -1L;
    }

    public final void saveSleepProgress() {
        if (sleepHandler != null) {
            // Reports the slept whole minutes to MonitorState before the record is closed.
            MonitorState.getInstance().onOtherPunishOver(sleepTimeMillis / 1 / 60 / 1000);
        }
        onPunishFinished();
    }

    public int getMinSpan() {
        return getHandlerMinSpan(sleepHandler);
    }

    /**
     * For every switched-on plan within the next 24 hours, queues times 30 minutes before start,
     * at start, one second after, and one minute plus one and two seconds after the end. Both
     * clock times are placed on today's date, so an end earlier than the start falls before it.
     */
    public final void rebuildAlarmTimes() {
        scheduledAlarmTimes.clear();
        // Zeroing the refresh time lets the next selectSituationHandler run past its early return.
        nextRefreshTime = 0L;
        List<SleepSituationHandler> list = SleepSituationManager.getInstance().getSituations();
        if (!CollectionUtil.isEmpty(list)) {
            long startOfDay = TimeUtil.getTodayDateMillis();
            for (SleepSituationHandler handler : list) {
                if (handler.isIsusing() && ScheduleUtils.getRemainingMinutes(handler) <= 24 * 60) {
                    long start = startOfDay + ScheduleUtils.parseValidHour(handler.getStart()) * 3600 * 1000 + ScheduleUtils.parseValidMinute(handler.getStart()) * 60 * 1000;
                    long end = startOfDay + ScheduleUtils.parseValidHour(handler.getEnd()) * 3600 * 1000 + ScheduleUtils.parseValidMinute(handler.getEnd()) * 60 * 1000;
                    end = end + 60 * 1000 + 1000;
                    scheduledAlarmTimes.add(start - 1800000);
                    scheduledAlarmTimes.add(start);
                    scheduledAlarmTimes.add(start + 1000);
                    scheduledAlarmTimes.add(end);
                    scheduledAlarmTimes.add(end + 1000);
                }
            }
        }
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class loads; every getInstance call returns this object.
         */
        public static SleepMonitor instance = new SleepMonitor();

        public static SleepMonitor getInstance() {
            return instance;
        }
    }
}
