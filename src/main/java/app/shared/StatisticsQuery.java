package app.shared;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.db.statistics.SystemUsageStatistics;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Queries of the recorded app usage by time range. Results are kept per range until
 * clearCache(), which the recorder calls once new usage has been written.
 */
public class StatisticsQuery {
    /** Data sources: the app's own records, the system's usage stats, or both (the default). */
    public static final int SOURCE_INNER = 1;
    public static final int SOURCE_SYSTEM = 2;
    public static final int SOURCE_BOTH = 3;

    private static final Map<String, List<UsageStatistics>> cache = new ConcurrentHashMap<>();

    public static void clearCache() {
        cache.clear();
    }

    /**
     * The usage records in [start, end], cut to the range.
     */
    public static List<UsageStatistics> queryBetween(long start, long end) {
        String key = SOURCE_INNER + ":" + start + "-" + end;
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

    /**
     * Where one list is shown, "both" reads the system's records once there are any (they need
     * the usage access), else the app's own.
     */
    public static int resolveSource(int source) {
        if (source == SOURCE_BOTH) {
            return SystemUsageStatistics.getEarliestTimeStamp() != null ? SOURCE_SYSTEM : SOURCE_INNER;
        }
        return source;
    }

    /** The source chosen in the settings, both_tag_default_usage_data_source. */
    public static int getDefaultSource() {
        return PreferenceHelper.getInt("both_tag_default_usage_data_source", SOURCE_BOTH);
    }

    /**
     * The usage records of the given source in [start, end], cut to the range.
     */
    public static List<UsageStatistics> queryUsages(long start, long end, int source) {
        int resolved = resolveSource(source);
        if (resolved != SOURCE_SYSTEM) {
            return queryBetween(start, end);
        }
        String key = SOURCE_SYSTEM + ":" + start + "-" + end;
        List<UsageStatistics> list = cache.get(key);
        if (list == null) {
            list = SystemUsageStatistics.querySystemUsage(start, end);
            cache.put(key, list);
        }
        return new ArrayList<>(list);
    }

    /**
     * Before reading the system's records, the events logged since the last fill are read in.
     */
    public static void prepareQuery(int source) {
        if (source != SOURCE_INNER) {
            RxInit.ensureInit();
        }
    }

    /**
     * The start of the oldest record of the source, or null when it has none.
     */
    public static Long getEarliestMillis(int source) {
        if (resolveSource(source) == SOURCE_SYSTEM) {
            return SystemUsageStatistics.getEarliestTimeStamp();
        }
        return UsageStatistics.queryEarliestStart();
    }

    /**
     * The usage records of the given source in [start, end] without the apps of the usage white
     * list.
     */
    public static List<UsageStatistics> queryUsageWithWhiteList(long start, long end, int source) {
        return UsageStatistics.filterWhitelist(start, end, queryUsages(start, end, source));
    }

    /**
     * The usage in [start, end] from the source chosen in the settings, without the white list.
     */
    public static List<UsageStatistics> queryRange(long start, long end) {
        return queryUsageWithWhiteList(start, end, getDefaultSource());
    }

    /**
     * Today's usage of the given source summed up; a non-empty exclude list leaves out the apps of
     * the usage white list.
     */
    public static UsageStat queryToday(List<String> exclude, int source) {
        if (resolveSource(source) == SOURCE_SYSTEM) {
            return SystemUsageStatistics.buildRecentUsageReport(exclude);
        }
        return UsageStatistics.queryUsageWrapperToday(exclude);
    }

    public static UsageStat queryUsage(List<String> exclude, int source) {
        return queryToday(exclude, source);
    }

    /**
     * Drops the kept results of one source, so its next queries read the records again.
     */
    public static void clearCache(int source) {
        if (source == SOURCE_BOTH) {
            cache.clear();
            return;
        }
        String prefix = source + ":";
        for (String key : cache.keySet()) {
            if (key.startsWith(prefix)) {
                cache.remove(key);
            }
        }
    }

    /**
     * Asks for fresh records of a source: the monitor service writes the app's own usage, a fill
     * reads the system's new usage events (and clears the caches when done).
     */
    public static void requestRefresh(int source) {
        clearCache(source);
        if (source == SOURCE_SYSTEM) {
            RxInit.init();
        } else {
            GetAwayService.requestRefresh();
        }
    }

    /**
     * Lets the user pick the data source: the app's own, the system's, and with withBoth also
     * both. The listener gets the picked source (1, 2 or 3) on confirm.
     */
    public static void showDataSourceDialog(BaseActivity activity, int current, boolean withBoth, Callback2<Integer> listener) {
        CharSequence[] items = withBoth
                ? new CharSequence[]{"内部数据", "系统数据", "内部数据+系统数据"}
                : new CharSequence[]{"内部数据", "系统数据"};
        int[] selected = {Math.min(current, items.length) - 1};
        DialogUtil.showSingleChoiceDialog(activity, new DialogUtil.SingleChoiceCallback() {
            @Override
            public CharSequence[] getItems() {
                return items;
            }

            @Override
            public String getTitle() {
                return "选择数据源";
            }

            @Override
            public int getSelectedIndex() {
                return selected[0];
            }

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onItemChecked(int index, boolean isChecked) {
                if (isChecked) {
                    selected[0] = index;
                }
            }

            @Override
            public boolean validateSelection(int index) {
                return true;
            }

            @Override
            public void onPositiveClick() {
                listener.call(selected[0] + 1);
            }
        });
    }
}
