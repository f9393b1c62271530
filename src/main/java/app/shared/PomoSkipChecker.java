package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

/**
 * The schedule checks the situation handlers share. A handler is active at a moment when its own
 * canHandleNow(day, week day, "HH:mm", flag) gives -1. A one-time handler (week days holding
 * WeekDay.NULL, "仅执行一次") matches every day until it is switched off: after it has run, or at
 * the day change when it is not running, or by the reserve setting made for it that switches it
 * off one minute after its end.
 */
public class PomoSkipChecker {

    public static boolean isOnce(SituationItem item) {
        return item.getWeekDay() != null && item.getWeekDay().contains(WeekDay.NULL);
    }

    /** Whether the handler applies at the given synced-clock millis. */
    public static boolean isActiveAt(SituationItem item, long millis, boolean flag) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        String time = TimeUtil.formatClock(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        WeekDay weekDay = WeekDay.values()[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        return item.canHandleNow(CalendarDay.from(calendar), weekDay, time, flag) == -1;
    }

    public static boolean canHandleNow(SituationItem item) {
        return isActiveAt(item, TimeUtil.getSyncedTimeMillis(), false);
    }

    public static boolean canHandleNow(SituationItem item, long millis, boolean flag) {
        return isActiveAt(item, millis, flag);
    }

    /** The pomodoro form, which also counts a run that went past midnight. */
    public static boolean canHandle(SituationItem item) {
        return isActiveAt(item, TimeUtil.getSyncedTimeMillis(), true);
    }

    public static boolean canHandle(SituationItem item, long millis, boolean checkMidnightSkip) {
        return isActiveAt(item, millis, checkMidnightSkip);
    }

    /** A one-time pomodoro is switched off once it has started. */
    public static boolean isSkippable(SituationItem item) {
        return isOnce(item);
    }

    /** A one-time sleep task is switched off once it has ended. */
    public static boolean canSkip(SituationItem item) {
        return isOnce(item);
    }

    /** At the day change, a one-time task that is not running has had its day. */
    public static boolean isExpiredOnce(SituationItem item) {
        return isOnce(item) && !canHandleNow(item);
    }

    /** The first day from today on which the handler runs. */
    public static CalendarDay getNextEffectDay(SituationItem item) {
        return CalendarDay.from(ScheduleUtils.nextActiveDay(item, CalendarDay.today().getCalendar()));
    }

    public static boolean isOverADay(SituationItem item) {
        return TimeUtil.compareTimeStrings(item.getStart(), item.getEnd()) > 0;
    }

    public static String toJson(SituationItem item) {
        return JSON.toJSONString(item);
    }

    /**
     * How the first handler's time range stands to the second's: positive when it contains it,
     * negative when it is contained, 0 when equal, Integer.MIN_VALUE when they can't be ordered
     * (crossing or apart).
     */
    public static int compareTime(SituationItem one, SituationItem two) {
        int cmp = SituationConflicts.compareRange(one, two);
        return cmp == Integer.MAX_VALUE ? Integer.MIN_VALUE : cmp;
    }

    public static int comparePriority(SituationItem one, SituationItem two) {
        return compareTime(one, two);
    }

    /**
     * For a one-time task in use, reserves switching it off one minute after the end of its coming
     * run: today's, or tomorrow's when today's has already ended.
     */
    public static void scheduleOneTimeJobReserveSetting(SituationItem item) {
        HandlerSaver saver = item.getHandlerSaver();
        if (!isOnce(item) || !item.isIsusing() || saver == null || saver.getId() == null) {
            return;
        }
        boolean endPassedToday = TimeUtil.compareTimeStrings(TimeUtil.getCurrentTimeString(), item.getEnd()) > 0;
        CalendarDay today = CalendarDay.today();
        // A run crossing midnight that is under way ends today too; once today's end has passed,
        // the coming run ends tomorrow either way.
        CalendarDay endDay = endPassedToday ? TimeUtil.nextDay(today) : today;
        long closeMillis = ScheduleUtils.getTimeMillisOnDay(endDay, item.getEnd()) + 60 * 1000;
        ReserveSettingSaver.scheduleDbReserveSetting(saver.getClass().getName(), saver.getId(), false, true, closeMillis, true);
    }

    public static void scheduleOneTimeJob(SituationItem item) {
        scheduleOneTimeJobReserveSetting(item);
    }
}
