package app.shared;

import com.pl.getaway.db.statistics.UsageStatistics;

/**
 * An activity seen starting in the system usage events and not yet seen stopping: its package and
 * class, whether the screen was on when it started, and the usage record its stop will close.
 */
public class WatchingApp {
    public String packageName;
    public String className;
    public boolean startedWhileLightOn;
    public UsageStatistics usage;
}
