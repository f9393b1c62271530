/*
 * Decides whether the user may clock in today for one of four check-in kinds, each passed to
 * ClockInSaver as a numeric type (4 monitoring time, 3 pomodoro, 1 early sleep, 2 early rise).
 * Every check method follows one order: it returns early with noRecord true and allowed false when
 * today already holds a clock-in of that type, then tests its own condition, then refuses a
 * clock-in within five minutes of the latest one via hasRecentClockIn, and only then sets allowed
 * and stamps clockInTime from the synced clock. Failed conditions add user-facing text to
 * messages, and each call returns a fresh GuideFlags.
 */
package app.shared;

import android.text.TextUtils;

import com.pl.getaway.db.ClockInSaver;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打卡条件的检查结果
 */
public class GuideFlags {
    /**
     * Defaults to false, so any path that only adds a message leaves the clock-in refused.
     */
    public boolean allowed;
    /**
     * Set true when today already has a clock-in of the checked type, and false once that check
     * passes.
     */
    public boolean noRecord;
    /**
     * Collects refusal reasons in the order the checks fail; the sleep check can add two.
     */
    public List<String> messages = new ArrayList<>();
    /**
     * Synced time in milliseconds, set only when allowed becomes true; otherwise it stays 0.
     */
    public long clockInTime;

    /**
     * @return 监督时长打卡的检查结果
     */
    public static GuideFlags checkMonitorTime() {
        GuideFlags flags = new GuideFlags();

        List<CalendarDay> calendarDays = new ArrayList<>(1);
        // Only today is queried, so clock-ins from earlier days never block a new one.
        calendarDays.add(CalendarDay.today());
        boolean canClockIn;
        List<ClockInSaver> caches = ClockInSaver.getClockInOfType(calendarDays, 4);
        canClockIn = CollectionUtil.isEmpty(caches);
        if (!canClockIn) {
            flags.noRecord = true;
            flags.allowed = false;
            return flags;
        } else {
            flags.noRecord = false;
        }

        // 当天监督总时长是否超过6小时
        MonitorStatisticsSaver statisticsSaver = MonitorStatisticsSaver.getTimeFromMonitorTableWithDate(TimeUtil.getTodayDate());
        // The stored time must exceed 1000*60*360 = 21,600,000 ms, six hours; exactly six hours is
        // still refused, as is a missing row for today.
        if (statisticsSaver == null || statisticsSaver.getMonitor_time() <= 1000 * 60 * 360) {
            flags.messages.add("当天监督总时长少于6小时");
        } else if (hasRecentClockIn(4)) {
            flags.allowed = false;
            flags.messages.add("打卡太频繁了，休息一会儿再来吧");
        } else {
            flags.allowed = true;
            flags.clockInTime = TimeUtil.getSyncedTimeMillis();
        }
        return flags;
    }

    /**
     * @return 番茄工作打卡的检查结果
     */
    public static GuideFlags checkPomodoroTime() {
        GuideFlags flags = new GuideFlags();

        List<CalendarDay> calendarDays = new ArrayList<>(1);
        calendarDays.add(CalendarDay.today());
        boolean canClockIn;
        List<ClockInSaver> caches = ClockInSaver.getClockInOfType(calendarDays, 3);
        canClockIn = CollectionUtil.isEmpty(caches);
        if (!canClockIn) {
            flags.noRecord = true;
            flags.allowed = false;
            return flags;
        } else {
            flags.noRecord = false;
        }

        // 番茄工作法是否累计超过1小时
        long pomodoroTime = 0;
        // Sums punishtime over today's rows whose type is statistics_type_pomodoro; rows of other
        // types are ignored.
        for (PunishStatisticsSaver saver : PunishStatisticsSaver.getDataOfADay(TimeUtil.getToday())) {
            if (TextUtils.equals(saver.getType(), "statistics_type_pomodoro")) {
                pomodoroTime += saver.getPunishtime();
            }
        }

        // A total of 59 is refused and 60 passes; on refusal allowed stays false and clockInTime
        // stays 0.
        if (pomodoroTime < 60) {
            flags.messages.add("当天累计使用番茄工作时间少于1小时");
        } else if (hasRecentClockIn(3)) {
            flags.allowed = false;
            flags.messages.add("打卡太频繁了，休息一会儿再来吧");
        } else {
            flags.allowed = true;
            flags.clockInTime = TimeUtil.getSyncedTimeMillis();
        }
        return flags;
    }

    /**
     * @return 早睡打卡的检查结果
     */
    public static GuideFlags checkSleepTime() {
        GuideFlags flags = new GuideFlags();

        List<CalendarDay> calendarDays = new ArrayList<>(1);
        calendarDays.add(CalendarDay.today());
        boolean canClockIn;
        List<ClockInSaver> caches = ClockInSaver.getClockInOfType(calendarDays, 1);
        canClockIn = CollectionUtil.isEmpty(caches);
        if (!canClockIn) {
            flags.noRecord = true;
            flags.allowed = false;
            return flags;
        } else {
            flags.noRecord = false;
        }

        // 当前时间是否在 20~24 点
        boolean inTime = false;
        if (ScheduleUtils.isWithinSameDay(TimeUtil.getCurrentTimeString(), "20:00", "24:00")) {
            inTime = true;
        } else {
            flags.messages.add("早睡打卡范围：每天20点到24点之间");
        }

        // 今天是否设置了与今晚剩余时间重合、且时长不少于 5 小时的睡眠任务
        boolean hasTaskBeforeToday8pm = false;
        List<SleepSituationHandler> allSleepSituations = SleepSituationManager.getInstance().getSleepSituations();
        // With no sleep situations the task flag stays false and no task message is added, so a
        // call inside the time window then returns allowed false with no message at all.
        if (!CollectionUtil.isEmpty(allSleepSituations)) {
        /*
          定义一个假想的计划：今天从当前时间到午夜
         */
            SleepSituationHandler imaginePlan = new SleepSituationHandler();
            // The imagined plan runs from the current time to 00:00 and is marked in use, so it
            // can be tested for overlap like a real situation.
            imaginePlan.setStart(TimeUtil.getCurrentTimeString());
            imaginePlan.setEnd("00:00");
            imaginePlan.setIsUsing(true);
            imaginePlan.setFromEnd(false);

            List<WeekDay> weekDays = new ArrayList<>(1);
            weekDays.add(WeekDay.getTodayWeekDay());
            // Restricting the plan to today's weekday keeps the overlap test to tonight only.
            imaginePlan.setWeekDay(weekDays);

            Iterator<SleepSituationHandler> sleepSituationIterator = allSleepSituations.iterator();
            while (sleepSituationIterator.hasNext()) {
                SleepSituationHandler handler = sleepSituationIterator.next();
                // Only situations in use whose end minus start has an hour component of at least 5
                // are considered.
                if (handler.isIsusing() && ScheduleUtils.subtractTimes(handler.getEnd(), handler.getStart()).hour >= 5) {
                    // Both the overlap with the imagined plan and a canHandleNow result of exactly
                    // -1 for today at 23:59 are required; the first match ends the loop.
                    if (SituationConflicts.isOverlapping(imaginePlan, handler) && handler.canHandleNow(CalendarDay.today(), WeekDay.getTodayWeekDay(), "23:59", false) == -1) {
                        hasTaskBeforeToday8pm = true;
                        break;
                    }
                }
            }

            if (!hasTaskBeforeToday8pm) {
                flags.messages.add("早睡打卡：已设置在今天20点到24点之前开始睡眠任务，且任务时长不小于5小时");
            }
        }

        // Both the time window and a matching task must hold; otherwise allowed stays false and
        // only the messages explain why.
        if (hasTaskBeforeToday8pm && inTime) {
            if (hasRecentClockIn(1)) {
                flags.allowed = false;
                flags.messages.add("打卡太频繁了，休息一会儿再来吧");
            } else {
                flags.allowed = true;
                flags.clockInTime = TimeUtil.getSyncedTimeMillis();
            }
        }
        return flags;
    }

    /**
     * @return 早起打卡的检查结果
     */
    public static GuideFlags checkEarlyRiseTime() {
        GuideFlags flags = new GuideFlags();

        List<CalendarDay> calendarDays = new ArrayList<>(1);
        calendarDays.add(CalendarDay.today());
        boolean canClockIn;
        List<ClockInSaver> caches = ClockInSaver.getClockInOfType(calendarDays, 2);
        canClockIn = CollectionUtil.isEmpty(caches);
        if (!canClockIn) {
            flags.noRecord = true;
            flags.allowed = false;
            return flags;
        } else {
            flags.noRecord = false;
        }

        // 当前时间是否在 5~9 点
        if (ScheduleUtils.isWithinSameDay(TimeUtil.getCurrentTimeString(), "05:00", "09:00")) {
            if (hasRecentClockIn(2)) {
                flags.allowed = false;
                flags.messages.add("打卡太频繁了，休息一会儿再来吧");
            } else {
                flags.allowed = true;
                flags.clockInTime = TimeUtil.getSyncedTimeMillis();
            }
        } else {
            flags.messages.add("早起打卡范围：每天5点到9点之间");
        }
        return flags;
    }

    /**
     * True when the latest clock-in of the type lies within 1000*60*5 = 300,000 ms of the synced
     * clock on either side, so Math.abs makes a record stamped up to five minutes ahead count too;
     * no record gives false.
     */
    public static boolean hasRecentClockIn(int type) {
        ClockInSaver recentClockIn = ClockInSaver.getLatestClockInOfType(type);
        return recentClockIn != null && Math.abs(TimeUtil.getSyncedTimeMillis() - recentClockIn.getRealTime()) < 1000 * 60 * 5;
    }
}
