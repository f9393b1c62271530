package app.shared;

import com.pl.getaway.db.statistics.UsageStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Queries of the recorded app usage by time range. Results are kept per range until
 * clearCache(), which the recorder calls once new usage has been written.
 */
public class StatisticsQuery {

    private static final Map<String, List<UsageStatistics>> cache = new ConcurrentHashMap<>();

    public static void clearCache() {
        cache.clear();
    }

    /**
     * The usage records in [start, end], cut to the range.
     */
    public static List<UsageStatistics> queryBetween(long start, long end) {
        String key = start + "-" + end;
        List<UsageStatistics> list = cache.get(key);
        if (list == null) {
            list = UsageStatistics.queryUsages(start, end);
            cache.put(key, list);
        }
        return new ArrayList<>(list);
    }

    public static List<UsageStatistics> queryUsages(long start, long end) {
        return queryBetween(start, end);
    }

    public static List<UsageStatistics> queryStatistics(long start, long end) {
        return queryBetween(start, end);
    }

    /**
     * Today's usage summed up; a non-empty exclude list leaves out the apps of the usage white list.
     */
    public static UsageStat queryUsage(List<String> exclude) {
        return UsageStatistics.queryUsageWrapperToday(exclude);
    }

    public static List<UsageStatistics> queryUsagesInRange(long start, long end) {
        return queryBetween(start, end);
    }

    /**
     * The usage records in [start, end] without the apps of the usage white list.
     */
    public static List<UsageStatistics> queryUsageTotals(long start, long end) {
        return UsageStatistics.filterWhitelist(start, end, queryBetween(start, end));
    }

    /**
     * The start of the day the given number of days before today, but not before the first
     * stored record.
     */
    public static long getStartDate(int days) {
        long start = TimeUtil.getTodayDateMillis() - days * 86400000L;
        Long earliest = UsageStatistics.queryEarliestStart();
        return earliest == null ? start : Math.max(start, earliest);
    }
}
