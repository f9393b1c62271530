package app.shared;

import com.pl.getaway.db.statistics.UsageStatistics;

import java.util.List;

/**
 * The recorded system usage inside one gap of the monitor service: time in apps, app opens and
 * the number of usage events, to judge whether the service was stopped while the phone was used.
 */
public class UsageStatsMonitor {
    /** Time in apps outside the lock screen, millis. */
    public long usedMillis;
    /** App opens, counted as in UsageStatistics.summarizeUsages. */
    public int openCount;
    /** Usage events of any kind in the list. */
    public int eventCount;

    public static UsageStatsMonitor summarize(List<UsageStatistics> usages) {
        UsageStatsMonitor monitor = new UsageStatsMonitor();
        UsageStat summary = UsageStatistics.summarizeUsages(usages);
        monitor.usedMillis = summary.totalTime;
        monitor.openCount = summary.launchCount;
        monitor.eventCount = CollectionUtil.size(usages);
        return monitor;
    }
}
