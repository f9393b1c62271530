package app.shared;

import android.text.TextUtils;

import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The two days the daily report compares: the report day ("today" here) and the day before it
 * ("yesterday" here), each over the report window from dayly_report_start_time to
 * dayly_report_end_time. Until the end time is reached the report day is yesterday; a window whose
 * start is after its end opens on the evening before. Filled by initDateRange (or setDateRange),
 * initSettings and loadStatistics.
 */
public class DailyReportStatistics {
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public String startTime = "00:00";
    public String endTime = "22:00";
    /** The window starts on the day before, as its start time is after its end time. */
    public boolean crossesMidnight;

    public CalendarDay reportDay;
    public CalendarDay compareDay;
    /** True once the user picked the days; initDateRange goes back to the default days. */
    public boolean dateManuallyChosen;
    /** Usage counted as the time the screen was unlocked instead of the time in apps. */
    public boolean useLockTimeAsUsage;

    public long todayTimeTableStart, todayTimeTableEnd;
    public long yesterdayTimeTableStart, yesterdayTimeTableEnd;
    /** The usage records of each window. */
    public List<UsageStatistics> todayTimeTableJobs;
    public List<UsageStatistics> yesterdayTimeTableJobs;
    /** The task (punish, pomodoro, sleep...) statistics of each window. */
    public List<PunishStatisticsSaver> todayJobStats;
    public List<PunishStatisticsSaver> yesterdayJobStats;
    /** Each window summed up with apps time as the usage, without the usage white list. */
    public UsageStat todayUsageStats;
    public UsageStat yesterdayUsageStats;
    /** The same with the unlocked time as the usage. */
    public UsageStat todayLockStats;
    public UsageStat yesterdayLockStats;

    /**
     * The default days: today once its report end time has passed, otherwise yesterday, each
     * compared with the day before.
     */
    public void initDateRange() {
        String end = PreferenceHelper.getString("dayly_report_end_time", "22:00");
        long now = TimeUtil.getSyncedTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int endMinutes = ScheduleUtils.parseValidHour(end) * 60 + ScheduleUtils.parseValidMinute(end);
        if (nowMinutes < endMinutes) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        reportDay = CalendarDay.from(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        compareDay = CalendarDay.from(calendar);
        dateManuallyChosen = false;
    }

    public void initSettings() {
        startTime = PreferenceHelper.getString("dayly_report_start_time", "00:00");
        endTime = PreferenceHelper.getString("dayly_report_end_time", "22:00");
        crossesMidnight = toMinutes(startTime) > toMinutes(endTime);
    }

    public static int toMinutes(String time) {
        return ScheduleUtils.parseValidHour(time) * 60 + ScheduleUtils.parseValidMinute(time);
    }

    /**
     * Compares the days the user picked, start against end, and loads them.
     */
    public void setDateRange(CalendarDay start, CalendarDay end) {
        compareDay = start;
        reportDay = end;
        dateManuallyChosen = true;
        loadStatistics();
    }

    public CalendarDay getStartDate() {
        return compareDay;
    }

    public CalendarDay getEndDate() {
        return reportDay;
    }

    public long windowStart(CalendarDay day) {
        return day.getDate().getTime() - (crossesMidnight ? DAY_MILLIS : 0) + toMinutes(startTime) * 60 * 1000L;
    }

    /**
     * The window's end, or now while the window is still running.
     */
    public long windowEnd(CalendarDay day) {
        return Math.min(day.getDate().getTime() + toMinutes(endTime) * 60 * 1000L, TimeUtil.getSyncedTimeMillis());
    }

    public void loadStatistics() {
        if (reportDay == null) {
            initDateRange();
        }
        todayTimeTableStart = windowStart(reportDay);
        todayTimeTableEnd = windowEnd(reportDay);
        yesterdayTimeTableStart = windowStart(compareDay);
        yesterdayTimeTableEnd = windowEnd(compareDay);

        todayTimeTableJobs = StatisticsQuery.queryUsages(todayTimeTableStart, todayTimeTableEnd);
        yesterdayTimeTableJobs = StatisticsQuery.queryUsages(yesterdayTimeTableStart, yesterdayTimeTableEnd);
        todayJobStats = PunishStatisticsSaver.queryPunishStatisticsForDailyReport(todayTimeTableStart, todayTimeTableEnd);
        yesterdayJobStats = PunishStatisticsSaver.queryPunishStatisticsForDailyReport(yesterdayTimeTableStart, yesterdayTimeTableEnd);
        recalculate();
    }

    /**
     * Sums the loaded records up again, both ways of counting the usage.
     */
    public void recalculate() {
        todayUsageStats = UsageStatistics.summarizeUsages(UsageStatistics.filterWhitelist(todayTimeTableStart, todayTimeTableEnd, todayTimeTableJobs));
        yesterdayUsageStats = UsageStatistics.summarizeUsages(UsageStatistics.filterWhitelist(yesterdayTimeTableStart, yesterdayTimeTableEnd, yesterdayTimeTableJobs));
        todayLockStats = summarizeLockTime(todayUsageStats, todayTimeTableStart, todayTimeTableEnd, todayTimeTableJobs);
        yesterdayLockStats = summarizeLockTime(yesterdayUsageStats, yesterdayTimeTableStart, yesterdayTimeTableEnd, yesterdayTimeTableJobs);
    }

    /**
     * The counts of summary with the time from each unlock to the next lock as the usage. A window
     * whose first screen event is a lock was unlocked from its start; one still unlocked at its end
     * counts up to the end.
     */
    public static UsageStat summarizeLockTime(UsageStat summary, long start, long end, List<UsageStatistics> usages) {
        UsageStat lockStat = new UsageStat();
        lockStat.unlockCount = summary.unlockCount;
        lockStat.launchCount = summary.launchCount;
        lockStat.punishCount = summary.punishCount;
        long unlockedAt = -1;
        boolean seenScreenEvent = false;
        long total = 0;
        if (usages != null) {
            for (UsageStatistics usage : usages) {
                if (TextUtils.equals(usage.getState(), "unlock_screen")) {
                    if (unlockedAt < 0) {
                        unlockedAt = Math.max(start, usage.getStartTime());
                    }
                    seenScreenEvent = true;
                } else if (TextUtils.equals(usage.getState(), "lock_screen")) {
                    if (unlockedAt < 0 && !seenScreenEvent) {
                        unlockedAt = start;
                    }
                    if (unlockedAt >= 0) {
                        total += Math.max(0, Math.min(end, usage.getStartTime()) - unlockedAt);
                    }
                    unlockedAt = -1;
                    seenScreenEvent = true;
                }
            }
        }
        if (unlockedAt >= 0) {
            total += Math.max(0, end - unlockedAt);
        }
        lockStat.totalTime = total;
        return lockStat;
    }

    public UsageStat getTodayUsage() {
        return useLockTimeAsUsage ? todayLockStats : todayUsageStats;
    }

    public UsageStat getYesterdayUsage() {
        return useLockTimeAsUsage ? yesterdayLockStats : yesterdayUsageStats;
    }

    /**
     * "今天", "昨天", "前天" or the date.
     */
    public static String dayLabel(CalendarDay day) {
        CalendarDay today = CalendarDay.from(new Date(TimeUtil.getSyncedTimeMillis()));
        long days = Math.round((today.getDate().getTime() - day.getDate().getTime()) / (double) DAY_MILLIS);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        }
        return TimeUtil.formatDate(day.getDate().getTime());
    }

    public String getTodayDate() {
        return dayLabel(reportDay);
    }

    public String getYesterdayDate() {
        return dayLabel(compareDay);
    }

    /**
     * The window of a day as text, e.g. "2023-05-09 00:00 ～ 2023-05-09 22:00", ending now while
     * it runs.
     */
    public String windowText(CalendarDay day, long start, long end) {
        boolean running = end < day.getDate().getTime() + toMinutes(endTime) * 60 * 1000L;
        return TimeUtil.formatDate(start) + " " + startTime + " ～ " + TimeUtil.formatDate(end) + " "
                + (running ? TimeUtil.getNowTimeString() : endTime);
    }

    public String getTodayDateDuration() {
        return windowText(reportDay, todayTimeTableStart, todayTimeTableEnd);
    }

    public String getYesterdayDateDuration() {
        return windowText(compareDay, yesterdayTimeTableStart, yesterdayTimeTableEnd);
    }
}
