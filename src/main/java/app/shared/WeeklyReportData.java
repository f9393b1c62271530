/*
 * Gathers two seven-day windows of app-usage and punishment statistics for a weekly report: a
 * current one ending yesterday and an earlier one found seven days before it. initWeekDays fixes
 * firstDayOfWeek and the day lists, and initTimeRange builds the comparison keys and the daily
 * time span. loadStatistics, called directly or through setWeekDays, queries each window, slices
 * it into seven daily parts and calls rankUsage to sort apps by time and launch count. Call order
 * matters: getWeekDays reads firstDayOfWeek, and loadStatistics reads the keys, the times and
 * every day list. The getters hand out the built lists directly.
 */
package app.shared;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsHelper;
import com.pl.getaway.component.Activity.statistics.week.WeeklyReportActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.UsageFrequencyLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WeeklyReportData {
    /**
     * When true, each window starts at startTime on the day before its first listed day, and the
     * range titles show that earlier date; initTimeRange sets it.
     */
    public boolean customRange = false;
    /**
     * Set by loadStatistics: true when the current window is queried up to its fixed end, false
     * when its last day is cut off at the current time.
     */
    public boolean customTimeRange = false;
    /**
     * These two flags are passed to UsageStatisticsHelper when usages are summarised into ranking
     * items.
     */
    public boolean groupByCategory;
    public boolean includeSystemApps = false;
    public List<String> usageWhiteList;

    public String thisWeekLabel; // 本周、上周 或 "2021年 第1周"
    /**
     * Days of the current window in order; indexes 0 and 6 bound the query, so the list needs at
     * least seven entries.
     */
    public List<CalendarDay> thisWeekDays;

    public List<PunishStatisticsSaver> punishStatistics;
    public List<List<PunishStatisticsSaver>> dailyPunishStatistics;

    public List<UsageStatistics> usageStatistics;
    public UsageStat thisWeekSummary;
    public List<UsageStat> thisWeekDailySummaries;
    public List<List<UsageStatistics>> dailyUsageStatistics;

    public String lastWeekLabel;
    public List<CalendarDay> lastWeekDays;

    public List<PunishStatisticsSaver> lastPunishStatistics;
    public List<List<PunishStatisticsSaver>> lastDailyPunishStatistics;

    public List<UsageStatistics> lastUsageStatistics;
    public UsageStat lastWeekSummary;
    public List<UsageStat> lastWeekDailySummaries;
    public List<List<UsageStatistics>> lastDailyUsageStatistics;

    public long weekStart, weekEnd; // 上一周的开始和结束
    public long lastWeekStart, lastWeekEnd; // 这一周的开始和结束

    /**
     * Formatted dates of the default windows, built by initTimeRange; resolveWeekLabel compares
     * any date list against them to pick the relative label.
     */
    public List<String> thisWeekKeys;
    public List<String> lastWeekKeys;
    /**
     * Formatted dates of the day lists actually in use; these can differ from the keys after
     * setWeekDays.
     */
    public List<String> thisWeekDates;
    /**
     * Date string of the day before the first day, shown in the title when customRange is true.
     */
    public String thisWeekPrevDate;
    public CalendarDay thisWeekPrevDay;
    public List<String> lastWeekDates;
    public String lastWeekPrevDate;
    public CalendarDay lastWeekPrevDay;
    /**
     * Seven weekday names, beginning with the weekday after yesterday's.
     */
    public List<String> weekDayNames;

    /**
     * Rebuilt by rankUsage; each daily list holds one entry per day slice, and that entry is empty
     * for a day without usages.
     */
    public List<UsageFrequencyLayout.UsageItem> usageRankByTime;
    public List<UsageFrequencyLayout.UsageItem> usageRankByCount;
    public List<List<UsageFrequencyLayout.UsageItem>> dailyUsageRankByTime;
    public List<List<UsageFrequencyLayout.UsageItem>> dailyUsageRankByCount;
    public List<UsageFrequencyLayout.UsageItem> lastUsageRankByTime;
    public List<UsageFrequencyLayout.UsageItem> lastUsageRankByCount;
    public List<List<UsageFrequencyLayout.UsageItem>> lastDailyRankByTime;
    public List<List<UsageFrequencyLayout.UsageItem>> lastDailyRankByCount;

    public int firstDayOfWeek; // 昨天的星期序号（0 表示周日）


    /**
     * Time-of-day strings that loadStatistics turns into millisecond offsets from a day's start.
     */
    public String startTime;
    public String endTime;

    /**
     * Builds the default key lists with the same yesterday-based rule as initWeekDays and fixes
     * the daily span at 00:00 to 23:59.
     */
    public void initTimeRange() {
        // getWeekDays reads firstDayOfWeek, so initWeekDays must already have run for these keys
        // to match its day lists.
        List<CalendarDay> weekDays = getWeekDays(new CalendarDay(new Date(TimeUtil.getSyncedTimeMillis() - 24 * 60 * 60 * 1000)));
        List<CalendarDay> lastWeekDays = getWeekDays(new CalendarDay(new Date(weekDays.get(0).getDate().getTime() - 24 * 60 * 60 * 1000 * 7)));

        thisWeekKeys = new ArrayList<>();
        for (CalendarDay day : weekDays) {
            thisWeekKeys.add(TimeUtil.formatDate(day.getDate().getTime()));
        }
        lastWeekKeys = new ArrayList<>();
        for (CalendarDay day : lastWeekDays) {
            lastWeekKeys.add(TimeUtil.formatDate(day.getDate().getTime()));
        }

        endTime = "23:59";
        startTime = "00:00";
        // customRange becomes true exactly when ScheduleUtils reports that the start-to-end span
        // does not run into the next day.
        if (ScheduleUtils.subtractTimes(startTime, endTime).nextDay) {
            customRange = false;
        } else {
            customRange = true;
        }
    }

    /**
     * Replaces both windows with caller-chosen days and rebuilds their dates, previous days and
     * year-week labels, then reloads all statistics. Each list needs at least seven days.
     */
    public void setWeekDays(List<CalendarDay> lastDays, List<CalendarDay> thisDays) {
        lastWeekDays = lastDays;
        lastWeekDates = new ArrayList<>();
        for (CalendarDay day : lastWeekDays) {
            lastWeekDates.add(TimeUtil.formatDate(day.getDate().getTime()));
        }
        lastWeekPrevDay = new CalendarDay(new Date(lastWeekDays.get(0).getDate().getTime() - 24 * 60 * 60 * 1000));

        // Calendar.getInstance uses the default locale's week rules for WEEK_OF_YEAR, not the
        // first day set inside getWeekDays.
        Calendar whichWeek = Calendar.getInstance();
        whichWeek.set(lastWeekDays.get(0).getYear(), lastWeekDays.get(0).getMonth(), lastWeekDays.get(0).getDay());
        int year = whichWeek.get(Calendar.YEAR); //当前年
        int weekOfYear = whichWeek.get(Calendar.WEEK_OF_YEAR);//当前周
        lastWeekLabel = year + "年 第" + weekOfYear + "周";
        // Stepping back one day yields the same date as lastWeekPrevDay, formatted for the title.
        whichWeek.add(Calendar.DAY_OF_MONTH, -1);
        lastWeekPrevDate = TimeUtil.formatDate(whichWeek.getTimeInMillis());

        thisWeekDays = thisDays;
        thisWeekDates = new ArrayList<>();
        for (CalendarDay day : thisWeekDays) {
            thisWeekDates.add(TimeUtil.formatDate(day.getDate().getTime()));
        }
        thisWeekPrevDay = new CalendarDay(new Date(thisWeekDays.get(0).getDate().getTime() - 24 * 60 * 60 * 1000));

        whichWeek = Calendar.getInstance();
        whichWeek.set(thisWeekDays.get(0).getYear(), thisWeekDays.get(0).getMonth(), thisWeekDays.get(0).getDay());
        year = whichWeek.get(Calendar.YEAR); //当前年
        weekOfYear = whichWeek.get(Calendar.WEEK_OF_YEAR);//当前周
        thisWeekLabel = year + "年 第" + weekOfYear + "周";
        whichWeek.add(Calendar.DAY_OF_MONTH, -1);
        thisWeekPrevDate = TimeUtil.formatDate(whichWeek.getTimeInMillis());
        loadStatistics();
    }

    /**
     * Queries both windows, splits each into seven daily slices and then ranks usage. The current
     * window uses the lastWeek* bounds and the earlier window uses the week* bounds.
     */
    public void loadStatistics() {
        usageWhiteList = UsageWhiteListSaver.getLocalUsageWhiteListWithMember();
        // Converts the time string into milliseconds after midnight: 23:59 gives 23 × 3,600,000 +
        // 59 × 60,000 = 86,340,000, and 00:00 gives 0.
        long weekStartTime = ScheduleUtils.parseValidHour(startTime) * 60 * 60 * 1000 + ScheduleUtils.parseValidMinute(startTime) * 60 * 1000;
        long weekEndTime = ScheduleUtils.parseValidHour(endTime) * 60 * 60 * 1000 + ScheduleUtils.parseValidMinute(endTime) * 60 * 1000;

        // Labels keep the year-week text unless the dates match the default current or earlier
        // keys.
        thisWeekLabel = resolveWeekLabel(thisWeekLabel, thisWeekDates);
        lastWeekLabel = resolveWeekLabel(lastWeekLabel, lastWeekDates);

        // Each window runs from startTime on its first day (or on the day before, when customRange
        // is true) to endTime on its seventh day.
        weekStart = (customRange ? lastWeekPrevDay : lastWeekDays.get(0)).getDate().getTime() + weekStartTime;
        weekEnd = (lastWeekDays.get(6)).getDate().getTime() + weekEndTime;
        lastWeekStart = (customRange ? thisWeekPrevDay : thisWeekDays.get(0)).getDate().getTime() + weekStartTime;
        lastWeekEnd = (thisWeekDays.get(6)).getDate().getTime() + weekEndTime;

        int intervalDays;
        // All seven full days are used when the feature flag is on or the current window is not
        // the default one; otherwise the last day ends at the current time.
        if (WeeklyReportActivity.isFeatureEnabled() || !thisWeekLabel.equals("本周")) {
            customTimeRange = true;
            int lastDuration = 24 * 60 * 60 * 1000;
            intervalDays = 6;
            usageStatistics = StatisticsQuery.queryUsages(lastWeekStart, lastWeekEnd);
            thisWeekSummary = UsageStatistics.summarizeUsages(usageStatistics);
            punishStatistics = PunishStatisticsSaver.queryPunishStatisticsForDailyReport(lastWeekStart, lastWeekEnd);
            thisWeekDailySummaries = new ArrayList<>();
            dailyUsageStatistics = new ArrayList<>();
            dailyPunishStatistics = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                long dayStart = lastWeekStart + i * lastDuration;
                // Slice i starts i days after the window start and ends 6 − i days before the
                // window end, using a fixed 86,400,000 ms day. With 00:00 to 23:59 and no
                // customRange, slice 0 covers the first day from 00:00 to 23:59.
                long dayEnd = lastWeekEnd - (intervalDays - i) * lastDuration;
                List<UsageStatistics> usageStatisticsForDay = UsageStatistics.filterWhitelist(dayStart, dayEnd, usageStatistics);
                thisWeekDailySummaries.add(UsageStatistics.summarizeUsages(usageStatisticsForDay));
                dailyUsageStatistics.add(usageStatisticsForDay);
                dailyPunishStatistics.add(PunishStatisticsSaver.queryPunishStatisticsForDailyReport(dayStart, dayEnd));
            }
        } else {
            customTimeRange = false;
            int lastDuration = 24 * 60 * 60 * 1000;
            intervalDays = 6;
            // Queries from the window start up to the current synced time instead of lastWeekEnd.
            usageStatistics = StatisticsQuery.queryUsages(lastWeekStart, TimeUtil.getSyncedTimeMillis());
            thisWeekSummary = UsageStatistics.summarizeUsages(usageStatistics);
            punishStatistics = PunishStatisticsSaver.queryPunishStatisticsForDailyReport(lastWeekStart, TimeUtil.getSyncedTimeMillis());
            thisWeekDailySummaries = new ArrayList<>();
            dailyUsageStatistics = new ArrayList<>();
            dailyPunishStatistics = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                long dayStart = lastWeekStart + i * lastDuration;
                long dayEnd = lastWeekEnd - (intervalDays - i) * lastDuration;
                List<UsageStatistics> usageStatisticsForDay = UsageStatistics.filterWhitelist(dayStart, dayEnd, usageStatistics);
                thisWeekDailySummaries.add(UsageStatistics.summarizeUsages(usageStatisticsForDay));
                dailyUsageStatistics.add(usageStatisticsForDay);
                dailyPunishStatistics.add(PunishStatisticsSaver.queryPunishStatisticsForDailyReport(dayStart, dayEnd));
            }
            // The seventh slice is handled separately so it ends now rather than at endTime on the
            // last day.
            long dayStart = lastWeekStart + 6 * lastDuration;
            long dayEnd = TimeUtil.getSyncedTimeMillis();
            List<UsageStatistics> usageStatisticsForDay = UsageStatistics.filterWhitelist(dayStart, dayEnd, usageStatistics);
            thisWeekDailySummaries.add(UsageStatistics.summarizeUsages(usageStatisticsForDay));
            dailyUsageStatistics.add(usageStatisticsForDay);
            dailyPunishStatistics.add(PunishStatisticsSaver.queryPunishStatisticsForDailyReport(dayStart, dayEnd));
        }



        // The earlier window is always sliced into seven full days up to weekEnd.
        lastUsageStatistics =  StatisticsQuery.queryUsages(weekStart, weekEnd);
        lastWeekSummary = UsageStatistics.summarizeUsages(lastUsageStatistics);
        lastPunishStatistics = PunishStatisticsSaver.queryPunishStatisticsForDailyReport(weekStart, weekEnd);
        lastWeekDailySummaries = new ArrayList<>();
        lastDailyUsageStatistics = new ArrayList<>();
        lastDailyPunishStatistics = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            long lastDuration = 24 * 60 * 60 * 1000;
            long dayStart = weekStart + i * lastDuration;
            long dayEnd = weekEnd - (6 - i) * lastDuration;
            List<UsageStatistics> usageStatisticsForDay = UsageStatistics.filterWhitelist(dayStart, dayEnd, lastUsageStatistics);
            lastWeekDailySummaries.add(UsageStatistics.summarizeUsages(usageStatisticsForDay));
            lastDailyUsageStatistics.add(usageStatisticsForDay);
            lastDailyPunishStatistics.add(PunishStatisticsSaver.queryPunishStatisticsForDailyReport(dayStart, dayEnd));
        }

        // An empty result gets one placeholder record for this app's own package, built from
        // today's date. It is added after the summaries above, so those summaries leave it out
        // while the overall rankings in rankUsage include it.
        if (CollectionUtil.isEmpty(usageStatistics))
            usageStatistics.add(new UsageStatistics(0L, TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()),  TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()) + 1, 1L, GetAwayApplication.getInstance().getPackageName(), false, "normal_use", false));
        if (CollectionUtil.isEmpty(lastUsageStatistics))
            lastUsageStatistics.add(new UsageStatistics(0L, TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()),  TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()) + 1, 1L, GetAwayApplication.getInstance().getPackageName(), false, "normal_use", false));

        // Relies on the full lists and both sets of daily lists built above.
        rankUsage();
    }

    /**
     * Lists the seven days of the week containing the given date, with the week starting on the
     * Calendar day (firstDayOfWeek + 2) % 7.
     */
    public List<CalendarDay> getWeekDays(@NonNull CalendarDay str) {
        List<CalendarDay> calendarDayList = new ArrayList<>();
        //先判断属于哪一天
        int year = str.getYear();
        int month = str.getMonth();
        int day = str.getDay();
        Calendar whichDay = Calendar.getInstance();
        whichDay.set(year, month, day);
        // Example: if yesterday was a Wednesday, firstDayOfWeek is 3 and the week start is 5
        // (Thursday). For that Wednesday, DAY_OF_WEEK is 4, so the offset is 4 − 5 + 7 = 6 and the
        // list runs from six days before through the given day.
        whichDay.setFirstDayOfWeek((getFirstDayOfWeek() + 2) % 7);
        int today = whichDay.get(Calendar.DAY_OF_WEEK);
        int offset = today - whichDay.getFirstDayOfWeek();
        if (offset < 0) {
            offset += 7;
        }
        int left = 7 - offset;
        // Each step adds i days and then removes them again, so whichDay is back on the given date
        // before the next iteration.
        for (int i = -offset; i < left; i++) {
            whichDay.add(Calendar.DAY_OF_MONTH, i);
            calendarDayList.add(new CalendarDay(whichDay.get(Calendar.YEAR), whichDay.get(Calendar.MONTH), whichDay.get(Calendar.DAY_OF_MONTH)));
            whichDay.add(Calendar.DAY_OF_MONTH, -i);
        }
        return calendarDayList;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Returns "本周" when dataLabels starts with every current key in order, otherwise "上周" when it
     * starts with every earlier key, otherwise defaultLabel. Entries past the keys are ignored.
     */
    public final String resolveWeekLabel(String defaultLabel, List<String> dataLabels) {
        // 这周需要额外处理
        boolean isThisWeekDataEnough = true;
        for (int i = 0; i < thisWeekKeys.size(); i++) {
            if (dataLabels.size() <= i || !TextUtils.equals(dataLabels.get(i), thisWeekKeys.get(i))) {
                isThisWeekDataEnough = false;
                break;
            }
        }
        if (isThisWeekDataEnough)
            return "本周";

        boolean isLastWeekDataEnough = true;
        for (int i = 0; i < lastWeekKeys.size(); i++) {
            if (dataLabels.size() <= i || !TextUtils.equals(dataLabels.get(i), lastWeekKeys.get(i))) {
                isLastWeekDataEnough = false;
                break;
            }
        }
        if (isLastWeekDataEnough)
            return "上周";

        return defaultLabel;
    }

    public List<CalendarDay> getThisWeekDays() {
        return thisWeekDays;
    }

    /**
     * Builds "label : first date startTime ～ seventh date end". The first date is the previous
     * day's when customRange is true, and the end shows the current time only when the last slice
     * was cut off at now.
     */
    public String getRangeTitle() {
        return thisWeekLabel+" : "+(customRange? thisWeekPrevDate : thisWeekDates.get(0))+" "+startTime+" ～ "+thisWeekDates.get(6)+" "+(customTimeRange || !thisWeekLabel.equals("本周")? endTime : TimeUtil.getNowTimeString());
    }

    public String getThisWeekLabel() {
        return thisWeekLabel;
    }

    public List<PunishStatisticsSaver> getPunishStatistics() {
        return punishStatistics;
    }

    public List<List<PunishStatisticsSaver>> getDailyPunishStatistics() {
        return dailyPunishStatistics;
    }

    public List<UsageStatistics> getUsageStatistics() {
        return usageStatistics;
    }

    public UsageStat getThisWeekSummary() {
        return thisWeekSummary;
    }

    public List<UsageStat> getThisWeekDailySummaries() {
        return thisWeekDailySummaries;
    }

    public List<CalendarDay> getLastWeekDays() {
        return lastWeekDays;
    }

    /**
     * Uses the same layout for the earlier window, which always ends at endTime.
     */
    public String getLastRangeTitle() {
        return lastWeekLabel+" : "+(customRange? lastWeekPrevDate : lastWeekDates.get(0))+" "+startTime+" ～ "+lastWeekDates.get(6)+" "+endTime;
    }

    public String getLastWeekLabel() {
        return lastWeekLabel;
    }

    public List<PunishStatisticsSaver> getLastPunishStatistics() {
        return lastPunishStatistics;
    }

    public List<List<PunishStatisticsSaver>> getLastDailyPunishStatistics() {
        return lastDailyPunishStatistics;
    }

    public List<UsageStatistics> getLastUsageStatistics() {
        return lastUsageStatistics;
    }

    public UsageStat getLastWeekSummary() {
        return lastWeekSummary;
    }

    public List<UsageStat> getLastWeekDailySummaries() {
        return lastWeekDailySummaries;
    }

    public List<List<UsageFrequencyLayout.UsageItem>> getDailyUsageRankByTime() {
        return dailyUsageRankByTime;
    }

    public List<UsageFrequencyLayout.UsageItem> getUsageRankByCount() {
        return usageRankByCount;
    }

    public List<List<UsageFrequencyLayout.UsageItem>> getLastDailyRankByTime() {
        return lastDailyRankByTime;
    }

    public List<UsageFrequencyLayout.UsageItem> getLastUsageRankByCount() {
        return lastUsageRankByCount;
    }

    /**
     * Builds overall and per-day rankings for both windows from the lists that loadStatistics
     * filled. An empty day adds two empty lists, so the daily rankings keep one entry per slice.
     */
    public void rankUsage() {
        usageRankByTime = new ArrayList<>(usageStatistics.size());
        usageRankByCount = new ArrayList<>(usageStatistics.size());
        fillUsageRanks(usageStatistics, usageRankByTime, usageRankByCount);

        lastUsageRankByTime = new ArrayList<>(lastUsageStatistics.size());
        lastUsageRankByCount = new ArrayList<>(lastUsageStatistics.size());
        fillUsageRanks(lastUsageStatistics, lastUsageRankByTime, lastUsageRankByCount);

        dailyUsageRankByTime = new ArrayList<>();
        dailyUsageRankByCount = new ArrayList<>();
        for (List<UsageStatistics> dailyUsages : dailyUsageStatistics) {
            if (CollectionUtil.isEmpty(dailyUsages)) {
                // 防止空数据
                dailyUsageRankByTime.add(new ArrayList<>());
                dailyUsageRankByCount.add(new ArrayList<>());
                continue;
            }
            ArrayList rankByTime = new ArrayList<>(dailyUsages.size());
            ArrayList rankByCount = new ArrayList<>(dailyUsages.size());
            fillUsageRanks(dailyUsages, rankByTime, rankByCount);
            dailyUsageRankByTime.add(rankByTime);
            dailyUsageRankByCount.add(rankByCount);
        }

        lastDailyRankByTime = new ArrayList<>();
        lastDailyRankByCount = new ArrayList<>();
        for (List<UsageStatistics> dailyUsages : lastDailyUsageStatistics) {
            if (CollectionUtil.isEmpty(dailyUsages)) {
                // 防止空数据
                lastDailyRankByTime.add(new ArrayList<>());
                lastDailyRankByCount.add(new ArrayList<>());
                continue;
            }
            ArrayList rankByTime = new ArrayList<>(dailyUsages.size());
            ArrayList rankByCount = new ArrayList<>(dailyUsages.size());
            fillUsageRanks(dailyUsages, rankByTime, rankByCount);
            lastDailyRankByTime.add(rankByTime);
            lastDailyRankByCount.add(rankByCount);
        }
    }


    /**
     * Summarises usages into one item per entry of the helper's map, then sorts two lists that
     * share the same item objects: one by descending usage time, one by descending launch count.
     * An empty input leaves both lists untouched.
     */
    public final void fillUsageRanks(List<UsageStatistics> usages, List<UsageFrequencyLayout.UsageItem> rankByTime, List<UsageFrequencyLayout.UsageItem> rankByCount) {
        if (CollectionUtil.isEmpty(usages))
            return;

        HashMap<String, UsageFrequencyLayout.UsageItem> map = UsageStatisticsHelper.summarizeWithCategories(usages, groupByCategory, includeSystemApps).appUsage;

        rankByTime.addAll(map.values());
        rankByCount.addAll(map.values());

        Collections.sort(rankByTime, new Comparator<UsageFrequencyLayout.UsageItem>() {
            @Override
            public int compare(UsageFrequencyLayout.UsageItem o1, UsageFrequencyLayout.UsageItem o2) {
                return (int) -(o1.usageTime - o2.usageTime);
            }
        });
        Collections.sort(rankByCount, new Comparator<UsageFrequencyLayout.UsageItem>() {
            @Override
            public int compare(UsageFrequencyLayout.UsageItem o1, UsageFrequencyLayout.UsageItem o2) {
                return -(o1.launchCount - o2.launchCount);
            }
        });
    }

    /**
     * Sets firstDayOfWeek from yesterday's weekday, then builds both day lists with their dates,
     * previous days, weekday names and year-week labels.
     */
    public void initWeekDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(TimeUtil.getSyncedTimeMillis()));
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar numbers Sunday 1 through Saturday 7, so subtracting 1 gives 0 for Sunday; a
        // Wednesday yesterday gives 3.
        firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        thisWeekDays = getWeekDays(new CalendarDay(new Date(TimeUtil.getSyncedTimeMillis() - 24 * 60 * 60 * 1000)));
        // The earlier window is found from the date seven days before the current window's first
        // day.
        lastWeekDays = getWeekDays(new CalendarDay(new Date(thisWeekDays.get(0).getDate().getTime() - 24 * 60 * 60 * 1000 * 7)));
        thisWeekPrevDay = new CalendarDay(new Date(thisWeekDays.get(0).getDate().getTime() - 24 * 60 * 60 * 1000));

        thisWeekDates = new ArrayList<>();
        for (CalendarDay day : thisWeekDays) {
            thisWeekDates.add(TimeUtil.formatDate(day.getDate().getTime()));
        }
        lastWeekDates = new ArrayList<>();
        for (CalendarDay day : lastWeekDays) {
            lastWeekDates.add(TimeUtil.formatDate(day.getDate().getTime()));
        }

        weekDayNames = new ArrayList<>();
        // Names come from WeekDay.values() at index (firstDayOfWeek + i + 1) % 7; with
        // firstDayOfWeek 3, the indexes run 4, 5, 6, 0, 1, 2, 3.
        for (int i=0; i<7; i++) {
            weekDayNames.add(WeekDay.values()[(getFirstDayOfWeek() + i + 1) % 7].getWeekDayCH());
        }

        lastWeekPrevDay = new CalendarDay(new Date(lastWeekDays.get(0).getDate().getTime() - 24 * 60 * 60 * 1000));
        Calendar whichWeek = Calendar.getInstance();
        whichWeek.set(thisWeekDays.get(0).getYear(), thisWeekDays.get(0).getMonth(), thisWeekDays.get(0).getDay());
        int year = whichWeek.get(Calendar.YEAR); //当前年
        int weekOfYear = whichWeek.get(Calendar.WEEK_OF_YEAR);//当前周
        thisWeekLabel = year + "年 第" + weekOfYear + "周";
        whichWeek.add(Calendar.DAY_OF_MONTH, -1);
        thisWeekPrevDate = TimeUtil.formatDate(whichWeek.getTimeInMillis());
        // The same Calendar is reused for the earlier window; set changes only the date fields.
        whichWeek.set(lastWeekDays.get(0).getYear(), lastWeekDays.get(0).getMonth(), lastWeekDays.get(0).getDay());
        year = whichWeek.get(Calendar.YEAR); //当前年
        weekOfYear = whichWeek.get(Calendar.WEEK_OF_YEAR);//当前周
        lastWeekLabel = year + "年 第" + weekOfYear + "周";
        whichWeek.add(Calendar.DAY_OF_MONTH, -1);
        lastWeekPrevDate = TimeUtil.formatDate(whichWeek.getTimeInMillis());
    }
}
