/*
 * Records and queries per-app foreground usage intervals, each with a start, an end, a package and
 * a state label. updateUsage takes each event and either extends the open record held in lastUsage
 * or closes it and opens a new one through recordUsage. Every write goes through saveAsync onto
 * one handler thread, or is held in pendingUsages while caching is on. In the monitor process a
 * today cache (todaySummary, frequencyMap, excludedPackages, todayKey, previousApp) is rebuilt by
 * queryUsageWrapperTodayWithCache, advanced per event by updateUsage and reset by clearTodayCache.
 * Reads use the DAO in the monitor process and a content provider elsewhere; queryUsages clips
 * results with splitUsages before summarizeUsages or summarizeTotals fold them into counts and
 * times.
 */
package com.pl.getaway.db.statistics;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.db.UsageStatisticsDao;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.AppInstallUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.UsageFrequencyLayout;

import app.shared.StatisticsQuery;
import app.shared.RxInit;
import org.greenrobot.greendao.InternalQueryDaoAccess;
import app.shared.DayStatistics;
import app.shared.ToastUtil2;
import app.shared.Callback2;
import app.shared.AppDatabase;
import app.shared.UsageStat;
import app.shared.Logger;
import org.greenrobot.greendao.query.QueryBuilder;
import app.shared.TimeUtil;
import app.shared.CollectionUtil;
import app.shared.StatsRefresher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UsageStatistics {
    /**
     * Single background thread for database writes and cache resets. handler is bound to its
     * looper in the static block, so everything posted through runOnWorker runs one task at a
     * time, in posting order.
     */
    public static HandlerThread workerThread = new HandlerThread("UsageStatisticsThread");
    public static Handler handler;
    /**
     * Read by each saveAsync task when it runs, not when it is posted. Turning it off through
     * setCacheEnabled re-sends the buffered records.
     */
    public static boolean cacheEnabled = false;
    // cacheEnabled为true时暂存于此，不向数据库写；关闭后统一保存
    public static List<UsageStatistics> pendingUsages;
    /**
     * Row id. clone copies it, so clipped copies made by splitUsages keep the id of the stored row
     * they came from.
     */
    public Long recordId;
    /**
     * Millisecond timestamps. The same scale as TimeUtil.getSyncedTimeMillis and
     * getTodayDateMillis, which they are compared with.
     */
    public long startTime;
    public long endTime;
    /**
     * Stays 0 while a record is open, because recordUsage never sets it. It is filled with endTime
     * - startTime only when updateUsage closes the record.
     */
    public long duringTime;
    public String packageName;
    /**
     * Stamped from the static paused value when recordUsage creates the record. updateUsage only
     * extends a record while this still equals paused.
     */
    public boolean isInMonitor;
    public boolean isAccessOn;
    /**
     * State label such as normal_use, monitor_white or lock_screen. The string comparisons
     * throughout this class assume it is non-null for stored records.
     */
    public String state;

    /**
     * Copied into isAccessOn of every new record. setPaused splits the open record whenever this
     * changes.
     */
    public static boolean paused;

    /**
     * The record currently being extended. updateUsage mutates it in place, and the same object
     * may already be queued for saving.
     */
    public static volatile UsageStatistics lastUsage;

    /**
     * Time of the last record start or close. updateUsage uses it to spot events older than that
     * point and to measure the gap for the timeout close.
     */
    public static volatile long lastEventTime;

    /**
     * Page size for queryUsageRange. queryUsages halves it on OutOfMemoryError, and the smaller
     * value stays in force for all later queries.
     */
    public static int batchSize = 10000;
    /**
     * Today's totals in the monitor process. It is null until the first rebuild and after
     * clearTodayCache; updateUsage only advances it while it is non-null.
     */
    public static volatile UsageStat todaySummary;
    /**
     * Per-package usage for today, keyed by package name. Rebuilt with todaySummary and extended
     * in place by updateUsage.
     */
    public static volatile Map<String, UsageFrequencyLayout.UsageItem> frequencyMap;
    /**
     * Packages that updateUsage skips when adding to the today cache. Set from the exclude list
     * passed in at rebuild time.
     */
    public static volatile List<String> excludedPackages;
    /**
     * The record last added to the today cache. It tells updateUsage whether to add a record's
     * full duration or just the new increment, and whether a new launch began.
     */
    public static volatile UsageStatistics previousApp;
    /**
     * Date string the today cache was built for. A mismatch with the current date forces a
     * rebuild.
     */
    public static volatile String todayKey;
    /**
     * Lock state carried between updateUsage calls, so that time while locked is not added to the
     * today cache.
     */
    public static boolean screenLocked;

    static {
        // The thread has to be started before getLooper; on a thread that is not alive, getLooper
        // returns null and the Handler could not be built.
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        pendingUsages = new ArrayList<>();

        // Registers a callback that logs as finishFillSystemUsage. When it fires it drops the
        // query caches and the today cache, clears the service refresh subject, broadcasts a
        // category refresh and triggers StatsRefresher, so every view recomputes from stored data.
        RxInit.INSTANCE.register(RxUtils.createOnNext(new Callback2<String>() {
            @Override
            public void call(String s) {
                if (Logger.isEnabled()) Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "finishFillSystemUsage " + GetAwayApplication.getInstance().isMonitorProcess());
                StatisticsQuery.clearCache();
                // 清除todaySummary,让其被重新计算
                clearTodayCache();
                GetAwayService.clearRefreshSubject();
                Intent intent = new Intent("fastedit_app_category_broadcast");
                GetAwayApplication.getInstance().sendBroadcast(intent);
                StatsRefresher.refresh();
            }
        }));
    }

    /**
     * Evaluated once, when the class is initialised. It comes after the static block in the
     * source, so code run synchronously inside that block would still see false here.
     */
    public static final boolean isMonitorProcess = AppInstallUtil.isMonitorProcess(GetAwayApplication.getInstance());

    public UsageStatistics() {
    }

    /**
     * The argument order differs from the field order: state comes before isAccessOn. clone relies
     * on this order.
     */
    public UsageStatistics(Long id, long startTime, long endTime, long duringTime, String packageName, boolean isInMonitor, String state, boolean isAccessOn) {
        this.recordId = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duringTime = duringTime;
        this.packageName = packageName;
        this.isInMonitor = isInMonitor;
        this.state = state;
        this.isAccessOn = isAccessOn;
    }

    /**
     * Returns null until the first today-cache rebuild in the monitor process.
     */
    public static Map<String, UsageFrequencyLayout.UsageItem> getFrequencyMap() {
        return frequencyMap;
    }

    /**
     * Counts only rows lying wholly inside the range (END_TIME <= end and START_TIME >= start)
     * through the usage content provider. Arguments are passed end first, then start, to match the
     * placeholders. A null or empty cursor yields 0, and the cursor is always closed in finally.
     */
    public static int queryCount(long startInclude, long endInclude) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = GetAwayApplication.getInstance().getContentResolver();
            Uri uri = Uri.parse("content://" + GetAwayApplication.getInstance().getString(R.string.usage_provider));
            int id = 0;
            String raw = "SELECT COUNT(*) FROM \"USAGE_STATISTICS\" T " +
                    " WHERE (T.\"END_TIME\"<=? AND T.\"START_TIME\">=?)";
            cursor = contentResolver.query(uri, null, raw,
                    new String[]{endInclude + "", startInclude + ""}, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            return id;
        } finally {
            FileUtil.closeQuietly(cursor);
        }
    }

    /**
     * Fetches one page of rows lying wholly inside [start, end] through the content provider.
     * Arguments are bound in placeholder order: end, start, limit, offset. A null cursor yields an
     * empty list; otherwise greenDAO maps every row.
     */
    public static List<UsageStatistics> queryPage(long startInclude, long endInclude, int offset, int limit) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = GetAwayApplication.getInstance().getContentResolver();
            Uri uri = Uri.parse("content://" + GetAwayApplication.getInstance().getString(R.string.usage_provider));
            String rawSql = "SELECT * FROM \"USAGE_STATISTICS\" T " +
                    " WHERE (T.\"END_TIME\"<=? AND T.\"START_TIME\">=?) " +
                    " LIMIT ? " +
                    " OFFSET ?";
            cursor = contentResolver.query(uri, null, rawSql,
                    new String[]{endInclude + "", startInclude + "",
                            limit + "", offset + ""}, null);
            if (cursor == null) {
                return new ArrayList<>();
            }
            // 估计OOM的地方
            InternalQueryDaoAccess<UsageStatistics> mapper = new InternalQueryDaoAccess<>(AppDatabase.getInstance().getUsageStatisticsDao());
            try {
            return mapper.loadAllAndCloseCursor(cursor);
            } catch (OutOfMemoryError e){
                throw new OutOfMemoryError(e.getMessage()+" ," +
                        "start=" + startInclude + " ," +
                        "end=" + endInclude + " ," +
                        "offset=" + offset + " ," +
                        "limit=" + limit);
            }
        } finally {
            FileUtil.closeQuietly(cursor);
        }
    }

    /**
     * Writes the whole list in one DAO transaction.
     */
    public static void saveAll(List<UsageStatistics> statisticsList) {
        AppDatabase.getInstance().getUsageStatisticsDao().saveInTx(statisticsList);
    }

    /**
     * Decides whether two consecutive states of the same package merge into one app_monitor_pause
     * record. The first clause is true when lastState is the target and currentState is
     * normal_use, use_under_monitor, pomo_pause, punish_pause, sleep_pause, during_call or the
     * target itself. For example, last app_monitor_pause and current normal_use gives true. The
     * second clause handles currentState being the target.
     */
    public static boolean isAppMonitorPause(String lastState, String currentState) {
        String targetState = "app_monitor_pause";
        return (TextUtils.equals(targetState, lastState)
                && (TextUtils.equals("normal_use", currentState)
                || TextUtils.equals("use_under_monitor", currentState)
                || TextUtils.equals("pomo_pause", currentState)
                || TextUtils.equals("punish_pause", currentState)
                || TextUtils.equals("sleep_pause", currentState)
                || TextUtils.equals("during_call", currentState)
                || TextUtils.equals(targetState, currentState)))
                || (TextUtils.equals(targetState, currentState)
                && (TextUtils.equals("normal_use", lastState)
                || TextUtils.equals("use_under_monitor", lastState)
                || TextUtils.equals("pomo_pause", currentState)
                || TextUtils.equals("punish_pause", currentState)
                || TextUtils.equals("sleep_pause", currentState)
                || TextUtils.equals("during_call", currentState)
                || TextUtils.equals(targetState, lastState)));
    }

    /**
     * Same clause structure as isAppMonitorPause with monitor_black as the target. updateUsage
     * tests it last among the four checks.
     */
    public static boolean isMonitorBlack(String lastState, String currentState) {
        String targetState = "monitor_black";
        return (TextUtils.equals(targetState, lastState)
                && (TextUtils.equals("normal_use", currentState)
                || TextUtils.equals("use_under_monitor", currentState)
                || TextUtils.equals("pomo_pause", currentState)
                || TextUtils.equals("punish_pause", currentState)
                || TextUtils.equals("sleep_pause", currentState)
                || TextUtils.equals("during_call", currentState)
                || TextUtils.equals(targetState, currentState)))
                || (TextUtils.equals(targetState, currentState)
                && (TextUtils.equals("normal_use", lastState)
                || TextUtils.equals("use_under_monitor", lastState)
                || TextUtils.equals("pomo_pause", currentState)
                || TextUtils.equals("punish_pause", currentState)
                || TextUtils.equals("sleep_pause", currentState)
                || TextUtils.equals("during_call", currentState)
                || TextUtils.equals(targetState, lastState)));
    }

    /**
     * Same clause structure with monitor_grey as the target. In updateUsage it wins over the pause
     * and black checks because it is tested earlier.
     */
    public static boolean isMonitorGrey(String lastState, String currentState) {
        String targetState = "monitor_grey";
        return (TextUtils.equals(targetState, lastState)
                && (TextUtils.equals("normal_use", currentState)
                || TextUtils.equals("use_under_monitor", currentState)
                || TextUtils.equals("pomo_pause", currentState)
                || TextUtils.equals("punish_pause", currentState)
                || TextUtils.equals("sleep_pause", currentState)
                || TextUtils.equals("during_call", currentState)
                || TextUtils.equals(targetState, currentState)))
                || (TextUtils.equals(targetState, currentState)
                && (TextUtils.equals("normal_use", lastState)
                || TextUtils.equals("use_under_monitor", lastState)
                || TextUtils.equals("pomo_pause", currentState)
                || TextUtils.equals("punish_pause", currentState)
                || TextUtils.equals("sleep_pause", currentState)
                || TextUtils.equals("during_call", currentState)
                || TextUtils.equals(targetState, lastState)));
    }

    /**
     * Same clause structure with monitor_white as the target. updateUsage tests it first, so a
     * pair that matches several targets is labelled white.
     */
    public static boolean isMonitorWhite(String lastState, String currentState) {
        String targetState = "monitor_white";
        return (TextUtils.equals(targetState, lastState)
                && (TextUtils.equals("normal_use", currentState)
                || TextUtils.equals("use_under_monitor", currentState)
                || TextUtils.equals("pomo_pause", currentState)
                || TextUtils.equals("punish_pause", currentState)
                || TextUtils.equals("sleep_pause", currentState)
                || TextUtils.equals("during_call", currentState)
                || TextUtils.equals(targetState, currentState)))
                || (TextUtils.equals(targetState, currentState)
                && (TextUtils.equals("normal_use", lastState)
                || TextUtils.equals("use_under_monitor", lastState)
                || TextUtils.equals("pomo_pause", currentState)
                || TextUtils.equals("punish_pause", currentState)
                || TextUtils.equals("sleep_pause", currentState)
                || TextUtils.equals("during_call", currentState)
                || TextUtils.equals(targetState, lastState)));
    }

    /**
     * An empty or null list gives a new empty map; otherwise it returns the per-app part of the
     * helper's summary.
     */
    public static Map<String, UsageFrequencyLayout.UsageItem> buildFrequencyMap(List<UsageStatistics> statisticsList) {
        if (CollectionUtil.isEmpty(statisticsList)) {
            return new HashMap<>();
        }
        return UsageStatisticsHelper.getSummary(statisticsList).appUsage;
    }

    /**
     * The queries only return rows lying wholly inside their range, so the range is widened first
     * and records crossing the edges are clipped back afterwards. Example: start 10:00, end 12:00
     * queries 07:00 to 15:00. A record from 09:30 to 10:20 is then fetched and trimmed to 10:00 to
     * 10:20.
     */
    public static List<UsageStatistics> queryUsages(long start, long end) {
        // 查询范围前后各扩展3小时
        long extraMs = 10800000;
        long statStart = start - extraMs;
        long statEnd = end + extraMs;

        List<UsageStatistics> list;
        try {
            list = queryUsageRange(statStart, statEnd);
        } catch (OutOfMemoryError e) {
            GetAwayApplication.getInstance().reportError(e);
            // 出现oom了
            batchSize = batchSize / 2;
            if (batchSize < 1000) {
                ToastUtil2.showErrorToast("获取内部使用记录出错了");
                return new ArrayList<>();
            }
            list = queryUsageRange(statStart, statEnd);
        }

        // 分割区间
        return splitUsages(start, end, list, null, null);
    }

    /**
     * Allowed only in the monitor process; anywhere else it throws. It never returns null: with no
     * cache, an empty package name or an unknown package it returns a fresh empty item.
     */
    public static UsageFrequencyLayout.UsageItem queryFrequency(String pkg) {
        if (Logger.isEnabled()) Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "queryUsageFrequencyWrapper");
        if (!isMonitorProcess) {
            throw new RuntimeException("should only call queryUsageFrequencyWrapper in MonitorProcess");
        }
        if (frequencyMap == null || TextUtils.isEmpty(pkg)) {
            return new UsageFrequencyLayout.UsageItem();
        }
        UsageFrequencyLayout.UsageItem item = frequencyMap.get(pkg);
        if (item == null) {
            item = new UsageFrequencyLayout.UsageItem();
        }
        return item;
    }

    /**
     * queryUsages has already clipped the list; splitUsages runs again here only to drop packages
     * from the stored whitelist.
     */
    public static List<UsageStatistics> queryUsagesWithWhitelist(long startTime, long endTime) {
        List<UsageStatistics> usageStatistics = queryUsages(startTime, endTime);
        List<UsageStatistics> newUsageStatistics = filterWhitelist(startTime, endTime, usageStatistics);
        return newUsageStatistics;
    }

    /**
     * The exclude list only decides whether whitelist filtering is applied. The packages that get
     * filtered come from UsageWhiteListSaver, not from this list.
     */
    public static UsageStat queryUsageWrapper(long startTime, long endTime, List<String> exclude) {
        List<UsageStatistics> usageList;
        if (exclude == null || exclude.isEmpty()) {
            usageList = queryUsages(startTime, endTime);
        } else {
            usageList = queryUsagesWithWhitelist(startTime, endTime);
        }
        return summarizeUsages(usageList);
    }

    /**
     * Covers the start of today's date up to the synced current time.
     */
    public static UsageStat queryUsageWrapperToday(List<String> exclude) {
        if (Logger.isEnabled()) Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "queryUsageWrapperToday");
        long startTime = TimeUtil.parseDateMillis(TimeUtil.getTodayDateString());
        long endTime = TimeUtil.getSyncedTimeMillis();
        return queryUsageWrapper(startTime, endTime, exclude);
    }

    /**
     * In the monitor process it returns the cached summary at once, which is null on the first
     * call or after clearTodayCache. It also schedules a rebuild on the worker. In other processes
     * it computes the summary synchronously.
     */
    public static UsageStat queryUsageWrapperTodayWithCache(List<String> exclude) {
        if (Logger.isEnabled()) Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "queryUsageWrapperTodayWithCache");
        if (isMonitorProcess) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    String currentTodayKey = TimeUtil.getTodayDateString();
                    // Fast path without the lock. The check is repeated inside the lock because
                    // clearTodayCache resets the same fields under the class lock.
                    if (TextUtils.equals(getTodayKey(), currentTodayKey) && getTodaySummary() != null && peekFrequencyMap() != null) {
                        return;
                    }
                    synchronized (UsageStatistics.class) {
                        if (!TextUtils.equals(getTodayKey(), currentTodayKey) || getTodaySummary() == null || peekFrequencyMap() == null) {
                            setExcludedPackages(exclude);
                            setTodayKey(currentTodayKey);
                            long startTime = TimeUtil.parseDateMillis(currentTodayKey);
                            long endTime = TimeUtil.getSyncedTimeMillis();
                            // Two separate queries: one feeds the per-package frequency map and
                            // the other the totals. todayKey is set before the data is loaded.
                            List<UsageStatistics> usageStatistics1 = StatisticsQuery.queryUsagesInRange(startTime, endTime);
                            List<UsageStatistics> totalList = StatisticsQuery.queryUsageTotals(startTime, endTime);
                            setTodaySummary(summarizeUsages(totalList));
                            setFrequencyMap(toFrequencyMap(usageStatistics1));
                        }
                    }
                    // Reached only when the fast path did not return, meaning the cache was
                    // checked and possibly rebuilt under the lock.
                    GetAwayService.clearRefreshSubject();
                }
            });
            return getTodaySummary();
        }
        return queryUsageWrapper(TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()), TimeUtil.getSyncedTimeMillis(), exclude);
    }

    /**
     * When the caller is already on the worker thread the task runs inline, so nested calls such
     * as saveAsync from clearTodayCache-style tasks happen immediately. From any other thread the
     * task is posted and runs after the tasks already queued.
     */
    public static void runOnWorker(Runnable task) {
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * Reads rows lying wholly inside [startTime, endTime], with no ordering clause in either
     * branch.
     */
    public static List<UsageStatistics> queryUsageRange(long startTime, long endTime) {
        if (Logger.isEnabled()) Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "queryUsage " + GetAwayApplication.getInstance().isMonitorProcess());
        List<UsageStatistics> statisticsList;
        if (GetAwayApplication.getInstance().isMonitorProcess()) {
            QueryBuilder<UsageStatistics> qb = AppDatabase.getInstance().getUsageStatisticsDao().queryBuilder();
            qb.where(qb.and(
                    UsageStatisticsDao.Properties.EndTime.le(endTime),
                    UsageStatisticsDao.Properties.StartTime.ge(startTime)
            ));
            long count = 1L;
            // Counting is skipped for spans of up to 172800000 ms (two days). count stays 1, so
            // such spans always go to a single list() call whatever their size.
            if (endTime - startTime > 172800000L) {
                count = qb.count();
            }
            if (count >= batchSize) {
                if (Logger.isEnabled())
                    Logger.i(UsageStatistics.class.getSimpleName(), "queryUsage count=" + count);
                statisticsList = new ArrayList<>((int) count);
                // Each pass reuses the same builder with a new limit and offset. Example: count
                // 25000 and batchSize 10000 give offsets 0, 10000 and 20000, so three passes.
                for (int i = 0; i * batchSize < count; i++) {
                    statisticsList.addAll(qb.limit(batchSize)
                            .offset(batchSize * i)
                            .list());
                }
            } else {
                statisticsList = qb.list();
            }
            if (Logger.isEnabled()) Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "queryUsage end");
            return statisticsList == null ? new ArrayList<UsageStatistics>() : statisticsList;
        } else {
            // 主进程通过contentprovider分页查询
            // 遍历一次，得到数目，之后再分页加载
            int count = queryCount(startTime, endTime);
            if (count == 0) {
                return new ArrayList<>();
            }
            if (count >= batchSize) {
                if (Logger.isEnabled())
                    Logger.i(UsageStatistics.class.getSimpleName(), "queryUsage count=" + count);
                statisticsList = new ArrayList<>(count);
                for (int i = 0; i * batchSize < count; i++) {
                    statisticsList.addAll(queryPage(startTime, endTime, i * batchSize, batchSize));
                }
            } else {
                statisticsList = queryPage(startTime, endTime, 0, batchSize);
            }
            if (Logger.isEnabled()) Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "queryUsage end in main");
            return statisticsList;
        }
    }

    /**
     * Synchronized on the class, as is recordUsage, so event handling, record switching and the
     * today-cache update happen one event at a time. The returned duration is the milliseconds
     * attributed to this event. stopped is true when a new record was opened.
     */
    public static synchronized UsageResult updateUsage(long eventTime, String packageName, String state, boolean isInMonitor) {
        long duration = 0L;
        try {
            // Handles an event older than the last processed one. The open record is dropped
            // without saving and lastEventTime moves back, so the next call opens a fresh record.
            // In the monitor process, with todaySummary set, the return inside the finally block
            // below replaces this result with UsageResult(0, true).
            if (eventTime < lastEventTime) {
                lastEventTime = eventTime;
                setLastUsage(null);
                return new UsageResult(0);
            }
            if (lastUsage != null) {
                if (TextUtils.equals(packageName, lastUsage.packageName)) {
                    try {
                        // A record only grows while the monitor flag and the pause flag it was
                        // stamped with still hold. Otherwise control falls through to close it and
                        // open a new one.
                        if (lastUsage.isInMonitor == isInMonitor && lastUsage.isAccessOn == paused) {
                            if (TextUtils.equals(state, lastUsage.state)) {
                                // Example: endTime 1000 and event at 1500 give a duration of 500,
                                // and the record now ends at 1500.
                                duration = eventTime - lastUsage.endTime;
                                lastUsage.endTime = eventTime;
                                return new UsageResult(duration);
                            }
                            if (isMonitorWhite(lastUsage.state, state)) {
                                // 加入新的白名单状态
                                lastUsage.state = "monitor_white";
                                duration = eventTime - lastUsage.endTime;
                                lastUsage.endTime = eventTime;
                                return new UsageResult(duration);
                            }
                            if (isMonitorGrey(lastUsage.state, state)) {
                                // 加入新的灰名单状态
                                lastUsage.state = "monitor_grey";
                                duration = eventTime - lastUsage.endTime;
                                lastUsage.endTime = eventTime;
                                return new UsageResult(duration);
                            }
                            if (isAppMonitorPause(lastUsage.state, state)) {
                                // 加入新的单独暂停app的状态
                                lastUsage.state = "app_monitor_pause";
                                duration = eventTime - lastUsage.endTime;
                                lastUsage.endTime = eventTime;
                                return new UsageResult(duration);
                            }
                            if (isMonitorBlack(lastUsage.state, state)) {
                                lastUsage.state = "monitor_black";
                                // The label becomes monitor_black either way, but time counts only
                                // when the new state is monitor_black itself. For a transition
                                // such as monitor_black to normal_use it returns 0 and endTime
                                // does not move.
                                if (TextUtils.equals("monitor_black", state)) {
                                    duration = eventTime - lastUsage.endTime;
                                    lastUsage.endTime = eventTime;
                                    return new UsageResult(duration);
                                }
                                return new UsageResult(0L);
                            }
                        }
                    } finally {
                        // 同一app的记录超过时限时，结束当前记录
                        long closePackageTime;
                        if (TextUtils.equals(lastUsage.packageName, GetAwayApplication.getInstance().getPackageName())) {
                            closePackageTime = 30000L;
                        } else {
                            closePackageTime = 10000L;
                        }
                        if ((lastUsage.endTime - lastUsage.startTime) > closePackageTime && ((eventTime - lastEventTime) > closePackageTime)) {
                            lastUsage.endTime = eventTime;
                            lastUsage.duringTime = lastUsage.endTime - lastUsage.startTime;
                            saveAsync(lastUsage);
                            lastEventTime = eventTime;
                            // A closed record that began before today means the day has rolled
                            // over, so a new record starts at this event.
                            if (lastUsage.startTime < TimeUtil.getTodayDateMillis()) {
                                recordUsage(eventTime, packageName, state, isInMonitor, paused);
                            }
                        }
                    }
                } else if (TextUtils.equals("lock_screen", state) && TextUtils.equals(lastUsage.state, state)) {
                    duration = eventTime - lastUsage.endTime;
                    lastUsage.endTime = eventTime;
                    lastUsage.duringTime = lastUsage.endTime - lastUsage.startTime;
                    saveAsync(lastUsage);
                    return new UsageResult(duration);
                } else if (TextUtils.equals("unlock_screen", state) && TextUtils.equals(lastUsage.state, state)) {
                    duration = eventTime - lastUsage.endTime;
                    lastUsage.endTime = eventTime;
                    lastUsage.duringTime = lastUsage.endTime - lastUsage.startTime;
                    saveAsync(lastUsage);
                    return new UsageResult(duration);
                }
                // 结束上一条记录
                lastUsage.endTime = eventTime;
                lastUsage.duringTime = eventTime - lastUsage.startTime;
                saveAsync(lastUsage);
                lastEventTime = eventTime;
            }
            // The duration returned is the gap between the previous record's end and this event.
            duration = recordUsage(eventTime, packageName, state, isInMonitor, paused);
            return new UsageResult(duration, true);
        } finally {
            // 用最新的记录更新今日统计缓存
            if (isMonitorProcess && todaySummary != null) {
                UsageStatistics last = lastUsage;
                if (last == null) {
                    return new UsageResult(duration, true);
                }
                if (last.state.equals("lock_screen")) {
                    screenLocked = true;
                } else if (last.state.equals("unlock_screen")) {
                    screenLocked = false;
                    // Incremented on every call whose current record is unlock_screen. That
                    // includes calls that merely extend an existing unlock record.
                    todaySummary.unlockCount++;
                }
                if (!TextUtils.equals(last.getState(), "boot_up") && !TextUtils.equals(last.getState(), "power_off")
                        && !TextUtils.equals(last.getState(), "process_start") && !TextUtils.equals(last.getState(), "process_stop")
                        && !TextUtils.equals(last.getState(), "lock_screen") && !TextUtils.equals(last.getState(), "unlock_screen")) {
                    // duringTime is set only when a record is closed, so a freshly opened or
                    // merely extended record with duringTime 0 is skipped here.
                    if ((excludedPackages == null || !excludedPackages.contains(last.packageName))
                            && last.getDuringTime() != 0L && last.getEndTime() - last.getStartTime() > 0L && !screenLocked) {
                        UsageFrequencyLayout.UsageItem item = frequencyMap.get(last.packageName);
                        if (item == null) {
                            item = new UsageFrequencyLayout.UsageItem();
                            item.packageName = last.packageName;
                            frequencyMap.put(last.packageName, item);
                        }
                        // The first time a record is seen, its whole duringTime is added. When the
                        // same record comes back, only this call's increment is added. Example:
                        // duringTime 12000 on first sight adds 12000; a later event with duration
                        // 500 adds 500.
                        if (previousApp != last) {
                            UsageStat summary = todaySummary;
                            long during = last.duringTime;
                            summary.totalTime = summary.totalTime + during;
                            item.usageTime += during;
                        } else {
                            todaySummary.totalTime += duration;
                            item.usageTime += duration;
                        }
                        // A launch counts when the package changed or more than 5 ms passed since
                        // the previous record ended, the same rule summarizeUsages applies.
                        if (previousApp == null || !TextUtils.equals(previousApp.packageName, last.packageName)
                                || last.startTime - previousApp.endTime > 5L) {
                            todaySummary.launchCount++;
                            item.launchCount++;
                        }
                        previousApp = last;
                    }
                } else {
                    // Marker and lock states break the chain, so the next counted record is
                    // treated as a new launch.
                    previousApp = null;
                }
            }
        }
    }

    /**
     * 在工作线程写入 usage
     */
    public static void saveAsync(final UsageStatistics usage) {
        // The task holds a reference to the object itself. Any in-place changes updateUsage makes
        // before the task runs are what gets written or buffered.
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (isCacheEnabled()) {
                    getPendingUsages().add(usage);
                } else {
                    AppDatabase.getInstance().getUsageStatisticsDao().insertOrReplace(usage);
                }
            }
        });
    }

    /**
     * Acts only on a real change. It replays the open record at the current time; the record's
     * isAccessOn no longer equals paused, so updateUsage closes it and opens a new one stamped
     * with the new value.
     */
    public static void setPaused(boolean isPaused) {
        if (paused != isPaused) {
            paused = isPaused;
            // 状态有变化，更新lastUsage
            if (lastUsage != null) {
                updateUsage(TimeUtil.getSyncedTimeMillis(), lastUsage.packageName, lastUsage.state, lastUsage.isInMonitor);
            }
        }
    }

    public static UsageStatistics setLastUsage(UsageStatistics lastUsage) {
        return UsageStatistics.lastUsage = lastUsage;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static List getPendingUsages() {
        return pendingUsages;
    }

    public static UsageStat getTodaySummary() {
        return todaySummary;
    }

    public static UsageStat setTodaySummary(UsageStat todaySummary) {
        return UsageStatistics.todaySummary = todaySummary;
    }

    public static Map peekFrequencyMap() {
        return frequencyMap;
    }

    public static Map setFrequencyMap(Map frequencyMap) {
        return UsageStatistics.frequencyMap = frequencyMap;
    }

    /**
     * When caching is switched off, each buffered record is passed back to saveAsync. Those tasks
     * read the flag when they run, so with it still off they insert into the database.
     */
    public static void setCacheEnabled(boolean enabled) {
        UsageStatistics.cacheEnabled = enabled;

        if (!cacheEnabled && !CollectionUtil.isEmpty(pendingUsages)) {
            // 到这里说明开关被关闭了
            // 应该保存所有的历史数据
            for (UsageStatistics usageStatistics : pendingUsages) {
                saveAsync(usageStatistics);
            }
            pendingUsages.clear();
        }
    }

    public static List setExcludedPackages(List todayExcludes) {
        return excludedPackages = todayExcludes;
    }

    /**
     * 切割出在start end之间且在include且不在exclude里的usage
     */
    public static List<UsageStatistics> splitUsages(long start, long end, List<UsageStatistics> allList, Set<String> include, Set<String> exclude) {

        List<UsageStatistics> resultList = new ArrayList<>(allList.size());
        for (UsageStatistics usage : allList) {
            UsageStatistics splitUsage = usage;
            if (usage.getStartTime() > start && usage.getEndTime() < end) {
                // 正常的
            } else if (usage.getStartTime() <= start && usage.getEndTime() > end) {
                // 跨越整个区间
                splitUsage = usage.clone();
                splitUsage.setStartTime(start);
                splitUsage.setEndTime(end);
                splitUsage.setDuringTime(splitUsage.getEndTime() - splitUsage.getStartTime());
            } else if (usage.getStartTime() <= start && usage.getEndTime() >= start && usage.getEndTime() <= end) {
                // 跨越区间起点
                splitUsage = usage.clone();
                splitUsage.setStartTime(start);
                splitUsage.setDuringTime(splitUsage.getEndTime() - splitUsage.getStartTime());
            } else if (usage.getStartTime() <= end && usage.getEndTime() > end) {
                splitUsage = usage.clone();
                splitUsage.setEndTime(end);
                splitUsage.setDuringTime(splitUsage.getEndTime() - splitUsage.getStartTime());
            } else {
                continue;
            }

            // lock_screen和unlock_screen直接保留
            if (splitUsage.state.equals("lock_screen")) {
                resultList.add(splitUsage);
                continue;
            }
            if (splitUsage.state.equals("unlock_screen")) {
                resultList.add(splitUsage);
                continue;
            }
            if (TextUtils.equals(splitUsage.getState(), "boot_up") || TextUtils.equals(splitUsage.getState(), "power_off")
                    || TextUtils.equals(splitUsage.getState(), "process_start") || TextUtils.equals(splitUsage.getState(), "process_stop")
                    || TextUtils.equals(splitUsage.getState(), "lock_screen") || TextUtils.equals(splitUsage.getState(), "unlock_screen")) {
                resultList.add(splitUsage);
                continue;
            }
            // Exclusion is checked before inclusion, so a package in both sets is dropped.
            if (exclude != null && exclude.contains(splitUsage.packageName))
                continue;
            if (include != null && !include.contains(splitUsage.packageName))
                continue;
            resultList.add(splitUsage);
        }
        if (Logger.isEnabled()) Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "splitUsageWithIncludeAndExclude end");
        return resultList;
    }

    public static String getTodayKey() {
        return todayKey;
    }

    public static List<UsageStatistics> filterWhitelist(long startTime, long endTime, List<UsageStatistics> usageStatistics) {
        // The whitelist becomes the exclude set; nothing is included explicitly.
        List<String> packageList = UsageWhiteListSaver.getLocalUsageWhiteListWithMember();
        List<UsageStatistics> newUsageStatistics = splitUsages(startTime, endTime, usageStatistics, null, new HashSet<>(packageList));
        return newUsageStatistics;
    }

    public static String setTodayKey(String todayKey) {
        return UsageStatistics.todayKey = todayKey;
    }

    public static UsageStatistics setPreviousApp(UsageStatistics previousApp) {
        return UsageStatistics.previousApp = previousApp;
    }

    /**
     * Raw-typed wrapper used by the today-cache rebuild.
     */
    public static Map toFrequencyMap(List<UsageStatistics> usageStatistics1) {
        return buildFrequencyMap(usageStatistics1);
    }

    /**
     * Queries and clips the window, then folds it into a DayStatistics.
     */
    public static DayStatistics queryStatistics(long startTime, long endTime) {
        List<UsageStatistics> usageList = queryUsages(startTime, endTime);
        return summarizeTotals(usageList);
    }

    /**
     * Walks the records in list order, tracking the lock state. Marker records, records with no
     * duration and records while locked are skipped. totalTime sums every counted record.
     * accessOffCount counts each switch from an isAccessOn record to one without it, and
     * accessOffTime sums the records without it. Example: on 60, off 30, off 20 gives totalTime
     * 110, accessOffCount 1 and accessOffTime 50.
     */
    public static DayStatistics summarizeTotals(List<UsageStatistics> usages) {
        DayStatistics summary = new DayStatistics();
        if (CollectionUtil.isEmpty(usages))
            return summary;

        boolean anticipated = false;
        boolean screenLocked = false;
        for (UsageStatistics usage : usages) {
            // 把screenLocked的状态修改一下
            if (usage.state.equals("lock_screen")) {
                screenLocked = true;
            } else if (usage.state.equals("unlock_screen")) {
                screenLocked = false;
            }

            if (TextUtils.equals(usage.getState(), "boot_up") || TextUtils.equals(usage.getState(), "power_off")
                    || TextUtils.equals(usage.getState(), "process_start") || TextUtils.equals(usage.getState(), "process_stop")
                    || TextUtils.equals(usage.getState(), "lock_screen") || TextUtils.equals(usage.getState(), "unlock_screen")) {
                continue;
            }

            if (usage.getDuringTime() == 0 || (usage.getEndTime() - usage.getStartTime()) <= 0) {
                continue;
            }
            if (screenLocked) {
                continue;
            }
            summary.totalTime += usage.duringTime;
            if (anticipated && !usage.isAccessOn()) {
                summary.accessOffCount += 1;
            }
            if (usage.isAccessOn()) {
                anticipated = true;
                continue;
            }
            summary.accessOffTime += usage.duringTime;
            anticipated = false;
        }
        return summary;
    }

    /**
     * Folds records in list order into total time, launches and unlocks. Lock, unlock and marker
     * records reset the launch chain. Example: A from 0 to 100 then A from 103 to 200 gives one
     * launch; with A from 110 to 200 instead it gives two.
     */
    public static UsageStat summarizeUsages(List<UsageStatistics> usages) {
        UsageStat summary = new UsageStat();
        if (CollectionUtil.isEmpty(usages)) {
            return summary;
        }

        UsageStatistics previous = null;
        boolean screenLocked = false;
        for (UsageStatistics usage : usages) {
            // 把screenLocked的状态修改一下
            if (usage.state.equals("lock_screen")) {
                screenLocked = true;
                previous = null;
                continue;
            } else if (usage.state.equals("unlock_screen")) {
                screenLocked = false;
                previous = null;
                summary.unlockCount++;
                continue;
            }

            if (TextUtils.equals(usage.getState(), "boot_up") || TextUtils.equals(usage.getState(), "power_off")
                    || TextUtils.equals(usage.getState(), "process_start") || TextUtils.equals(usage.getState(), "process_stop")) {
                previous = null;
                continue;
            }

            if (usage.getDuringTime() == 0 || (usage.getEndTime() - usage.getStartTime()) <= 0) {
                continue;
            }
            if (screenLocked) {
                continue;
            }
            summary.totalTime += usage.duringTime;
            if (previous == null || !TextUtils.equals(previous.packageName, usage.packageName)
                    || ((usage.startTime - previous.endTime) > 5)) {
                summary.launchCount++;
            }
            previous = usage;
        }
        return summary;
    }

    /**
     * Opens a zero-length record at the event time and queues it for saving. It becomes lastUsage
     * and is extended or closed by later events. The return value is the gap since the previous
     * record's end, or 0 when there was none. It is reentrant under updateUsage's class lock.
     */
    public static synchronized long recordUsage(long endTime, String packageName, String state, boolean isInMonitor, boolean isAccessOn) {
        UsageStatistics usage = new UsageStatistics();
        usage.startTime = endTime;
        usage.endTime = endTime;
        usage.packageName = packageName;
        usage.state = state;
        usage.isInMonitor = isInMonitor;
        usage.isAccessOn = isAccessOn;
        if (state.equals("power_off")) {
            usage.endTime = endTime;
            usage.duringTime = 0L;
        }

        saveAsync(usage);
        lastEventTime = endTime;
        long duration = 0L;
        if (lastUsage != null) {
            duration = endTime - lastUsage.endTime;
        }

        lastUsage = usage;
        return duration;
    }


    public boolean isInMonitor() {
        return isInMonitor;
    }

    public String getPackageName2() {
        return packageName;
    }

    /**
     * Deletes the given rows in one DAO transaction.
     */
    public static void deleteAll(List<UsageStatistics> usageList) {
        AppDatabase.getInstance().getUsageStatisticsDao().deleteInTx(usageList);
    }

    /**
     * Runs on the worker under the class lock, so it cannot interleave with a rebuild in
     * queryUsageWrapperTodayWithCache. With todaySummary null, the next cached query rebuilds
     * everything.
     */
    public static void clearTodayCache() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                synchronized (UsageStatistics.class) {
                    setTodaySummary(null);
                    setFrequencyMap(null);
                    setExcludedPackages(null);
                    setTodayKey("");
                    setPreviousApp(null);
                    if (Logger.isEnabled())
                        Logger.d(com.pl.getaway.db.statistics.UsageStatistics.class.getSimpleName(), "cleanLastDayUsageWrapper");
                }
            }
        });
    }

    /**
     * Drops the open record without saving it. The next updateUsage then opens a new record
     * without closing anything.
     */
    public static void clearLastUsage() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                synchronized (UsageStatistics.class) {
                    setLastUsage(null);
                }
            }
        });
    }

    public long getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public void setDuringTime(long duringTime) {
        this.duringTime = duringTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.recordId = id;
    }

    public void setAccessOn(boolean accessOn) {
        isAccessOn = accessOn;
    }

    public void setInMonitor(boolean inMonitor) {
        isInMonitor = inMonitor;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public UsageStatistics clone() {
        // A field-for-field copy including recordId. splitUsages edits copies so the originals it
        // was given stay unchanged.
        return new UsageStatistics(recordId, startTime, endTime, duringTime, packageName, isInMonitor, state, isAccessOn);
    }

    @Override
    public String toString() {
        return "UsageStatistics{" +
                "id=" + recordId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", duringTime=" + duringTime +
                ", packageName='" + packageName + '\'' +
                ", isInMonitor=" + isInMonitor +
                ", isAccessOn=" + isAccessOn +
                ", state='" + state + '\'' +
                '}';
    }

    public long getDuringTime() {
        return duringTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Long getId() {
        return recordId;
    }

    public boolean isAccessOn() {
        return isAccessOn;
    }

    /**
     * Generic form of the four state checks, with the target passed in and the same two-clause
     * structure.
     */
    public static boolean matchesState(String lastState, String currentState, String targetState) {
        if (TextUtils.equals(targetState, lastState)
                && (
                        TextUtils.equals("normal_use", currentState)
                        || TextUtils.equals("use_under_monitor", currentState)
                        || TextUtils.equals("pomo_pause", currentState)
                        ||TextUtils.equals("punish_pause", currentState)
                        ||TextUtils.equals("sleep_pause", currentState)
                        ||TextUtils.equals("during_call", currentState)
                        || TextUtils.equals(targetState, currentState)))
            return true;
        else if (TextUtils.equals(targetState, currentState)
                && (TextUtils.equals("normal_use", lastState)
                || TextUtils.equals("use_under_monitor", lastState)
                        || TextUtils.equals("pomo_pause", currentState)
                        ||TextUtils.equals("punish_pause", currentState)
                        ||TextUtils.equals("sleep_pause", currentState)
                        ||TextUtils.equals("during_call", currentState)
                        || TextUtils.equals(targetState, lastState)))
            return true;
        else return false;
    }

    /**
     * Takes the single row with the smallest startTime. It returns null for an empty table and
     * otherwise never returns a value below the fixed lower bound.
     */
    public static Long queryEarliestStart() {
        QueryBuilder<UsageStatistics> builder = AppDatabase.getInstance().getUsageStatisticsDao().queryBuilder();
        builder.orderAsc(UsageStatisticsDao.Properties.StartTime).limit(1);
        UsageStatistics usage = builder.unique();
        if (usage != null) {
            return Math.max(1455520770499L, usage.startTime);
        }
        return null;
    }

    /**
     * Result of updateUsage: the milliseconds attributed to the event, and whether a new record
     * was opened.
     */
    public static class UsageResult {
        public long duration;
        public boolean stopped = false;

        public UsageResult(long duration) {
            this.duration = duration;
        }

        public UsageResult(long duration, boolean stopped) {
            this.duration = duration;
            this.stopped = stopped;
        }
    }
}
