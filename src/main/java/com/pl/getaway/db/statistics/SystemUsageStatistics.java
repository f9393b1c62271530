/*
 * Copies raw device usage events from the system usage service into a local table and rebuilds
 * them into per-app usage sessions. fillStatisticsFromEvents reads events newer than a stored
 * cursor in batches of up to 500 and saves them as rows of this class; foreground events are
 * stored as type 1 and stop events as type 2. rawQueryUsage reads rows back through a content
 * provider outside the monitor process, or directly through the DAO inside it, paging by the
 * shared UsageStatistics.batchSize, which queryUsageSafely halves after an out-of-memory error.
 * buildUsageSessions replays the rows as a state machine over screen, lock, power and foreground
 * events, producing lock_screen, unlock_screen, normal_use, power_off and boot_up sessions. It
 * then merges neighbouring sessions and trims them to the requested range, and the report methods
 * summarize that result.
 */
package com.pl.getaway.db.statistics;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.SystemUsageStatisticsDao;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.FileUtil;

import app.shared.CollectionUtil;
import org.greenrobot.greendao.InternalQueryDaoAccess;
import app.shared.Logger;
import app.shared.PreferenceHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import app.shared.ReflectUtil;
import app.shared.ForegroundAppWatcher;
import app.shared.StatsRefresher;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.UsageStat;
import app.shared.WatchingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One stored usage event; rows created from live events start with a null rowId and are written by
 * the DAO obtained from StatsRefresher.
 */
public class SystemUsageStatistics {
    public SystemUsageStatistics() {
    }

    /**
     * Argument order is the one used by clone and by every creation site in
     * fillStatisticsFromEvents, where flags receives the instance id of the event.
     */
    public SystemUsageStatistics(Long id, long timeStamp, String packageName, String className, int eventType, int flags) {
        this.rowId = id;
        this.timeStamp = timeStamp;
        this.packageName = packageName;
        this.className = className;
        this.eventType = eventType;
        this.flags = flags;
    }

    /**
     * Null on rows built in fillStatisticsFromEvents, because they have not been saved yet.
     */
    public Long rowId;

    public long timeStamp;

    public String packageName;

    public String className;

    /**
     * Holds the raw types 15, 16, 17, 18, 26 and 27 unchanged, 1 for any foreground type and 2 for
     * any stop type, as assigned in fillStatisticsFromEvents.
     */
    public int eventType;

    /**
     * Holds ForegroundAppWatcher.getInstanceId of the event, and buildUsageSessions uses it as the
     * last part of the package_class_flags key that pairs a foreground event with its stop event.
     */
    public int flags;


    public Long getId() {
        return this.rowId;
    }

    public void setId(Long val) {
        this.rowId = val;
    }


    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public SystemUsageStatistics clone() {
        // Field-by-field copy through the full constructor; it does not call super.clone, so the
        // class needs no Cloneable, and both strings are shared rather than copied.
        return new SystemUsageStatistics(rowId, timeStamp, packageName, className, eventType, flags);
    }

    /**
     * Retries one time after an out-of-memory error with a smaller page. With batchSize 4000 the
     * retry pages by 2000. With batchSize 1500 the size drops to 750, below 1000, so an empty list
     * and a toast are returned instead of a retry.
     */
    public static List<SystemUsageStatistics> queryUsageSafely(long startTimeStamp, long endTimeStamp) {
        try {
            return rawQueryUsage(startTimeStamp, endTimeStamp);
        } catch (OutOfMemoryError oom) {
            GetAwayApplication.getInstance().reportError(oom);
            // batchSize is a static field of UsageStatistics, so the halved size stays in effect
            // for every later query in this process.
            UsageStatistics.batchSize /= 2;
            if (UsageStatistics.batchSize < 1000) {
                ToastUtil2.showToast("获取系统使用记录出错了");
                return new ArrayList<>();
            }
            // The retry is outside the try block, so a second out-of-memory error reaches the
            // caller.
            return rawQueryUsage(startTimeStamp, endTimeStamp);
        }
    }

    @NonNull
    public static List<UsageStatistics> querySystemUsage(long startTimeStamp, long endTimeStamp) {
        try {
            return buildUsageSessions(startTimeStamp, endTimeStamp, false);
        } catch (OutOfMemoryError e) {
            throw new RuntimeException("querySystemUsage OOM ,start=" + startTimeStamp + " ,end=" + endTimeStamp, e);
        }
    }

    public static List<UsageStatistics> queryMergedSessions(long startTimeStamp, long endTimeStamp) {
        // Builds the raw sessions first and then hands them, with the same bounds, to
        // UsageStatistics.filterWhitelist.
        return UsageStatistics.filterWhitelist(startTimeStamp, endTimeStamp, querySystemUsage(startTimeStamp, endTimeStamp));
    }

    public static UsageStat buildUsageReport(long startTimeStamp, long endTimeStamp, List<String> whitePackages) {
        // The package list only chooses the path: when it is non-empty the whitelist filter runs,
        // but the list itself is not passed on; null or empty skips the filter.
        List<UsageStatistics> mergedSessions = whitePackages != null && !whitePackages.isEmpty()
                ? queryMergedSessions(startTimeStamp, endTimeStamp)
                : querySystemUsage(startTimeStamp, endTimeStamp);
        return UsageStatistics.summarizeUsages(mergedSessions);
    }

    public static UsageStat buildRecentUsageReport(List<String> whitePackages) {
        // Covers today from the start of the day up to the current time.
        return buildUsageReport(
                TimeUtil.getDayStartMillis(TimeUtil.today()),
                TimeUtil.now(),
                whitePackages
        );
    }

    /**
     * 从系统使用事件中读取上次记录之后的事件，分批保存到数据库
     */
    @RequiresApi(api = 21)
    public synchronized static void fillStatisticsFromEvents() {
        // synchronized on a static method locks the class, so two fills in one process cannot
        // interleave their batches or cursor writes.
        if (Logger.isLoggable()) {
            Logger.info("SystemUsageStatistics", "rawFillSystemUsageStatisticsInMonitorProcess");
        }
        Long latestTimeStamp = SystemUsageStatistics.getLatestTimeStamp();
        // The cursor is the later of the saved preference and the newest stored row, and 0 when
        // both are missing, so an empty table with no preference reads from the start of time.
        long maxStampHistory = Math.max(PreferenceHelper.getLong("monitor_tag_last_system_usage_record_millis", 0L), null == latestTimeStamp ? 0 : latestTimeStamp);
        long monitoringSystemUsageStamp = maxStampHistory;
        long timeStamp = TimeUtil.now();

        UsageEvents.Event usageEvent = new UsageEvents.Event();
        UsageEvents queryEvents;
        UsageStatsManager statsManager = ((UsageStatsManager) getSystemService(GetAwayApplication.getInstance(), "usagestats"));
        try {
            queryEvents = statsManager.queryEvents(maxStampHistory - 2 * 60 * 60 * 1000, timeStamp);
        } catch (Throwable error) {
            return;
        }
        // The total comes from the private mEventCount field read by reflection and bounds the
        // outer loop together with hasNextEvent.
        int usageEventCount = SystemUsageStatistics.getEventCount(queryEvents);
        int usageEventCountAlready = 0;
        // Each pass fills one batch. The loop stops when the saved rows reach the event count or
        // when the iterator is exhausted; passes that save nothing still move the iterator
        // forward.
        while (usageEventCount > usageEventCountAlready) {
            if (!queryEvents.hasNextEvent()) {
                break;
            }
            // Capacity is the smaller of the event count and the 500-row batch limit.
            @NonNull List<SystemUsageStatistics> statisticsList = new ArrayList<>(Math.min(usageEventCount, 500));
            long usageEventTimeStamp = 0;
            boolean hasNewUsage = false;
            // Stops a batch at 500 rows or at the end of the events; the single Event object is
            // refilled by getNextEvent on each step.
            while ((statisticsList.size() < 500) && queryEvents.hasNextEvent() && queryEvents.getNextEvent(usageEvent)) {
                if (usageEvent.getTimeStamp() > monitoringSystemUsageStamp) {
                    hasNewUsage = true;
                    // Types 15 to 18, 26 and 27 are stored with their own type, because
                    // buildUsageSessions needs them for screen, lock and power handling.
                    if (usageEvent.getEventType() == 15) {
                        usageEventTimeStamp = usageEvent.getTimeStamp();
                        statisticsList.add(new SystemUsageStatistics(
                                null,
                                usageEventTimeStamp,
                                usageEvent.getPackageName(),
                                usageEvent.getClassName(),
                                15,
                                ForegroundAppWatcher.getInstanceId(usageEvent)));
                    } else if (usageEvent.getEventType() == 16) {
                        usageEventTimeStamp = usageEvent.getTimeStamp();
                        statisticsList.add(new SystemUsageStatistics(
                                null,
                                usageEventTimeStamp,
                                usageEvent.getPackageName(),
                                usageEvent.getClassName(),
                                16,
                                ForegroundAppWatcher.getInstanceId(usageEvent)));
                    } else if (usageEvent.getEventType() == 17) {
                        usageEventTimeStamp = usageEvent.getTimeStamp();
                        statisticsList.add(new SystemUsageStatistics(
                                null,
                                usageEventTimeStamp,
                                usageEvent.getPackageName(),
                                usageEvent.getClassName(),
                                17,
                                ForegroundAppWatcher.getInstanceId(usageEvent)));
                    } else if (usageEvent.getEventType() == 18) {
                        usageEventTimeStamp = usageEvent.getTimeStamp();
                        statisticsList.add(new SystemUsageStatistics(
                                null,
                                usageEventTimeStamp,
                                usageEvent.getPackageName(),
                                usageEvent.getClassName(),
                                18,
                                ForegroundAppWatcher.getInstanceId(usageEvent)));
                    } else if (usageEvent.getEventType() == 26) {
                        usageEventTimeStamp = usageEvent.getTimeStamp();
                        statisticsList.add(new SystemUsageStatistics(
                                null,
                                usageEventTimeStamp,
                                usageEvent.getPackageName(),
                                usageEvent.getClassName(),
                                26,
                                ForegroundAppWatcher.getInstanceId(usageEvent)));
                    } else if (usageEvent.getEventType() == 27) {
                        usageEventTimeStamp = usageEvent.getTimeStamp();
                        statisticsList.add(new SystemUsageStatistics(
                                null,
                                usageEventTimeStamp,
                                usageEvent.getPackageName(),
                                usageEvent.getClassName(),
                                27,
                                ForegroundAppWatcher.getInstanceId(usageEvent)));
                    } else if (ForegroundAppWatcher.isForegroundEventType(usageEvent.getEventType())) {
                        // Any type that ForegroundAppWatcher counts as foreground is stored as 1
                        // and any stop type as 2. Other types add no row but still set
                        // hasNewUsage.
                        usageEventTimeStamp = usageEvent.getTimeStamp();
                        statisticsList.add(new SystemUsageStatistics(
                                null,
                                usageEventTimeStamp,
                                usageEvent.getPackageName(),
                                usageEvent.getClassName(),
                                1,
                                ForegroundAppWatcher.getInstanceId(usageEvent)));
                    } else if (ForegroundAppWatcher.isStopEventType(usageEvent.getEventType())) {
                        usageEventTimeStamp = usageEvent.getTimeStamp();
                        statisticsList.add(new SystemUsageStatistics(
                                null,
                                usageEventTimeStamp,
                                usageEvent.getPackageName(),
                                usageEvent.getClassName(),
                                2,
                                ForegroundAppWatcher.getInstanceId(usageEvent)));
                    }
                }
            }
            // A batch is saved in one transaction; the cursor and the progress count only advance
            // after saveInTx returns.
            if (hasNewUsage) {
                try {
                    StatsRefresher.getInstance().getSystemUsageStatisticsDao().saveInTx(statisticsList);
                    // Stores the time of the last kept event in this batch, which becomes the
                    // lower bound of the next fill.
                    PreferenceHelper.putLong("monitor_tag_last_system_usage_record_millis", usageEventTimeStamp);
                    usageEventCountAlready += statisticsList.size();
                    if (Logger.isLoggable()) {
                        Logger.info("SystemUsageStatistics", "rawFillSystemUsageStatisticsInMonitorProcess save，usageEventCount=" + usageEventCount + "，usageEventCountAlready=" + (usageEventCountAlready) + "，statisticsList=" + statisticsList.size());
                    }
                    statisticsList.clear();
                } catch (Exception e) {
                    // On failure a toast is shown and the loop goes on; the next pass starts a new
                    // list, so this batch is not retried.
                    ToastUtil2.showErrorToast("读取系统使用记录出错了，usageEventCount=" + usageEventCount + "，usageEventCountAlready=" + (usageEventCountAlready) + "，statisticsList=" + statisticsList.size(), e);
                }
            }
        }
        if (Logger.isLoggable()) {
            Logger.info("SystemUsageStatistics", "rawFillSystemUsageStatisticsInMonitorProcess end，usageEventCount=" + usageEventCount + "，usageEventCountAlready=" + (usageEventCountAlready));
        }
    }

    public static Object getSystemService(GetAwayApplication instance, String key) {
        // Delegates to SystemServiceHooker with the application instance and service key.
        return SystemServiceHooker.getSystemServiceHook(instance, key);
    }

    public static int getEventCount(UsageEvents usageEvents) {
        // Reads the private event total of UsageEvents by reflection and unboxes it to int.
        return (Integer) ReflectUtil.on(usageEvents).field("mEventCount").get();
    }

    public static Long getEarliestTimeStamp() {
        // Sorts ascending by time and takes one row, i.e. the oldest stored event; null when the
        // table is empty.
        SystemUsageStatistics usageStatistics = StatsRefresher.getInstance().getSystemUsageStatisticsDao().queryBuilder()
                .orderAsc(SystemUsageStatisticsDao.Properties.MTimeStamp).limit(1)
                .unique();
        if (usageStatistics != null) {
            // The stored time is raised to at least the fixed floor 1455520770499L.
            return Math.max(1455520770499L, usageStatistics.getTimeStamp());
        }
        return null;
    }

    public static Long getLatestTimeStamp() {
        // Same as getEarliestTimeStamp but descending, giving the newest stored event, which
        // fillStatisticsFromEvents uses as its cursor.
        SystemUsageStatistics usageStatistics = StatsRefresher.getInstance().getSystemUsageStatisticsDao().queryBuilder()
                .orderDesc(SystemUsageStatisticsDao.Properties.MTimeStamp).limit(1)
                .unique();
        if (usageStatistics != null) {
            return Math.max(1455520770499L, usageStatistics.getTimeStamp());
        }
        return null;
    }

    /**
     * Counts rows in the inclusive range through the content provider whose authority comes from
     * R.string.system_usage_provider; the selection argument carries the whole COUNT statement.
     */
    public static int queryUsageCount(long startTimeStamp, long endTimeStamp) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = GetAwayApplication.getInstance().getContentResolver();
            Uri parse = Uri.parse("content://" + GetAwayApplication.getInstance().getString(R.string.system_usage_provider));
            // Arguments fill the placeholders in order, so the end bound comes first and the start
            // bound second.
            cursor = contentResolver.query(
                    parse,
                    null,
                    "SELECT COUNT(*) FROM \"SYSTEM_USAGE_STATISTICS\" T " +
                            " WHERE (T.\"M_TIME_STAMP\"<=? AND T.\"M_TIME_STAMP\">=?)",
                    new String[]{endTimeStamp + "", startTimeStamp + ""},
                    null);
            // A null cursor is read as zero rows, and the finally block closes any cursor that was
            // returned.
            if (null == cursor) {
                return 0;
            }
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            FileUtil.closeQuietly(cursor);
        }
    }

    /**
     * Reads one page of rows in the inclusive range through the same provider, with LIMIT and
     * OFFSET bound as the third and fourth arguments.
     */
    public static List<SystemUsageStatistics> queryUsageRecords(long startTimeStamp, long endTimeStamp, int offset, int limit) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = GetAwayApplication.getInstance().getContentResolver();
            Uri parse = Uri.parse("content://" + GetAwayApplication.getInstance().getString(R.string.system_usage_provider));
            cursor = contentResolver.query(
                    parse,
                    null,
                    "SELECT * FROM \"SYSTEM_USAGE_STATISTICS\" T " +
                            " WHERE (T.\"M_TIME_STAMP\"<=? AND T.\"M_TIME_STAMP\">=?)" +
                            "  LIMIT ? " +
                            " OFFSET ?",
                    new String[]{endTimeStamp + "", startTimeStamp + "", limit + "", offset + ""},
                    null);
            if (null == cursor) {
                return new ArrayList<>();
            }
            // The DAO wrapper turns each cursor row into an entity and closes the cursor;
            // closeQuietly in finally closes it again on every path.
            InternalQueryDaoAccess<SystemUsageStatistics> cursorLoader = new InternalQueryDaoAccess<>(StatsRefresher.getInstance().getSystemUsageStatisticsDao());
            try {
                return cursorLoader.loadAllAndCloseCursor(cursor);
            } catch (OutOfMemoryError oom) {
                String message = oom.getMessage();
                // Rethrown as an OutOfMemoryError, so queryUsageSafely still catches it, with the
                // range and page added to the message.
                throw new OutOfMemoryError(message + " ,start=" + startTimeStamp + " ,end=" + endTimeStamp + " ,offset=" + offset + " ,limit=" + limit);
            }
        } finally {
            FileUtil.closeQuietly(cursor);
        }
    }

    @NonNull
    public static List<UsageStatistics> buildUsageSessions(long startTimeStamp, long endTimeStamp, boolean replay) {
        // 多一天开头，3小时结尾
        List<SystemUsageStatistics> systemUsageStatisticsList = queryUsageSafely(startTimeStamp - 24 * 60 * 60 * 1000, endTimeStamp + 3 * 60 * 60 * 1000);
        @NonNull List<UsageStatistics> usageStatisticsArrayList = new ArrayList<>(systemUsageStatisticsList.size());
        @NonNull Map<String, WatchingApp> appActWatchingStat = new HashMap<>();
        // Replay forces the screen on/off pair; otherwise the check_screen_state preference
        // decides.
        final boolean checkScreenState = replay || PreferenceHelper.getBoolean("check_screen_state", false);
        // 检查屏幕状态时按亮屏/熄屏事件(15/16)，否则按锁屏隐藏/显示事件(18/17)
        int lightOn = checkScreenState ? 15 : 18;
        int lightOff = checkScreenState ? 16 : 17;
        // latestActivity is the session that later events close; isLightOn is null until the first
        // lightOff; the two last events hold an unpaired lightOn event and the newest unpaired
        // foreground event.
        UsageStatistics latestActivity = null;
        Boolean isLightOn = null;
        SystemUsageStatistics lastLightOffSystemUsageStatistics = null;
        SystemUsageStatistics lastLightOnSystemUsageStatistics = null;
        for (SystemUsageStatistics systemUsageStatistics : systemUsageStatisticsList) {
            long useEndMillis = systemUsageStatistics.getTimeStamp();
            // Only a session that is not normal_use gets its end moved to this event; within this
            // method normal_use sessions end only through a stop event or the merge step.
            if (26 == systemUsageStatistics.getEventType()) {
                // 截止上一次
                if (null != latestActivity) {
                    if (!TextUtils.equals(latestActivity.getState(), "normal_use")) {
                        latestActivity.setEndTime(useEndMillis);
                        latestActivity.setDuringTime(latestActivity.getEndTime() - latestActivity.getStartTime());
                    }
                }
                // 关机
                latestActivity = new UsageStatistics(
                        null,
                        useEndMillis,
                        useEndMillis,
                        0,
                        systemUsageStatistics.getPackageName(),
                        false,
                        "power_off",
                        false);
                // The power_off entry has zero duration, and latestActivity is cleared so that no
                // later event extends it.
                usageStatisticsArrayList.add(latestActivity);
                latestActivity = null;
            } else if (27 == systemUsageStatistics.getEventType()) {
                // 截止上一次
                if (null != latestActivity) {
                    if (!TextUtils.equals(latestActivity.getState(), "normal_use")) {
                        latestActivity.setEndTime(useEndMillis);
                        latestActivity.setDuringTime(latestActivity.getEndTime() - latestActivity.getStartTime());
                    }
                }
                // True only while a session is open. Since power_off clears latestActivity, a
                // session open at boot has lasted since before the boot, and a zero-length copy of
                // it is reopened at boot time.
                boolean continuePm = null != latestActivity && !TextUtils.equals(latestActivity.getState(), "power_off");
                // 开机
                usageStatisticsArrayList.add(new UsageStatistics(
                        null,
                        useEndMillis,
                        useEndMillis,
                        0,
                        systemUsageStatistics.getPackageName(),
                        false,
                        "boot_up",
                        false));
                if (continuePm) {
                    latestActivity = new UsageStatistics(
                            null,
                            useEndMillis,
                            useEndMillis,
                            0,
                            latestActivity.getPackageName2(),
                            latestActivity.isInMonitor(),
                            latestActivity.getState(),
                            latestActivity.isAccessOn());
                    usageStatisticsArrayList.add(latestActivity);
                } else {
                    latestActivity = null;
                }
            } else if (lightOff == systemUsageStatistics.getEventType()) {
                // 截止上一次
                if (null != latestActivity) {
                    if (!TextUtils.equals(latestActivity.getState(), "normal_use")) {
                        latestActivity.setEndTime(useEndMillis);
                        latestActivity.setDuringTime(latestActivity.getEndTime() - latestActivity.getStartTime());
                    }
                }
                // After a lightOff, isLightOn is true and both last events are cleared. It becomes
                // false again only once a lightOn has been paired with a foreground event, and the
                // later checks depend on those values.
                isLightOn = true;
                // 当前页面的熄灭
                latestActivity = new UsageStatistics(
                        null,
                        useEndMillis,
                        useEndMillis,
                        0,
                        systemUsageStatistics.getPackageName(),
                        false,
                        "lock_screen",
                        false);
                usageStatisticsArrayList.add(latestActivity);
                lastLightOffSystemUsageStatistics = null;
                lastLightOnSystemUsageStatistics = null;
            } else if (lightOn == systemUsageStatistics.getEventType()) {
                // With no foreground event to pair with, or with a pair already made, the lightOn
                // event is kept until a later type 1 event arrives.
                if (null != isLightOn && !isLightOn || null == lastLightOffSystemUsageStatistics) {
                    // 没有可配对的前台界面，等待下一个resume事件
                    lastLightOnSystemUsageStatistics = systemUsageStatistics;
                } else {
                    // Example: lightOff at 100 opens lock_screen at 100, foreground A at 150 is
                    // held, and lightOn at 200 pairs with it. lock_screen ends at
                    // max(200,150)=200, lasting 100, and unlock_screen and normal_use for A both
                    // start at 200.
                    Pair<UsageStatistics, UsageStatistics> unlockScreenAndNormalUse = splitSessionAt(latestActivity, systemUsageStatistics, lastLightOffSystemUsageStatistics);
                    UsageStatistics lightOnStat = unlockScreenAndNormalUse.first;
                    UsageStatistics unlockScreenStat = unlockScreenAndNormalUse.second;

                    isLightOn = false;
                    usageStatisticsArrayList.add(unlockScreenStat);
                    // 当前页面的点亮
                    usageStatisticsArrayList.add(latestActivity = lightOnStat);
                    // 各个窗口的点亮
                    WatchingApp runningApp = appActWatchingStat
                            .get(lastLightOffSystemUsageStatistics.getPackageName()
                                    + "_" + lastLightOffSystemUsageStatistics.getClassName()
                                    + "_" + lastLightOffSystemUsageStatistics.getFlags());
                    // Points the open window entry of the paired foreground event at the new
                    // normal_use session, so its stop event can end that session.
                    if (null != runningApp) {
                        runningApp.usage = lightOnStat;
                    }
                    lastLightOnSystemUsageStatistics = systemUsageStatistics;
                }
            } else if (1 == systemUsageStatistics.getEventType()) {
                // Every foreground event is registered under package_class_flags; a later
                // foreground event with the same key replaces the earlier entry.
                WatchingApp watchingApp = new WatchingApp();
                watchingApp.packageName = systemUsageStatistics.getPackageName();
                watchingApp.className = systemUsageStatistics.getClassName();
                appActWatchingStat.put(systemUsageStatistics.getPackageName()
                        + "_" + systemUsageStatistics.getClassName()
                        + "_" + systemUsageStatistics.getFlags(), watchingApp);
                // Marks whether the window started outside the state just after a pairing; the
                // stop branch uses this mark to skip some windows.
                if (null != isLightOn && !isLightOn) {
                    watchingApp.startedWhileLightOn = false;
                } else {
                    watchingApp.startedWhileLightOn = true;
                }
                // Just after a pairing, a new foreground event opens its own normal_use session
                // straight away and becomes the newest foreground event.
                if (null != isLightOn && !isLightOn) {
                    // 截止上一次
                    if (null != latestActivity) {
                        if (!TextUtils.equals(latestActivity.getState(), "normal_use")) {
                            latestActivity.setEndTime(useEndMillis);
                            latestActivity.setDuringTime(latestActivity.getEndTime() - latestActivity.getStartTime());
                        }
                    }
                    latestActivity = new UsageStatistics(
                            null,
                            systemUsageStatistics.getTimeStamp(),
                            systemUsageStatistics.getTimeStamp(),
                            0,
                            systemUsageStatistics.getPackageName(),
                            false,
                            "normal_use",
                            false);
                    usageStatisticsArrayList.add(latestActivity);
                    // 界面窗口的点亮
                    watchingApp.usage = latestActivity;
                    lastLightOffSystemUsageStatistics = systemUsageStatistics;
                } else if (null != lastLightOnSystemUsageStatistics) {
                    Pair<UsageStatistics, UsageStatistics> unlockScreenAndNormalUse = splitSessionAt(latestActivity, lastLightOnSystemUsageStatistics, systemUsageStatistics);
                    UsageStatistics lightOnStat = unlockScreenAndNormalUse.first;
                    UsageStatistics unlockScreenStat = unlockScreenAndNormalUse.second;

                    isLightOn = false;
                    usageStatisticsArrayList.add(unlockScreenStat);
                    // 当前页面的点亮
                    usageStatisticsArrayList.add(latestActivity = lightOnStat);
                    // 各个窗口的点亮
                    watchingApp.usage = lightOnStat;
                    lastLightOffSystemUsageStatistics = systemUsageStatistics;
                } else {
                    // Held until a lightOn event arrives to pair with it.
                    lastLightOffSystemUsageStatistics = systemUsageStatistics;
                }
            } else if (2 == systemUsageStatistics.getEventType()) {
                // Removing the entry means each stop event ends at most one registered window.
                WatchingApp runningApp = appActWatchingStat.remove(systemUsageStatistics.getPackageName()
                        + "_" + systemUsageStatistics.getClassName()
                        + "_" + systemUsageStatistics.getFlags());
                // 启动事件可能不在本次查询记录之中
                if (null == runningApp || null == runningApp.usage
                        || (null == isLightOn || isLightOn) && runningApp.startedWhileLightOn) {
                    continue;
                }
                runningApp.usage.setEndTime(systemUsageStatistics.getTimeStamp());
                runningApp.usage.setDuringTime(runningApp.usage.getEndTime() - runningApp.usage.getStartTime());
                // Clears the held foreground event, so a later lightOn waits for a new one.
                lastLightOffSystemUsageStatistics = null;
            }
        }
        // Consecutive entries with the same state and package are merged: the first keeps its
        // start and takes the end of the last one, and its duration is recomputed.
        List<UsageStatistics> distinctUsageStatisticsArrayList = new ArrayList<>(usageStatisticsArrayList.size());
        // 聚合
        UsageStatistics lastUsageStatistics = null;
        for (UsageStatistics usageStatistics : usageStatisticsArrayList) {
            if (null == lastUsageStatistics) {
                distinctUsageStatisticsArrayList.add(usageStatistics);
                lastUsageStatistics = usageStatistics;
                continue;
            }
            if (TextUtils.equals(usageStatistics.getState(), lastUsageStatistics.getState())
                    && TextUtils.equals(usageStatistics.getPackageName2(), lastUsageStatistics.getPackageName2())) {
                lastUsageStatistics.setEndTime(usageStatistics.getEndTime());
                lastUsageStatistics.setDuringTime(lastUsageStatistics.getEndTime() - lastUsageStatistics.getStartTime());
            } else {
                distinctUsageStatisticsArrayList.add(usageStatistics);
                lastUsageStatistics = usageStatistics;
            }
        }
        // Trimming and splitting to the requested range is left to UsageStatistics.splitUsages.
        distinctUsageStatisticsArrayList = UsageStatistics.splitUsages(startTimeStamp, endTimeStamp, distinctUsageStatisticsArrayList, null, null);
        if (!replay && !PreferenceHelper.getBoolean("check_screen_state", false)) {
            // 有原始记录却没有得到使用记录时，按亮屏/熄屏事件重新计算
            if (CollectionUtil.size(systemUsageStatisticsList) > 0 && CollectionUtil.isEmpty(distinctUsageStatisticsArrayList)) {
                return buildUsageSessions(startTimeStamp, endTimeStamp, true);
            }
        }
        return distinctUsageStatisticsArrayList;
    }

    /**
     * Closes the open session, if it is not normal_use, at the later of the two event times, and
     * opens a zero-length unlock_screen for the package of the lightOn event and a normal_use for
     * the package of the foreground event, both at that time. Both callers pass the foreground
     * event as the third argument.
     */
    public static Pair<UsageStatistics, UsageStatistics> splitSessionAt(UsageStatistics latestActivity, SystemUsageStatistics systemUsageStatistics, SystemUsageStatistics lastLightOffSystemUsageStatistics) {
        // 截止上一次
        long endTime = Math.max(systemUsageStatistics.getTimeStamp(), lastLightOffSystemUsageStatistics.getTimeStamp());
        if (null != latestActivity) {
            if (!TextUtils.equals(latestActivity.getState(), "normal_use")) {
                latestActivity.setEndTime(endTime);
                latestActivity.setDuringTime(latestActivity.getEndTime() - latestActivity.getStartTime());
            }
        }
        // 解锁
        UsageStatistics unlockScreenStat = new UsageStatistics(
                null,
                endTime,
                endTime,
                0,
                systemUsageStatistics.getPackageName(),
                false,
                "unlock_screen",
                false);
        // 当前页面的点亮
        UsageStatistics lightOnStat = new UsageStatistics(
                null,
                endTime,
                endTime,
                0,
                lastLightOffSystemUsageStatistics.getPackageName(),
                false,
                "normal_use",
                false);
        // first is the normal_use session and second is the unlock_screen session; the callers add
        // second before first.
        return Pair.create(lightOnStat, unlockScreenStat);
    }

    /**
     * Reads all rows in the inclusive range, paging by the shared batchSize, and returns an empty
     * list rather than null.
     */
    public static List<SystemUsageStatistics> rawQueryUsage(long startTimeStamp, long endTimeStamp) {
        if (Logger.isLoggable()) {
            Logger.info("SystemUsageStatistics", "rawQueryUsage " + GetAwayApplication.getInstance().isMonitorProcess());
        }
        List<SystemUsageStatistics> systemUsageStatisticsList;
        // Outside the monitor process, rows are read through the content provider; inside it,
        // through the DAO.
        if (!GetAwayApplication.getInstance().isMonitorProcess()) {
            int count = queryUsageCount(startTimeStamp, endTimeStamp);
            if (count == 0) {
                return new ArrayList<>();
            }
            // Pages while i times batchSize is below count: with count 2500 and batchSize 1000 the
            // offsets are 0, 1000 and 2000.
            if (count >= UsageStatistics.batchSize) {
                if (Logger.isLoggable()) {
                    Logger.debug("SystemUsageStatistics", "queryUsage count=" + count);
                }
                systemUsageStatisticsList = new ArrayList<>(count);
                for (int i = 0; i * UsageStatistics.batchSize < count; i++) {
                    systemUsageStatisticsList.addAll(queryUsageRecords(startTimeStamp, endTimeStamp, i * UsageStatistics.batchSize, UsageStatistics.batchSize));
                }
            } else {
                // Fewer rows than one batch, so a single page read from offset 0 is enough.
                systemUsageStatisticsList = queryUsageRecords(startTimeStamp, endTimeStamp, 0, UsageStatistics.batchSize);
            }
            if (Logger.isLoggable()) {
                Logger.info("SystemUsageStatistics", "queryUsage end in main");
            }
            return systemUsageStatisticsList;
        }
        // The inclusive time bounds match the SQL used by the provider path.
        QueryBuilder<SystemUsageStatistics> systemUsageStatisticsQueryBuilder = StatsRefresher.getInstance().getSystemUsageStatisticsDao().queryBuilder();
        systemUsageStatisticsQueryBuilder
                .where(systemUsageStatisticsQueryBuilder.and(
                        SystemUsageStatisticsDao.Properties.MTimeStamp.le(endTimeStamp),
                        SystemUsageStatisticsDao.Properties.MTimeStamp.ge(startTimeStamp)));

        long count;
        // Only ranges longer than 172800000 ms (48 hours) are counted. Shorter ranges use count 1,
        // which takes the single-query path whenever batchSize is above 1.
        if (endTimeStamp - startTimeStamp > 172800000L) {
            count = systemUsageStatisticsQueryBuilder.count();
        } else {
            count = 1;
        }
        if (count >= UsageStatistics.batchSize) {
            if (Logger.isLoggable()) {
                Logger.debug("SystemUsageStatistics", "queryUsage count=" + count);
            }
            systemUsageStatisticsList = new ArrayList<>((int) count);
            for (int i = 0; i * UsageStatistics.batchSize < count; i++) {
                // The same builder is reused, and each page sets its own limit and offset before
                // list().
                systemUsageStatisticsList.addAll(systemUsageStatisticsQueryBuilder.limit(UsageStatistics.batchSize).offset(i * UsageStatistics.batchSize).list());
            }
        } else {
            systemUsageStatisticsList = systemUsageStatisticsQueryBuilder.list();
        }
        if (Logger.isLoggable()) {
            Logger.info("SystemUsageStatistics", "queryUsage end");
        }
        // Returns an empty list if the list from the DAO query is null.
        return null == systemUsageStatisticsList ? new ArrayList<>() : systemUsageStatisticsList;
    }

}
