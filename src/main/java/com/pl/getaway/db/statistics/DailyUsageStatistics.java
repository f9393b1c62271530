/*
 * Persists one usage summary per day: unlock count, total duration, session count and a per-app
 * usage list, matched to its day by dateMillis. fillDailyUsageStatistics asks
 * getMissingSaverDates, which reads stored rows through getSaversByDate, for day starts in a range
 * that have no row. It builds each missing day from UsageStatisticsHelper over a 24-hour query
 * window and writes the rows in batches through save. The no-argument overload covers
 * StatisticsQuery.getStartDate(3) up to today's start, then records a preference flag.
 */
package com.pl.getaway.db.statistics;

import androidx.annotation.Keep;

import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsHelper;
import com.pl.getaway.db.DailyUsageStatisticsDao;
import com.pl.getaway.view.UsageFrequencyLayout;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import app.shared.ForegroundAppWatcher;
import app.shared.PreferenceHelper;
import app.shared.StatisticsQuery;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class DailyUsageStatistics {
    private Long id;
    private long dateMillis;
    private List<UsageOfApps> usageOfApps;
    private int unlockTimes;
    private long totalMillis;
    private long useAppTimes;

    public static void fillDailyUsageStatistics() {
        ForegroundAppWatcher foregroundAppWatcher = ForegroundAppWatcher.getInstance();
        // Returning here skips setting the flag, so a later call can try again once usage stats
        // are available.
        if (foregroundAppWatcher.isUsageStatsEmpty()) {
            return;
        }
        // End is the start of today, and the missing-date loop stops before end, so today is never
        // filled; only finished days are.
        fillDailyUsageStatistics(StatisticsQuery.getStartDate(3), TimeUtil.getTodayDateMillis());
        PreferenceHelper.putValue("main_tag_had_fill_daily_usage_statistics", true);
    }

    public static void fillDailyUsageStatistics(long start, long end) {
        List<Long> missingSaverDates = getMissingSaverDates(start, end);
        if (CollectionUtil.isEmpty(missingSaverDates)) {
            return;
        }
        List<DailyUsageStatistics> needSave = new ArrayList<>();
        for (Long date : missingSaverDates) {
            // The window is a fixed 86,400,000 ms (24 hours) from the day start.
            UsageStatisticsHelper.UsageSummary summary = UsageStatisticsHelper.getSummary(StatisticsQuery.queryBetween(date, date + 86400000L));
            DailyUsageStatistics usageStatistics = new DailyUsageStatistics();
            usageStatistics.setDateMillis(date);
            usageStatistics.setUnlockTimes(summary.unlockCount);
            usageStatistics.setTotalMillis(summary.totalDuration);
            usageStatistics.setUseAppTimes(summary.sessionCount);
            // Presized to the number of apps, but items that are null or have no package name are
            // skipped, so the list can end up shorter.
            usageStatistics.setUsageOfApps(new ArrayList<>(summary.appUsage.size()));
            for (String key : summary.appUsage.keySet()) {
                UsageFrequencyLayout.UsageItem item = summary.appUsage.get(key);
                if (item != null && item.packageName != null) {
                    UsageOfApps usageOfApp = new UsageOfApps(item);
                    usageStatistics.getUsageOfApps().add(usageOfApp);
                }
            }
            needSave.add(usageStatistics);
            // Writes every 20 rows to bound memory and transaction size; for example, 45 missing
            // days are saved as 20, then 20, then the last 5 below.
            if (needSave.size() >= 20) {
                save(needSave);
                needSave.clear();
            }
        }
        if (needSave.size() > 0) {
            save(needSave);
        }
    }

    /**
     * Normalises start to its day start, then steps in 86,400,000 ms days while below end. For
     * example, start at 15:00 on day D and end at the start of D+3 gives candidates D, D+1 and
     * D+2, and any with a stored row are dropped. Matching uses exact dateMillis equality.
     */
    public static List<Long> getMissingSaverDates(long start, long end) {
        start = TimeUtil.getDayStartMillis(start);
        // 确认库中是否有数据
        List<DailyUsageStatistics> list = getSaversByDate(start, end);
        List<Long> missingDate = new ArrayList<>();
        // Several stored rows for the same date collapse into one key, which is enough for a
        // presence check.
        Map<Long, DailyUsageStatistics> dbMap = new HashMap<>(CollectionUtil.capacityOf(list));
        if (!CollectionUtil.isEmpty(list)) {
            for (DailyUsageStatistics usageOfApps : list) {
                dbMap.put(usageOfApps.getDateMillis(), usageOfApps);
            }
        }
        while (start < end) {
            if (!dbMap.containsKey(start)) {
                missingDate.add(start);
            }
            start += 86400000L;
        }
        return missingDate;
    }

    public static DailyUsageStatistics getSaverByDate(long date) {
        // Matches the exact timestamp and returns the first row, or null when none is stored.
        List<DailyUsageStatistics> list = AppDatabase.getInstance().getDailyUsageStatisticsDao().queryBuilder().where(DailyUsageStatisticsDao.Properties.DateMillis.eq(date)).list();
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    public static List<DailyUsageStatistics> getSaversByDate(long from, long end) {
        QueryBuilder<DailyUsageStatistics> queryBuilder = AppDatabase.getInstance().getDailyUsageStatisticsDao().queryBuilder();
        Property dateProperty = DailyUsageStatisticsDao.Properties.DateMillis;
        // Both bounds are inclusive, and results are sorted by date, oldest first.
        return queryBuilder.where(queryBuilder.and(dateProperty.ge(from), dateProperty.le(end))).orderAsc(dateProperty).list();
    }

    public static void save(List<DailyUsageStatistics> list) {
        // The whole list is written in a single transaction, inserting or replacing rows by
        // primary key.
        AppDatabase.getInstance().getDailyUsageStatisticsDao().insertOrReplaceInTx(list);
    }

    public long getDateMillis() {
        return this.dateMillis;
    }

    public Long getId() {
        return this.id;
    }

    public long getTotalMillis() {
        return this.totalMillis;
    }

    public int getUnlockTimes() {
        return this.unlockTimes;
    }

    public List<UsageOfApps> getUsageOfApps() {
        return this.usageOfApps;
    }

    public long getUseAppTimes() {
        return this.useAppTimes;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
    }

    public void setUnlockTimes(int unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public void setUsageOfApps(List<UsageOfApps> usageOfApps) {
        this.usageOfApps = usageOfApps;
    }

    public void setUseAppTimes(long useAppTimes) {
        this.useAppTimes = useAppTimes;
    }

    public DailyUsageStatistics() {
    }

    public DailyUsageStatistics(Long id, long dateMillis, List<UsageOfApps> usageOfApps, int unlockTimes, long totalMillis, long useAppTimes) {
        this.id = id;
        this.dateMillis = dateMillis;
        this.usageOfApps = usageOfApps;
        this.unlockTimes = unlockTimes;
        this.totalMillis = totalMillis;
        this.useAppTimes = useAppTimes;
    }
}
