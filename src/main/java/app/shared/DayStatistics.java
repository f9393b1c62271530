package app.shared;

/**
 * Usage totals of one span, from UsageStatistics.summarizeTotals: the time apps were in use, and
 * how long and how often the accessibility service was off while they were.
 */
public class DayStatistics {
    public long totalTime;
    public long accessOffTime;
    public int accessOffCount;
    public int unlockCount;
}
