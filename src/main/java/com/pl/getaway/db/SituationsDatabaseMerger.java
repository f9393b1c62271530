/*
 * Snapshots the live situations-db files into situations-backup-db and empties a fixed set of its
 * tables, then later reads that copy back through a second greenDAO session to add its history
 * rows into the live AppDatabase. resetBackupDatabase and mergeAllFromBackup each open their own
 * GreenDaoOpenHelper on "situations-backup-db" with write-ahead logging off. Each merge method
 * loads rows from the backup session (its parameter) and compares them with rows from
 * AppDatabase.getInstance(). Unmatched rows get a null id and are saved into the live tables. The
 * grouping helpers bucket rows by day for the two statistics tables, where whole days are compared
 * by row count instead of row by row.
 */
package com.pl.getaway.db;

import android.content.Context;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.PauseAppMonitorSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.util.FileUtil;

import app.shared.AppDaoSession;
import app.shared.AppDatabase;
import app.shared.BreakDealKey;
import app.shared.ClockInKey;
import app.shared.CollectionUtil;
import app.shared.GreenDaoOpenHelper;
import app.shared.PauseAppMonitorKey;
import app.shared.PointsHistoryKey;
import app.shared.PunishStatisticsKey;
import app.shared.TableManager;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.AbstractDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 单独处理situations-backup-db中一些重要数据的合并
 */
public class SituationsDatabaseMerger {
    /**
     * Builds the backup from the live database's on-disk files rather than through SQL. It passes
     * the -shm, -wal and main files to FileUtil.copyFile under the backup names, opens that copy,
     * deletes every row of the listed tables and closes it. It returns the backup's File, which is
     * the same path getBackupDatabaseFile yields. The databases directory is the sibling
     * "databases" folder of the app's files directory.
     */
    public static File resetBackupDatabase(Context context) {
        File databaseDirPath = new File(context.getFilesDir().getParentFile(), "databases");
        File sAppDatabaseShm = new File(databaseDirPath, "situations-db-shm");
        File sAppDatabaseBackupShm = new File(databaseDirPath, "situations-backup-db-shm");
        // Each file is copied only if the live one exists. A missing live companion leaves any
        // older backup companion of that name untouched, because nothing here deletes backup
        // files.
        if (sAppDatabaseShm.exists()) {
            FileUtil.copyFile(sAppDatabaseShm.getAbsolutePath(), sAppDatabaseBackupShm.getAbsolutePath());
        }
        File sAppDatabaseWal = new File(databaseDirPath, "situations-db-wal");
        File sAppDatabaseBackupWal = new File(databaseDirPath, "situations-backup-db-wal");
        if (sAppDatabaseWal.exists()) {
            FileUtil.copyFile(sAppDatabaseWal.getAbsolutePath(), sAppDatabaseBackupWal.getAbsolutePath());
        }
        File sAppDatabaseBackupDb = new File(databaseDirPath, "situations-backup-db");
        File sAppDatabaseDb = new File(databaseDirPath, "situations-db");
        if (sAppDatabaseDb.exists()) {
            FileUtil.copyFile(sAppDatabaseDb.getAbsolutePath(), sAppDatabaseBackupDb.getAbsolutePath());
        }
        AppDatabase.ensureInit();
        GreenDaoOpenHelper sGreenDaoOpenHelper = new GreenDaoOpenHelper(GetAwayApplication.getInstance(), "situations-backup-db", null);
        // With write-ahead logging off, SQLite writes the deletes below into the main backup file
        // returned at the end rather than into a -wal companion.
        sGreenDaoOpenHelper.setWriteAheadLoggingEnabled(false);
        Database db = sGreenDaoOpenHelper.getWritableDb();
        AppDaoSession sDaoSession = new TableManager(db).newSession();
        // reset data
        deleteAllOrThrow(sDaoSession.getWePayPaymentSaverDao());
        deleteAllOrThrow(sDaoSession.getDealPaymentSaverDao());
        deleteAllOrThrow(sDaoSession.getBreakDealHistorySaverDao());
        deleteAllOrThrow(sDaoSession.getCouponSaverDao());
        deleteAllOrThrow(sDaoSession.getCouponCodeSaverDao());
        deleteAllOrThrow(sDaoSession.getPomoHandlerSaverDao());
        deleteAllOrThrow(sDaoSession.getPunishHandlerSaverDao());
        deleteAllOrThrow(sDaoSession.getSleepHandlerSaverDao());
        deleteAllOrThrow(sDaoSession.getAppMonitorHandlerSaverDao());
        deleteAllOrThrow(sDaoSession.getPunishWhiteListSaverDao());
        deleteAllOrThrow(sDaoSession.getMonitorBlackListSaverDao());
        deleteAllOrThrow(sDaoSession.getMonitorWhiteListSaverDao());
        deleteAllOrThrow(sDaoSession.getMottoSaverDao());
        deleteAllOrThrow(sDaoSession.getTargetSaverDao());
        deleteAllOrThrow(sDaoSession.getClickAdMemberDao());
        deleteAllOrThrow(sDaoSession.getReserveSettingSaverDao());
        deleteAllOrThrow(sDaoSession.getPageUninstallListSaverDao());
        deleteAllOrThrow(sDaoSession.getDiyUninstallSaverDao());
        deleteAllOrThrow(sDaoSession.getShareSettingsSaverDao());
        deleteAllOrThrow(sDaoSession.getPresentsSaverDao());
        deleteAllOrThrow(sDaoSession.getPresentsToGetSaverDao());
        deleteAllOrThrow(sDaoSession.getProductsPaymentSaverDao());
        deleteAllOrThrow(sDaoSession.getCouponCodeSaverDao());
        deleteAllOrThrow(sDaoSession.getCouponSaverDao());
        // clearAll drops the session's cached entities before the helper closes the database
        // handle.
        sDaoSession.clearAll();
        sGreenDaoOpenHelper.close();
        return sAppDatabaseBackupDb;
    }

    /**
     * Wraps any Throwable from deleteAll, including Errors, in a RuntimeException whose message
     * starts with the DAO's table name. That makes the failing table visible to the caller of
     * resetBackupDatabase.
     */
    public static void deleteAllOrThrow(AbstractDao dao) {
        try {
            dao.deleteAll();
        } catch (Throwable t) {
            throw new RuntimeException(dao.getTablename() + " deleteAll error", t);
        }
    }

    /**
     * Resolves the same path that resetBackupDatabase returns, but it takes the directory from the
     * application instance instead of a passed Context. It only builds the File and does not check
     * that the file exists.
     */
    public static File getBackupDatabaseFile() {
        File databaseDirPath = new File(GetAwayApplication.getInstance().getFilesDir().getParentFile(), "databases");
        return new File(databaseDirPath, "situations-backup-db");
    }

    /**
     * Buckets rows by the string form of getDate(), so rows are grouped only if their date values
     * are identical. No rounding happens here, unlike groupUsagesByDay. Rows keep their input
     * order inside each bucket.
     */
    public static HashMap<String, List<MonitorStatisticsSaver>> groupMonitorsByDate(List<MonitorStatisticsSaver> monitorStatisticsSavers) {
        HashMap<String, List<MonitorStatisticsSaver>> result = new HashMap<>();
        for (MonitorStatisticsSaver monitorStat : monitorStatisticsSavers) {
            List<MonitorStatisticsSaver> dayTodayMonitorStats = result.get(String.valueOf(monitorStat.getDate()));
            if (dayTodayMonitorStats == null) {
                dayTodayMonitorStats = new ArrayList<>();
                result.put(String.valueOf(monitorStat.getDate()), dayTodayMonitorStats);
            }
            dayTodayMonitorStats.add(monitorStat);
        }
        return result;
    }

    public static HashMap<String, List<UsageStatistics>> groupUsagesByDay(List<UsageStatistics> usageStatistics) {
        HashMap<String, List<UsageStatistics>> result = new HashMap<>();
        for (UsageStatistics usageStatistic : usageStatistics) {
            // Integer division then multiplication floors the start time to a multiple of
            // 86,400,000 ms (one day). For example, 90,000,000 / 86,400,000 = 1, and 1 ×
            // 86,400,000 = 86,400,000, so every start in the same day shares one key.
            long startTime = usageStatistic.getStartTime() / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
            List<UsageStatistics> dayTodayUsages = result.get(String.valueOf(startTime));
            if (dayTodayUsages == null) {
                dayTodayUsages = new ArrayList<>();
                result.put(String.valueOf(startTime), dayTodayUsages);
            }
            dayTodayUsages.add(usageStatistic);
        }
        return result;
    }

    /**
     * Adds backup break-deal rows that the live table lacks. It returns true only if at least one
     * row was saved. It returns false when the backup table is empty or every backup row already
     * matches a live row by deal id, type, reason and time.
     */
    public static boolean mergeBreakDealHistory(AppDaoSession backupSession) {
        List<BreakDealHistorySaver> breakDealHistorySavers = backupSession.getBreakDealHistorySaverDao().loadAll();
        if (CollectionUtil.isEmpty(breakDealHistorySavers))
            return false;
        List<BreakDealHistorySaver> backupDealHistorySavers = AppDatabase.getInstance().getBreakDealHistorySaverDao().loadAll();
        // When the live table has no rows, the whole backup list is saved without building any
        // keys.
        if (CollectionUtil.isEmpty(backupDealHistorySavers)) {
            // 备份表没有数据，直接全量插入
            for(BreakDealHistorySaver breakDealHistorySaver : breakDealHistorySavers) {
                breakDealHistorySaver.prepareDataToUse();
                // With the id cleared, greenDAO's saveInTx inserts each row under a new key
                // instead of updating the live row that happens to share the backup's id.
                breakDealHistorySaver.setId(null);
            }
            AppDatabase.getInstance().getBreakDealHistorySaverDao().saveInTx(breakDealHistorySavers);
            return true;
        } else {
            // Only live rows go into the set. Backup rows that repeat each other but are absent
            // from the live table are therefore all inserted.
            HashSet<BreakDealKey> backupSaves = new HashSet<>(backupDealHistorySavers.size());
            for(BreakDealHistorySaver breakDealHistorySaver : backupDealHistorySavers) {
                breakDealHistorySaver.prepareDataToUse();
                backupSaves.add(new BreakDealKey(breakDealHistorySaver.getDealId(), breakDealHistorySaver.getType(), breakDealHistorySaver.getReason(), breakDealHistorySaver.getTime()));
            }
            List<BreakDealHistorySaver> newSaves = new ArrayList<>();
            for(BreakDealHistorySaver breakDealHistorySaver : breakDealHistorySavers) {
                breakDealHistorySaver.prepareDataToUse();
                // prepareDataToUse runs on both sides before keys are built, so live and backup
                // keys come from rows processed the same way.
                if (backupSaves.contains(new BreakDealKey(breakDealHistorySaver.getDealId(), breakDealHistorySaver.getType(), breakDealHistorySaver.getReason(), breakDealHistorySaver.getTime())))
                    continue;
                breakDealHistorySaver.setId(null);
                newSaves.add(breakDealHistorySaver);
            }
            if (!CollectionUtil.isEmpty(newSaves)) {
                AppDatabase.getInstance().getBreakDealHistorySaverDao().saveInTx(newSaves);
                return true;
            }
        }
        return false;
    }

    /**
     * Same skip-if-matched merge as mergeBreakDealHistory, keyed on six clock-in fields. Saving
     * goes through the static ClockInSaver.saveInTx rather than the live DAO.
     */
    public static boolean mergeClockIns(AppDaoSession backupSession) {
        List<ClockInSaver> clockInSavers = backupSession.getClockInSaverDao().loadAll();
        if (CollectionUtil.isEmpty(clockInSavers))
            return false;
        List<ClockInSaver> backupClockInSavers = AppDatabase.getInstance().getClockInSaverDao().loadAll();
        if (CollectionUtil.isEmpty(backupClockInSavers)) {
            // 备份表没有数据，直接全量插入
            for(ClockInSaver clockInSaver : clockInSavers) {
                clockInSaver.prepareDataToUse();
                clockInSaver.setId(null);
            }
            ClockInSaver.saveInTx(clockInSavers);
            return true;
        } else {
            HashSet<ClockInKey> backupSaves = new HashSet<>(backupClockInSavers.size());
            for(ClockInSaver clockInSaver : backupClockInSavers) {
                clockInSaver.prepareDataToUse();
                backupSaves.add(new ClockInKey(clockInSaver.getDate(), clockInSaver.getTime(), clockInSaver.getRealTime(), clockInSaver.getIsFromOldData(), clockInSaver.getMakeUpTime(), clockInSaver.getClockInType()));
            }
            List<ClockInSaver> newSaves = new ArrayList<>();
            for(ClockInSaver clockInSaver : clockInSavers) {
                clockInSaver.prepareDataToUse();
                if (backupSaves.contains(new ClockInKey(clockInSaver.getDate(), clockInSaver.getTime(), clockInSaver.getRealTime(), clockInSaver.getIsFromOldData(), clockInSaver.getMakeUpTime(), clockInSaver.getClockInType())))
                    continue;
                clockInSaver.setId(null);
                newSaves.add(clockInSaver);
            }
            if (!CollectionUtil.isEmpty(newSaves)) {
                ClockInSaver.saveInTx(newSaves);
                return true;
            }
        }
        return false;
    }

    /**
     * Merges per day rather than per row. For each backup date, the live rows of that date are
     * replaced only when the backup holds more rows for it. For example, if the live table has 3
     * rows and the backup has 5, the 3 are deleted and the 5 are inserted. With 5 live rows and 5
     * backup rows, the live day is kept. Returns true if any day was copied.
     */
    public static boolean mergeMonitorStatistics(AppDaoSession backupSession) {
        List<MonitorStatisticsSaver> monitorStatisticsSavers = backupSession.getMonitorStatisticsSaverDao().loadAll();
        if (CollectionUtil.isEmpty(monitorStatisticsSavers))
            return false;
        boolean merged = false;
        List<MonitorStatisticsSaver> backupMonitorStatisticsSavers = AppDatabase.getInstance().getMonitorStatisticsSaverDao().loadAll();
        if (CollectionUtil.isEmpty(backupMonitorStatisticsSavers)) {
            // 备份表没有数据，直接全量插入
            for(MonitorStatisticsSaver monitorStatisticsSaver : monitorStatisticsSavers) {
                monitorStatisticsSaver.prepareDataToUse();
                monitorStatisticsSaver.setId(null);
            }
            AppDatabase.getInstance().getMonitorStatisticsSaverDao().saveInTx(monitorStatisticsSavers);
            return true;
        } else {
            // Both lists are prepared before grouping, so getDate() is read from prepared rows.
            for(MonitorStatisticsSaver monitorStatisticsSaver : backupMonitorStatisticsSavers) {
                monitorStatisticsSaver.prepareDataToUse();
            }
            for(MonitorStatisticsSaver monitorStatisticsSaver : monitorStatisticsSavers) {
                monitorStatisticsSaver.prepareDataToUse();
            }
            HashMap<String, List<MonitorStatisticsSaver>> backupDayMap = groupMonitorsByDate(backupMonitorStatisticsSavers);
            HashMap<String, List<MonitorStatisticsSaver>> dayMap = groupMonitorsByDate(monitorStatisticsSavers);
            List<MonitorStatisticsSaver> newSaves = new ArrayList<>();
            for (Map.Entry<String, List<MonitorStatisticsSaver>> entry : dayMap.entrySet()) {
                List<MonitorStatisticsSaver> needSaves = entry.getValue();
                List<MonitorStatisticsSaver> backupSaves = backupDayMap.get(entry.getKey());
                // A date missing from the live table is copied whole.
                if (CollectionUtil.isEmpty(backupSaves)) {
                    for (MonitorStatisticsSaver monitorStatisticsSaver : needSaves) {
                        monitorStatisticsSaver.setId(null);
                        newSaves.add(monitorStatisticsSaver);
                    }
                    merged = true;
                } else if (backupSaves.size() < needSaves.size()) {
                    // The live rows of the day are deleted immediately, while the replacements
                    // wait for the single saveInTx after the loop.
                    AppDatabase.getInstance().getMonitorStatisticsSaverDao().deleteInTx(backupSaves);
                    for(MonitorStatisticsSaver monitorStatisticsSaver : needSaves) {
                        monitorStatisticsSaver.setId(null);
                        newSaves.add(monitorStatisticsSaver);
                    }
                    merged = true;
                }
            }
            if (!CollectionUtil.isEmpty(newSaves)) {
                AppDatabase.getInstance().getMonitorStatisticsSaverDao().saveInTx(newSaves);
            }
        }
        return merged;
    }

    /**
     * Skip-if-matched merge keyed on date, package name, start and end millis. Unlike the other
     * keyed merges, no prepareDataToUse call happens before the getters are read.
     */
    public static boolean mergePauseAppMonitors(AppDaoSession backupSession) {
        List<PauseAppMonitorSaver> pauseAppMonitorSavers = backupSession.getPauseAppMonitorSaverDao().loadAll();
        if (CollectionUtil.isEmpty(pauseAppMonitorSavers))
            return false;
        List<PauseAppMonitorSaver> backupPauseAppMonitorSavers = AppDatabase.getInstance().getPauseAppMonitorSaverDao().loadAll();
        if (CollectionUtil.isEmpty(backupPauseAppMonitorSavers)) {
            // 备份表没有数据，直接全量插入
            for(PauseAppMonitorSaver pauseAppMonitorSaver : pauseAppMonitorSavers) {
                pauseAppMonitorSaver.setId(null);
            }
            AppDatabase.getInstance().getPauseAppMonitorSaverDao().saveInTx(pauseAppMonitorSavers);
            return true;
        } else {
            HashSet<PauseAppMonitorKey> backupSaves = new HashSet<>(backupPauseAppMonitorSavers.size());
            for(PauseAppMonitorSaver pauseAppMonitorSaver : backupPauseAppMonitorSavers) {
                backupSaves.add(new PauseAppMonitorKey(pauseAppMonitorSaver.getDateMillis(), pauseAppMonitorSaver.getPackageName(), pauseAppMonitorSaver.getStartMillis(), pauseAppMonitorSaver.getEndMills()));
            }
            List<PauseAppMonitorSaver> newSaves = new ArrayList<>();
            for(PauseAppMonitorSaver pauseAppMonitorSaver : pauseAppMonitorSavers) {
                if (backupSaves.contains(new PauseAppMonitorKey(pauseAppMonitorSaver.getDateMillis(), pauseAppMonitorSaver.getPackageName(), pauseAppMonitorSaver.getStartMillis(), pauseAppMonitorSaver.getEndMills())))
                    continue;
                pauseAppMonitorSaver.setId(null);
                newSaves.add(pauseAppMonitorSaver);
            }
            if (!CollectionUtil.isEmpty(newSaves)) {
                AppDatabase.getInstance().getPauseAppMonitorSaverDao().saveInTx(newSaves);
                return true;
            }
        }
        return false;
    }

    /**
     * Skip-if-matched merge keyed on reward, type, reason, time, total and totalLocked. Two
     * entries differing only in a running total therefore count as distinct.
     */
    public static boolean mergePointsHistory(AppDaoSession backupSession) {
        List<PointsHistorySaver> pointsHistorySavers = backupSession.getPointsHistorySaverDao().loadAll();
        if (CollectionUtil.isEmpty(pointsHistorySavers))
            return false;
        List<PointsHistorySaver> backupPointsHistorySavers = AppDatabase.getInstance().getPointsHistorySaverDao().loadAll();
        if (CollectionUtil.isEmpty(backupPointsHistorySavers)) {
            // 备份表没有数据，直接全量插入
            for(PointsHistorySaver pointsHistorySaver : pointsHistorySavers) {
                pointsHistorySaver.prepareDataToUse();
                pointsHistorySaver.setId(null);
            }
            AppDatabase.getInstance().getPointsHistorySaverDao().saveInTx(pointsHistorySavers);
            return true;
        } else {
            HashSet<PointsHistoryKey> backupSaves = new HashSet<>(backupPointsHistorySavers.size());
            for(PointsHistorySaver pointsHistorySaver : backupPointsHistorySavers) {
                pointsHistorySaver.prepareDataToUse();
                backupSaves.add(new PointsHistoryKey(pointsHistorySaver.getReward(), pointsHistorySaver.getType(), pointsHistorySaver.getReason(), pointsHistorySaver.getTime(), pointsHistorySaver.getTotal(), pointsHistorySaver.getTotalLocked()));
            }
            List<PointsHistorySaver> newSaves = new ArrayList<>();
            for(PointsHistorySaver pointsHistorySaver : pointsHistorySavers) {
                pointsHistorySaver.prepareDataToUse();
                if (backupSaves.contains(new PointsHistoryKey(pointsHistorySaver.getReward(), pointsHistorySaver.getType(), pointsHistorySaver.getReason(), pointsHistorySaver.getTime(), pointsHistorySaver.getTotal(), pointsHistorySaver.getTotalLocked())))
                    continue;
                pointsHistorySaver.setId(null);
                newSaves.add(pointsHistorySaver);
            }
            if (!CollectionUtil.isEmpty(newSaves)) {
                AppDatabase.getInstance().getPointsHistorySaverDao().saveInTx(newSaves);
                return true;
            }
        }
        return false;
    }

    /**
     * Skip-if-matched merge whose key spans twelve punish fields. A backup row is skipped only
     * when a live row agrees on all of them.
     */
    public static boolean mergePunishStatistics(AppDaoSession backupSession) {
        List<PunishStatisticsSaver> punishStatisticsSavers = backupSession.getPunishStatisticsSaverDao().loadAll();
        if (CollectionUtil.isEmpty(punishStatisticsSavers))
            return false;
        List<PunishStatisticsSaver> backupPunishStatisticsSavers = AppDatabase.getInstance().getPunishStatisticsSaverDao().loadAll();
        if (CollectionUtil.isEmpty(backupPunishStatisticsSavers)) {
            // 备份表没有数据，直接全量插入
            for(PunishStatisticsSaver punishStatisticsSaver : punishStatisticsSavers) {
                punishStatisticsSaver.prepareDataToUse();
                punishStatisticsSaver.setId(null);
            }
            AppDatabase.getInstance().getPunishStatisticsSaverDao().saveInTx(punishStatisticsSavers);
            return true;
        } else {
            HashSet<PunishStatisticsKey> backupSaves = new HashSet<>(backupPunishStatisticsSavers.size());
            for(PunishStatisticsSaver punishStatisticsSaver : backupPunishStatisticsSavers) {
                punishStatisticsSaver.prepareDataToUse();
                backupSaves.add(new PunishStatisticsKey(punishStatisticsSaver.getDate(), punishStatisticsSaver.getTime(), punishStatisticsSaver.getPunishtime(), punishStatisticsSaver.getRestPunishTime(), punishStatisticsSaver.getType(), punishStatisticsSaver.getSkiped(), punishStatisticsSaver.getSkip_time(), punishStatisticsSaver.getSkip_cost(), punishStatisticsSaver.getScreen_on_times(), punishStatisticsSaver.getTask_detail(), punishStatisticsSaver.getDelay_minutes(), punishStatisticsSaver.getEarned_points()));
            }
            List<PunishStatisticsSaver> newSaves = new ArrayList<>();
            for(PunishStatisticsSaver punishStatisticsSaver : punishStatisticsSavers) {
                punishStatisticsSaver.prepareDataToUse();
                if (backupSaves.contains(new PunishStatisticsKey(punishStatisticsSaver.getDate(), punishStatisticsSaver.getTime(), punishStatisticsSaver.getPunishtime(), punishStatisticsSaver.getRestPunishTime(), punishStatisticsSaver.getType(), punishStatisticsSaver.getSkiped(), punishStatisticsSaver.getSkip_time(), punishStatisticsSaver.getSkip_cost(), punishStatisticsSaver.getScreen_on_times(), punishStatisticsSaver.getTask_detail(), punishStatisticsSaver.getDelay_minutes(), punishStatisticsSaver.getEarned_points())))
                    continue;
                punishStatisticsSaver.setId(null);
                newSaves.add(punishStatisticsSaver);
            }
            if (!CollectionUtil.isEmpty(newSaves)) {
                AppDatabase.getInstance().getPunishStatisticsSaverDao().saveInTx(newSaves);
                return true;
            }
        }
        return false;
    }

    /**
     * Matches configs with equalsSetting instead of a hashed key. Each backup config is compared
     * against every live config, so the cost is backup size times live size.
     */
    public static boolean mergeChallengeConfigs(AppDaoSession backupSession) {
        List<SelfDisciplineChallengeConfig> challengeConfigs = backupSession.getSelfDisciplineChallengeConfigDao().loadAll();
        if (CollectionUtil.isEmpty(challengeConfigs))
            return false;
        List<SelfDisciplineChallengeConfig> backupChallengeConfigs = AppDatabase.getInstance().getSelfDisciplineChallengeConfigDao().loadAll();
        if (CollectionUtil.isEmpty(backupChallengeConfigs)) {
            // 备份表没有数据，直接全量插入
            for(SelfDisciplineChallengeConfig challengeConfig : challengeConfigs) {
                challengeConfig.setId(null);
            }
            AppDatabase.getInstance().getSelfDisciplineChallengeConfigDao().saveInTx(challengeConfigs);
            return true;
        } else {
            List<SelfDisciplineChallengeConfig> newSaves = new ArrayList<>();
            for(SelfDisciplineChallengeConfig setting : challengeConfigs) {
                boolean needInsert = false;
                for (SelfDisciplineChallengeConfig backupSetting : backupChallengeConfigs) {
                    // needInsert becomes true when a live config already equals this backup one.
                    // Only configs that match no live config are collected.
                    if (backupSetting.equalsSetting(setting)) {
                        needInsert = true;
                        break;
                    }
                }
                if (!needInsert)
                    newSaves.add(setting);
            }
            if (!CollectionUtil.isEmpty(newSaves)) {
                AppDatabase.getInstance().getSelfDisciplineChallengeConfigDao().saveInTx(newSaves);
                return true;
            }
        }
        return false;
    }

    /**
     * Compares usage rows in 50-day windows (50 × 86,400,000 = 4,320,000,000 ms), so neither table
     * is loaded in full. Within each window it applies the same per-day rule as
     * mergeMonitorStatistics, with days taken from groupUsagesByDay.
     */
    public static boolean mergeUsageStatistics(AppDaoSession backupSession) {
        boolean merged = false;
        QueryBuilder<UsageStatistics> queryBuilder = backupSession.getUsageStatisticsDao().queryBuilder();
        UsageStatistics firstStat = queryBuilder.orderAsc(UsageStatisticsDao.Properties.StartTime).limit(1).unique();
        UsageStatistics firstStatOfBackup = AppDatabase.getInstance().getUsageStatisticsDao().queryBuilder().orderAsc(UsageStatisticsDao.Properties.StartTime).limit(1).unique();
        UsageStatistics lastStat = backupSession.getUsageStatisticsDao().queryBuilder().orderDesc(UsageStatisticsDao.Properties.StartTime).limit(1).unique();
        UsageStatistics lastStatOfBackup = AppDatabase.getInstance().getUsageStatisticsDao().queryBuilder().orderDesc(UsageStatisticsDao.Properties.StartTime).limit(1).unique();

        // The bounds span both tables. A missing first or last row contributes MAX_VALUE or
        // MIN_VALUE, so when both tables are empty minTime > maxTime and the loop never runs.
        long minTime = Math.min(firstStat == null ? Long.MAX_VALUE : firstStat.getStartTime(), firstStatOfBackup == null ? Long.MAX_VALUE : firstStatOfBackup.getStartTime());
        // Start times below this fixed floor are raised to it, so rows earlier than the floor are
        // never queried or merged.
        if (minTime < 1455520770499L) {
            minTime = 1455520770499L;
        }
        long maxTime = Math.max(lastStat == null ? Long.MIN_VALUE : lastStat.getStartTime(), lastStatOfBackup == null ? Long.MIN_VALUE : lastStatOfBackup.getStartTime());
        // Each window is half-open, [startTime, startTime + 50 days). Windows with no backup rows
        // are skipped before the live table is queried.
        for (long startTime = minTime; startTime < maxTime; startTime = startTime + (50L * 24 * 60 * 60 * 1000)) {
            List<UsageStatistics> usageStatistics = backupSession.getUsageStatisticsDao().queryBuilder().where(UsageStatisticsDao.Properties.StartTime.ge(startTime), UsageStatisticsDao.Properties.StartTime.lt(startTime + (50L * 24 * 60 * 60 * 1000))).list();
            if (CollectionUtil.isEmpty(usageStatistics))
                continue;
            List<UsageStatistics> backupUsageStatistics = AppDatabase.getInstance().getUsageStatisticsDao().queryBuilder().where(UsageStatisticsDao.Properties.StartTime.ge(startTime), UsageStatisticsDao.Properties.StartTime.lt(startTime + (50L * 24 * 60 * 60 * 1000))).list();
            if (CollectionUtil.isEmpty(backupUsageStatistics)) {
                // 备份表没有数据，直接全量插入
                for(UsageStatistics usageStatistic : usageStatistics) {
                    usageStatistic.setId(null);
                }
                // Saves in slices of at most 5,000 rows. With 12,000 rows, the slices are 0–5,000,
                // then 5,000–10,000, and then step shrinks to 2,000 for 10,000–12,000, after which
                // start equals the size and the loop ends.
                int start = 0;
                int step = 5000;
                while (start < usageStatistics.size()) {
                    if (start + step > usageStatistics.size())
                        step = usageStatistics.size() - start;
                    AppDatabase.getInstance().getUsageStatisticsDao().saveInTx(usageStatistics.subList(start, start + step));
                    start += step;
                }
                merged = true;
            } else {
                // Grouping happens per window, so a day's rows are compared only within the window
                // that holds them.
                HashMap<String, List<UsageStatistics>> backupDayMap = groupUsagesByDay(backupUsageStatistics);
                HashMap<String, List<UsageStatistics>> dayMap = groupUsagesByDay(usageStatistics);
                List<UsageStatistics> newSaves = new ArrayList<>();
                for (Map.Entry<String, List<UsageStatistics>> entry : dayMap.entrySet()) {
                    List<UsageStatistics> needSaves = entry.getValue();
                    List<UsageStatistics> backupSaves = backupDayMap.get(entry.getKey());
                    if (CollectionUtil.isEmpty(backupSaves)) {
                        for (UsageStatistics usageStatistic : needSaves) {
                            usageStatistic.setId(null);
                            newSaves.add(usageStatistic);
                        }
                        merged = true;
                    } else if (backupSaves.size() < needSaves.size()) {
                        // Deletion and saving here go through UsageStatistics' static helpers
                        // rather than the live DAO used for the batched insert above.
                        UsageStatistics.deleteAll(backupSaves);
                        for(UsageStatistics usageStatistic : needSaves) {
                            usageStatistic.setId(null);
                            newSaves.add(usageStatistic);
                        }
                        merged = true;
                    }
                }
                if (!CollectionUtil.isEmpty(newSaves)) {
                    UsageStatistics.saveAll(newSaves);
                }
            }
        }
        return merged;
    }

    /**
     * Opens the backup database written by resetBackupDatabase and runs each of the eight table
     * merges against it. It returns true if any merge wrote rows.
     */
    public static boolean mergeAllFromBackup() {
        AppDatabase.ensureInit();
        boolean isMerged = false;
        GreenDaoOpenHelper sGreenDaoOpenHelper = new GreenDaoOpenHelper(GetAwayApplication.getInstance(), "situations-backup-db", null);
        sGreenDaoOpenHelper.setWriteAheadLoggingEnabled(false);
        Database db = sGreenDaoOpenHelper.getWritableDb();
        AppDaoSession sDaoSession = new TableManager(db).newSession();
        sDaoSession.getMonitorStatisticsSaverDao();
        sDaoSession.getPunishStatisticsSaverDao();
        sDaoSession.getUsageStatisticsDao();
        sDaoSession.getPointsHistorySaverDao();
        sDaoSession.getBreakDealHistorySaverDao();
        sDaoSession.getClockInSaverDao();
        sDaoSession.getPauseAppMonitorSaverDao();
        // 合并数据
        isMerged = mergePointsHistory(sDaoSession) || isMerged;
        isMerged = mergePunishStatistics(sDaoSession) || isMerged;
        isMerged = mergeMonitorStatistics(sDaoSession) || isMerged;
        isMerged = mergeUsageStatistics(sDaoSession) || isMerged;
        isMerged = mergeClockIns(sDaoSession) || isMerged;
        isMerged = mergeBreakDealHistory(sDaoSession) || isMerged;
        isMerged = mergePauseAppMonitors(sDaoSession) || isMerged;
        isMerged = mergeChallengeConfigs(sDaoSession) || isMerged;
        return isMerged;
    }
}
