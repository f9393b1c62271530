/*
 * Groups app usage by category and reduces it to daily averages per app and per category. Each
 * category map goes from app key to day to a UsageSummary. Only keys already registered in a map
 * receive data, whether the caller or assignUnknownApps registered them, so registration must come
 * before recordUsage and recordEvent. After recording, removeEmptyUnknown can drop uncategorised
 * keys that got no data. collectSummaries and summarizeAll then average over a list of days into
 * the public result lists, which are appended to and never cleared.
 */
package com.pl.getaway.advice.analysis;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.db.statistics.UsageOfApps;
import com.pl.getaway.getaway.fast.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppUsageAnalyzer {
    public Map<String, Map<CalendarDay, UsageSummary>> contactMap = new HashMap<>();
    public Map<String, Map<CalendarDay, UsageSummary>> lifeMap = new HashMap<>();
    public Map<String, Map<CalendarDay, UsageSummary>> workMap = new HashMap<>();
    public Map<String, Map<CalendarDay, UsageSummary>> studyMap = new HashMap<>();
    public Map<String, Map<CalendarDay, UsageSummary>> funMap = new HashMap<>();
    public Map<String, Map<CalendarDay, UsageSummary>> gameMap = new HashMap<>();
    public Map<String, Map<CalendarDay, UsageSummary>> otherMap = new HashMap<>();

    public UsageSummary contactUsage;
    public UsageSummary lifeUsage;
    public UsageSummary workUsage;
    public UsageSummary studyUsage;
    public UsageSummary funUsage;
    public UsageSummary gameUsage;
    public UsageSummary otherUsage;

    /**
     * Filled by summarizeAll. It holds all seven category totals in a fixed order, while
     * workAndStudySummaries holds only the work and study totals.
     */
    public List<UsageSummary> allSummaries = new ArrayList<>();
    public List<UsageSummary> workAndStudySummaries = new ArrayList<>();
    /**
     * Filled by collectSummaries, like primaryUsages below.
     */
    public List<UsageSummary> allCategoryUsages = new ArrayList<>();
    public List<UsageSummary> primaryUsages = new ArrayList<>();

    /**
     * Works on a copy, so the caller's set is left untouched. Keys already in any category map,
     * otherMap included, are removed so that no app is registered twice; the rest go to otherMap
     * with empty day maps.
     */
    public void assignUnknownApps(Set<String> unknown) {
        HashSet<String> otherApps = new HashSet<>(unknown);
        removeKeysFrom(otherApps, contactMap);
        removeKeysFrom(otherApps, lifeMap);
        removeKeysFrom(otherApps, workMap);
        removeKeysFrom(otherApps, studyMap);
        removeKeysFrom(otherApps, funMap);
        removeKeysFrom(otherApps, gameMap);
        removeKeysFrom(otherApps, otherMap);
        addCategories(otherMap, otherApps);
    }

    /**
     * An app registered in several categories is recorded in each. For a given day, the latest
     * UsageOfApps replaces any earlier one.
     */
    public void recordUsage(UsageOfApps usage, CalendarDay day) {
        putUsage(contactMap, day, usage);
        putUsage(lifeMap, day, usage);
        putUsage(workMap, day, usage);
        putUsage(studyMap, day, usage);
        putUsage(funMap, day, usage);
        putUsage(gameMap, day, usage);
        putUsage(otherMap, day, usage);
    }

    /**
     * Unlike recordUsage, events accumulate: each call appends the event and adds the three times
     * to that day's sums.
     */
    public void recordEvent(UsageStatistics appSummary, CalendarDay day, long totalTime, long lockTime, long studyTime) {
        putEvent(contactMap, day, appSummary, totalTime, lockTime, studyTime);
        putEvent(lifeMap, day, appSummary, totalTime, lockTime, studyTime);
        putEvent(workMap, day, appSummary, totalTime, lockTime, studyTime);
        putEvent(studyMap, day, appSummary, totalTime, lockTime, studyTime);
        putEvent(funMap, day, appSummary, totalTime, lockTime, studyTime);
        putEvent(gameMap, day, appSummary, totalTime, lockTime, studyTime);
        putEvent(otherMap, day, appSummary, totalTime, lockTime, studyTime);
    }

    public void collectSummaries(List<CalendarDay> uniqueDays) {
        // primaryUsages must be filled before it is copied, so allCategoryUsages holds the
        // contact, work and study apps followed by the life, fun, game and other apps.
        primaryUsages.addAll(summarizeByApp(uniqueDays, contactMap));
        primaryUsages.addAll(summarizeByApp(uniqueDays, workMap));
        primaryUsages.addAll(summarizeByApp(uniqueDays, studyMap));

        allCategoryUsages.addAll(primaryUsages);
        allCategoryUsages.addAll(summarizeByApp(uniqueDays, lifeMap));
        allCategoryUsages.addAll(summarizeByApp(uniqueDays, funMap));
        allCategoryUsages.addAll(summarizeByApp(uniqueDays, gameMap));
        allCategoryUsages.addAll(summarizeByApp(uniqueDays, otherMap));
    }

    public void summarizeAll(List<CalendarDay> uniqueDays) {
        contactUsage = summarizeCategory(uniqueDays, GetAwayApplication.getInstance().getString(R.string.advice_app_contact), contactMap);
        lifeUsage = summarizeCategory(uniqueDays, GetAwayApplication.getInstance().getString(R.string.advice_app_life), lifeMap);
        workUsage = summarizeCategory(uniqueDays, GetAwayApplication.getInstance().getString(R.string.advice_app_work), workMap);
        studyUsage = summarizeCategory(uniqueDays, GetAwayApplication.getInstance().getString(R.string.advice_app_study), studyMap);
        funUsage = summarizeCategory(uniqueDays, GetAwayApplication.getInstance().getString(R.string.advice_app_fun), funMap);
        gameUsage = summarizeCategory(uniqueDays, GetAwayApplication.getInstance().getString(R.string.advice_app_game), gameMap);
        otherUsage = summarizeCategory(uniqueDays, GetAwayApplication.getInstance().getString(R.string.advice_app_other), otherMap);

        allSummaries.add(contactUsage);
        allSummaries.add(lifeUsage);
        allSummaries.add(workUsage);
        allSummaries.add(studyUsage);
        allSummaries.add(funUsage);
        allSummaries.add(gameUsage);
        allSummaries.add(otherUsage);

        workAndStudySummaries.add(workUsage);
        workAndStudySummaries.add(studyUsage);
    }

    public final void putUsage(Map<String, Map<CalendarDay, UsageSummary>> map, CalendarDay day, UsageOfApps usage) {
        // Keys absent from the map are skipped without error, and a day entry is created on first
        // use.
        Map<CalendarDay, UsageSummary> summaries = map.get(usage.getP());
        if (summaries != null) {
            UsageSummary value = summaries.get(day);
            if (value == null) {
                value = new UsageSummary();
                summaries.put(day, value);
            }
            value.usage = usage;
        }
    }

    public final void putEvent(Map<String, Map<CalendarDay, UsageSummary>> map, CalendarDay day, UsageStatistics appSummary, long totalTime, long lockTime, long studyTime) {
        Map<CalendarDay, UsageSummary> summaries = map.get(appSummary.getPackageName2());
        if (summaries != null) {
            UsageSummary value = summaries.get(day);
            if (value == null) {
                value = new UsageSummary();
                summaries.put(day, value);
            }
            value.events.add(appSummary);
            value.firstSum += totalTime;
            value.secondSum += lockTime;
            value.thirdSum += studyTime;
        }
    }

    /**
     * put replaces any existing day map, so re-adding a key discards the data already recorded for
     * it.
     */
    public static void addCategories(Map<String, Map<CalendarDay, UsageSummary>> map, Set<String> content) {
        for (String key : content) {
            map.put(key, new HashMap<>());
        }
    }

    public static void addCategory(Map<String, Map<CalendarDay, UsageSummary>> map, String key) {
        map.put(key, new HashMap<>());
    }

    public void removeKeysFrom(Set<String> contents, Map<String, Map<CalendarDay, UsageSummary>> mem) {
        for (String key : mem.keySet()) {
            contents.remove(key);
        }
    }

    public void removeEmptyUnknown() {
        // Iterating over a copy of the key set lets entries be removed from otherMap during the
        // loop without a ConcurrentModificationException.
        HashSet<String> keys = new HashSet<>(otherMap.keySet());
        for (String key : keys) {
            Map<CalendarDay, UsageSummary> summaryMap = otherMap.get(key);
            if (summaryMap.size() == 0) {
                otherMap.remove(key);
            }
        }
    }


    // Per-app daily average over the given days
    public static List<UsageSummary> summarizeByApp(List<CalendarDay> uniqueDays, Map<String, Map<CalendarDay, UsageSummary>> source) {
        // Every registered app yields an entry, including apps with no data, which get zero
        // averages.
        Set<String> keys = source.keySet();
        List<UsageSummary> outputArray = new ArrayList<>(source.size());
        for (String key : keys) {
            UsageSummary usageSummary = new UsageSummary();
            usageSummary.usage = new UsageOfApps();
            usageSummary.usage.setP(key);
            for (CalendarDay day : uniqueDays) {
                UsageSummary summary = source.get(key).get(day);
                if (summary != null) {
                    if (summary.usage != null) {
                        usageSummary.usage.setU(usageSummary.usage.getU() + summary.usage.getU());
                        usageSummary.usage.setT(usageSummary.usage.getT() + summary.usage.getT());
                    }
                    usageSummary.events.addAll(summary.events);
                }
            }
            // Divides by the number of days, not by the days that have data, so uniqueDays must
            // not be empty. For example, 60 and 30 on two of three days average to 30. Only U, T
            // and events are carried over; the three sums keep their zero defaults.
            usageSummary.usage.setU(usageSummary.usage.getU() / uniqueDays.size());
            usageSummary.usage.setT(usageSummary.usage.getT() / uniqueDays.size());
            outputArray.add(usageSummary);
        }
        return outputArray;
    }


    // Daily average of a whole category over the given days
    public static UsageSummary summarizeCategory(List<CalendarDay> uniqueDays, String key, Map<String, Map<CalendarDay, UsageSummary>> source) {
        UsageSummary usageSummary = new UsageSummary();
        usageSummary.usage = new UsageOfApps();
        // The label is the category name after a fixed prefix, stored where an app key would
        // otherwise go.
        usageSummary.usage.setP("分类：" + key);
        for (CalendarDay day : uniqueDays) {
            for (String pkgName : source.keySet()) {
                UsageSummary summary = source.get(pkgName).get(day);
                if (summary != null) {
                    if (summary.usage != null) {
                        usageSummary.usage.setU(usageSummary.usage.getU() + summary.usage.getU());
                        usageSummary.usage.setT(usageSummary.usage.getT() + summary.usage.getT());
                    }
                    usageSummary.events.addAll(summary.events);
                }
            }
        }
        // The totals of every app in the category are divided by the day count. For example, two
        // apps with 40 and 20 on one of two days give 30.
        usageSummary.usage.setU(usageSummary.usage.getU() / uniqueDays.size());
        usageSummary.usage.setT(usageSummary.usage.getT() / uniqueDays.size());
        return usageSummary;
    }

    public static class UsageSummary {
        public UsageOfApps usage;
        public long firstSum = 0, secondSum = 0, thirdSum = 0;
        public List<UsageStatistics> events = new ArrayList<>(10);

        /**
         * A summary without usage never passes.
         */
        public boolean hasUsageAtLeast(long usageTime) {
            return usage != null && usage.getU() >= usageTime;
        }

        public boolean hasEventAtLeast(long sessionTime) {
            // Longest event first
            Collections.sort(events, new Comparator<UsageStatistics>() {
                @Override
                public int compare(UsageStatistics o1, UsageStatistics o2) {
                    return (int) (o2.getDuringTime() - o1.getDuringTime());
                }
            });
            // An empty list yields false; otherwise only the longest event is checked.
            return events.size() > 0 && events.get(0).getDuringTime() >= sessionTime;
        }

        public boolean hasTotalAtLeast(long totalTime) {
            return usage != null && usage.getT() >= totalTime;
        }
    }
}
