/*
 * Decides whether a deal's usage limit was broken over a date range. getUsageRecords picks a data
 * source from the limit's usage type. App and monitor types sum app usage statistics per day,
 * while pomodoro and sleep types read stored punishment totals per day. Both sources first call
 * getCycleDays to keep only the days the limit's cycle covers, then emit one DailyUsage per kept
 * day. checkLimit compares those per-day values with the limit, either day by day or as an
 * average, and returns a result carrying a display description.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.HolidayUtil;
import app.shared.StatisticsQuery;
import app.shared.TimeUtil;
import app.shared.UsageStat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UsageLimitChecker {

    /**
     * Result of checkLimit. isBreak is true when the limit was crossed, and breakDesc then holds
     * the day or range, the usage type and the duration text; otherwise breakDesc is empty.
     * usageMillis holds the value that was compared, which is the extreme day or the average,
     * depending on the cycle.
     */
    public static class UsageLimitCheckResult {
        public boolean isBreak;
        public String breakDesc;
        public long usageMillis;

        public UsageLimitCheckResult(boolean isBreak, String breakDesc, long usageMillis) {
            this.isBreak = isBreak;
            this.breakDesc = breakDesc;
            this.usageMillis = usageMillis;
        }

        @NonNull
        @Override
        public String toString() {
            return "UsageLimitCheckResult{" +
                    "isBreak=" + isBreak +
                    ", breakDesc='" + breakDesc + '\'' +
                    ", usageMillis=" + usageMillis +
                    '}';
        }
    }

    /**
     * Usage of one covered day in milliseconds, either summed app time or a stored punishment
     * total.
     */
    public static class DailyUsage {
        public CalendarDay day;
        public long usageMillis;

        public DailyUsage(CalendarDay day, long usageMillis, String usageType) {
            this.day = day;
            this.usageMillis = usageMillis;
        }
    }

    /**
     * Walks day by day from start up to but not including end. The everyday cycles keep every day,
     * the holiday cycles keep only holidays and the workday cycles keep only non-holidays; each
     * plain cycle and its per-week variant behave the same. An unknown cycle string, or a start
     * that is not before end, yields an empty list. Example: from one Monday to the next with a
     * workday cycle keeps the five weekdays, unless HolidayUtil marks one as a holiday.
     */
    @NonNull
    public List<CalendarDay> getCycleDays(DealDesc.UsageLimit limit, CalendarDay start, CalendarDay end) {
        List<CalendarDay> valideDays = new ArrayList<>();
        switch (limit.limitCycle) {
            case "cycle_everyday":
            case "cycle_everyday_per_week": {
                while (start.isBefore(end)) {
                    valideDays.add(start);
                    start = TimeUtil.nextDay(start);
                }
            }
            break;
            case "cycle_every_holiday":
            case "cycle_every_holiday_per_week": {
                while (start.isBefore(end)) {
                    if (HolidayUtil.isHoliday(start)) {
                        valideDays.add(start);
                    }
                    start = TimeUtil.nextDay(start);
                }
            }
            break;
            case "cycle_every_workday":
            case "cycle_every_workday_per_week":{
                while (start.isBefore(end)) {
                    if (!HolidayUtil.isHoliday(start)) {
                        valideDays.add(start);
                    }
                    start = TimeUtil.nextDay(start);
                }
            }
            break;
        }
        return valideDays;
    }

    public UsageLimitCheckResult checkLimit(DealDesc.UsageLimit limit, List<DailyUsage> usages) {
        // The three cycles without a per-week suffix judge each day on its own, so one bad day is
        // enough to break the limit. Every other cycle falls to the else branch and judges the
        // average over all days.
        if ((TextUtils.equals(limit.limitCycle, "cycle_everyday") || TextUtils.equals(limit.limitCycle, "cycle_every_workday") || TextUtils.equals(limit.limitCycle, "cycle_every_holiday"))) {
            if (TextUtils.equals(limit.limitTo, "limit_to_up")) {
                // Starting at the smallest long means the first day always becomes the maximum.
                // With no days, max keeps that value, is never above the limit, and the result is
                // no break. Ties keep the earliest listed day because the comparison is strict.
                // Example: days of 30, 90 and 60 minutes against a 60 minute upper limit pick the
                // 90 minute day and report a break.
                long max = Long.MIN_VALUE;
                CalendarDay maxDay = null;
                for (DailyUsage usage : usages) {
                    if (max < usage.usageMillis) {
                        max = usage.usageMillis;
                        maxDay = usage.day;
                    }
                }
                if (max > limit.limitTimeMillis) {
                    // The duration text is in whole minutes; dividing by 60000 truncates, so
                    // 5,430,000 ms shows as 90.
                    return new UsageLimitCheckResult(true, TimeUtil.formatCalendarDay(maxDay) + " " +  limit.getUsageTypeDesc() + " " +TimeUtil.formatDurationChinese((int) (max / 60000)), max);
                } else {
                    return new UsageLimitCheckResult(false, "", max);
                }
            }
            if (TextUtils.equals(limit.limitTo, "limit_to_down")) {
                // Mirrors the upper case: the smallest day is compared, and the limit breaks when
                // it falls under the limit, e.g. a 20 minute day against a 30 minute lower limit.
                long min = Long.MAX_VALUE;
                CalendarDay minDay = null;
                for (DailyUsage usage : usages) {
                    if (min > usage.usageMillis) {
                        min = usage.usageMillis;
                        minDay = usage.day;
                    }
                }
                if (min < limit.limitTimeMillis) {
                    return new UsageLimitCheckResult(true, TimeUtil.formatCalendarDay(minDay) + " " +  limit.getUsageTypeDesc() + " " + TimeUtil.formatDurationChinese((int) (min / 60000)), min);
                } else {
                    return new UsageLimitCheckResult(false, "", min);
                }
            }
        } else {
            // Tracks the earliest and the latest day, whatever the list order, so the description
            // can name the covered range.
            long sum = 0;
            long count = 0;
            CalendarDay minDay = null;
            CalendarDay maxDay = null;
            for (DailyUsage usage : usages) {
                sum+=usage.usageMillis;
                count++;
                if (minDay == null || minDay.isAfter(usage.day)) {
                    minDay = usage.day;
                }
                if (maxDay == null || maxDay.isBefore(usage.day)) {
                    maxDay = usage.day;
                }
            }
            // The list must not be empty here, or count is zero for the division. Example: 30, 90
            // and 60 minutes average to 60, which does not exceed a 60 minute upper limit, so
            // there is no break even though one day was higher.
            long avg = sum / count;
            if (TextUtils.equals(limit.limitTo, "limit_to_up")) {
                if (avg > limit.limitTimeMillis) {
                    return new UsageLimitCheckResult(true, TimeUtil.formatCalendarDay(minDay) + "-" + TimeUtil.formatCalendarDay(maxDay) + " " +  limit.getUsageTypeDesc() + " " + DealDesc.UsageLimit.getLimitCycleDesc(limit.limitCycle) + TimeUtil.formatDurationChinese((int) (avg / 60000)), avg);
                } else {
                    return new UsageLimitCheckResult(false, "", avg);
                }
            }
            if (TextUtils.equals(limit.limitTo, "limit_to_down")) {
                if (avg < limit.limitTimeMillis) {
                    return new UsageLimitCheckResult(true, TimeUtil.formatCalendarDay(minDay) + "-" + TimeUtil.formatCalendarDay(maxDay) + " " +  limit.getUsageTypeDesc() + " " + DealDesc.UsageLimit.getLimitCycleDesc(limit.limitCycle) + TimeUtil.formatDurationChinese((int) (avg / 60000)), avg);
                } else {
                    return new UsageLimitCheckResult(false, "", avg);
                }
            }
        }
        // Reached when limitTo is neither limit_to_up nor limit_to_down; the result is reported as
        // unbroken with zero usage.
        return new UsageLimitCheckResult(false, "", 0);
    }

    /**
     * For each covered day, the total length stored under statisticsKey for that day becomes the
     * day's usage.
     */
    public List<DailyUsage> buildPunishRecords(DealDesc.UsageLimit limit, String statisticsKey, CalendarDay start, CalendarDay end) {
        List<DailyUsage> usages = new ArrayList<>();
        List<CalendarDay> valideDays = getCycleDays(limit, start, end);
        for (CalendarDay today : valideDays) {
            long onlyPunishMillis = PunishStatisticsSaver.getTotalLengthOfPunishStatistics(statisticsKey, today);
            usages.add(new DailyUsage(today, onlyPunishMillis, "内部记录"));
        }
        return usages;
    }

    /**
     * App and monitor differ only in the white-list flag, and pomodoro and sleep differ only in
     * the statistics key. Any other type returns null, so callers must check the result before
     * passing it to checkLimit.
     */
    public List<DailyUsage> getUsageRecords(DealDesc.UsageLimit limit, CalendarDay start, CalendarDay end) {
        switch (limit.limitUsageType) {
            case "type_app":
                return getAppUsageRecords(limit, start, end, false);
            case "type_monitor":
                return getAppUsageRecords(limit, start, end, true);
            case "type_pomo":
                return buildPunishRecords(limit, "statistics_type_pomodoro", start, end);
            case "type_sleep":
                return buildPunishRecords(limit, "statistics_type_sleep", start, end);
            default:return null;
        }
    }

    /**
     * Loads the raw statistics for the whole range once, then slices them per covered day. With
     * replaceWhiteList, the default white list plus this app's own package is passed to the split.
     * Only the app type builds a package set, so the monitor type passes null for it.
     */
    public List<DailyUsage> getAppUsageRecords(DealDesc.UsageLimit limit, CalendarDay start, CalendarDay end, boolean replaceWhiteList) {
        List<DailyUsage> usages = new ArrayList<>();
        List<UsageStatistics> usageStatistics =
                StatisticsQuery.queryBetween(start.getDate().getTime(), end.getDate().getTime());
        List<CalendarDay> valideDays = getCycleDays(limit, start, end);

        Set<String> whiteList = null;
        if (replaceWhiteList) {
            whiteList = UsageWhiteListSaver.getDefaultUsageWhiteList();
            whiteList.add(GetAwayApplication.getInstance().getPackageName());
        }
        // 获取需要的限制包名
        Set<String> limitedPks = null;
        if (TextUtils.equals(limit.limitUsageType, "type_app")) {
            limitedPks = new HashSet<>();
            // A limit target may be a category name instead of a package, in which case every
            // package in the queried category pair's second element is limited. An unknown
            // category returns the empty list before any day is processed.
            if (AppCategoryHelper.isCategoryName(limit.limitedPackage)) {
                Pair catPair = AppCategorySaver.queryAppCategoryWithName(limit.limitedPackage);
                if (catPair == null) {
                    return usages;
                }
                limitedPks.addAll((Collection) catPair.second);
            }
            else {
                limitedPks.add(limit.limitedPackage);
            }
        }
        for (CalendarDay today : valideDays) {
            long todayStartTime = today.getDate().getTime();
            // Each day window is a fixed 24 hours from that day's start time.
            long todayEndTime = todayStartTime + 24 * 60 * 60 * 1000;
            List<UsageStatistics> todayItem = UsageStatistics.splitUsages(todayStartTime, todayEndTime, usageStatistics, limitedPks, whiteList);
            UsageStat avg = UsageStatistics.summarizeUsages(todayItem);
            // The day's value is the summed total time of the statistics split into its window.
            usages.add(new DailyUsage(today, avg.totalTime, "内部记录"));
        }
        return usages;
    }
}
