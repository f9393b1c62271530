/*
 * Credits missed daily clock-ins of four kinds (sleep, app usage, pomodoro and early wake) from
 * stored statistics. Each build method loads the existing clock-ins of its type and keys them by
 * date text so days already clocked are skipped. It then scans its own statistics, builds one
 * ClockInSaver per qualifying day, passes the list to ClockInSaver.clockInOldDate and returns it.
 * Each show dialog method explains the rules and, on confirm, starts a makeUp...Async method. That
 * method runs a makeUp... step through RxJava, which toasts the count and posts
 * ClockInUpdatedEvent only when something was added, then reports the list, or null on error, to
 * an optional callback.
 */
package com.pl.getaway.component.Activity.clockin;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.ClockInSaver;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import de.greenrobot.event.EventBus;
import app.shared.Callback2;
import app.shared.ClockInUpdatedEvent;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and no field is kept, so each call reads the database again from scratch.
 */
public class ClockInMakeup {
    /**
     * Type codes 1 to 4 select sleep, app usage, pomodoro and early wake; any other value shows
     * nothing.
     */
    public static void showMakeupDialog(BaseActivity activity, int clockinType) {
        switch (clockinType) {
            case 1:
                showSleepDialog(activity);
                break;
            case 2:
                showAppUsageDialog(activity);
                break;
            case 3:
                showPomodoroDialog(activity);
                break;
            case 4:
                showEarlyWakeDialog(activity);
                break;
        }
    }

    /**
     * Credits a pomodoro clock-in (type 3) for each not-yet-clocked day whose pomodoro records add
     * up to at least 60 in getPunishtime units.
     */
    @NonNull
    public static List<ClockInSaver> buildPomodoroClockIns() {
        /* 构建番茄钟的打卡 start */
        // 已经打过卡的日期，不要重新打卡
        List<ClockInSaver> dbData = ClockInSaver.getAllClockInOfType(3);
        // Keyed by date text; if two stored clock-ins share a date, the later one in the list
        // replaces the earlier, which does not matter because only the key is tested.
        HashMap<String, ClockInSaver> staticsData = new HashMap<>();
        for (ClockInSaver saver : dbData) {
            staticsData.put(saver.getDate(), saver);
        }
        // 按日期归集未打卡日子的番茄任务记录
        List<PunishStatisticsSaver> monitorTimesFromDb = PunishStatisticsSaver.getTotalDataSinceInstalled();
        // Despite its name, this map groups pomodoro records by date, leaving out dates that
        // already have a type 3 clock-in.
        HashMap<String, List<PunishStatisticsSaver>> daySleeps = new HashMap<>();
        for (PunishStatisticsSaver saver : monitorTimesFromDb) {
            if (TextUtils.equals(saver.getType(), "statistics_type_pomodoro") && !staticsData.containsKey(saver.getDate())) {
                List<PunishStatisticsSaver> current = daySleeps.get(saver.getDate());
                if (current == null) {
                    current = new ArrayList<>();
                    daySleeps.put(saver.getDate(), current);
                }
                current.add(saver);
            }
        }

        List<ClockInSaver> clockOuts = new ArrayList<>();
        // HashMap iteration order is unspecified, so the returned list is not sorted by date.
        for (Map.Entry<String, List<PunishStatisticsSaver>> entry : daySleeps.entrySet()) {
            long totalPunish = 0;
            PunishStatisticsSaver lastOne = null;
            // Adds records in list order and stops at the one that lifts the total to 60 or more,
            // e.g. 25, 25 and 25 stops at the third with a total of 75, so the list order decides
            // which record is credited.
            for (PunishStatisticsSaver saver : entry.getValue()) {
                totalPunish += saver.getPunishtime();
                if (totalPunish >= 60L) {
                    lastOne = saver;
                    break;
                }
            }
            // A day whose records never reach 60 is left without a clock-in.
            if (lastOne != null) {
                // 使用累计满 1 小时的那个任务的结束时间
                long lastTime = lastOne.getTime();
                // End of the credited task is its start plus work and rest millis, minus skip_time
                // when the task was skipped.
                if (lastOne.getSkiped())
                    lastTime = lastTime + lastOne.getPunishTimeMillis() + lastOne.getRestPunishTimeMillis() - lastOne.getSkip_time();
                else
                    lastTime = lastTime + lastOne.getPunishTimeMillis() + lastOne.getRestPunishTimeMillis();
                ClockInSaver clockInSaver = new ClockInSaver();
                clockInSaver.setDate(entry.getKey());
                clockInSaver.setClockInType(3);
                // getTime() is treated as an offset from the start of the record's date, so the
                // clock-in time is that date's midnight plus the computed end offset.
                clockInSaver.setTime(TimeUtil.parseDateMillis(lastOne.getDate()) + lastTime);
                // realTime stamps when the make-up ran, separate from time, which is the moment
                // being credited.
                clockInSaver.setRealTime(TimeUtil.getSyncedTimeMillis());
                if (!staticsData.containsKey(clockInSaver.getDate())) {
                    clockOuts.add(clockInSaver);
                }
            }
        }
        ClockInSaver.clockInOldDate(clockOuts);
        /* 构建番茄钟的打卡 end */
        return clockOuts;
    }

    /**
     * Credits an early wake clock-in (type 4) at 20:00 for each not-yet-clocked day whose monitor
     * time exceeds six hours.
     */
    @NonNull
    public static List<ClockInSaver> buildEarlyWakeClockIns() {
        /* 构建监督时长打卡 start */
        // 已经打过卡的日期，不要重新打卡
        List<ClockInSaver> dbData = ClockInSaver.getAllClockInOfType(4);
        HashMap<String, ClockInSaver> staticsData = new HashMap<>();
        for (ClockInSaver saver : dbData) {
            staticsData.put(saver.getDate(), saver);
        }
        // 遍历每天的监督统计
        List<MonitorStatisticsSaver> monitorTimesFromDb = MonitorStatisticsSaver.getTimeFromMonitorTableSinceInstalled();
        List<ClockInSaver> clockOuts = new ArrayList<>();
        for (MonitorStatisticsSaver saver : monitorTimesFromDb) {
            // Turns the record's date into the same date text used as the key of staticsData.
            String dayText = TimeUtil.formatDate(saver.getDate());
            // 当日监督总时间超过6个小时，打下班卡
            if (!staticsData.containsKey(dayText) && saver.getMonitor_time() > 6 * 60 * 60 * 1000L) {
                ClockInSaver clockInSaver = new ClockInSaver();
                clockInSaver.setDate(dayText);
                clockInSaver.setClockInType(4);
                // 20 h is 72,000,000 ms, so every credited day gets midnight plus 72,000,000
                // regardless of when monitoring happened.
                clockInSaver.setTime(TimeUtil.parseDateMillis(dayText) + 20 * 60 * 60 * 1000L);
                clockInSaver.setRealTime(TimeUtil.getSyncedTimeMillis());
                if (!staticsData.containsKey(clockInSaver.getDate()))
                    clockOuts.add(clockInSaver);
            }
        }
        ClockInSaver.clockInOldDate(clockOuts);
        /* 构建监督时长打卡 end */
        return clockOuts;
    }

    /**
     * Credits an app usage clock-in (type 2) for each not-yet-clocked day in the last
     * fromLastDayCount days plus today, at the start of the first counted usage between 05:00 and
     * 09:00; justBuild true returns the list without passing it to clockInOldDate.
     */
    @NonNull
    public static List<ClockInSaver> buildAppUsageClockIns(int fromLastDayCount, boolean justBuild) {
        /* 构建APP职责打卡 start */
        // 已经打过卡的日期，不要重新打卡
        List<ClockInSaver> dbData = ClockInSaver.getAllClockInOfType(2);
        HashMap<String, ClockInSaver> staticsData = new HashMap<>();
        for (ClockInSaver saver : dbData) {
            staticsData.put(saver.getDate(), saver);
        }
        // Today's midnight moved back by whole days, e.g. 30 gives the midnight 30 days ago, and
        // all usages from then until now are loaded once.
        long startTime = CalendarDay.today().getDate().getTime() - fromLastDayCount * 86400000L;
        List<UsageStatistics> usageStatistics = UsageStatistics.queryUsages(startTime, TimeUtil.getSyncedTimeMillis());
        List<ClockInSaver> clockOuts = new ArrayList<>();
        // The bound is inclusive, so 30 covers 31 days, the last being today.
        for (int i = 0; i <= fromLastDayCount; i++) {
            // Days are stepped in fixed 86,400,000 ms blocks from startTime.
            long dayTime = startTime + i * 86400000L;
            long dayTimeEnd = dayTime + 86400000L;
            String dayText = TimeUtil.formatDate(dayTime);
            if (!staticsData.containsKey(dayText)) {
                // Lock state starts as unlocked on every day; it is not carried over from the
                // previous day's last record.
                boolean lock = false;
                for (UsageStatistics usageStatistic : UsageStatistics.filterWhitelist(dayTime, dayTimeEnd, usageStatistics)) {
                    // Lock state is updated before the skip test below, so lock and unlock records
                    // change the state and are then skipped themselves.
                    if (usageStatistic.getState().equals("lock_screen"))
                        lock = true;
                    else if (usageStatistic.getState().equals("unlock_screen"))
                        lock = false;
                    // Only real app usage with a positive duration, seen while unlocked, can be
                    // credited; system events and empty spans are passed over.
                    if (TextUtils.equals(usageStatistic.getState(), "boot_up") // 开机
                            || TextUtils.equals(usageStatistic.getState(), "power_off") // 关机
                            || TextUtils.equals(usageStatistic.getState(), "process_start") // 开始程序
                            || TextUtils.equals(usageStatistic.getState(), "process_stop") // 完成程序
                            || TextUtils.equals(usageStatistic.getState(), "lock_screen") // 锁屏
                            || TextUtils.equals(usageStatistic.getState(), "unlock_screen") // 开锁
                            || usageStatistic.getDuringTime() == 0
                            || usageStatistic.getEndTime() - usageStatistic.getStartTime() <= 0
                            || lock) // 锁屏期间的记录不算
                        continue;
                    long calcClockTime = usageStatistic.getStartTime();
                    // 只认当天 5 点到 9 点之间的使用记录
                    long dayStart = (long) (5 * 60 * 60 * 1000);
                    long dayEnd = (long) (9 * 60 * 60 * 1000);
                    // Accepts starts whose offset from the day's midnight lies in 18,000,000 to
                    // 32,400,000 ms inclusive, e.g. a start at 06:30 is offset 23,400,000 and is
                    // credited at that exact start.
                    if ((calcClockTime - dayTime) < dayStart || (calcClockTime - dayTime) > dayEnd)
                        continue;
                    ClockInSaver clockInSaver = new ClockInSaver();
                    clockInSaver.setDate(dayText);
                    clockInSaver.setClockInType(2);
                    clockInSaver.setTime(calcClockTime);
                    clockInSaver.setRealTime(TimeUtil.getSyncedTimeMillis());
                    if (!staticsData.containsKey(clockInSaver.getDate())) {
                        clockOuts.add(clockInSaver);
                    }
                    // Only the first qualifying record of the day is used, so the order returned
                    // by queryUsages decides the credited time.
                    break;
                }

            }
        }
        // When justBuild is true the built list is returned as is and clockInOldDate is not
        // called.
        if (!justBuild) {
            ClockInSaver.clockInOldDate(clockOuts);
        }
        /* 构建APP职责打卡 end */
        return clockOuts;
    }

    /**
     * Credits a sleep clock-in (type 1) from sleep records, either directly for sessions begun at
     * or after 20:00 or, for sessions begun up to 08:00, on the previous day at the planned start.
     */
    @NonNull
    public static List<ClockInSaver> buildSleepClockIns() {
        /* 构建睡眠的打卡 start */
        // 已经打过卡的日期，不要重新打卡
        List<PunishStatisticsSaver> monitorTimesFromDb = PunishStatisticsSaver.getTotalDataSinceInstalled();
        List<ClockInSaver> dbData = ClockInSaver.getAllClockInOfType(1);
        HashMap<String, ClockInSaver> staticsData = new HashMap<>();
        for (ClockInSaver saver : dbData) {
            staticsData.put(saver.getDate(), saver);
        }
        List<ClockInSaver> clockInSavers = new ArrayList<>();
        for (PunishStatisticsSaver saver : monitorTimesFromDb) {
            if (!TextUtils.equals(saver.getType(), "statistics_type_sleep"))
                continue;
            // getTime() is an offset from the record's date midnight, compared against 72,000,000
            // ms (20:00) and 28,800,000 ms (08:00).
            long start = saver.getTime();
            // 当天 20:00 以后开始且时长至少 5 小时
            if (start >= 72000000L && saver.getPunishtime() >= 300L) {
                ClockInSaver clockInSaver = new ClockInSaver();
                clockInSaver.setDate(saver.getDate());
                clockInSaver.setClockInType(1);
                clockInSaver.setTime(TimeUtil.parseDateMillis(saver.getDate()) + start);
                clockInSaver.setRealTime(TimeUtil.getSyncedTimeMillis());
                if (!staticsData.containsKey(clockInSaver.getDate()))
                    clockInSavers.add(clockInSaver);
            } else if (start <= 28800000L) {
                String planStart = null;
                // The plan is read from the record's task_detail JSON; a null result means no plan
                // times are available.
                BaseSituationHandler baseSituationHandler = SleepSituationHandler.creatFromJson(saver.getTask_detail());
                if (baseSituationHandler != null) {
                    planStart = baseSituationHandler.getStart();
                } else {
                    // 解析不到睡眠时段，跳过
                    continue;
                }
                // Plans starting earlier than "20:00" are not credited in this branch.
                if (TimeUtil.compareTimeStrings(planStart, "20:00") < 0) {
                    // 不是当天 20:00 以后，跳过
                    continue;
                }
                // 计划时长至少 5 小时，打卡时间为前一天的计划开始时间
                ScheduleUtils.TimeOfDay duration1 = ScheduleUtils.subtractTimes(baseSituationHandler.getEnd(), baseSituationHandler.getStart());
                // Both halves test hour >= 5, so the nextDay flag does not affect the result; a
                // 22:30 to 06:30 plan gives 8 hours and qualifies.
                if (!duration1.nextDay && duration1.hour >= 5 || duration1.nextDay && duration1.hour >= 5) {
                    ClockInSaver clockInSaver = new ClockInSaver();
                    ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.parseTimeOfDay(planStart);
                    // The clock-in is dated to the day before the record, using a fixed 24 h step
                    // back.
                    long milis = TimeUtil.parseDateMillis(saver.getDate()) - 24 * 60 * 60 * 1000;
                    clockInSaver.setDate(TimeUtil.formatDate(milis));
                    clockInSaver.setClockInType(1);
                    // E.g. a record on day D at 01:00 under a 22:30 plan is credited on D-1 at its
                    // midnight plus 81,000,000 ms.
                    clockInSaver.setTime(milis + timeOfDay.hour * 60 * 60 * 1000L + timeOfDay.minute * 60 * 1000L);
                    clockInSaver.setRealTime(TimeUtil.getSyncedTimeMillis());
                    if (!staticsData.containsKey(clockInSaver.getDate()))
                        clockInSavers.add(clockInSaver);
                }
            }
        }
        // The list may hold the same date twice, once from each branch, since staticsData is not
        // updated while building.
        ClockInSaver.clockInOldDate(clockInSavers);
        /* 构建睡眠的打卡 end */
        return clockInSavers;
    }

    /**
     * Unlike the other three dialogs, confirming here shows a loading dialog that the callback
     * dismisses, and the callback runs on both success and error.
     */
    public static void showAppUsageDialog(BaseActivity activity) {
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return ClockInActivity.getClockInTypeName(2) + "-补打卡规则";
            }

            @Override
            public String getMessage() {
                // The 30-day window stated here matches the 30 that makeUpAppUsageClockIns passes
                // to buildAppUsageClockIns.
                return "1、只能对最近30天补打卡\n\n" +
                        "2、对记录了使用统计的日子，只要在5点到9点之间有任何APP的使用记录就可以补打卡，打卡时间为当天第一条使用统计的时间（此处规则实际上跟“早起”无关，但是暂时没有更好的判断早起的方法了）\n\n" +
                        "3、如果没有记录使用统计，则无法补打卡";
            }

            @Override
            public String getPositiveText() {
                return "一键补打卡";
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.showMessage("计算中~");
                makeUpAppUsageAsync(list -> {
                    loadingDialog.dismiss();
                });
            }
        });
    }

    /**
     * Runs makeUpAppUsageClockIns inside fromCallable composed with
     * RxUtils.observableIoMainTransformer; a thrown exception goes to the error handler instead of
     * the success one.
     */
    public static void makeUpAppUsageAsync(Callback2<List<ClockInSaver>> callback2) {
        Observable.<List<ClockInSaver>>fromCallable(() -> {
            return makeUpAppUsageClockIns();
        }).compose(RxUtils.<List<ClockInSaver>>observableIoMainTransformer()).subscribe(RxUtils.createOnNextError((List<ClockInSaver> saver) -> {
            onAppUsageMakeupSuccess(callback2, saver);
        }, (Throwable throwable) -> {
            onAppUsageMakeupError(callback2, throwable);
        }));
    }

    /**
     * Uses a 30-day window and persists through clockInOldDate; the ClockInUpdatedEvent is posted
     * only when at least one clock-in was added.
     */
    public static List makeUpAppUsageClockIns() throws Exception {
        List<ClockInSaver> clockInSavers = buildAppUsageClockIns(30, false);
        if (clockInSavers.size() > 0) {
            ToastUtil2.show("已补打卡" + clockInSavers.size() + "次");
            EventBus.getDefault().post(new ClockInUpdatedEvent());
        } else {
            ToastUtil2.show("所有数据都已打卡，无需再补打卡啦~");
        }
        return clockInSavers;
    }

    /**
     * The callback is optional; the sleep, pomodoro and early wake dialogs pass null.
     */
    public static void onAppUsageMakeupSuccess(Callback2<List<ClockInSaver>> callback2, List<ClockInSaver> savers) {
        if (callback2 != null) {
            callback2.call(savers);
        }
    }

    /**
     * An error is reported as a null list, so callbacks must treat null as failure rather than as
     * an empty result.
     */
    public static void onAppUsageMakeupError(Callback2<List<ClockInSaver>> callback2, Throwable throwable) {
        if (callback2 != null) {
            callback2.call(null);
        }
    }

    public static void showSleepDialog(BaseActivity activity) {
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return ClockInActivity.getClockInTypeName(1) + "-补打卡规则";
            }

            @Override
            public String getMessage() {
                // buildSleepClockIns also credits sessions begun by 08:00 under a plan starting at
                // 20:00 or later, dated to the previous day.
                return "1、对记录了使用统计的日子，在20点到24点之前开始了睡眠任务且任务时长超过5小时就可以补打卡，打卡时间为睡眠任务开始时间\n\n" +
                        "2、如果没有记录使用统计，则无法补打卡";
            }

            @Override
            public String getPositiveText() {
                return "一键补打卡";
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // No callback is given, so the only feedback is the toast shown by
                // makeUpSleepClockIns.
                makeUpSleepAsync(null);
            }
        });
    }

    /**
     * Same pipeline as makeUpAppUsageAsync, with makeUpSleepClockIns as the work step.
     */
    public static void makeUpSleepAsync(Callback2<List<ClockInSaver>> callback2) {
        Observable.<List<ClockInSaver>>fromCallable(() -> {
            return makeUpSleepClockIns();
        }).compose(RxUtils.<List<ClockInSaver>>observableIoMainTransformer()).subscribe(RxUtils.createOnNextError((List<ClockInSaver> saver) -> {
            onSleepMakeupSuccess(callback2, saver);
        }, (Throwable throwable) -> {
            onSleepMakeupError(callback2, throwable);
        }));
    }

    /**
     * Toast text and event posting follow the same rule as the app usage variant: the event is
     * posted only on a non-empty result.
     */
    public static List makeUpSleepClockIns() throws Exception {
        List<ClockInSaver> clockInSavers = buildSleepClockIns();
        if (clockInSavers.size() > 0) {
            ToastUtil2.show("已补打卡" + clockInSavers.size() + "次");
            EventBus.getDefault().post(new ClockInUpdatedEvent());
        } else {
            ToastUtil2.show("所有数据都已打卡，无需再补打卡啦~");
        }
        return clockInSavers;
    }

    /**
     * Passes the built list through only when a callback was supplied.
     */
    public static void onSleepMakeupSuccess(Callback2<List<ClockInSaver>> callback2, List<ClockInSaver> savers) {
        if (callback2 != null) {
            callback2.call(savers);
        }
    }

    /**
     * Errors reach the callback as null; the Throwable itself is not forwarded.
     */
    public static void onSleepMakeupError(Callback2<List<ClockInSaver>> callback2, Throwable throwable) {
        if (callback2 != null) {
            callback2.call(null);
        }
    }

    public static void showPomodoroDialog(BaseActivity activity) {
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return ClockInActivity.getClockInTypeName(3) + "-补打卡规则";
            }

            @Override
            public String getMessage() {
                // The 1-hour rule here is the threshold of 60 summed in buildPomodoroClockIns,
                // with the credited time at the end of the task that reaches it.
                return "1、对记录了使用统计的日子，当天累计使用番茄工作时间超过1小时就可以补打卡，打卡时间为累计满足1小时的任务的结束时间\n\n" +
                        "2、如果没有记录使用统计，则无法补打卡";
            }

            @Override
            public String getPositiveText() {
                return "一键补打卡";
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // Called with a null callback, so no loading dialog is shown or dismissed.
                makeUpPomodoroAsync(null);
            }
        });
    }

    /**
     * Same pipeline as the other async methods, running makeUpPomodoro.
     */
    public static void makeUpPomodoroAsync(Callback2<List<ClockInSaver>> callback2) {
        Observable.<List<ClockInSaver>>fromCallable(() -> {
            return makeUpPomodoro();
        }).compose(RxUtils.<List<ClockInSaver>>observableIoMainTransformer()).subscribe(RxUtils.createOnNextError((List<ClockInSaver> saver) -> {
            onPomodoroMakeupSuccess(callback2, saver);
        }, (Throwable throwable) -> {
            onPomodoroMakeupError(callback2, throwable);
        }));
    }

    /**
     * Builds and persists pomodoro clock-ins, then toasts either the count added or that nothing
     * was left to credit.
     */
    public static List makeUpPomodoro() throws Exception {
        List<ClockInSaver> clockInSavers = buildPomodoroClockIns();
        if (clockInSavers.size() > 0) {
            ToastUtil2.show("已补打卡" + clockInSavers.size() + "次");
            EventBus.getDefault().post(new ClockInUpdatedEvent());
        } else {
            ToastUtil2.show("所有数据都已打卡，无需再补打卡啦~");
        }
        return clockInSavers;
    }

    /**
     * Hands the result on only when a callback is present.
     */
    public static void onPomodoroMakeupSuccess(Callback2<List<ClockInSaver>> callback2, List<ClockInSaver> savers) {
        if (callback2 != null) {
            callback2.call(savers);
        }
    }

    /**
     * A failure becomes a null list for the callback.
     */
    public static void onPomodoroMakeupError(Callback2<List<ClockInSaver>> callback2, Throwable throwable) {
        if (callback2 != null) {
            callback2.call(null);
        }
    }

    public static void showEarlyWakeDialog(BaseActivity activity) {
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return ClockInActivity.getClockInTypeName(4) + "-补打卡规则";
            }

            @Override
            public String getMessage() {
                // The fixed 20:00 stated here is the 72,000,000 ms offset used by
                // buildEarlyWakeClockIns.
                return "1、对记录了使用统计的日子，当天监督总时长超过6小时就可以补打卡，打卡时间统一为 20:00\n\n" +
                        "2、如果没有记录使用统计，则无法补打卡";
            }

            @Override
            public String getPositiveText() {
                return "一键补打卡";
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // A null callback means completion is shown only by the toast.
                makeUpEarlyWakeAsync(null);
            }
        });
    }

    /**
     * Same pipeline as the other async methods, running makeUpEarlyWake.
     */
    public static void makeUpEarlyWakeAsync(Callback2<List<ClockInSaver>> callback2) {
        Observable.<List<ClockInSaver>>fromCallable(() -> {
            return makeUpEarlyWake();
        }).compose(RxUtils.<List<ClockInSaver>>observableIoMainTransformer()).subscribe(RxUtils.createOnNextError((List<ClockInSaver> saver) -> {
            onEarlyWakeMakeupSuccess(callback2, saver);
        }, (Throwable throwable) -> {
            onEarlyWakeMakeupError(callback2, throwable);
        }));
    }

    /**
     * Builds and persists early wake clock-ins; ClockInUpdatedEvent is posted only when the list
     * is non-empty.
     */
    public static List makeUpEarlyWake() throws Exception {
        List<ClockInSaver> clockInSavers = buildEarlyWakeClockIns();
        if (clockInSavers.size() > 0) {
            ToastUtil2.show("已补打卡" + clockInSavers.size() + "次");
            EventBus.getDefault().post(new ClockInUpdatedEvent());
        } else {
            ToastUtil2.show("所有数据都已打卡，无需再补打卡啦~");
        }
        return clockInSavers;
    }

    /**
     * Forwards the built list only when a callback was supplied.
     */
    public static void onEarlyWakeMakeupSuccess(Callback2<List<ClockInSaver>> callback2, List<ClockInSaver> savers) {
        if (callback2 != null) {
            callback2.call(savers);
        }
    }

    /**
     * Reports failure as a null list; the Throwable is dropped.
     */
    public static void onEarlyWakeMakeupError(Callback2<List<ClockInSaver>> callback2, Throwable throwable) {
        if (callback2 != null) {
            callback2.call(null);
        }
    }

}
