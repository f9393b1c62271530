/*
 * Copies the system_usage_stat_db files into system_usage_stat-backup-db and later pulls system
 * usage rows from that copy back into the live database reached through StatsRefresher.
 * mergeFromBackup opens the copy with its own SystemUsageDbOpenHelper and hands the session to
 * mergeUsageStatistics. That method scans 50-day windows and merges per day with groupByDay,
 * following the same rules as the usage merge over situations data.
 */
package com.pl.getaway.db;

import android.content.Context;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.statistics.SystemUsageStatistics;
import com.pl.getaway.util.FileUtil;

import app.shared.AppDaoSession;
import app.shared.CollectionUtil;
import app.shared.StatsRefresher;
import app.shared.SystemUsageDbOpenHelper;
import app.shared.TableManager;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemUsageStatisticsMerger {
    /**
     * Copies the -shm, -wal and main files, each only if the live one exists, then opens the copy
     * with write-ahead logging off. No table is emptied here; the session's clearAll only drops
     * cached entities before close. Returns the backup's File.
     */
    public static File resetBackupDatabase(Context context) {
        File databaseDirPath = new File(context.getFilesDir().getParentFile(), "databases");
        File sAppDatabaseShm = new File(databaseDirPath, "system_usage_stat_db-shm");
        File sAppDatabaseBackupShm = new File(databaseDirPath, "system_usage_stat-backup-db-shm");
        if (sAppDatabaseShm.exists()) {
            FileUtil.copyFile(sAppDatabaseShm.getAbsolutePath(), sAppDatabaseBackupShm.getAbsolutePath());
        }
        File sAppDatabaseWal = new File(databaseDirPath, "system_usage_stat_db-wal");
        File sAppDatabaseBackupWal = new File(databaseDirPath, "system_usage_stat-backup-db-wal");
        if (sAppDatabaseWal.exists()) {
            FileUtil.copyFile(sAppDatabaseWal.getAbsolutePath(), sAppDatabaseBackupWal.getAbsolutePath());
        }
        File sAppDatabaseBackupDb = new File(databaseDirPath, "system_usage_stat-backup-db");
        File sAppDatabaseDb = new File(databaseDirPath, "system_usage_stat_db");
        if (sAppDatabaseDb.exists()) {
            FileUtil.copyFile(sAppDatabaseDb.getAbsolutePath(), sAppDatabaseBackupDb.getAbsolutePath());
        }
        StatsRefresher.ensureInit();
        SystemUsageDbOpenHelper openHelper = new SystemUsageDbOpenHelper(GetAwayApplication.getInstance(), "system_usage_stat-backup-db", null);
        openHelper.setWriteAheadLoggingEnabled(false);
        Database db = openHelper.getWritableDb();
        new TableManager(db).newSession().clearAll();
        openHelper.close();
        return sAppDatabaseBackupDb;
    }

    /**
     * Resolves the backup path from the application instance without checking that the file
     * exists.
     */
    public static File getBackupDatabaseFile() {
        File databaseDirPath = new File(GetAwayApplication.getInstance().getFilesDir().getParentFile(), "databases");
        return new File(databaseDirPath, "system_usage_stat-backup-db");
    }

    /**
     * Floors each getTimeStamp() to a multiple of 86,400,000 ms. For example, 172,900,000 →
     * 172,900,000 / 86,400,000 = 2 → 172,800,000, so all stamps of one day share a key.
     */
    public static HashMap<String, List<SystemUsageStatistics>> groupByDay(List<SystemUsageStatistics> systemUsageStatistics) {
        HashMap<String, List<SystemUsageStatistics>> result = new HashMap<>();
        for (SystemUsageStatistics statistics : systemUsageStatistics) {
            long startTime = statistics.getTimeStamp() / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
            List<SystemUsageStatistics> dayTodayUsages = result.get(String.valueOf(startTime));
            if (dayTodayUsages == null) {
                dayTodayUsages = new ArrayList<>();
                result.put(String.valueOf(startTime), dayTodayUsages);
            }
            dayTodayUsages.add(statistics);
        }
        return result;
    }

    /**
     * Reads from the backup session and writes into StatsRefresher's DAO, ordering and filtering
     * on MTimeStamp. A backup day is copied when the live table lacks that day. The live rows of a
     * day are replaced when the backup has more rows for it. Returns true if any day was written.
     */
    public static boolean mergeUsageStatistics(AppDaoSession backupSession) {
        boolean merged = false;
        QueryBuilder<SystemUsageStatistics> queryBuilder = backupSession.getSystemUsageStatisticsDao().queryBuilder();
        SystemUsageStatistics firstStat = queryBuilder.orderAsc(SystemUsageStatisticsDao.Properties.MTimeStamp).limit(1).unique();
        SystemUsageStatistics firstStatOfBackup = StatsRefresher.getInstance().getSystemUsageStatisticsDao().queryBuilder().orderAsc(SystemUsageStatisticsDao.Properties.MTimeStamp).limit(1).unique();
        SystemUsageStatistics lastStat = backupSession.getSystemUsageStatisticsDao().queryBuilder().orderDesc(SystemUsageStatisticsDao.Properties.MTimeStamp).limit(1).unique();
        SystemUsageStatistics lastStatOfBackup = StatsRefresher.getInstance().getSystemUsageStatisticsDao().queryBuilder().orderDesc(SystemUsageStatisticsDao.Properties.MTimeStamp).limit(1).unique();

        // Empty tables yield MAX_VALUE and MIN_VALUE, so the window loop never runs. Earlier
        // stamps are raised to the fixed floor and are never merged.
        long minTime = Math.min(firstStat == null ? Long.MAX_VALUE : firstStat.getTimeStamp(), firstStatOfBackup == null ? Long.MAX_VALUE : firstStatOfBackup.getTimeStamp());
        if (minTime < 1455520770499L) {
            minTime = 1455520770499L;
        }
        long maxTime = Math.max(lastStat == null ? Long.MIN_VALUE : lastStat.getTimeStamp(), lastStatOfBackup == null ? Long.MIN_VALUE : lastStatOfBackup.getTimeStamp());
        for (long startTime = minTime; startTime < maxTime; startTime = startTime + (50L * 24 * 60 * 60 * 1000)) {
            List<SystemUsageStatistics> systemUsageStatistics = backupSession.getSystemUsageStatisticsDao().queryBuilder().where(SystemUsageStatisticsDao.Properties.MTimeStamp.ge(startTime), SystemUsageStatisticsDao.Properties.MTimeStamp.lt(startTime + (50L * 24 * 60 * 60 * 1000))).list();
            if (CollectionUtil.isEmpty(systemUsageStatistics))
                continue;
            List<SystemUsageStatistics> backupSystemUsageStatistics = StatsRefresher.getInstance().getSystemUsageStatisticsDao().queryBuilder().where(SystemUsageStatisticsDao.Properties.MTimeStamp.ge(startTime), SystemUsageStatisticsDao.Properties.MTimeStamp.lt(startTime + (50L * 24 * 60 * 60 * 1000))).list();
            if (CollectionUtil.isEmpty(backupSystemUsageStatistics)) {
                // 备份表没有数据，直接全量插入
                for(SystemUsageStatistics systemUsageStatistics1 : systemUsageStatistics) {
                    systemUsageStatistics1.setId(null);
                }
                // Slices of at most 5,000 rows. For example, 7,000 rows save as 0–5,000 and then
                // 5,000–7,000.
                int start = 0;
                int step = 5000;
                while (start < systemUsageStatistics.size()) {
                    if (start + step > systemUsageStatistics.size())
                        step = systemUsageStatistics.size() - start;
                    StatsRefresher.getInstance().getSystemUsageStatisticsDao().saveInTx(systemUsageStatistics.subList(start, start + step));
                    start += step;
                }
                merged = true;
            } else {
                HashMap<String, List<SystemUsageStatistics>> backupDayMap = groupByDay(backupSystemUsageStatistics);
                HashMap<String, List<SystemUsageStatistics>> dayMap = groupByDay(systemUsageStatistics);
                List<SystemUsageStatistics> newSaves = new ArrayList<>();
                for (Map.Entry<String, List<SystemUsageStatistics>> entry : dayMap.entrySet()) {
                    List<SystemUsageStatistics> needSaves = entry.getValue();
                    List<SystemUsageStatistics> backupSaves = backupDayMap.get(entry.getKey());
                    if (CollectionUtil.isEmpty(backupSaves)) {
                        for (SystemUsageStatistics systemUsageStatistics1 : needSaves) {
                            systemUsageStatistics1.setId(null);
                            newSaves.add(systemUsageStatistics1);
                        }
                        merged = true;
                    } else if (backupSaves.size() < needSaves.size()) {
                        // Live rows of a day are deleted right away, while the replacements are
                        // saved after the loop.
                        StatsRefresher.getInstance().getSystemUsageStatisticsDao().deleteInTx(backupSaves);
                        for (SystemUsageStatistics systemUsageStatistics1 : needSaves) {
                            systemUsageStatistics1.setId(null);
                            newSaves.add(systemUsageStatistics1);
                        }
                        merged = true;
                    }
                }
                if (!CollectionUtil.isEmpty(newSaves)) {
                    StatsRefresher.getInstance().getSystemUsageStatisticsDao().saveInTx(newSaves);
                }
            }
        }
        return merged;
    }

    /**
     * Opens the backup with write-ahead logging off and a fresh session, then returns whatever
     * mergeUsageStatistics reports.
     */
    public static boolean mergeFromBackup() {
        StatsRefresher.ensureInit();
        SystemUsageDbOpenHelper openHelper = new SystemUsageDbOpenHelper(GetAwayApplication.getInstance(), "system_usage_stat-backup-db", null);
        openHelper.setWriteAheadLoggingEnabled(false);
        Database db = openHelper.getWritableDb();
        AppDaoSession sDaoSession = new TableManager(db).newSession();
        sDaoSession.getSystemUsageStatisticsDao();
        return mergeUsageStatistics(sDaoSession);
    }
}
