/*
 * Schedules the daily alarms and turns their broadcasts into notifications: usage reports,
 * reminders, permission checks and a link back to the lock-screen page. The static initializer
 * runs once, when the class is first used, so GetAwayApplication must already exist. It registers
 * one receiver on the application for the alarm actions, subscribes to the permission subject and
 * creates the shared task runnables. scheduleNoticeAlarms sets each alarm with an action string,
 * the receiver sends each action to its task, and the tasks post Events.UpdateNotification on the
 * default EventBus. Notification ids double as PendingIntent request codes. The permission check
 * schedules itself again three hours after each run.
 */
package com.pl.getaway.component.Activity.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.text.TextUtils;

import com.pl.getaway.component.Activity.permission.CheckPermissionWrapper;
import com.pl.getaway.component.Activity.permission.NeedPermissionActivity;
import com.pl.getaway.component.Activity.permission.PermissionSubjectHolder;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.Activity.statistics.daily.DailyReportActivity;
import com.pl.getaway.component.Activity.statistics.week.WeeklyReportActivity;
import com.pl.getaway.component.Activity.welcome.SplashActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import de.greenrobot.event.EventBus;
import app.shared.BackgroundExecutor;
import app.shared.ContextHelper;
import app.shared.DailyReportStatistics;
import app.shared.MonitorController;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ThreadUtil;
import app.shared.TimeUtil;
import app.shared.UsageStat;
import app.shared.WeeklyReportData;

import java.util.Random;

/**
 * All members are static, so the tasks, text indexes and timestamps are shared across the process.
 * The two timestamps are held only in memory.
 */
public class NoticeScheduler {
    /**
     * These runnables are created once in the static block and reused, which lets the receiver
     * remove a queued run of the same instance before it posts a new one.
     */
    public static Runnable pomoNoticeTask;
    public static Runnable sleepNoticeTask;
    public static Runnable punishMorningNoticeTask;
    public static Runnable punishNoonNoticeTask;
    public static Runnable dailyReportTask;
    /**
     * Suffixes added to a report title when usage went down, or stayed level with no single metric
     * changing most. nextCongratulationText cycles through them.
     */
    public static final String[] congratulationTexts = {
            "\uff0c\u8ba9\u52aa\u529b\u6210\u4e3a\u4e60\u60ef\uff01",
            "\uff0c\u6bcf\u5929\u8fdb\u6b65\u4e00\u70b9\u70b9\uff01",
            "\uff0c\u8d8a\u52aa\u529b\u8d8a\u5e78\u8fd0\uff01",
            "\uff0c\u518d\u6b21\u8d85\u8d8a\u4e86\u81ea\u5df1\uff01",
            "\uff0c\u6709\u5fd7\u8005\u4e8b\u7adf\u6210\uff01",
            "\uff0cKeep Going\uff01",
            "\uff0c\u8981\u7ee7\u7eed\u4fdd\u6301\u54df\uff01"};
    /**
     * Suffixes added to a report title when usage rose by more than 10%. nextEncourageText cycles
     * through them.
     */
    public static final String[] encourageTexts = {
            "\uff0c\u4ec0\u4e48\u5438\u5f15\u4e86\u4f60\uff1f",
            "\uff0c\u8fd8\u8981\u52a0\u6cb9\u54e6~",
            "\uff0c\u90fd\u8017\u5728\u54ea\u91cc\u4e86\uff1f",
            "\uff0c\u5feb\u884c\u52a8\u8d77\u6765~",
            "\uff0c\u6765\u770b\u770b\u5427\uff0c\u90fd\u82b1\u5728\u8fd9\u513f\u4e86",
            "\uff0c\u4f60\u53ef\u4ee5\u505a\u5f97\u66f4\u597d\u7684\uff01",
            "\uff0c\u594b\u53d1\u6709\u4e3a\uff0c\u65f6\u4e0d\u6211\u5f85",
            "\uff0cNever Give Up"};
    /**
     * Both indexes start at a random slot, so the first suffix shown differs from one process
     * start to the next. Each call then advances its index by one.
     */
    public static int congratulationIndex;
    public static int encourageIndex;

    static {
        // The filter lists the weekly action, but no receiver branch handles it; the weekly report
        // is produced inside dailyReportTask on Sundays.
        IntentFilter invokeAlarmFilter = new IntentFilter();
        invokeAlarmFilter.addAction("fastaction_schedule_check_clock_in_sleep");
        invokeAlarmFilter.addAction("fastaction_schedule_check_point_pomo");
        invokeAlarmFilter.addAction("fastaction_schedule_check_point_punish_morning");
        invokeAlarmFilter.addAction("fastaction_schedule_check_point_punish_noon");
        invokeAlarmFilter.addAction("fastaction_schedule_check_point_sleep");
        invokeAlarmFilter.addAction("fastaction_schedule_check_point_daily");
        invokeAlarmFilter.addAction("fastaction_schedule_check_point_weekly");
        invokeAlarmFilter.addAction("fastaction_schedule_check_point_permission");
        BroadcastReceiver invokeAlarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions are matched with TextUtils.equals, so a null action falls through every
                // branch and is ignored.
                if (TextUtils.equals(intent.getAction(), "fastaction_schedule_check_clock_in_sleep")) {
                    MonitorHandler.getInstance().postToMonitor(() -> {
                        MonitorController.getInstance().refresh(true);
                    });
                } else if (TextUtils.equals(intent.getAction(), "fastaction_schedule_check_point_pomo")) {
                    // Each task is removed before it is posted again, so a burst of the same
                    // broadcast leaves one pending run rather than several.
                    ThreadUtil.removeCallbacks(pomoNoticeTask);
                    ThreadUtil.post(pomoNoticeTask);
                } else if (TextUtils.equals(intent.getAction(), "fastaction_schedule_check_point_punish_morning")) {
                    ThreadUtil.removeCallbacks(punishMorningNoticeTask);
                    ThreadUtil.post(punishMorningNoticeTask);
                } else if (TextUtils.equals(intent.getAction(), "fastaction_schedule_check_point_punish_noon")) {
                    ThreadUtil.removeCallbacks(punishNoonNoticeTask);
                    ThreadUtil.post(punishNoonNoticeTask);
                } else if (TextUtils.equals(intent.getAction(), "fastaction_schedule_check_point_sleep")) {
                    ThreadUtil.removeCallbacks(sleepNoticeTask);
                    ThreadUtil.post(sleepNoticeTask);
                } else if (TextUtils.equals(intent.getAction(), "fastaction_schedule_check_point_daily")) {
                    // The report task goes to BackgroundExecutor instead of ThreadUtil because it
                    // loads daily and weekly statistics before it posts anything.
                    BackgroundExecutor.execute(dailyReportTask);
                } else if (TextUtils.equals(intent.getAction(), "fastaction_schedule_check_point_permission")) {
                    ThreadUtil.removeCallbacks(permissionCheckTask);
                    ThreadUtil.post(permissionCheckTask);
                }

            }
        };
        // The receiver is registered on the application context and never unregistered, so it
        // lasts as long as the process.
        GetAwayApplication.getInstance().registerReceiver(invokeAlarmReceiver, invokeAlarmFilter);
        // Only false values pass the filter, so the permission notice is cleared when the
        // permission subject reports a lost permission.
        PermissionSubjectHolder.subject.filter(aBoolean -> isNotTrue(aBoolean)).subscribe(RxUtils.createOnNext(aBoolean -> onPermissionDisabled(aBoolean)));
        pomoNoticeTask = new PomodoroNoticeTask();
        sleepNoticeTask = new SleepNoticeTask();
        punishMorningNoticeTask = new PunishMorningNoticeTask();
        punishNoonNoticeTask = new PunishNoonNoticeTask();
        // The report task is a lambda over notifyUsageReports, so both the daily and the Sunday
        // weekly reports share one alarm.
        dailyReportTask = () -> notifyUsageReports();
        congratulationIndex = new Random().nextInt(congratulationTexts.length);
        encourageIndex = new Random().nextInt(encourageTexts.length);
    }

    public static String nextEncourageText(){
        // The index is taken modulo the array length before it is used, so it wraps around. For
        // example, with 8 entries, index 9 picks entry 1 and leaves the index at 10.
        return encourageTexts[encourageIndex++ % encourageTexts.length];
    }

    public static String nextCongratulationText(){
        return congratulationTexts[congratulationIndex ++ % congratulationTexts.length];
    }

    /**
     * This is used as an Rx filter predicate, which is why it declares throws Exception. It
     * returns true only for a false value.
     */
    public static boolean isNotTrue(Boolean aBoolean) throws Exception {
        return !aBoolean;
    }

    /**
     * The argument is ignored; any false emission removes notification 4443435.
     */
    public static void onPermissionDisabled(Boolean aBoolean) {
        removePermissionNotice();
    }

    /**
     * Builds and posts the daily usage notification, and on Sundays the weekly one as well. Both
     * sit behind one gate: the current time is inside the report window, the service flag is on,
     * and no report has been posted today.
     */
    public static void notifyUsageReports() {
        GetAwayApplication application = GetAwayApplication.getInstance();
        // check for showing
        if (!DailyReportActivity.isInDailyReportWindow(true)
                || !PreferenceHelper.getBoolean("both_tag_is_run_service", true)
                || DailyClickSaver.hasNoticedDailyReport())
            return;
        // The flag is set before anything is built, so a second broadcast on the same day returns
        // early even when the daily report is turned off and only the weekly part runs.
        DailyClickSaver.setTodayDailyReportNotice(true);
        String title = null;
        if (PreferenceHelper.getBoolean("use_dayly_report", true)) {
            DailyReportStatistics dailyReportStatistics = new DailyReportStatistics();
            dailyReportStatistics.initSettings();
            dailyReportStatistics.initDateRange();
            dailyReportStatistics.loadStatistics();

            UsageStat today = dailyReportStatistics.getTodayUsage();
            UsageStat yesterday = dailyReportStatistics.getYesterdayUsage();
            // If any of yesterday's counts is zero, or the app was installed two days ago or less,
            // the comparison is skipped. A zero would be a divisor in the ratios below, so the
            // title just states today's minutes.
            if (yesterday.totalTime == 0 || yesterday.launchCount == 0 || yesterday.unlockCount == 0 || ScheduleUtils.getDaysSinceInstall() <= 2) {
                title = dailyReportStatistics.getTodayDate() + "使用手机" + StringUtil.highlightBlue(TimeUtil.formatDurationChinese((int)(today.totalTime / 60000))) + getLookAtReportText();
            }else {
                double stepChangePercent;
                String keyName = null;
                String keyWord = null;
                // Each metric's relative change is today/yesterday − 1. The metric whose absolute
                // change is strictly largest is reported. For example, 90 vs 60 minutes gives 0.5,
                // 20 vs 25 launches gives −0.2 and 40 vs 40 unlocks gives 0, so the time metric
                // wins with +50%.
                stepChangePercent = 1.0 * today.totalTime / yesterday.totalTime - 1;
                //找到有较大变化的一项
                if (Math.abs(stepChangePercent) > Math.abs(1.0 * today.launchCount / yesterday.launchCount - 1)
                        && Math.abs(stepChangePercent) > Math.abs(1.0 * today.unlockCount / yesterday.unlockCount - 1)){
                    keyWord = TimeUtil.formatDurationChinese((int)(today.totalTime / 60000));
                    keyName = "使用手机";
                }else {
                    // The launch count is chosen only when its change strictly beats both the time
                    // change and the unlock change. Ties move on to the unlock test.
                    if (Math.abs(1.0 * today.launchCount / yesterday.launchCount - 1) > Math.abs(1.0 * today.totalTime / yesterday.totalTime - 1)
                            && Math.abs(1.0 * today.launchCount / yesterday.launchCount - 1) > Math.abs(1.0 * today.unlockCount / yesterday.unlockCount - 1)){
                        keyName = "使用APP";
                        stepChangePercent = 1.0 * today.launchCount / yesterday.launchCount - 1;
                        keyWord = today.launchCount + "次";
                    }else if (Math.abs(1.0 * today.unlockCount / yesterday.unlockCount - 1) > Math.abs(1.0 * today.totalTime / yesterday.totalTime - 1)
                            && Math.abs(1.0 * today.unlockCount / yesterday.unlockCount - 1) > Math.abs(1.0 * today.launchCount / yesterday.launchCount - 1)){
                        keyName = "解锁手机";
                        stepChangePercent = 1.0 * today.unlockCount / yesterday.unlockCount - 1;
                        keyWord = today.unlockCount + "次";
                    }else {
                        // When no metric strictly exceeds the other two, the change is forced to 0
                        // and the title is built by the decrease branch as a 0% reduction.
                        stepChangePercent = 0;
                    }
                }
                // The percentage is truncated toward zero. For example, a ratio of 1.257 gives
                // 0.257, which is shown as 25%.
                if (stepChangePercent > 0){
                    title = dailyReportStatistics.getTodayDate() + keyName + StringUtil.highlightBlue(keyWord)
                            + "，比" + dailyReportStatistics.getYesterdayDate() + StringUtil.highlightRed("增加了" + ((int)(stepChangePercent*100)) + "%");
                    // Rises above 10% get an encouraging suffix. Smaller rises just invite the
                    // user to open the report.
                    if (stepChangePercent > 0.1){
                        title += nextEncourageText();
                    }else {
                        title += getLookAtReportText();
                    }
                }else {
                    // Negative changes are negated for display: −0.3 is shown as a 30% reduction,
                    // followed by the next congratulation suffix.
                    title = dailyReportStatistics.getTodayDate() + keyName + StringUtil.highlightBlue(keyWord)
                            + "，比" + dailyReportStatistics.getYesterdayDate() + StringUtil.highlightTeal("减少了" + ((int)(-stepChangePercent*100)) + "%") + nextCongratulationText();
                }

            }

            // The report activity is opened through SplashActivity.wrapIntent, in a new task that
            // stays out of history and recents.
            Intent intent = new Intent(application, DailyReportActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // 4443437 is both the request code and the notification id, and FLAG_UPDATE_CURRENT
            // makes repeat posts replace the extras of the earlier PendingIntent.
            PendingIntent pendingIntent = PrivacyHooker.hookGetActivity(application, 4443437, SplashActivity.wrapIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);

            // The title goes through Html.fromHtml so the colour markup from the
            // StringUtil.highlight calls is rendered.
            Events.UpdateNotification updateNotification = new Events.UpdateNotification(
                    Html.fromHtml(title), "getaway_usage", true, true, false, 4443437, pendingIntent
            );
            EventBus.getDefault().post(updateNotification);
        }
        // 周报
        if (PreferenceHelper.getBoolean("monitor_tag_push_to_use_weekly", true)
                && WeekDay.getTodayWeekDay() == WeekDay.Sun){
            // The weekly summary follows the same metric selection as the daily one, comparing
            // this week with last week.
            WeeklyReportData statisticsHelper = new WeeklyReportData();
            statisticsHelper.initTimeRange();
            statisticsHelper.initWeekDays();
            statisticsHelper.loadStatistics();

            UsageStat weekCurrent = statisticsHelper.getThisWeekSummary();
            UsageStat weekTo = statisticsHelper.getLastWeekSummary();
            // The weekly comparison needs more than 12 days since install, along with non-zero
            // counts for last week.
            if (weekTo.totalTime == 0 || weekTo.launchCount == 0 || weekTo.unlockCount == 0 || ScheduleUtils.getDaysSinceInstall() <= 12) {
                // Minutes are averaged over 7 days with integer division. For example, 25,200,000
                // ms is 420 minutes, and 420 / 7 gives 60.
                title = "本周平均每天使用手机" + StringUtil.highlightBlue(TimeUtil.formatDurationChinese((int)(weekCurrent.totalTime / 60000) / 7)) + getLookAtReportText();
            }else {
                double stepChangePercent;
                String keyName = null;
                String keyWord = null;
                stepChangePercent = 1.0 * weekCurrent.totalTime / weekTo.totalTime - 1;
                //找到有较大变化的一项
                if (Math.abs(stepChangePercent) > Math.abs(1.0 * weekCurrent.launchCount / weekTo.launchCount - 1)
                        && Math.abs(stepChangePercent) > Math.abs(1.0 * weekCurrent.unlockCount / weekTo.unlockCount - 1)){
                    keyWord = TimeUtil.formatDurationChinese((int)(weekCurrent.totalTime / 60000) / 7);
                    keyName = "使用手机";
                }else {
                    if (Math.abs(1.0 * weekCurrent.launchCount / weekTo.launchCount - 1) > Math.abs(1.0 * weekCurrent.totalTime / weekTo.totalTime - 1)
                            && Math.abs(1.0 * weekCurrent.launchCount / weekTo.launchCount - 1) > Math.abs(1.0 * weekCurrent.unlockCount / weekTo.unlockCount - 1)){
                        keyName = "使用APP";
                        stepChangePercent = 1.0 * weekCurrent.launchCount / weekTo.launchCount - 1;
                        // Launch and unlock counts are also shown as per-day averages with integer
                        // division, while the percentage uses the raw weekly totals.
                        keyWord = weekCurrent.launchCount / 7 + "次";
                    }else if (Math.abs(1.0 * weekCurrent.unlockCount / weekTo.unlockCount - 1) > Math.abs(1.0 * weekCurrent.totalTime / weekTo.totalTime - 1)
                            && Math.abs(1.0 * weekCurrent.unlockCount / weekTo.unlockCount - 1) > Math.abs(1.0 * weekCurrent.launchCount / weekTo.launchCount - 1)){
                        keyName = "解锁手机";
                        stepChangePercent = 1.0 * weekCurrent.unlockCount / weekTo.unlockCount - 1;
                        keyWord = weekCurrent.unlockCount / 7 + "次";
                    }else {
                        stepChangePercent = 0;
                    }
                }
                if (stepChangePercent > 0){
                    title = "本周平均每天" + keyName + StringUtil.highlightBlue(keyWord)
                            + "，比上周" + StringUtil.highlightRed("增加了" + ((int)(stepChangePercent*100)) + "%");
                    if (stepChangePercent > 0.1){
                        title += nextEncourageText();
                    }else {
                        title += getLookAtReportText();
                    }
                }else {
                    title = "本周平均每天" + keyName + StringUtil.highlightBlue(keyWord)
                            + "，比上周" + StringUtil.highlightTeal("减少了" + ((int)(-stepChangePercent*100)) + "%") + nextCongratulationText();
                }

            }

            Intent intent = new Intent(application, WeeklyReportActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            PendingIntent pendingIntent = PrivacyHooker.hookGetActivity(application, 4443436, SplashActivity.wrapIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);

            Events.UpdateNotification updateNotification = new Events.UpdateNotification(
                    Html.fromHtml(title), "getaway_usage", true, true, false, 4443436, pendingIntent
            );
            // Only the weekly notification sets its own icon and colour. The daily one keeps
            // whatever defaults UpdateNotification applies.
            updateNotification.iconRes = R.drawable.daily_report_show_icon;
            updateNotification.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_Indigo);
            EventBus.getDefault().post(updateNotification);
        }

    }
    /**
     * This field is initialized after the static block in textual order. The receiver reads it
     * only when a broadcast arrives.
     */
    public static Runnable permissionCheckTask = () -> checkPermissionAndReschedule();

    public static void removeBackToPunishNotice() {
        // 4443430 is the id that notifyBackToPunish posts under.
        GetAwayService.cancelNotification(4443430);
    }

    public static void removePermissionNotice() {
        GetAwayService.cancelNotification(4443435);
    }

    /**
     * The permission notification, its PendingIntent request code and the permission alarm all use
     * 4443435.
     */
    public static PendingIntent createPermissionPendingIntent(Context context, CheckPermissionWrapper checkPermissionWrapper) {
        Intent intent = new Intent(context, NeedPermissionActivity.class);
        intent.putExtra("check_permission_result", checkPermissionWrapper);
        intent.putExtra("extra_need_permission", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PrivacyHooker.hookGetActivity(context, 4443435, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Runs one permission check unless the service flag is off, then records the time and books
     * the next check three hours (10,800,000 ms) later. If the flag is off, the chain stops here.
     */
    public static void checkPermissionAndReschedule() {
        GetAwayApplication application = GetAwayApplication.getInstance();
        if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
            return;
        }
        // When PunishState says to skip the check, the check itself is skipped, but the timestamp
        // and the next alarm are still set.
        if (!PunishState.shouldSkipPermissionCheck()) {
            ContextHelper.from(application).checkPermissions(RxUtils.createPlainObserver());
        }

        // The timestamp comes from getSystemTimeMillis, the same clock used in
        // scheduleNoticeAlarms to work out the next permission alarm.
        lastPermissionCheckTime = TimeUtil.getSystemTimeMillis();
        schedulePermissionCheck(TimeUtil.getSystemTimeMillis() + 10800000L);
    }

    /**
     * Books today's alarms for each reminder and report that is enabled. Each alarm is set three
     * seconds after its clock time, under its own action string and id.
     */
    public static void scheduleNoticeAlarms() {
        // 番茄钟提醒
        if (PreferenceHelper.getBoolean("monitor_tag_push_to_use_pomo", true)) {
            long pushToUsePomoTimeMills = ScheduleUtils.getTimeMillisOnDay(CalendarDay.today(), "07:30");
            // The reminder is still booked until three hours after 07:30. At 10:00 the difference
            // is −9,000,000 ms, which is ≥ −10,800,000, so it is booked; at 11:00 it is not.
            if (pushToUsePomoTimeMills - TimeUtil.getSyncedTimeMillis() >= -3 * 60 * 60 * 1000) {
                PunishState.scheduleAlarm(GetAwayApplication.getInstance(),
                        pushToUsePomoTimeMills + 3000, "fastaction_schedule_check_point_pomo", 4443440);
            }
        }
        // 任务打卡早
        if (PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_morning", true)) {
            long pushToClockInMorningTimeMills = ScheduleUtils.getTimeMillisOnDay(CalendarDay.today(), "07:30");
            if (pushToClockInMorningTimeMills - TimeUtil.getSyncedTimeMillis() >= -3 * 60 * 60 * 1000) {
                PunishState.scheduleAlarm(GetAwayApplication.getInstance(),
                        pushToClockInMorningTimeMills + 3000, "fastaction_schedule_check_point_punish_morning", 4443439);
            }
        }
        // 任务打卡中
        if (PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_noon", true)) {
            long pushToClockInNoonTimeMills = ScheduleUtils.getTimeMillisOnDay(CalendarDay.today(), "12:30");
            // The noon reminder is still booked until two hours after 12:30.
            if (pushToClockInNoonTimeMills - TimeUtil.getSyncedTimeMillis() >= -2 * 60 * 60 * 1000) {
                PunishState.scheduleAlarm(GetAwayApplication.getInstance(),
                        pushToClockInNoonTimeMills + 3000, "fastaction_schedule_check_point_punish_noon", 4443439);
            }
        }

        // 睡眠打卡
        if (PreferenceHelper.getBoolean("monitor_tag_push_to_use_sleep", true)) {
            long pushToClockInSleepTimeMills = ScheduleUtils.getTimeMillisOnDay(CalendarDay.today(), "22:30");
            // The sleep reminder is still booked until one hour after 22:30.
            if (pushToClockInSleepTimeMills - TimeUtil.getSyncedTimeMillis() >= -60 * 60 * 1000) {
                PunishState.scheduleAlarm(GetAwayApplication.getInstance(),
                        pushToClockInSleepTimeMills + 3000, "fastaction_schedule_check_point_sleep", 4443438);
            }
        }
        // 使用报告时间
        if (PreferenceHelper.getBoolean("use_dayly_report", true)
                || PreferenceHelper.getBoolean("monitor_tag_push_to_use_weekly", true)) {
            // The report time is a stored "HH:mm" string, 22:30 by default. It is booked whenever
            // either report is enabled, with no check against the current time.
            String dailyReportTime = PreferenceHelper.getString("dayly_report_notice_time", "22:30");
            long dailyReportTimeMills = ScheduleUtils.getTimeMillisOnDay(CalendarDay.today(), dailyReportTime);
            TimeUtil.getSyncedTimeMillis();
            PunishState.scheduleAlarm(GetAwayApplication.getInstance(),
                    dailyReportTimeMills + 3000, "fastaction_schedule_check_point_daily", 4443437);
        }
        // 权限检查
        if (PreferenceHelper.getBoolean("auto_check_permission", true)) {
            // now + delta simplifies to lastPermissionCheckTime + 10,800,000, three hours after
            // the last check. While no check has run in this process, lastPermissionCheckTime is
            // 0, so the trigger is far in the past.
            long delta = (lastPermissionCheckTime + 10800000L) - TimeUtil.getSystemTimeMillis();
            schedulePermissionCheck(TimeUtil.getSystemTimeMillis() + delta);
        }
    }

    /**
     * Every permission alarm reuses id 4443435, so booking a new one goes through the same alarm
     * id each time.
     */
    public static void schedulePermissionCheck(long triggerTime) {
        PunishState.scheduleAlarm(GetAwayApplication.getInstance(),
                triggerTime, "fastaction_schedule_check_point_permission", 4443435);
    }

    /**
     * This is set only by checkPermissionAndReschedule and is kept in memory. It reads 0 until the
     * first check in the process.
     */
    public static long lastPermissionCheckTime;

    /**
     * Used to throttle notifyBackToPunish. It starts at 0, so the first call always passes the
     * time check.
     */
    public static long lastBackToPunishTime = 0;

    /**
     * Posts a persistent link back to PunishActivity under id 4443430. It does nothing if the
     * setting is off, if the previous call was under 2000 ms ago, or if that notification is
     * already showing.
     */
    public static void notifyBackToPunish(Context context) {
        if (!PreferenceHelper.getBoolean("both_tag_back_to_punish", false)) return;
        long currentTime = TimeUtil.getSyncedTimeMillis();
        // The timestamp is updated before the active-notification check, so a call rejected as a
        // duplicate still restarts the 2-second window.
        if (currentTime - lastBackToPunishTime < 2000) return;
        lastBackToPunishTime = currentTime;

        try {
            NotificationManager notificationManager = (NotificationManager) PrivacyHooker.hookSystemService(GetAwayApplication.getInstance(), Context.NOTIFICATION_SERVICE);
            // getActiveNotifications exists only from API 23. On older releases the duplicate
            // check is skipped and the notice is always posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                if (null != notifications) {
                    for (StatusBarNotification statusBarNotification :
                            notifications) {
                        if (statusBarNotification.getId() == 4443430) {
                            // The existing notice stays as it is; returning here skips building a
                            // new PendingIntent.
                            return; // show only one
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A failure while looking up active notifications is reported and then ignored, so the
            // notice is still posted.
            GetAwayApplication.getInstance().reportError(e);
        }

        Intent intent = new Intent(context, PunishActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent =
                PrivacyHooker.hookGetActivity(context, 4443430, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The app name in the text comes from the string resource class com.qq.e.R, not from the
        // app's own R.
        String text = "点击返回【" + context.getString(com.qq.e.R.string.app_name) + "】屏保页面";
        EventBus.getDefault().post(new Events.UpdateNotification(text, "getaway_foreground", false, false, false,  4443430, pendingIntent));
    }

    /**
     * Posts the permission notice under id 4443435. Tapping it opens NeedPermissionActivity with
     * the check result attached.
     */
    public static void notifyPermissionNeeded(Context context, CheckPermissionWrapper checkPermissionWrapper) {
        String text = context.getString(R.string.need_permission_notice);
        PendingIntent pendingIntent = createPermissionPendingIntent(context, checkPermissionWrapper);
        // The wording changes to a missing-accessibility warning only in the monitor process, when
        // MonitorHandler asks for the reminder and the wrapper reports that accessibility is
        // needed.
        if (GetAwayApplication.getInstance().isMonitorProcess() && MonitorHandler.getInstance().shouldRemindAccess() && checkPermissionWrapper.getNeedAccessibility()) {
            text = GetAwayApplication.getInstance().getString(R.string.app_name_short) + "缺少辅助服务权限，点我设置！\n否则可能导致抵扣保证金";
        }
        EventBus.getDefault().post(new Events.UpdateNotification(text, "getaway_other", false, false, false,  4443435, pendingIntent));
    }

    /**
     * Passes straight through to PrivacyHooker.hookSystemService.
     */
    public static Object getSystemServiceProxy(GetAwayApplication application, String name) {
        return PrivacyHooker.hookSystemService(application, name);
    }

    /**
     * Calls PendingIntent.getActivity directly, unlike the other builders here, which go through
     * PrivacyHooker.
     */
    public static PendingIntent getActivityProxy(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * The shared suffix used when the report only invites the user to take a look.
     */
    public static String getLookAtReportText() {
        return "，快来看看吧~";
    }

}
