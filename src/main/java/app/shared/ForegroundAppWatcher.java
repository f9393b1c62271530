/*
 * Works out which app, and which of its activities, is in the foreground, and on multi-window
 * setups which set of apps is visible. It reads the platform usage statistics and usage events,
 * and uses the running-task list as the last resort. getTopComponent picks one of four strategies
 * from the platform level and from whether reflective access to hidden UsageStats members has been
 * found to work. Each strategy falls back to wider time windows, cached results, event replay and
 * finally the running task. The strategies share mutable state on the singleton: the appEntries
 * map of visible apps, the last result of each strategy, query timestamps, reflection handles and
 * static counters that flag an unstable usage permission. Apart from the volatile
 * lastFrontComponent, no field is synchronized.
 */
package app.shared;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.db.setting.DoubleAppListSaver;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.AppListHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Holds configuration read from preferences together with detection state that survives between
 * calls, so each detection depends on earlier ones through cache reuse, sticky-switch timing and
 * recovery of a front app that went missing.
 */
public class ForegroundAppWatcher {
    public static final boolean isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean isAboveQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public volatile ComponentName lastFrontComponent;// 上一次检测到的前台app
    public long frontDetectDelay = 0; // 多前台切换的延迟阈值
    /**
     * Either -1 or the time at which the last known front app was first found missing from the
     * multi-window result; once 1000 ms have passed since then, that app is added back.
     */
    public long lastFrontTime;
    public boolean multiFrontDetect; // 查找正在运行的多窗口
    public UsageStatsManager usageStatsManager;
    public ActivityManager activityManager;

    public ComponentName lastComponent;//最近一次结果
    /**
     * Result of the pre-Q statistics scan, returned when a scan at the widest window finds no
     * statistics at all.
     */
    public ComponentName lastComponentBelowQ;
    /**
     * Last event-derived result of the Q event path, returned when a later event window holds no
     * foreground event.
     */
    public ComponentName lastComponentAboveQ;
    public Method hasForegroundActivityMethod;//用于判断是否最近有活跃的Activity
    public String ownPackageName;
    /**
     * Takes the oldest of the three timestamps, so a package counts as recent only when all three
     * are recent; used 5 minutes ago, stamped 1 minute ago and visible 2 days ago gives the
     * 2-days-ago value for both the 480-hour filter and the min/max tracking.
     */
    public Mapper<UsageStats, Long> lastActiveTime = new Mapper<UsageStats, Long>() {//用于判断最近事件时间
        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public Long call(UsageStats usageStats) {
            return Math.min(Math.min(usageStats.getLastTimeUsed(), usageStats.getLastTimeStamp()), usageStats.getLastTimeVisible());
        }
    };
    /**
     * Feeds the Q scan; a package passes when the hidden foreground-activity check, or the
     * activities-field fallback behind it, reports an active activity.
     */
    public Mapper<UsageStats, Boolean> foregroundCheck = new Mapper<UsageStats, Boolean>() {//用于判断是否在前台
        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public Boolean call(UsageStats usageStats) {
            return hasForegroundActivity(usageStats);
        }
    };
    /**
     * Returns b minus a, so more recent entries sort first; a visible at 1000 and b at 1500 gives
     * 500 and puts b ahead of a, and only equal visible times move on to the used time and then
     * the general time stamp.
     */
    public BiMapper<UsageStats, UsageStats, Integer> visibleFirstComparator = new BiMapper<UsageStats, UsageStats, Integer>() {//根据最新的时间排序
        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public Integer call(UsageStats a, UsageStats b) {
            int diff = (int) (b.getLastTimeVisible() - a.getLastTimeVisible());
            if (diff != 0) return diff; //最新Visible->最新Use->最新Event
            diff = (int) (b.getLastTimeUsed() - a.getLastTimeUsed());
            if (diff != 0) return diff;
            return (int) (b.getLastTimeStamp() - a.getLastTimeStamp());
        }
    };
    /**
     * Reflective handles resolved lazily and then reused; a null handle whose resolved flag is set
     * means the lookup failed and getTopComponentByVersion switches to the fallback path.
     */
    public Field mActivities;
    public Field mLastEvent;
    /**
     * False until the first Q event scan, which reads events back to boot; later scans read only
     * the last 20 seconds and rely on appEntries to carry state forward. resetState clears it so
     * the next scan starts from boot again.
     */
    public boolean eventsInitialized;
    /**
     * Look-back subtracted from lastQueryTime when checking whether any event happened since the
     * last query; set to the switch delay plus 3000 ms.
     */
    public long eventQueryOverlap = 0;
    /**
     * Statistics kept by the latest new-way scan, filtered to the last 480 hours and sorted newest
     * first; the fallback walks it by index.
     */
    public List<UsageStats> usefulUsageStats = new ArrayList<>(32);
    /**
     * Pre-Q counterpart of lastActiveTime: the older of last-used time and time stamp, since
     * visible time is not read below Q.
     */
    public Mapper<UsageStats, Long> lastUsedTime = new Mapper<UsageStats, Long>() {//用于判断最近事件时间
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public Long call(UsageStats usageStats) {
            return Math.min(usageStats.getLastTimeUsed(), usageStats.getLastTimeStamp());
        }
    };
    /**
     * Counts a package as foreground when its hidden last-event value is type 1 or 4.
     */
    public Mapper<UsageStats, Boolean> lastEventCheck = new Mapper<UsageStats, Boolean>() {//用于判断是否在前台
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public Boolean call(UsageStats usageStats) {
            return isLastEventActive(usageStats);
        }
    };
    /**
     * Newest-first ordering on last-used time, with the time stamp breaking ties; b minus a puts
     * the later entry first.
     */
    public BiMapper<UsageStats, UsageStats, Integer> usedFirstComparator = new BiMapper<UsageStats, UsageStats, Integer>() {//根据最新的时间排序
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public Integer call(UsageStats a, UsageStats b) {
            int diff = (int) (b.getLastTimeUsed() - a.getLastTimeUsed());
            if (diff != 0) return diff; //最新Use->最新Event
            return (int) (b.getLastTimeStamp() - a.getLastTimeStamp());
        }
    };
    /**
     * Time of the last statistics query or empty event check; the next cached check asks for
     * events from this value minus eventQueryOverlap.
     */
    public long lastQueryTime;
    /**
     * Time of the last full statistics query; a cached result is trusted for at most 180 s after
     * it.
     */
    public long lastCacheTime;
    /**
     * Set once the reflective lookup has been tried, so a failed lookup is not retried on every
     * call.
     */
    public boolean lastEventFieldResolved = false;
    public boolean activitiesFieldResolved = false;
    /**
     * True once a query has returned data; it gates the cached shortcut in the new-way scan and
     * isUsagePermissionUnstable. It is cleared by resetState and when the cache grows stale.
     */
    public boolean usageStatsAvailable = false;
    public boolean doubleAppCheckEnabled = true;
    /**
     * Starts empty. The older statistics scans skip foreground packages listed here, but keep the
     * last one seen as the result if no other package qualifies.
     */
    public Set<String> ignoredPackages = new HashSet<>();
    /**
     * Counts sort failures so that only the first and every 50th one build and report the full
     * list.
     */
    public int sortErrorCount;
    public static long lastMaxVisibleTime;//统计到的最大最近使用时间戳，用于判定是否持续没变
    /**
     * Screen state seen by the previous new-way scan. It is static, so the off-to-on transition is
     * detected across every caller of the class.
     */
    public static boolean lastScreenOn;
    /**
     * Grows by 2 each time the screen turns on while the newest timestamp is unchanged, and by 1
     * for each empty widest-window scan with the screen on. It drops to 0 when the timestamp
     * changes, and 20 or more marks the permission as unstable.
     */
    public static long sameTimeStreak = 0;
    /**
     * Text of appEntries captured once the streak reaches 20, attached to the unstable-permission
     * report.
     */
    public String appStatusDump;
    public final boolean isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    /**
     * Set by updateAccessibilityStable; the accessibility-tracked activity is used as a fallback
     * only while it is true.
     */
    public boolean accessibilityStable;

    public boolean foregroundMethodResolved = false;

    /**
     * Packages for which a double-app variant exists, loaded from DoubleAppListSaver by
     * loadSettings.
     */
    public Set<String> doubleAppPackages = new HashSet<>();
    /**
     * True while a sticky package is present among several visible apps; pendingSwitchStartTime
     * holds when that state began, or -1 outside it.
     */
    public boolean pendingSwitch = false;
    public long pendingSwitchStartTime = -1;
    /**
     * Packages that, when they appear among several visible apps, become the only result until
     * frontDetectDelay has passed.
     */
    public Set<String> stickyPackages = new HashSet<>();
    /**
     * Visible apps keyed by package name. Each new-way scan rebuilds it, the Q event path updates
     * it event by event, and the event-only lookup replaces it when it finds several apps.
     */
    public ArrayMap<String, AppEntry> appEntries = new ArrayMap<>(10);

    /**
     * Counts unstable verdicts so that reports go out on the 1st, 11th, 21st and later calls ten
     * apart.
     */
    public int permissionWarnCount = 0;

    /**
     * Services are taken from the application context; usageStatsManager stays null below
     * Lollipop, where only the running-task path reads state. Settings are loaded last so the
     * delay and overlap are set before the first detection.
     */
    public ForegroundAppWatcher(Context context) {
        ownPackageName = GetAwayApplication.getInstance().getPackageName();
        if (isLollipopOrLater) {
            usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        }
        activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        loadSettings();
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call; the JVM runs class initialisation once, so all callers share this
         * watcher.
         */
        public static ForegroundAppWatcher instance = new ForegroundAppWatcher(GetAwayApplication.getInstance());

        public static ForegroundAppWatcher get() {
            return instance;
        }
    }

    public static ForegroundAppWatcher getInstance() {
        return InstanceHolder.get();
    }

    /** Reads the current top app once, so the watcher's entries reflect what runs now. */
    public static void update() {
        // The returned component is discarded; the call matters for its side effects on
        // appEntries, the cached results and the streak counters.
        getInstance().getTopComponent();
    }

    /**
     * Reports instability only when usage data has worked before and the streak is at least 20.
     * For example, ten screen-on transitions in a row with the same newest timestamp add 2 each
     * and reach 20.
     */
    public boolean isUsagePermissionUnstable() {
        if (!usageStatsAvailable || sameTimeStreak < 20) {
            return false;
        }
        // The counter advances on every unstable verdict, and the modulo sends the report on the
        // 1st, 11th, 21st and so on.
        if (++permissionWarnCount % 10 == 1) {
            GetAwayApplication.getInstance().reportError(new Throwable("isUsagePermissionMaybeUnstable appStatusMap = " + appStatusDump));
        }
        return true;
    }

    /**
     * Queries daily statistics for the last 10 hours and is true only on Lollipop or later when
     * that list is empty; earlier platforms always get false.
     */
    public boolean isUsageStatsEmpty() {
        if (isLollipopOrLater) {
            long now = TimeUtil.getSystemTimeMillis();
            List<UsageStats> stats = null;
            try {
                stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - TimeUnit.HOURS.toMillis(10), now);
            } catch (Throwable e) {
            }
            if (stats.size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets event history, availability, visible entries, both per-path caches and the streak.
     * lastComponent is kept, but the new-way shortcut cannot return it until a query succeeds
     * again, because usageStatsAvailable is now false.
     */
    public void resetState() {
        eventsInitialized = false;
        usageStatsAvailable = false;
        appEntries.clear();
        lastComponentBelowQ = lastComponentAboveQ = null;
        sameTimeStreak = 0;
    }

    /**
     * Re-reads the double-app switch, the double-app list and the multi-window switch;
     * multi-window detection defaults to on for Q and later.
     */
    public void loadSettings() {
        doubleAppCheckEnabled = PreferenceHelper.getBoolean("both_tag_check_double_apps", true);
        doubleAppPackages = DoubleAppListSaver.getLocalDoubleAppListWithMember();
        multiFrontDetect = PreferenceHelper.getBoolean("multy_front_detect", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        // The first matching device check sets the delay, 1000 or 1500 ms; when none matches, the
        // field keeps its previous value, which starts at 0.
        if ((DeviceUtil.isOppo || DeviceUtil.isOnePlus) && DeviceUtil.isAndroid13Plus) {
            frontDetectDelay = 1000;
        } else if (DeviceUtil.isMiui14Plus) {
            frontDetectDelay = 1000;
        } else if (DeviceUtil.isVivo && DeviceUtil.isAboveAndroid13) {
            frontDetectDelay = 1000;
        } else if (DeviceUtil.isHonor && DeviceUtil.isHonorMagicOs9Support) {
            frontDetectDelay = 1500;
        } else if (DeviceUtil.isAndroid15Plus) {
            frontDetectDelay = 1000;
        }
        // For example, a delay of 1000 gives an overlap of 4000 ms, and a delay of 0 gives 3000
        // ms.
        eventQueryOverlap = frontDetectDelay + 3000;
    }

    public void setLastFrontComponent(ComponentName runningTopComponent) {
        // Read by the multi-window pass in the new-way scan, which adds this app back if it stays
        // missing for 1000 ms.
        lastFrontComponent = runningTopComponent;
    }

    public void setStickyPackages(@NonNull Set<String> packages) {
        // Stores the caller's set by reference, so later changes the caller makes to it are seen
        // by the next scan.
        stickyPackages = packages;
    }

    @Nullable
    public final ComponentName getActiveDoubleAppComponent() {
        // Needs both the double-app check and a stable accessibility state, otherwise null.
        if (!doubleAppCheckEnabled || !accessibilityStable) {
            return null;
        }
        ComponentName component = MonitorTaskService.getCurrentActiveActivity();
        if (component == null) {
            return null;
        }
        String package0 = component.getPackageName();
        if (TextUtils.isEmpty(package0) || !doubleAppPackages.contains(package0)) {
            return null;
        }
        // Renames the accessibility-tracked package to its double-app form and keeps its activity
        // class; callers use this before any statistics-based fallback.
        return new ComponentName(AppListHelper.toDoubleAppPackage(component.getPackageName()), component.getClassName());
    }

    /**
     * 获取当前检测到的前台应用数量，未开启多前台检测时为1
     */
    public int getDoubleAppCount() {
        if (!multiFrontDetect) return 1;
        // May be 0 when the last scan found no visible app.
        return appEntries.size();
    }

    /**
     * 获取当前检测到的前台应用
     */
    public Set<AppEntry> getDoubleAppEntries() {
        if (!multiFrontDetect) return Collections.emptySet();
        // Copies the values into a new set, so clearing or rebuilding appEntries later does not
        // change what the caller holds.
        return new HashSet<>(appEntries.values());
    }

    public ComponentName getTopComponent() {
        // Passes firstFlag true, which makes the Q event path try its narrow 20-second window
        // first.
        return getTopComponentByVersion(true, MonitorHandler.getInstance().isScreenOnState());
    }

    public ComponentName getTopComponentByVersion(boolean firstFlag, boolean screenOn) {
        ComponentName topComponent;
        if (isLollipopOrLater) {
            if (isAboveQ) {
                // isOreoOrLater always holds here. The new-way scan is used unless both the hidden
                // method and the activities field were looked up and both came back null; only
                // then does the event-based path run. Round 9 starts at a 60-minute window and
                // round 2 at a 4-minute window.
                if (isOreoOrLater && (!foregroundMethodResolved || hasForegroundActivityMethod != null || !activitiesFieldResolved || (mActivities != null))) {
                    topComponent = getTopComponentQ(multiFrontDetect ? 9 : 2, screenOn);
                } else {
                    topComponent = getTopComponentAboveQ(firstFlag, screenOn);
                }
            } else {
                // Below Q, the new-way scan runs until the last-event field lookup is known to
                // have failed, then the plain scan runs. Round 6 starts at 12 minutes, round 2 at
                // 4 minutes and round 1 at 2 minutes.
                if (isOreoOrLater && (!lastEventFieldResolved || (mLastEvent != null))) {
                    topComponent = getTopComponentLollipop(multiFrontDetect ? 6 : 2, screenOn);
                } else {
                    topComponent = getTopComponentBelowQ(multiFrontDetect ? 6 : 1);
                }
            }
            // When this app itself is on top, the running-task list is asked instead, so that the
            // exact activity is reported.
            if (topComponent.getPackageName().equals(ownPackageName)) {
                topComponent = getRunningTopActivity();
            }
        } else {
            // Before Lollipop there are no usage statistics, so availability is simply marked true
            // and the running task is the only source.
            usageStatsAvailable = true;
            topComponent = getRunningTopActivity();
        }
        return topComponent;
    }

    /**
     * Asks for one task and returns its top activity. On an empty list or a reported
     * SecurityException it returns this app's GetAwayActivity component rather than null.
     */
    public ComponentName getRunningTopActivity() {
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = ActivityManagerUtil.getRunningTasks(activityManager, 1);
            if (!CollectionUtil.isEmpty(runningTasks)) {
                ComponentName runningTopActivity = runningTasks.get(0).topActivity;
                if (Logger.isEnabled()) {
                    Logger.debug("RunningTaskUtil", "runningTopActivity=" + runningTopActivity.getClassName());
                }
                return runningTopActivity;
            }
        } catch (SecurityException e) {
            ErrorReporter.report(e);
        }
        return new ComponentName(GetAwayApplication.getInstance(), GetAwayActivity.class);
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public final ComponentName getTopComponentAboveQ(boolean firstFlag, boolean screenOn) {
        if (Logger.isEnabled()) {
            Logger.info("RunningTaskUtil", "handleAboveQ，isFirst=" + firstFlag);
        }
        long now = TimeUtil.getSystemTimeMillis();
        UsageEvents.Event event = new UsageEvents.Event();
        UsageEvents usageEvents;
        if (!eventsInitialized) {
            // The first call reads every event since boot, since now minus elapsed realtime is the
            // boot time; later calls read only the last 20 seconds.
            usageEvents = usageStatsManager.queryEvents(now - SystemClock.elapsedRealtime(), now);
            eventsInitialized = true;
        } else {
            usageEvents = usageStatsManager.queryEvents(now - 20000, now);
        }
        String topPackageName = null;
        String topClassName = null;
        boolean usageEventsEmpty = true;
        while (usageEvents.hasNextEvent() && usageEvents.getNextEvent(event)) {
            // A shutdown or startup event wipes the entries, so apps recorded before it are
            // dropped.
            if (event.getEventType() == UsageEvents.Event.DEVICE_SHUTDOWN || event.getEventType() == UsageEvents.Event.DEVICE_STARTUP) {
                appEntries.clear();
                continue;
            }
            int eventType = event.getEventType();
            // The result follows the latest foreground event. That app's entry is created or gets
            // its class updated, and this marks the window as not empty.
            if (isForegroundEventType(eventType)) {
                topPackageName = event.getPackageName();
                topClassName = event.getClassName();
                AppEntry appEntry = appEntries.get(topPackageName);
                if (appEntry == null) {
                    appEntry = new AppEntry();
                    appEntry.mPackage = topPackageName;
                }
                appEntry.mClass = topClassName;
                appEntries.put(topPackageName, appEntry);
                usageEventsEmpty = false;
            } else if (isBackgroundEventType(eventType)) {
                String pkName = event.getPackageName();
                String clsName = event.getClassName();
                AppEntry appEntry = appEntries.get(pkName);
                if (appEntry != null && TextUtils.equals(appEntry.mClass, clsName)) {
                    appEntries.remove(pkName);
                }
            }

        }

        // With multi-window detection on and exactly one app left, that entry overrides the latest
        // event's package and class.
        if (multiFrontDetect && appEntries.size() == 1) {
            for (Map.Entry<String, AppEntry> entry : appEntries.entrySet() ) {
                AppEntry appEntry = entry.getValue();
                if (appEntry != null && appEntry.mClass != null) {
                    topPackageName = appEntry.mPackage;
                    topClassName = appEntry.mClass;
                }
            }
        }
        if (!TextUtils.isEmpty(topPackageName)) {
            usageStatsAvailable = true;
            ComponentName newComp = new ComponentName(topPackageName, topClassName);
            if (Logger.isEnabled()) {
                Logger.info("RunningTaskUtil", "handleAboveQ，event=" + topPackageName + "," + topClassName);
            }
            lastComponentAboveQ = newComp;
            return newComp;
        }

        // Reached when no foreground event produced a package; if the window held no foreground
        // events at all, the previous event result is reused.
        if (usageEventsEmpty) {
            if (lastComponentAboveQ != null) {
                if (Logger.isEnabled()) {
                    Logger.info("RunningTaskUtil", "usageEventsEmpty，lastComponentNameAboveQ=" + lastComponentAboveQ.getPackageName() + "," + lastComponentAboveQ.getClassName());
                }
                return lastComponentAboveQ;
            }
        }

        List<UsageStats> usageStatses;
        // The first attempt looks at 20 seconds of statistics, and the retry looks at 3 hours.
        if (firstFlag)
            usageStatses = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 20000, now);
        else
            usageStatses = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - TimeUnit.HOURS.toMillis(3), now);

        String appRecentUsed = null;

        // Keyed by last visible time, so of two statistics with the same timestamp only the later
        // one in the list remains.
        TreeMap<Long, UsageStats> mySortedMap = new TreeMap<>();
        for (UsageStats usageStats : usageStatses) {
            mySortedMap.put(usageStats.getLastTimeVisible(), usageStats);
        }
        if (!mySortedMap.isEmpty()) {
            usageStatsAvailable = true;
            NavigableSet<Long> keySet = mySortedMap.navigableKeySet();
            Iterator<Long> iteratorValue = keySet.descendingIterator();
            // Walks from newest to oldest and stops at the first package whose hidden last event
            // is a foreground move and that is not ignored. If the field lookup or the read fails,
            // it stops and the fallback below chooses.
            while (iteratorValue.hasNext()) {
                UsageStats stats = mySortedMap.get(iteratorValue.next());
                if (mLastEvent == null) {
                    try {
                        mLastEvent = UsageStats.class.getField("mLastEvent");
                    } catch (NoSuchFieldException e) {
                        break;
                    }
                }
                if (mLastEvent == null) {
                    break;
                }
                try {
                    int lastEvent = mLastEvent.getInt(stats);
                    if (lastEvent == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        appRecentUsed = stats.getPackageName();
                        if (ignoredPackages == null || !ignoredPackages.contains(appRecentUsed)) {
                            break;
                        }
                    }
                } catch (IllegalAccessException e) {
                    break;
                }
            }

            // Takes the newest package, but steps past system UI and chooser packages to older
            // keys, and steps one further past this app. For keys 300 system UI, 200 this app and
            // 100 another app, the result is the other app; the loop stops when no older key
            // exists.
            if (appRecentUsed == null) {
                Long lastKey = mySortedMap.lastKey();
                appRecentUsed = mySortedMap.get(mySortedMap.lastKey()).getPackageName();

                while ("com.android.systemui".equals(appRecentUsed) || AppListHelper.getChooserPackages().contains(appRecentUsed)) {
                    Long floorKey = mySortedMap.floorKey(lastKey - 1);
                    if (floorKey == null || lastKey.equals(floorKey)) {
                        break;
                    }
                    String floorPackage = mySortedMap.get(floorKey).getPackageName();
                    if (floorPackage != null && ownPackageName.equals(floorPackage)) {
                        Long secondFloorKey = mySortedMap.floorKey(floorKey - 1);
                        if (secondFloorKey == null || floorKey.equals(secondFloorKey)) {
                            break;
                        }
                        floorPackage = mySortedMap.get(secondFloorKey).getPackageName();
                        floorKey = secondFloorKey;
                    }
                    if (floorPackage != null) {
                        appRecentUsed = floorPackage;
                    }
                    lastKey = floorKey;
                }
            }
            // Statistics carry no activity name, so the class is left empty.
            ComponentName componentName = new ComponentName(appRecentUsed, "");
            if (Logger.isEnabled()) {
                Logger.debug("RunningTaskUtil", appRecentUsed);
            }
            return componentName;
        } else if (Logger.isEnabled()) {
            Logger.debug("RunningTaskUtil", "mySortedMap.isEmpty");
        }
        ComponentName componentName;

        // On the first attempt the whole strategy selection runs again with firstFlag false.
        // Otherwise it replays 3 hours of events and finally falls back to the running task.
        if (firstFlag)
            componentName = getTopComponentByVersion(false, screenOn);
        else {
            componentName = getTopComponentFromEvents(now - TimeUnit.HOURS.toMillis(3), now);
            if (componentName == null) {
                componentName = getRunningTopActivity();
            }
        }
        return componentName;
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public final ComponentName getTopComponentQ(int round, boolean screenOn) {
        // Stores the result in lastComponent, which is the value the new-way shortcut returns
        // while no new events arrive.
        lastComponent = getTopComponentInNewWay(round, true, screenOn, lastActiveTime, foregroundCheck, visibleFirstComparator);
        return lastComponent;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final ComponentName getTopComponentBelowQ(int round) {
        if (Logger.isEnabled()) {
            Logger.info("RunningTaskUtil", "handleBelowQ，round=" + round);
        }
        String appRecentUsed = null;
        long now = TimeUtil.getSystemTimeMillis();
        long startTime = getQueryStartTime(round, now);
        List<UsageStats> usageStatses = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, now);
        TreeMap<Long, UsageStats> mySortedMap = new TreeMap<>();
        for (UsageStats usageStats : usageStatses) {
            mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
        }
        ComponentName runningComponent;
        if (!mySortedMap.isEmpty()) {
            usageStatsAvailable = true;
            NavigableSet<Long> keySet = mySortedMap.navigableKeySet();
            Iterator<Long> iteratorValue = keySet.descendingIterator();
            while (iteratorValue.hasNext()) {
                UsageStats stats = mySortedMap.get(iteratorValue.next());
                if (mLastEvent == null) {
                    try {
                        mLastEvent = UsageStats.class.getField("mLastEvent");
                    } catch (NoSuchFieldException e) {
                        break;
                    }
                }
                if (mLastEvent == null) {
                    break;
                }
                try {
                    int lastEvent = mLastEvent.getInt(stats);
                    if (lastEvent == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        appRecentUsed = stats.getPackageName();
                        if (ignoredPackages == null || !ignoredPackages.contains(appRecentUsed)) {
                            break;
                        }
                    }
                } catch (IllegalAccessException e) {
                    break;
                }
            }

            if (appRecentUsed == null) {
                Long lastKey = mySortedMap.lastKey();
                appRecentUsed = mySortedMap.get(mySortedMap.lastKey()).getPackageName();

                while ("com.android.systemui".equals(appRecentUsed) || AppListHelper.getChooserPackages().contains(appRecentUsed)) {
                    Long floorKey = mySortedMap.floorKey(lastKey - 1);
                    if (floorKey == null || lastKey.equals(floorKey)) {
                        break;
                    }
                    String floorPackage = mySortedMap.get(floorKey).getPackageName();
                    if (floorPackage != null && ownPackageName.equals(floorPackage)) {
                        Long secondFloorKey = mySortedMap.floorKey(floorKey - 1);
                        if (secondFloorKey == null || floorKey.equals(secondFloorKey)) {
                            break;
                        }
                        floorPackage = mySortedMap.get(secondFloorKey).getPackageName();
                        floorKey = secondFloorKey;
                    }
                    if (floorPackage != null) {
                        appRecentUsed = floorPackage;
                    }
                    lastKey = floorKey;
                }
            }
            runningComponent = new ComponentName(appRecentUsed, "");
            if (Logger.isEnabled()) {
                Logger.debug("RunningTaskUtil", appRecentUsed);
            }
            // Remembered so that a later call whose widest window is empty can still answer.
            lastComponentBelowQ = runningComponent;
        } else {
            if (Logger.isEnabled()) {
                Logger.debug("RunningTaskUtil", "mySortedMap.isEmpty");
            }
            // Round 25 queries only 20 seconds; if that is empty too, the cached result, 3 hours
            // of events or the running task are used in that order.
            if (round > 24) {
                if (lastComponentBelowQ != null) {
                    if (Logger.isEnabled()) {
                        Logger.info("RunningTaskUtil", "usageEventsEmpty，lastComponentNameBelowQ=" + lastComponentBelowQ.getPackageName() + "," + lastComponentBelowQ.getClassName());
                    }
                    return lastComponentBelowQ;
                }
                runningComponent = getTopComponentFromEvents(now - TimeUnit.HOURS.toMillis(3), now);
                if (runningComponent == null) {
                    runningComponent = getRunningTopActivity();
                }
            } else {
                runningComponent = getTopComponentBelowQ(round + 1);
            }
        }
        if (Logger.isEnabled()) {
            Logger.info("RunningTaskUtil", "handleBelowQ，runningTopActivity=" + runningComponent);
        }
        return runningComponent;
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public final ComponentName getTopComponentLollipop(int round, boolean screenOn) {
        // Pre-Q new-way scan using last-used time and the hidden last-event check; the result is
        // cached in lastComponent as on Q.
        lastComponent = getTopComponentInNewWay(round, true, screenOn, lastUsedTime, lastEventCheck, usedFirstComparator);
        return lastComponent;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final ComponentName getTopComponentInNewWay(int round, boolean checkLast, boolean screenOn, final Mapper<UsageStats, Long> getLastTime, final Mapper<UsageStats, Boolean> hasActiveActivity, final BiMapper<UsageStats, UsageStats, Integer> comparator) {
        if (Logger.isEnabled()) {
            Logger.info("RunningTaskUtil", "handleInNewWay，round=" + round);
        }
        long now = TimeUtil.getSystemTimeMillis();
        UsageEvents.Event event = new UsageEvents.Event();
        // Only the outer call checks the cache; recursive retries pass checkLast false and always
        // query.
        if (checkLast && usageStatsAvailable && lastComponent != null) {
            UsageEvents usageEvents = usageStatsManager.queryEvents(lastQueryTime - eventQueryOverlap, now);
            if (Logger.isEnabled()) {
                Logger.info("RunningTaskUtil", "handleInNewWay，queryEvents over");
            }
            // Any event since the last check, minus the overlap, means the foreground may have
            // changed, so the statistics are queried again.
            if (usageEvents.hasNextEvent()) {
                // 有event记录，需要重新查询UsageStats
            } else {
                // 最近没有切换，如果时间不是很长就信任上次的结果
                lastQueryTime = now;
                usefulUsageStats.clear();
                // With no events, the cached result is trusted for 180000 ms (3 minutes) after the
                // last full query; past that, availability is dropped and a fresh query runs.
                if (now - lastCacheTime > 180000) {
                    usageStatsAvailable = false;
                } else {
                    return lastComponent;
                }
            }
        }

        long startTime = getQueryStartTime(round, now);

        List<UsageStats> rawStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, now);

        // Both timestamps advance on every full query, which restarts the 3-minute trust period.
        lastQueryTime = now;
        lastCacheTime = now;
        if (Logger.isEnabled()) {
            Logger.info("RunningTaskUtil", "handleInNewWay，queryUsageStats over");
        }
        usefulUsageStats.clear();
        // Drops packages whose recency value is older than 480 hours, 20 days, before sorting.
        long expireTime = now - TimeUnit.HOURS.toMillis(480); // 480小时内的使用记录
        for (UsageStats usageStats : rawStats) {
            long lastTime = getLastTime.call(usageStats);
            if (lastTime >= expireTime) {
                usefulUsageStats.add(usageStats);
            }
        }
        try {
            // A failing sort is reported in full with its timestamps only on the first and every
            // 50th failure, and it is rethrown wrapped in every case.
            Collections.sort(usefulUsageStats, new Comparator<UsageStats>() {
                @Override
                public int compare(UsageStats first, UsageStats second) {
                    return comparator.call(first, second);
                }
            });
        } catch (Throwable e) {
            StringBuilder builder = null;
            if (sortErrorCount++ % 50 == 0) {
                builder = new StringBuilder();
                for (UsageStats usageStats : usefulUsageStats) {
                    builder.append(usageStats.getPackageName());
                    builder.append(" , ");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        builder.append(usageStats.getLastTimeVisible());
                        builder.append(" , ");
                    }
                    builder.append(usageStats.getLastTimeUsed());
                    builder.append(" , ");
                    builder.append(usageStats.getLastTimeStamp());
                    builder.append("\n\n");
                }
                RuntimeException builtException = new RuntimeException("sort usefulUsageStats error: \n\n" + builder, e);
                CrashReporter.saveCrashReport(builtException, null);
                GetAwayApplication.getInstance().reportError(builtException);
            }
            throw new RuntimeException("sort usefulUsageStats error: \n\n" + builder, e);
        }
        if (Logger.isEnabled()) {
            Logger.info("RunningTaskUtil", "handleInNewWay，sort over");
        }

        ComponentName runningComponent = null;
        if (!usefulUsageStats.isEmpty()) {
            usageStatsAvailable = true;
            Iterator<UsageStats> iterator = usefulUsageStats.iterator();
            String currentHighestPackage = null;
            long minimumLastTime = Long.MAX_VALUE; // 拿到最低的
            long maxLastTime = 0; // 拿到最高的
            // Entries are rebuilt from scratch on each scan, with an empty class until the event
            // replay below fills it in.
            appEntries.clear();
            while (iterator.hasNext()) {
                UsageStats usageStats = iterator.next();
                if (hasActiveActivity.call(usageStats)) {
                    String appPackage = usageStats.getPackageName();
                    AppEntry appEntry = appEntries.get(appPackage);
                    if (appEntry == null) {
                        appEntry = new AppEntry();
                        appEntry.mPackage = appPackage;
                    }
                    // 类名稍后由事件补全
                    appEntry.mClass = "";
                    appEntries.put(appPackage, appEntry);
                    if (Logger.isEnabled()) {
                        Logger.debug("RunningTaskUtil", "handleInNewWay found:" + appPackage);
                    }
                    long tempVisible = getLastTime.call(usageStats);
                    if (tempVisible < minimumLastTime) {
                        minimumLastTime = tempVisible;
                    }
                    if (tempVisible > maxLastTime) {
                        maxLastTime = tempVisible;
                    }
                    // The first package that passes the active check in newest-first order becomes
                    // the candidate result.
                    if (TextUtils.isEmpty(currentHighestPackage)) {
                        currentHighestPackage = appPackage;
                    }
                    // In single-window mode the first active package is enough; multi-window mode
                    // collects all of them along with their time range.
                    if (!multiFrontDetect) {
                        break;
                    }
                }
            }
            // Only an off-to-on transition is counted. If the newest timestamp equals the one seen
            // at the previous wake-up, the streak grows by 2, otherwise it resets; for example,
            // ten unchanged wake-ups reach 20.
            if ((lastScreenOn ^ screenOn)) {
                // 息屏->亮屏时，若最大时间戳与上次相同则累加计数
                if (screenOn) {
                    if (maxLastTime == lastMaxVisibleTime) {
                        sameTimeStreak += 2;
                    } else {
                        sameTimeStreak = 0;
                    }
                    lastMaxVisibleTime = maxLastTime;
                }
            }
            lastScreenOn = screenOn;
            // Events are read from 10 seconds before the oldest active candidate, so the move that
            // brought each candidate forward is included.
            UsageEvents usageEvents = usageStatsManager.queryEvents(minimumLastTime - 10000, now);
            String lastEventClass = "";
            while (usageEvents.hasNextEvent() && usageEvents.getNextEvent(event)) {
                int eventType = event.getEventType();
                // Each foreground event sets the app's current class and records it under the
                // event's instance id. For the candidate package, its latest foreground class
                // becomes the result class.
                if (isForegroundEventType(eventType)) {
                    String pkName = event.getPackageName();
                    String clsName = event.getClassName();
                    int instanceId = getInstanceId(event);
                    AppEntry appEntry = appEntries.get(pkName);
                    if (appEntry != null) {
                        appEntry.mClass = clsName;
                        appEntry.mInstanceClass.put(instanceId, clsName);
                    }
                    if (TextUtils.equals(currentHighestPackage, pkName)) {
                        lastEventClass = clsName;
                    }
                } else if (isBackgroundEventType(eventType)) {
                    String pkName = event.getPackageName();
                    String clsName = event.getClassName();
                    int instanceId = getInstanceId(event);
                    AppEntry appEntry = appEntries.get(pkName);
                    if (appEntry != null) {
                        if (TextUtils.equals(appEntry.mClass, clsName)) {
                            appEntry.mClass = null;
                        }
                        appEntry.mInstanceClass.remove(instanceId);
                    }
                }
            }

            if (multiFrontDetect) {
                String lastFrontPackage;
                if (lastFrontComponent != null) {
                    lastFrontPackage = lastFrontComponent.getPackageName();
                } else {
                    lastFrontTime = -1;
                    lastFrontPackage = null;
                }
                // Entries without any open activity are pruned only when more than one app was
                // found, so a single app always survives.
                boolean needLastFrontApp = appEntries.size() > 1;
                Iterator<Map.Entry<String, AppEntry>> entryIterator = appEntries.entrySet().iterator();
                boolean isFrontAppDisappeared = true;
                boolean needUnStableReset = false;
                AppEntry allTopEntry = null;
                while (entryIterator.hasNext()) {
                    AppEntry entry0 = entryIterator.next().getValue();
                    if (TextUtils.equals(lastFrontPackage, entry0.mPackage)) {
                        isFrontAppDisappeared = false;
                        lastFrontTime = -1;
                    }
                    // When an entry has no current class, it gets a placeholder class if it has no
                    // instances; otherwise it takes the class of its first remaining instance.
                    if (TextUtils.isEmpty(entry0.mClass)) {
                        if (entry0.mInstanceClass.size() <= 0) {
                            if (needLastFrontApp) {
                                // 多个前台应用时，去掉没有Activity的
                                entryIterator.remove();
                                continue;
                            }
                            lastEventClass = entry0.mClass = "empty_fake_class_name_1";
                        } else {
                            ArrayMap<Integer, String> instanceClassMap = entry0.mInstanceClass;
                            entry0.mClass = instanceClassMap.get(instanceClassMap.keySet().iterator().next());
                        }
                    }
                    // The sticky rule applies only with several visible apps and a positive switch
                    // delay.
                    if (!needLastFrontApp || frontDetectDelay <= 0) {
                        continue;
                    }
                    // 前台重心APP切换延迟
                    if (stickyPackages == null || !stickyPackages.contains(entry0.mPackage)) {
                        continue;
                    }
                    needUnStableReset = true;
                    // With a delay of 1000 ms and a sticky app first seen at t=0, only that app is
                    // kept at t=0 and t=500. From t=1000 on the other apps are kept as well, until
                    // the sticky app leaves the result.
                    if (pendingSwitch && now - pendingSwitchStartTime >= frontDetectDelay) {
                        continue;
                    }
                    // 切换尚未稳定，只保留该应用
                    allTopEntry = entry0;
                    break;
                }
                if (allTopEntry != null) {
                    appEntries.clear();
                    appEntries.put(allTopEntry.mPackage, allTopEntry);
                }
                // The start time is set once when the sticky state begins, and returns to -1 as
                // soon as no sticky app is seen.
                if (needUnStableReset) {
                    if (pendingSwitchStartTime == -1) {
                        pendingSwitchStartTime = now;
                    }
                } else {
                    pendingSwitchStartTime = -1;
                }
                pendingSwitch = needUnStableReset;
                // 上次的前台APP不在本次结果中，持续1秒后补回
                if (isFrontAppDisappeared && lastFrontComponent != null) {
                    // The first miss only records the time. For example, missing at t and still
                    // missing at t+1000, the app is added back under its double-app package name
                    // with its last class.
                    if (lastFrontTime == -1) {
                        lastFrontTime = now;
                    } else if (now - lastFrontTime >= 1000) {
                        AppEntry appEntry = new AppEntry();
                        appEntry.mPackage = AppListHelper.toDoubleAppPackage(lastFrontComponent.getPackageName());
                        appEntry.mClass = lastFrontComponent.getClassName();
                        appEntries.put(appEntry.mPackage, appEntry);
                    }
                }

                if (appEntries.size() == 1) {
                    // 以最后的结果为准
                    for (Map.Entry<String, AppEntry> entry : appEntries.entrySet()) {
                        AppEntry appEntry = entry.getValue();
                        if (appEntry != null && appEntry.mClass != null) {
                            currentHighestPackage = appEntry.mPackage;
                            lastEventClass = appEntry.mClass;
                        }
                    }
                } else if (appEntries.size() == 0)
                    lastEventClass = currentHighestPackage = null;
            }

            // Fallback at round 24, or at any round while the screen is off. It tries the
            // accessibility-tracked double app, then the newest statistic, skipping system UI and
            // chooser packages, and skips this app one step further.
            if (currentHighestPackage == null && (round == 24 || !screenOn)) {
                if (Logger.isEnabled()) {
                    Logger.debug("RunningTaskUtil", "topPackageName == null && (round == MAX_ROUND || !isScreenOn)");
                }
                ComponentName active = getActiveDoubleAppComponent();
                if (active != null) return active;
                int index = 0;
                if (usefulUsageStats.size() > 0) {
                    currentHighestPackage = usefulUsageStats.get(0).getPackageName();
                }
                // For the sorted list system UI, this app, X, the index moves past system UI, then
                // past this app, and picks X; it stops when the list runs out.
                while ("com.android.systemui".equals(currentHighestPackage)
                        || AppListHelper.getChooserPackages().contains(currentHighestPackage)) {
                    index++;
                    if (index >= usefulUsageStats.size()) break;
                    String tempPackage = usefulUsageStats.get(index).getPackageName();
                    if (tempPackage != null && ownPackageName.equals(tempPackage)) {
                        index++;
                        if (index >= usefulUsageStats.size()) break;
                        tempPackage = usefulUsageStats.get(index).getPackageName();
                    }
                    if (tempPackage != null) {
                        currentHighestPackage = tempPackage;
                    }
                }
                // Statistics give no activity, so a placeholder class lets a component be built.
                if (!TextUtils.isEmpty(currentHighestPackage) && TextUtils.isEmpty(lastEventClass)) {
                    lastEventClass = "empty_fake_class_name";
                }
            }

            // A result is built only when both package and class are known; otherwise the scan
            // widens below.
            if (!TextUtils.isEmpty(currentHighestPackage) && !TextUtils.isEmpty(lastEventClass)) {
                runningComponent = new ComponentName(currentHighestPackage, lastEventClass);
                if (Logger.isEnabled()) {
                    Logger.debug("RunningTaskUtil", currentHighestPackage + ":" + lastEventClass);
                }
            }
        } else if (screenOn && round == 24) {
            // A scan of the widest window that finds nothing while the screen is on also counts
            // toward an unstable permission.
            sameTimeStreak++;
        }
        if (sameTimeStreak >= 20) {
            appStatusDump = appEntries + "";
        }

        if (runningComponent == null) {
            if (Logger.isEnabled()) {
                Logger.debug("RunningTaskUtil", "handleInNewWay usefulUsageStats.isEmpty");
            }
            // Rounds increase by one up to 25, whose window is only 20 seconds. After that come
            // the accessibility-tracked double app, 3 hours of events and the running task, in
            // that order.
            if (round <= 24) {
                runningComponent = getTopComponentInNewWay(round + 1, false, screenOn, getLastTime, hasActiveActivity, comparator);
            } else {
                ComponentName active = getActiveDoubleAppComponent();
                if (active != null) return active;
                runningComponent = getTopComponentFromEvents(now - TimeUnit.HOURS.toMillis(3), now);
                if (runningComponent == null) {
                    runningComponent = getRunningTopActivity();
                }
            }
        }
        if (Logger.isEnabled()) {
            Logger.info("RunningTaskUtil", "handleInNewWay，runningTopActivity=" + runningComponent);
        }
        return runningComponent;
    }

    /**
     * 获取最新事件
     *
     * @param beginTime 开始时间
     * @param endTime   末尾时间
     * @return Name
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public ComponentName getTopComponentFromEvents(long beginTime, long endTime) {
        UsageEvents.Event event = new UsageEvents.Event();
        UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
        String topPackageName = null;
        String topClassName = null;

        ArrayMap<String, AppEntry> appEntries = new ArrayMap<>(10);
        while (usageEvents.hasNextEvent() && usageEvents.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.DEVICE_SHUTDOWN || event.getEventType() == UsageEvents.Event.DEVICE_STARTUP) {
                appEntries.clear();
                continue;
            }
            int eventType = event.getEventType();
            if (isForegroundEventType(eventType)) {
                topPackageName = event.getPackageName();
                topClassName = event.getClassName();

                AppEntry appEntry = appEntries.get(topPackageName);
                if (appEntry == null) {
                    appEntry = new AppEntry();
                    appEntry.mPackage = topPackageName;
                    appEntry.mClass = topClassName;
                    appEntries.put(topPackageName, appEntry);
                } else {
                    appEntry.mClass = topClassName;
                }

            } else if (isBackgroundEventType(eventType)) {
                String pkName = event.getPackageName();
                String clsName = event.getClassName();
                // Only the exact package and class pair that was on top clears the result; a
                // background event of another class leaves it standing.
                if (TextUtils.equals(topPackageName, pkName) && TextUtils.equals(topClassName, clsName)) {
                    topPackageName = null;
                    topClassName = null;
                }
                AppEntry appEntry = appEntries.get(pkName);
                if (appEntry != null && TextUtils.equals(appEntry.mClass, clsName)) {
                    appEntries.remove(pkName);
                }
            }
        }

        if (TextUtils.isEmpty(topPackageName) || appEntries.size() == 0) {
            return null;
        }
        // In single-window mode the latest foreground event that is still open decides.
        if (!multiFrontDetect) {
            return new ComponentName(topPackageName, topClassName);
        }
        if (appEntries.size() > 1) {
            // The watcher's shared map is replaced, so getDoubleAppEntries and getDoubleAppCount
            // see these apps.
            this.appEntries = appEntries;
            if (Logger.isEnabled()) {
                for (String key : appEntries.keySet()) {
                    AppEntry appEntry = appEntries.get(key);
                    Logger.debug("RunningTaskUtil", "handleOnlyWithEvents found:" + appEntry.mPackage + "/" + appEntry.mClass);
                }
            }
            for (String key : appEntries.keySet()) {
                AppEntry appEntry = appEntries.get(key);
                if (TextUtils.equals(topPackageName, appEntry.mPackage)) {
                    return new ComponentName(appEntry.mPackage, appEntry.mClass);
                }
            }
        }
        // With one entry, or when the top package is not among several entries, the first entry in
        // the map's iteration order is returned.
        for (String key : appEntries.keySet()) {
            AppEntry appEntry = appEntries.get(key);
            // 返回第一个
            return new ComponentName(appEntry.mPackage, appEntry.mClass);
        }
        return new ComponentName(topPackageName, topClassName);

    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final boolean hasForegroundActivity(UsageStats usageStats) {
        if (hasForegroundActivityMethod == null && !foregroundMethodResolved) {
            try {
                hasForegroundActivityMethod = UsageStats.class.getDeclaredMethod("hasForegroundActivity");
                hasForegroundActivityMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                hasForegroundActivityMethod = null;
            }
            foregroundMethodResolved = true;
            if (hasForegroundActivityMethod == null) {
                GetAwayApplication.getInstance().reportError(new RuntimeException("hasForegroundActivity mHasForegroundActivityMethod = null"));
            }
        }

        boolean hasForegroundActivity = false;
        if (hasForegroundActivityMethod != null) {
            try {
                hasForegroundActivity = (boolean) hasForegroundActivityMethod.invoke(usageStats);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        } else {
            hasForegroundActivity = hasActivitiesField(usageStats);
        }
        return hasForegroundActivity;
    }

    // 1 为进入前台，4 为跨天延续的事件
    public static boolean isForegroundEventType(int eventType) {
        return eventType == 1 || eventType == 4;
    }

    public static boolean isStopEventType(int eventType) {
        // True for types 2 and 3 and also for 23 and 24, so it is wider than
        // isBackgroundEventType.
        return eventType == 2 || eventType == 3 || eventType == 23 || eventType == 24;
    }

    // 2 为退到后台，3 为当天结束
    public static boolean isBackgroundEventType(int eventType) {
        return eventType == 2 || eventType == 3;
    }

    /**
     * True when any tracked activity's stored value is type 1 or 4; an empty array gives false.
     */
    public final boolean hasActiveActivity(SparseIntArray activities) {
        int size = activities.size();
        boolean hasActivity = false;
        for (int i = 0; i < size; i++) {
            int activity = activities.valueAt(i);
            if (isForegroundEventType(activity)) {
                hasActivity = true;
                break;
            }
        }
        return hasActivity;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final boolean isLastEventActive(UsageStats usageStats) {
        if (mLastEvent == null && !lastEventFieldResolved) {
            lastEventFieldResolved = true;
            try {
                mLastEvent = UsageStats.class.getField("mLastEvent");
                mLastEvent.setAccessible(true);
            } catch (NoSuchFieldException e) {
                mLastEvent = null;
                return false;
            }
        }
        if (mLastEvent == null) {
            return false;
        }
        try {
            int lastEvent = mLastEvent.getInt(usageStats);
            if (isForegroundEventType(lastEvent)) {
                return true;
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final boolean hasActivitiesField(UsageStats usageStats) {
        if (mActivities == null && !activitiesFieldResolved) {
            try {
                mActivities = UsageStats.class.getDeclaredField("mActivities");
                mActivities.setAccessible(true);
            } catch (NoSuchFieldException e) {
                mActivities = null;
            }
            activitiesFieldResolved = true;
            if (mActivities == null) {
                GetAwayApplication.getInstance().reportError(new RuntimeException("hasForegroundActivity mActivitiesField = null"));
            }
        }
        if (mActivities != null) {
            try {
                SparseIntArray activities = (SparseIntArray) mActivities.get(usageStats);
                return hasActiveActivity(activities);
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }

    public boolean updateAccessibilityStable() {
        // Refreshes the flag that getActiveDoubleAppComponent requires before it trusts the
        // accessibility-tracked activity.
        accessibilityStable = MonitorTaskService.isAccessibilityStable(GetAwayApplication.getInstance());
        return accessibilityStable;
    }

    /**
     * 判断一个包是否在双开包列表中
     *
     * @param packageName 包名
     */
    public boolean isDoubleApp(String packageName) {
        // False whenever the double-app check is off, whatever the list contains.
        return doubleAppCheckEnabled && doubleAppPackages.contains(packageName);
    }

    public boolean isUsageStatsAvailable() {
        return usageStatsAvailable;
    }

    public static int getInstanceId(UsageEvents.Event event) {
        // Below Q every event gets instance id 0, so all activities of one package share a single
        // slot in mInstanceClass.
        if (!isAboveQ) return 0;
        return (int) ReflectUtil.of(event).field("mInstanceId").get();
    }

    /**
     * Maps a round to the start of the query window. Round 3 gives now minus 360000 (6 minutes),
     * round 8 gives 40 minutes, round 15 gives 5 hours and round 20 gives 30 hours; round 0 and
     * rounds above 24 give 20 seconds.
     */
    public final long getQueryStartTime(int round, long now) {
        if (round == 0) // 只查最近的20秒
            return now - 20000;
        if (round >= 1 && round <= 6) {
            return now - 120000 * round; // 从两分钟到12分钟
        } else if (round >= 7 && round <= 12) {
            return now - 1200000 * (round - 6);// 从20分钟到120分钟
        } else if (round >= 13 && round <= 18) {
            return now - 3600000L * (round - 10); // 从3小时到8小时
        } else if (round >= 19 && round <= 24) {
            return now - 10800000 * (round - 10); // 从27小时到42小时
        } else
            return now - 20000; // 其余只查最近的20秒
    }

    /**
     * One visible app. mClass is its current class: empty as a placeholder during a scan, null
     * after its class moved to the background. mInstanceClass maps instance ids to the classes
     * still open.
     */
    public static class AppEntry {
        public String mPackage;
        public String mClass;
        public ArrayMap<Integer, String> mInstanceClass = new ArrayMap<>();
    }
}
