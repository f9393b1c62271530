/*
 * Enforces per-app usage limits for a foreground-app monitor. It builds one AppUsageWrapper per
 * limit setting from today's enabled settings, replays today's stored usage statistics into it,
 * and indexes the wrappers both by setting name and by every package they cover. On each
 * foreground change it charges usage to the wrappers, fills the floating tip state held on the
 * shared MonitorState, and punishes when a limit is crossed. reloadSchedules fills time-keyed add
 * and remove schedules; refreshAndCheckActive drains them into activeSettings and, when anything
 * changed, reloadMonitorBlackList rebuilds the maps. That rebuild carries each wrapper's streak
 * counters over from the previous map.
 */
package app.shared;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.Activity.punish.PunishAntiFreeFormWindowActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PauseAppMonitorSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.TipViewController;
import com.pl.getaway.util.WeekDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Only the three package sets are wrapped as synchronized; the wrapper maps are swapped whole on
 * reload, while pausedByPackage is pruned in place.
 */
public class AppMonitorHelper {
    public MonitorState monitor;
    /**
     * Sentinel put into both schedules at today's midnight by reloadSchedules. Because it is
     * always due at the first check, it makes that check return true once, so the limit list is
     * rebuilt even when no real setting is due. It is removed from each due set before the set
     * touches activeSettings, so it never becomes a limit.
     */
    public static final MonitorBlackListSaver.AdvancedBlackSetting resetSetting = new MonitorBlackListSaver.AdvancedBlackSetting();

    static {
        resetSetting.packageName = "reset_advanced_black_setting";
    }

    /**
     * Keys are epoch millis and values are the settings that start at that moment. A TreeMap keeps
     * keys ascending, which lets checkScheduledAdd stop at the first key still in the future.
     */
    public TreeMap<Long, Set<MonitorBlackListSaver.AdvancedBlackSetting>> addSchedule = new TreeMap<>();
    /**
     * Same layout as addSchedule, but these settings leave activeSettings at their key time.
     */
    public TreeMap<Long, Set<MonitorBlackListSaver.AdvancedBlackSetting>> removeSchedule = new TreeMap<>();
    /**
     * First future key found by the last drain of addSchedule. reloadSchedules resets it to 0 so
     * the first check after a reload is never skipped.
     */
    public long nextAddCheckMillis;
    public long nextRemoveCheckMillis;

    /**
     * Individual settings whose start time has passed and whose end time has not. reloadSchedules
     * empties it, and only checkScheduledAdd fills it again.
     */
    public Set<MonitorBlackListSaver.AdvancedBlackSetting> activeSettings = new HashSet<>();
    /**
     * Today's pauses that have not yet ended, keyed by the package or category name the pause
     * names. Entries that have run out are pruned lazily by checkUsageLimits and
     * isPausedInCategory.
     */
    public Map<String, List<PauseAppMonitorSaver>> pausedByPackage = new HashMap<>();
    /**
     * Maps a package to the names of every setting covering it, whether a plain package or a
     * category. It stays null until buildMonitorMaps first returns a result.
     */
    public Map<String, Set<String>> monitoredByPackage;
    /**
     * Maps a setting name to its member packages; a plain package name maps to a set holding only
     * itself.
     */
    public Map<String, Set<String>> categoryMembers;
    /**
     * Settings of in-use situations grouped by package, or null when there are no situations.
     */
    public Map<String, List<MonitorBlackListSaver.AdvancedBlackSetting>> blackSettingsByPackage;
    /**
     * Becomes true only after buildMonitorMaps finishes without throwing; ensureBlackListLoaded
     * triggers a reload while it is false.
     */
    public boolean blackListLoaded;
    /**
     * Package last checked through tryMonitorApp. checkUsageLimits compares against it to tell a
     * switch from a continued stay, so pause and left-time toasts show once per switch.
     */
    public String lastPackageName;

    /**
     * Package that last started a counted session. A continuing session adds its duration to
     * usingLength only while this is null or equals the current package.
     */
    public String lastForegroundPackage;
    /**
     * Earliest nextCanUseMillis among wrappers resting after a streak. Long.MAX_VALUE means
     * nothing is waiting, so expireFinishedWrappers skips its scan.
     */
    public long nextWrapperDeadline = Long.MAX_VALUE;

    /**
     * Keyed by setting name, one wrapper per name. A later setting with the same name replaces the
     * earlier entry here, though both wrappers stay in the per-package lists.
     */
    public Map<String, AppUsageWrapper> wrappersByPackage;
    /**
     * Maps each covered package to every wrapper whose setting includes it, so an app under its
     * own limit and under a category gets two wrappers. Packages classified as white or
     * recover-white are removed from it.
     */
    public Map<String, List<AppUsageWrapper>> usageWrappersByPackage;
    /**
     * Packages where every covering setting has whiteList set; reloadMonitorBlackList clears and
     * refills it.
     */
    public Set<String> whiteListPackages;
    /**
     * Packages where every covering setting has whiteListRecoverTime set.
     */
    public Set<String> recoverWhiteListPackages;
    /**
     * Grey packages: either every covering setting has doNotCostMonitorTime, or every one carries
     * at least one white-type flag. They stay limited but are recorded under the grey usage state.
     */
    public Set<String> doNotCostPackages;

    /**
     * The three package sets start empty and the two wrapper maps start as empty maps.
     * monitoredByPackage and categoryMembers stay null until the first successful build.
     */
    public AppMonitorHelper(MonitorState monitorState) {
        monitor = monitorState;
        context = GetAwayApplication.getInstance();
        whiteListPackages = Collections.synchronizedSet(new HashSet<String>());
        recoverWhiteListPackages = Collections.synchronizedSet(new HashSet<String>());
        doNotCostPackages = Collections.synchronizedSet(new HashSet<String>());
        wrappersByPackage = new HashMap<>();
        usageWrappersByPackage = new HashMap<>();
    }

    public Context context;

    /**
     * Run through a one-second delay from findOtherMonitoredApp when two monitored apps share the
     * screen; it shows a warning and sends the user to the launcher.
     */
    private void warnDualMonitor() {
        ToastUtil2.show("同时使用两个APP监督的APP可能出问题");
        DeviceUtil.startLauncher(context);
    }

    /**
     * Rebuilds today's add and remove schedules from the situation settings, then clears
     * activeSettings and reloads today's pauses. Both next-check markers drop to 0, so the
     * following checkScheduledAdd and checkScheduledRemove drain everything already due.
     */
    public void reloadSchedules() {
        addSchedule.clear();
        removeSchedule.clear();
        nextAddCheckMillis = 0;
        nextRemoveCheckMillis = 0;
        //get all advancedBlackSetting settingSituation
        List<AppMonitorSituation> settingSituations = AdvancedMonitorManager.getInstance().getSituations();
        // Situations whose isIsusing() is false are skipped. An empty or absent list leaves
        // blackSettingsByPackage null, and only the reset sentinel is scheduled.
        if (!CollectionUtil.isEmpty(settingSituations)) {
            Map<String, List<MonitorBlackListSaver.AdvancedBlackSetting>> blackSettings = new HashMap<>(settingSituations.size());
            for(AppMonitorSituation settingSituation : settingSituations) {
                if (!settingSituation.isIsusing()) {
                    continue;
                }
                String packageName = settingSituation.getAdvancedBlackSetting().packageName;
                List<MonitorBlackListSaver.AdvancedBlackSetting> s = blackSettings.get(packageName);
                if (s == null) {
                    s = new ArrayList<>();
                    blackSettings.put(packageName, s);
                }
                s.add(settingSituation.getAdvancedBlackSetting());
            }
            blackSettingsByPackage = blackSettings;
        } else {
            blackSettingsByPackage = null;
        }

        // Start of today. Each setting's start and end strings become offsets from this instant.
        long now = TimeUtil.getTodayDateMillis();

        //check every app
        if (blackSettingsByPackage != null && !blackSettingsByPackage.isEmpty()) {
            boolean isHoliday = HolidayUtil.isHoliday();
            WeekDay today = WeekDay.getTodayWeekDay();

            for (List<MonitorBlackListSaver.AdvancedBlackSetting> settings : blackSettingsByPackage.values()) {
                if (CollectionUtil.isEmpty(settings)) {
                    continue;
                }
                //check every advancedBlackSetting in this app's settings
                for (MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting : settings) {
                    // Only individual settings are scheduled here. Other settings reach
                    // reloadMonitorBlackList only through the punish situation's own list.
                    if (!advancedBlackSetting.individual) {
                        continue;
                    }

                    // A setting with neither holiday nor workday set is filtered by its weekday
                    // list; a null list, or one containing WeekDay.NULL, means every day. For
                    // example, weekDay=[MON, WED] is skipped on a Tuesday. Holiday settings run
                    // only on holidays and workday settings only on other days.
                    if (!advancedBlackSetting.holiday && !advancedBlackSetting.workday) {
                        //weekday setting. null or containing NULL means everyday
                        if (advancedBlackSetting.weekDay != null && !advancedBlackSetting.weekDay.contains(WeekDay.NULL) && !advancedBlackSetting.weekDay.contains(today)) {
                            continue;
                        }
                    } else if (advancedBlackSetting.holiday && !isHoliday || advancedBlackSetting.workday && isHoliday) {
                        //holiday or workday setting
                        continue;
                    }

                    // For a start of "08:30", with parseValidHour giving 8 and parseValidMinute
                    // giving 30, the setting is added at now + 8*3,600,000 + 30*60,000 = now +
                    // 30,600,000 ms.
                    long validAddTime = now + (long) ScheduleUtils.parseValidHour(advancedBlackSetting.start) * 60 * 60 * 1000 + (long) ScheduleUtils.parseValidMinute(advancedBlackSetting.start) * 60 * 1000;
                    // The end time gets an extra 61,000 ms, so the setting stays active through
                    // its whole end minute plus one second. An end of "22:00" is removed at
                    // 22:01:01.
                    long validRemoveTime = now + (long) ScheduleUtils.parseValidHour(advancedBlackSetting.end) * 60 * 60 * 1000 + (long) ScheduleUtils.parseValidMinute(advancedBlackSetting.end) * 60 * 1000 + 60 * 1000 + 1000;

                    // Settings that share a time share one set under that key.
                    addToSchedule(addSchedule, validAddTime, advancedBlackSetting);
                    addToSchedule(removeSchedule, validRemoveTime, advancedBlackSetting);
                }
            }

        }

        //set reset setting
        addToSchedule(addSchedule, now, resetSetting);
        // The sentinel sits at today's midnight in both schedules. Since the current time is
        // already past it, the first check of each schedule drains it and reports a change.
        addToSchedule(removeSchedule, now, resetSetting);

        // Cleared so that settings re-enter only through checkScheduledAdd, in time order.
        activeSettings.clear();
        loadTodayPauses();
    }

    /**
     * Hands the wrapper and text to the punish view; this helper does not format the text itself.
     */
    public void sendPunishNotice(AppUsageWrapper wrapper, String notifyString) {
        PunishViewController.getInstance().showAppMonitorForApp(wrapper, notifyString);
    }

    /**
     * Only ever lowers the deadline; only expireFinishedWrappers raises it again. A current value
     * of 1000 with candidate 500 gives 500, and a candidate of 0 gives 0, which makes the next
     * expireFinishedWrappers call scan.
     */
    public final void updateNextDeadline(long candidateMillis) {
        nextWrapperDeadline = Math.min(candidateMillis, nextWrapperDeadline);
    }

    /**
     * Marks the monitor as punishing, optionally records usage, sends the user to the launcher on
     * a posted runnable, vibrates if enabled, and asks for the punish view. resetLeft is true from
     * the limit checks in checkUsageLimits, which have already recorded usage this tick, and false
     * from the forbidden path, which has not.
     */
    public final void punishPackage(MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting, boolean resetLeft, ComponentName name) {
        monitor.punishTriggered = true;
        // individualPunish mirrors the setting's individual flag, so a punishment from a situation
        // setting clears it.
        if (advancedBlackSetting.individual) {
            monitor.individualPunish = true;
        } else {
            monitor.individualPunish = false;
        }

        // Grey packages are recorded under "monitor_grey" and all others under "monitor_black",
        // matching the label checkUsageLimits uses.
        if (!resetLeft) {
            UsageStatistics.updateUsage(
                    monitor.nowMillis,
                    name.getPackageName(),
                    doNotCostPackages.contains(name.getPackageName()) ?
                    "monitor_grey":
                    "monitor_black",
                    MonitorState.getInstance().isPunishingFlag());
        }
        // Stamps the end of the black-list session at the current tick time.
        monitor.blackListEndMillis = monitor.nowMillis;
        // Runs after the current call returns. When more than one app is visible, as in free-form
        // windows, those windows are punished too, since going to the launcher alone may leave
        // them on screen.
        DelayedRunner.post(new Runnable() {
            @Override
            public void run() {
                DeviceUtil.startLauncher(context);
                //自由窗口模式下特殊处理
                int appCount = ForegroundAppWatcher.getInstance().getDoubleAppCount();
                if (appCount > 1) {
                    PunishAntiFreeFormWindowActivity.punishFreeFormWindows(context);
                }
            }
        });
        //启动通知
        if (PreferenceHelper.getBoolean("both_tag_app_monitor_punish_notice", true)) {
            // The notice preference defaults to true when it was never set.
            VibrateUtils.vibrate();
        }
        // Requested on every punishment, whatever the vibration preference.
        PunishViewController.getInstance().requestShowAppMonitor();
    }

    /**
     * Sets the static sleep intervals on MonitorState. Any white, recover-white or grey package
     * with the app in front gives 3000 ms for both default and max; otherwise the usual intervals
     * apply. Wrappers present, or an active punish effect, with the app in front then drop the
     * default to 1000 ms while max stays as set. For example, a non-empty white list plus wrappers
     * in front gives default 1000 and max 3000.
     */
    public void updateCheckInterval(boolean isForeground) {
        //白名单检测频率加快
        boolean addToWhiteList = doNotCostPackages.size() + whiteListPackages.size() + recoverWhiteListPackages.size() > 0;
        if(addToWhiteList && isForeground) {
            MonitorState.defaultSleepMillis = 3000L;
            MonitorState.maxSleepMillis = 3000L;
            MonitorState.idleSleepMillis = MonitorHandler.STOP_MONITOR_WAIT_INTERVAL;
        }
        else {
            MonitorState.defaultSleepMillis = MonitorHandler.USUAL_DEFAULT_WAIT_INTERVAL;
            MonitorState.maxSleepMillis = MonitorHandler.USUAL_MAX_WAIT_INTERVAL;
            MonitorState.idleSleepMillis = MonitorHandler.STOP_MONITOR_WAIT_INTERVAL;
        }
        //黑名单检测频率加快
        if (((usageWrappersByPackage != null && usageWrappersByPackage.size() > 0) || monitor.hasPunishEffect()) && isForeground)
            MonitorState.defaultSleepMillis = 1000L;
    }

    /**
     * Gets or creates the set for the time. Putting the same set back is harmless, and it stores
     * the set when it is new.
     */
    public final void addToSchedule(TreeMap<Long, Set<MonitorBlackListSaver.AdvancedBlackSetting>> scheduleMap, long time, MonitorBlackListSaver.AdvancedBlackSetting limit) {
        Set<MonitorBlackListSaver.AdvancedBlackSetting> loadAdd = scheduleMap.get(time);
        if (loadAdd == null) {
            loadAdd = new HashSet<>();
        }
        loadAdd.add(limit);
        scheduleMap.put(time, loadAdd);
    }

    /**
     * -1 marks an unset value. minIgnoringUnset(-1, 7) is 7 and minIgnoringUnset(5, 7) is 5. Only
     * the first argument is treated as unset, so minIgnoringUnset(5, -1) returns -1.
     */
    public final long minIgnoringUnset(long a, long b) {
        return a == -1 ? b : Math.min(a, b);
    }

    /**
     * Frees wrappers whose rest has ended first, so the limit checks that follow see current
     * blocked flags. A package without wrappers ends the session through resetMonitorState.
     */
    public void onForegroundChanged(ComponentName name, boolean handleSameWrapper, boolean packageChanged) {
        //更新以下应用过期时间
        if (MonitorHandler.getInstance().isAppLimitEnabled() || MonitorHandler.getInstance().filterNoticeHelper.isUseFilterNotice()) {
            expireFinishedWrappers();
        }

        ComponentName monitorComponent = name;
        // Expects usageWrappersByPackage to be non-null, as it is after construction or any
        // reload, rather than after clearUsageWrappers.
        List<AppUsageWrapper> hadLimitList = usageWrappersByPackage.get(monitorComponent.getPackageName());

        if (TextUtils.isEmpty(monitorComponent.getPackageName()) || CollectionUtil.isEmpty(hadLimitList)) {
            resetMonitorState();
        } else {
            // When the package did not change and usage stats are unavailable, the reported
            // component may be stale. The watcher's top component is checked first, and monitoring
            // runs only if that package is covered.
            if (packageChanged || ForegroundAppWatcher.getInstance().isUsageStatsAvailable()) {
                tryMonitorApp(handleSameWrapper, monitorComponent);
            } else {
                ComponentName top = ForegroundAppWatcher.getInstance().getTopComponent();
                if (usageWrappersByPackage.containsKey(top.getPackageName())) {
                    tryMonitorApp(handleSameWrapper, monitorComponent);
                }
            }
        }
    }

    /**
     * Scans only once nowMillis has passed nextWrapperDeadline. Blocked wrappers whose rest has
     * ended are freed, and the deadline becomes the earliest rest still running, or Long.MAX_VALUE
     * if none remains. For example, with rests ending at 100 and 200 and now at 150, the first is
     * freed and the deadline becomes 200. Wrappers blocked with nextCanUseMillis 0, by forbidden
     * or count limits, are left blocked.
     */
    public final void expireFinishedWrappers() {
        if (monitor.nowMillis > nextWrapperDeadline) {
            long nextDeadline = Long.MAX_VALUE;
            for (AppUsageWrapper entry : wrappersByPackage.values()) {
                if (entry.getCanNotUseNow() && entry.nextCanUseMillis != 0) {
                    if (monitor.nowMillis > entry.nextCanUseMillis) {
                        entry.setCanNotUseNow(false);
                    } else {
                        nextDeadline = Math.min(nextDeadline, entry.nextCanUseMillis);
                    }
                }
            }

            nextWrapperDeadline = nextDeadline;
        }
    }

    //找到自由窗口中可能被检测到的另一个APP
    //如果另一个APP可以被监督，则告诉监督服务是另外的APP
    //否则返回窗口中穿插应用
    public ComponentName findOtherMonitoredApp(ComponentName component) {
        // A forbidden app is returned as-is, so it is punished whatever else shares the screen.
        if (isForbidden(component)) {
            return component;
        }
        // These lookups read the sets filled by reloadMonitorBlackList and are empty before the
        // first load.
        boolean isInWhiteList2 = isInWhiteList(component.getPackageName());
        boolean isInRecoverWhiteList2 = isInRecoverWhiteList(component.getPackageName());
        boolean isInMonitor = usageWrappersByPackage != null && usageWrappersByPackage.containsKey(component.getPackageName());
        boolean hasMonitorApp = false;
        ComponentName retComponent = null;
        // Looks at each other visible app. If the given app is white or recover-white, the other
        // app is reported instead. Otherwise the other app must be neither white nor recover-white
        // and must be covered by a wrapper; if the given app is covered too, the user is warned
        // and the free-form windows are punished.
        for (ForegroundAppWatcher.AppEntry entry : ForegroundAppWatcher.getInstance().getDoubleAppEntries()) {
            if (!TextUtils.equals(entry.mPackage, component.getPackageName())) {
                hasMonitorApp = true;
                if (isInWhiteList2 || isInRecoverWhiteList2) {
                    retComponent = new ComponentName(entry.mPackage, entry.mClass);
                } else if (!isInWhiteList(entry.mPackage) && !isInRecoverWhiteList(entry.mPackage)) {
                    //需要检测被检测的APP并提示
                    if (usageWrappersByPackage != null && usageWrappersByPackage.containsKey(entry.mPackage)) {
                        if (isInMonitor) {
                            //延时并处罚
                            DelayedRunner.postDelayed(()->warnDualMonitor(), 1000L);
                            PunishAntiFreeFormWindowActivity.punishFreeFormWindows(context);
                        }
                        retComponent = new ComponentName(entry.mPackage, entry.mClass);
                    }
                }
            }
        }
        // Returns the last qualifying other app, or null when nothing qualifies or no other app is
        // visible.
        return hasMonitorApp ? retComponent : null;
    }

    /**
     * Moves every due setting from addSchedule into activeSettings, in time order, and reports
     * whether any due set was non-empty before the sentinel was removed. firstKey throws on an
     * empty TreeMap; that is caught, leaving null, and the method returns false.
     */
    public final boolean checkScheduledAdd() {
        Long nextScheduledCheck = null;
        try {
            nextScheduledCheck = addSchedule.firstKey();
        } catch (Exception e) {
        }
        Logger.info("AppMonitorHelper", "checkScheduledAddAppMonitor nextScheduledCheck：" + nextScheduledCheck);

        if (nextScheduledCheck == null) {
            return false;
        }

        //如果还没有到检测的时间
        if (monitor.nowMillis < nextAddCheckMillis && monitor.nowMillis < nextScheduledCheck) {
            // Skips only while now is before both the stored marker and the earliest key. Because
            // the earliest key is never later than the marker in normal use, the check mostly
            // compares against the earliest key.
            return false;
        }

        Logger.info("AppMonitorHelper", "checkScheduledAddAppMonitor monitor.now：" + monitor.nowMillis);
        Logger.info("AppMonitorHelper", "checkScheduledAddAppMonitor nextCheckAddMillis：" + nextAddCheckMillis);

        //开启到时间的app limit
        Iterator<Long> iterator = addSchedule.keySet().iterator();
        boolean shouldLoad = false;
        while (iterator.hasNext()) {
            Long scheduleTime = iterator.next();
            // With keys midnight, 08:30 and 22:00 and now at 09:00, the first two are drained,
            // nextAddCheckMillis becomes 22:00, and the result is true.
            if (monitor.nowMillis < scheduleTime) {
                nextAddCheckMillis = scheduleTime;
                return shouldLoad;
            }
            Set<MonitorBlackListSaver.AdvancedBlackSetting> load = addSchedule.get(scheduleTime);
            // A set that held only the sentinel is empty once it is removed, yet shouldLoad is
            // already set, which is how the sentinel forces one rebuild.
            if (!CollectionUtil.isEmpty(load)) {
                //去除reset limit
                load.remove(resetSetting);
                activeSettings.addAll(load);
                Logger.info("AppMonitorHelper", "checkScheduledAddAppMonitor：" + load);
                shouldLoad = true;
            }
            // Removing through the keySet iterator drops the entry from the TreeMap, so a drained
            // time never fires again until reloadSchedules.
            iterator.remove();
        }
        return shouldLoad;
    }

    /**
     * Mirror of checkScheduledAdd for addSchedule's counterpart: due sets are removed from
     * activeSettings, and nextRemoveCheckMillis tracks the first future key.
     */
    public final boolean checkScheduledRemove() {
        Long nextScheduledCheck = null;
        try {
            nextScheduledCheck = removeSchedule.firstKey();
        } catch (Exception e) {
        }

        if (nextScheduledCheck == null) {
            return false;
        }

        //如果还没有到检测的时间
        if (monitor.nowMillis < nextRemoveCheckMillis && monitor.nowMillis < nextScheduledCheck) {
            return false;
        }

        //删除到时间的app limit
        Iterator<Long> iterator = removeSchedule.keySet().iterator();
        boolean shouldLoad = false;
        while (iterator.hasNext()) {
            Long scheduleTime = iterator.next();
            if (monitor.nowMillis < scheduleTime) {
                nextRemoveCheckMillis = scheduleTime;
                return shouldLoad;
            }
            Set<MonitorBlackListSaver.AdvancedBlackSetting> load = removeSchedule.get(scheduleTime);
            if (!CollectionUtil.isEmpty(load)) {
                Logger.info("AppMonitorHelper", "checkScheduledRemoveAppMonitor：" + load);
                //去除reset limit
                load.remove(resetSetting);
                // Removal depends on AdvancedBlackSetting equality, so the same objects placed by
                // reloadSchedules are the ones removed.
                activeSettings.removeAll(load);
                shouldLoad = true;
            }
            iterator.remove();
        }
        return shouldLoad;
    }

    /**
     * Returns a new array with one entry per setting name, and an empty array when the map is null
     * or empty.
     */
    public AppUsageWrapper[] getWrappers() {
        List<AppUsageWrapper> list = new ArrayList<>();
        if (wrappersByPackage != null && wrappersByPackage.size() > 0) {
            list.addAll(wrappersByPackage.values());
        }
        return list.toArray(new AppUsageWrapper[0]);
    }

    /**
     * Builds the merged setting list, rebuilds every map through buildMonitorMaps, carries streak
     * counters over from the previous wrappers, then sorts packages into white, recover-white and
     * grey sets. The wrapper fields are assigned only at the end, after classification.
     */
    public void reloadMonitorBlackList() {
        AppDatabase.ensureInit();

        // Stays false if buildMonitorMaps throws, so ensureBlackListLoaded will retry.
        blackListLoaded = false;
        if (whiteListPackages != null) {
            whiteListPackages.clear();
        }
        if (doNotCostPackages != null) {
            doNotCostPackages.clear();
        }
        if (recoverWhiteListPackages != null) {
            recoverWhiteListPackages.clear();
        }
        //获取数据源
        List<MonitorBlackListSaver.AdvancedBlackSetting> settings = new ArrayList<>();
        // Holds the situation's converted settings, which are then given the situation's own start
        // and end times.
        List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSettingsCopy = new ArrayList<>();
        Logger.info("AppMonitorHelper", "getMonitorBlackList punishSituationHandler：" + monitor.punishSituationHandler);
        // With a punish situation running, its saved black list is loaded by id. When advanced
        // mode is off, any id other than -1 is replaced by 1, so an id of 7 loads list 1.
        if (monitor.punishSituationHandler != null) {
            long monitorId = monitor.punishSituationHandler.getMonitorBlackListSaverId();
            if (monitorId != -1 && !MonitorHandler.getInstance().isAdvancedEnabled()){
                monitorId = 1;
            }
            Logger.info("AppMonitorHelper", "getMonitorBlackList id：" + monitorId);

            List<MonitorBlackListSaver.AdvancedBlackSetting> convertBlacks = MonitorBlackListSaver.loadMonitorBlackList(monitorId).convertToAdvancedSetting();
            if (!CollectionUtil.isEmpty(convertBlacks)) {
                advancedBlackSettingsCopy.addAll(convertBlacks);
            }
            // Situation settings go first; active individual settings are appended after any that
            // cover the same package have been dropped.
            settings.addAll(advancedBlackSettingsCopy);

            // Every converted setting takes the situation's own start and end, which
            // buildMonitorMaps later uses for settingStartTimeMillis.
            String start = monitor.punishSituationHandler.getStart();
            String end = monitor.punishSituationHandler.getEnd();

            // Works on a copy so activeSettings itself is left untouched. If the situation covers
            // package A and active settings cover A and B, settings becomes [A from the situation,
            // B].
            List<MonitorBlackListSaver.AdvancedBlackSetting> copy = new ArrayList<>(activeSettings);
            for (MonitorBlackListSaver.AdvancedBlackSetting saverSetting : advancedBlackSettingsCopy) {
                //时间选用情境自带的
                saverSetting.start = start;
                saverSetting.end = end;
                //去除已经复制的情境监督
                Iterator<MonitorBlackListSaver.AdvancedBlackSetting> copyIterator = copy.iterator();
                while (copyIterator.hasNext()) {
                    if (TextUtils.equals(copyIterator.next().packageName, saverSetting.packageName)) {
                        copyIterator.remove();
                    }
                }
            }
            settings.addAll(copy);
        } else {
            // Without a situation, only scheduled individual settings apply.
            settings.addAll(activeSettings);
        }

        //启动log
        long processTime = TimeUtil.getSyncedTimeMillis();

        Map<String, AppUsageWrapper> tempWrappers;
        Map<String, List<AppUsageWrapper>> tempUsageWrappers;
        try {
            // An empty settings list makes buildMonitorMaps return null. monitoredByPackage and
            // categoryMembers then keep their previous values, while the wrapper maps are replaced
            // by empty ones below.
            MapTuple<Map<String, Set<String>>, Map<String, Set<String>>, Map<String, AppUsageWrapper>, Map<String, List<AppUsageWrapper>>> temp = buildMonitorMaps(settings);

            tempWrappers = null;
            tempUsageWrappers = null;

            if (temp != null) {
                monitoredByPackage = temp.first;
                categoryMembers = temp.second;
                tempWrappers = temp.third;
                tempUsageWrappers = temp.fourth;
            }
            blackListLoaded = true;
        } catch (Throwable e) {
            // The exception is rethrown after the flag is cleared, and the wrapper fields still
            // hold the previous maps.
            blackListLoaded = false;
            throw e;
        }

        //检查是否有可能可用于之前的
        Map<String, AppUsageWrapper> lastWrappers = wrappersByPackage;

        // Empty maps replace null ones, so later lookups on usageWrappersByPackage never see null
        // after a reload.
        if (tempWrappers == null) {
            tempWrappers = new HashMap<>();
        }
        if (tempUsageWrappers == null) {
            tempUsageWrappers = new HashMap<>();
        }

        if (!CollectionUtil.isEmpty(settings)) {
            for (MonitorBlackListSaver.AdvancedBlackSetting setting : settings) {
                if(setting == null) {
                    continue;
                }
                if (setting.packageName == null) {
                    continue;
                }
                // Looked up by setting name. lastUseTime, nextCanUseMillis and usingLength come
                // from the previous wrapper so the streak and any rest survive the reload; the
                // today and this-monitor counts were already recomputed from statistics.
                AppUsageWrapper wrapper = tempWrappers.get(setting.packageName);
                if (wrapper == null) {
                    continue;
                }
                if (lastWrappers != null) {

                    AppUsageWrapper lastOldWrapper = lastWrappers.get(setting.packageName);
                    if (lastOldWrapper != null) {
                        wrapper.lastUseTime = lastOldWrapper.lastUseTime;
                        wrapper.nextCanUseMillis = lastOldWrapper.nextCanUseMillis;
                        wrapper.usingLength = lastOldWrapper.usingLength;
                        // A carried nextCanUseMillis of 0 drives the deadline to 0, so the next
                        // expireFinishedWrappers call rescans.
                        updateNextDeadline(wrapper.nextCanUseMillis);
                    }
                }
                // Forbidden wrappers start blocked, whatever was carried over.
                if (setting.forbiden) {
                    wrapper.setCanNotUseNow(true);
                }
            }

            // Each covered package is classified from all of its wrappers' flags.
            Iterator<Map.Entry<String, List<AppUsageWrapper>>> iterator = tempUsageWrappers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<AppUsageWrapper>> entry = iterator.next();

                boolean isWhiteList;
                boolean isRecoverWhiteList;
                boolean doNotCostMonitorTime;
                boolean isOnlyWhiteList;
                // Each flag starts from the first wrapper and is then ANDed over all of them, so a
                // package is white only if every covering setting is. With one wrapper marked
                // whiteList and one marked doNotCostMonitorTime, all three flags end false but
                // isOnlyWhiteList stays true, and the package becomes grey.
                isWhiteList = !CollectionUtil.isEmpty(entry.getValue()) && entry.getValue().get(0).advancedBlackSetting.whiteList;
                isRecoverWhiteList = !CollectionUtil.isEmpty(entry.getValue()) && entry.getValue().get(0).advancedBlackSetting.whiteListRecoverTime;
                doNotCostMonitorTime = !CollectionUtil.isEmpty(entry.getValue()) && entry.getValue().get(0).advancedBlackSetting.doNotCostMonitorTime;
                isOnlyWhiteList = doNotCostMonitorTime || isRecoverWhiteList || isWhiteList;
                //所有设置都满足时才算对应名单
                for (AppUsageWrapper w : entry.getValue()) {
                    if (!w.advancedBlackSetting.whiteList && !w.advancedBlackSetting.whiteListRecoverTime && !w.advancedBlackSetting.doNotCostMonitorTime) {
                        isOnlyWhiteList = false;
                    }
                    isWhiteList = isWhiteList && w.advancedBlackSetting.whiteList;
                    isRecoverWhiteList = isRecoverWhiteList && w.advancedBlackSetting.whiteListRecoverTime;
                    doNotCostMonitorTime = doNotCostMonitorTime && w.advancedBlackSetting.doNotCostMonitorTime;
                }

                // White and recover-white packages are removed from usageWrappersByPackage, so
                // they are never limited. Grey packages stay limited and are also added to
                // doNotCostPackages.
                if (isWhiteList) {
                    iterator.remove();
                    //直接提到白名单
                    whiteListPackages.add(entry.getKey());
                } else if (isRecoverWhiteList) {
                    iterator.remove();
                    //提示白名单
                    recoverWhiteListPackages.add(entry.getKey());
                } else if (doNotCostMonitorTime || isOnlyWhiteList) {
                    doNotCostPackages.add(entry.getKey());
                }
            }
        }

        // Both wrapper maps are assigned only here, after classification.
        wrappersByPackage = tempWrappers;
        usageWrappersByPackage = tempUsageWrappers;
        Logger.debug("AppMonitorHelper", "getMonitorBlackList cost:" + (TimeUtil.getSyncedTimeMillis() - processTime));
    }

    /**
     * Skips excluded packages and packages with no wrappers. One hard-coded package is also
     * skipped while its exclusion flag is on.
     */
    public void tryMonitorApp(boolean handleSameWrapper, ComponentName monitorComponent) {
        //检测APP
        if (MonitorHandler.getInstance().isExcludedPackage(monitorComponent.getPackageName())) {
            return;
        }

        List<AppUsageWrapper> hadLimitList = usageWrappersByPackage.get(monitorComponent.getPackageName());
        if (CollectionUtil.isEmpty(hadLimitList)) {
            //not monitor packageName
        } else {
            if (MonitorHandler.getInstance().isWechatExcluded() && TextUtils.equals(monitorComponent.getPackageName(), "com.tencent.mm")) {
                return;
            }
            // The return value says whether the current package is ignored (true) or punished
            // (false).
            monitor.isIgnoredPackage = checkUsageLimits(hadLimitList, handleSameWrapper, monitorComponent);
            // Updated after the check, so checkUsageLimits still compares against the previous
            // package when it computes isForegroundChanged.
            lastPackageName = monitorComponent.getPackageName();
        }
    }


    /**
     * Check usage limits for the given list of app usage wrappers and the ongoing component activity.
     * @param hadLimitList A list of app usage wrappers that have limits set.
     * @param handleSameWrapper A flag to decide if we should handle the same usage wrapper again.
     * @param name The ComponentName of the currently running activity.
     * @return A boolean value indicating whether to ignore the current package or not.
     */
    public boolean checkUsageLimits(List<AppUsageWrapper> hadLimitList, boolean handleSameWrapper, ComponentName name) {
            //清空浮窗状态
            monitor.floatWindowMode = TipViewController.TipState.none;

            // True on the first check after a switch; pause toasts and the left-time toast show
            // only then.
            boolean isForegroundChanged = !TextUtils.equals(lastPackageName, name.getPackageName());

            // Unless handleSameWrapper is set, a running or already triggered punishment stops all
            // counting and returns false.
            if (!handleSameWrapper) {
                if (monitor.isInPunish || monitor.punishTriggered) {
                    return false;
                }
            }

        // Any unexpired pause on a setting covering this package means the app is treated as
        // paused: the tip shows the pause time, usage is recorded as a pause, every wrapper earns
        // rest credit, and the method returns true. Expired pauses are removed, and the UI is
        // refreshed at most once per call.
        Set<String> monitoredPackages = monitoredByPackage.get(name.getPackageName());
        if (monitoredPackages != null) {
            boolean refreshedUi = false;
            for (String monitoredPackage : monitoredPackages) {
                List<PauseAppMonitorSaver> pauseList = pausedByPackage.get(monitoredPackage);
                if (!CollectionUtil.isEmpty(pauseList)) {
                    Iterator<PauseAppMonitorSaver> iterator = pauseList.iterator();
                    while (iterator.hasNext()) {
                        PauseAppMonitorSaver pause = iterator.next();
                        long remaining = pause.getEndMills() - monitor.nowMillis;
                        if (remaining <= 0) {
                            iterator.remove();
                            if (!refreshedUi) {
                                MonitorHandler.getInstance().refreshUi();
                                refreshedUi = true;
                            }
                            continue;
                        }

                        String appName = AppListHelper.getAppLabel(context, monitoredPackage);
                        String timeText = TimeUtil.formatDurationSeconds((int) (remaining / 1000));
                        // The toast shows only when the package has just changed, so staying in a
                        // paused app does not repeat it.
                        if (isForegroundChanged) {
                            ToastUtil2.show(appName + "【" + timeText + "】后恢复监督");
                        }

                        monitor.floatWindowState.packageName = name.getPackageName();

                        // All three tip texts are set to the same pause text.
                        TipViewController.PunishTimeTipInfo tipInfo = monitor.floatWindowState;
                        tipInfo.showCurrentAppTime = true;
                        tipInfo.showCurrentAppIntervalTime = true;
                        tipInfo.showCurrentAppAllDayTime = true;
                        tipInfo.intervalTimeText = "暂停监督 " + timeText;
                        TipViewController.PunishTimeTipInfo currentTipInfo = monitor.floatWindowState;
                        currentTipInfo.allDayTimeText = currentTipInfo.currentAppTimeText = currentTipInfo.intervalTimeText;

                        // 90,000 ms left is 1 minute, which expands the tip; 200,000 ms is 3
                        // minutes, which hides it. At 5 minutes or more the mode stays none.
                        long remainingMinutes = remaining / 60000;
                        if (remainingMinutes < 2) {
                            monitor.floatWindowMode = TipViewController.TipState.expand;
                        } else if (remainingMinutes < 5) {
                            monitor.floatWindowMode = TipViewController.TipState.hide;
                        }

                        UsageStatistics.updateUsage(
                                monitor.nowMillis,
                                name.getPackageName(),
                                "app_monitor_pause",
                                MonitorState.getInstance().isPunishingFlag());

                        // A paused app counts as rest. Each wrapper's usingLength drops by the
                        // ratio times the elapsed millis, where the ratio is secondsInARow /
                        // secondsRestInARow. With 1800 seconds allowed in a row and 600 seconds of
                        // rest the ratio is 3, so 10,000 ms paused removes 30,000 ms. A rest of 0
                        // uses 100000, which practically empties the streak; the result is clamped
                        // at 0.
                        for (AppUsageWrapper limit : hadLimitList) {
                            double secondsInARow = limit.advancedBlackSetting.secondsRestInARow == 0 ?
                                    100000:
                                    (double)limit.advancedBlackSetting.secondsInARow * 1.0 / (double)limit.advancedBlackSetting.secondsRestInARow;
                            limit.usingLength = (long) ((double)limit.usingLength - Math.max(0, secondsInARow * (double)(monitor.nowMillis - limit.lastUseTime)));
                            if (limit.usingLength < 0) {
                                limit.usingLength = 0;
                            }
                            limit.lastUseTime = monitor.nowMillis;
                        }
                        return true;
                    }
                }
            }
        }
            // The first forbidden wrapper punishes at once. resetLeft is false so punishPackage
            // records the usage, and the method returns before updateUsage below.
            for (AppUsageWrapper appUsageWrapper : hadLimitList) {
                if (appUsageWrapper.advancedBlackSetting.forbiden) {
                    punishPackage(appUsageWrapper.advancedBlackSetting, false, name);
                    appUsageWrapper.setCanNotUseNow(true);
                    sendPunishNotice(appUsageWrapper, context.getString(R.string.running_punish_black_list_notify));
                    return false;
                }
            }

            // stopped marks the start of a new session; duration is the time added since the last
            // update.
            UsageStatistics.UsageResult usageResult =
                    UsageStatistics.updateUsage(
                            monitor.nowMillis,
                            name.getPackageName(),
                            doNotCostPackages.contains(name.getPackageName()) ?
                                    "monitor_grey":
                                    "monitor_black",
                            MonitorState.getInstance().isPunishingFlag());

            for (AppUsageWrapper wrapper : hadLimitList) {
                // On a new session both start counts go up, and the streak is adjusted for the
                // time away.
                if (usageResult.stopped) {
                    //new start
                    wrapper.thisMonitorStartTimesCount++;
                    wrapper.todayStartTimesCount++;
                    //update lastForeground
                    lastForegroundPackage = name.getPackageName();
                    // Looks up the settings covering the previous package. If one of them is this
                    // wrapper's setting, as when switching between two apps of one category, the
                    // time away is added to the streak. Otherwise it earns rest credit at the same
                    // ratio as in the pause branch.
                    Set<String> currentPauses = lastPackageName == null ? null : monitoredByPackage.get(lastPackageName);
                    boolean shouldIgnoreCalcIndividual = currentPauses != null && currentPauses.contains(wrapper.advancedBlackSetting.packageName);
                    if (shouldIgnoreCalcIndividual) {
                        wrapper.usingLength += monitor.nowMillis - wrapper.lastUseTime;
                    } else {
                        double secondsInARow = wrapper.advancedBlackSetting.secondsRestInARow == 0 ?
                                100000:
                                (double)wrapper.advancedBlackSetting.secondsInARow * 1.0 / (double)wrapper.advancedBlackSetting.secondsRestInARow;
                        wrapper.usingLength = (long) ((double)wrapper.usingLength - Math.max(0, secondsInARow * (double)(monitor.nowMillis - wrapper.lastUseTime)));
                    }

                    if (wrapper.usingLength < 0) {
                        wrapper.usingLength = 0;
                    }

                } else {
                    // A continuing session extends the streak only while lastForegroundPackage is
                    // null or this same package.
                    if (lastForegroundPackage == null || TextUtils.equals(lastForegroundPackage, name.getPackageName())) {
                        //update lastForeground
                        lastForegroundPackage = name.getPackageName();
                        wrapper.usingLength += usageResult.duration;
                    }
                }
                // Daily and this-monitor totals always take the full duration.
                wrapper.todayUseLength += usageResult.duration;
                wrapper.thisMonitorUseLength += usageResult.duration;
            }

            //显示浮窗信息
            monitor.floatWindowState.packageName = name.getPackageName();
            // needShowForeground expands the tip and needShowTime hides it; expansion wins when
            // both are set.
            boolean needShowTime = false;
            boolean needShowForeground = false;
            // -1 means unset. The first value carries seconds left and the second carries launches
            // left, and both are passed to PunishNoticeTask.
            long floatWindowTextLeftWhenNormal = -1;
            long floatWindowTextLeftWhenForeground = -1;
            //更新显示文本
            if (monitor.showCurrentAppLeftTime) {
                // addMin is reused for three quantities in turn: seconds left in the streak,
                // launches left, then minutes left this monitor.
                long addMin = -1;
                //progress log
                for (AppUsageWrapper wrapper : hadLimitList) {
                    //如果到时间了并且已连续时间不为无限
                    if (wrapper.advancedBlackSetting.secondsInARow != -1 && monitor.nowMillis >= wrapper.nextCanUseMillis) {
                        // Counted only for wrappers not resting and with a streak limit. With 1800
                        // seconds allowed and 1,500,000 ms used, 300 seconds are left.
                        long minLeft = wrapper.advancedBlackSetting.secondsInARow - wrapper.usingLength / 1000;
                        if (minLeft > 0) {
                            addMin = minIgnoringUnset(addMin, minLeft);
                            monitor.floatWindowState.showCurrentAppTime = true;
                        }
                    }
                }
                String remainingString = "00:00";
                if (addMin > 0) {
                    // Despite its name, totalSeconds holds millis. 300 seconds gives 300,000 ms,
                    // which is passed as minutes 5 and seconds 0. Under 120 seconds the tip
                    // expands, and under 300 seconds it hides.
                    long totalSeconds = (long) ((addMin * 1000));
                    remainingString = StringUtil.formatTimePair(totalSeconds / 60000, (totalSeconds % 60000) / 1000);
                    if (addMin < 60 * 2) {
                        needShowForeground = true;
                    } else if (addMin < 60 * 5) {
                        needShowTime = true;
                    }
                }
                monitor.floatWindowState.currentAppTimeText = remainingString;
                // The seconds left in the streak seed the normal-mode value; it stays -1 when no
                // wrapper has a streak limit.
                floatWindowTextLeftWhenNormal = minIgnoringUnset(floatWindowTextLeftWhenNormal, addMin);
                //free limit log
                addMin = -1;
                monitor.floatWindowState.intervalTimeText = "";
                //progress log
                for (AppUsageWrapper wrapper : hadLimitList) {
                    // Launches left this monitor, counted only for wrappers with a limit. At 10 or
                    // fewer the tip expands, and at 20 or fewer it hides; both comparisons are
                    // inclusive.
                    if (wrapper.advancedBlackSetting.thisMonitorStartTimes != -1) {
                        long leftTimes = wrapper.advancedBlackSetting.thisMonitorStartTimes - wrapper.thisMonitorStartTimesCount;
                        if (leftTimes > 0) {
                            addMin = minIgnoringUnset(addMin, leftTimes);
                        }
                    }
                }
                boolean hasTimesLeft = addMin > 0;
                if (hasTimesLeft) {
                    monitor.floatWindowState.showCurrentAppIntervalTime = true;
                    floatWindowTextLeftWhenForeground = minIgnoringUnset(floatWindowTextLeftWhenForeground, addMin);
                    if (addMin <= 10) {
                        //显示在最前面
                        needShowForeground = true;
                    } else if (addMin <= 20) {
                        needShowTime = true;
                    }
                }

                if (addMin > 0) {
                    monitor.floatWindowState.intervalTimeText = addMin + "次";
                }

                // Minutes left this monitor. With a 30-minute limit and 1,630,000 ms used, 30 - 27
                // = 3 minutes are left, and leftSeconds is (1,800,000 - 1,630,000) / 1000 = 170,
                // which hides the tip.
                addMin = -1;
                long leftSeconds = -1;
                for (AppUsageWrapper wrapper : hadLimitList) {
                    if (wrapper.advancedBlackSetting.thisMonitorUsageMin != -1) {
                        long leftMin = wrapper.advancedBlackSetting.thisMonitorUsageMin - wrapper.thisMonitorUseLength / (long) 60000;
                        if (leftMin > 0) {
                            addMin = minIgnoringUnset(addMin, leftMin);
                            leftSeconds = minIgnoringUnset(leftSeconds, (wrapper.advancedBlackSetting.thisMonitorUsageMin * 60000L - wrapper.thisMonitorUseLength) / 1000);
                        }
                    }
                }
                if (addMin > 0) {
                    // Normal-mode seconds become the smaller of the streak time left and
                    // this-monitor time left.
                    floatWindowTextLeftWhenNormal = minIgnoringUnset(floatWindowTextLeftWhenNormal, leftSeconds);
                    if (addMin < 2) {
                        //显示在最前面
                        needShowForeground = true;
                    } else if (addMin < 5) {
                        needShowTime = true;
                    }

                    monitor.floatWindowState.showCurrentAppIntervalTime = true;
                }
                // With 3 minutes and 5 launches left the text is "3分/5次"; with launches only it is
                // "5次", and with neither it is empty.
                monitor.floatWindowState.intervalTimeText = (addMin > 0 ? addMin + "分" : "") +
                        ((hasTimesLeft && addMin > 0) ? "/" : "")
                        + monitor.floatWindowState.intervalTimeText;
            }

            if (monitor.showCurrentAppAllDayLeftTime) {
                // Same pattern for the whole day, except that launch thresholds are strict here:
                // under 10 expands and under 20 hides.
                monitor.floatWindowState.allDayTimeText = "";
                //free limit log
                long addMin = -1;
                for (AppUsageWrapper wrapper : hadLimitList) {
                    if (wrapper.advancedBlackSetting.todayStartTimes != -1) {
                        long leftTimes = wrapper.advancedBlackSetting.todayStartTimes - wrapper.todayStartTimesCount;
                        if (leftTimes > 0) {
                            addMin = minIgnoringUnset(addMin, leftTimes);
                        }
                    }
                }
                boolean hasTimesLeft = addMin > 0;
                if (hasTimesLeft) {
                    floatWindowTextLeftWhenForeground = minIgnoringUnset(floatWindowTextLeftWhenForeground, addMin);
                    if (addMin < 10) {
                        //显示在最前面
                        needShowForeground = true;
                    } else if (addMin < 20) {
                        needShowTime = true;
                    }

                    monitor.floatWindowState.showCurrentAppAllDayTime = true;
                    monitor.floatWindowState.allDayTimeText = addMin + "次";
                }
                //free limit log
                addMin = -1;
                long leftSeconds = -1;
                for (AppUsageWrapper wrapper : hadLimitList) {
                    if (wrapper.advancedBlackSetting.allDayUsageMin != -1) {
                        // Minutes left today, from allDayUsageMin minus whole minutes used today.
                        long leftMin = wrapper.advancedBlackSetting.allDayUsageMin - wrapper.todayUseLength / (long) 60000;
                        if (leftMin > 0) {
                            addMin = minIgnoringUnset(addMin, leftMin);
                            leftSeconds = minIgnoringUnset(leftSeconds, (wrapper.advancedBlackSetting.allDayUsageMin * 60000L - wrapper.todayUseLength) / 1000);
                        }
                    }
                }
                if (addMin > 0) {
                    floatWindowTextLeftWhenNormal = minIgnoringUnset(floatWindowTextLeftWhenNormal, leftSeconds);
                    if (addMin < 2) {
                        //显示在最前面
                        needShowForeground = true;
                    } else if (addMin < 5) {
                        needShowTime = true;
                    }

                    monitor.floatWindowState.showCurrentAppAllDayTime = true;
                }
                // Uses the same "minutes/launches" format as the interval text.
                monitor.floatWindowState.allDayTimeText = (addMin > 0 ? addMin + "分" : "") + ((hasTimesLeft && addMin > 0) ? "/" : "") + monitor.floatWindowState.allDayTimeText;
            }

            // When neither flag is set, the mode stays as the pause branch or the method start
            // left it.
            if (needShowForeground) {
                monitor.floatWindowMode = TipViewController.TipState.expand;
            } else if (needShowTime) {
                monitor.floatWindowMode = TipViewController.TipState.hide;
            }

            // Built now but run only if no wrapper below is punished.
            Callback runNoticeForeground = new PunishNoticeTask(
                    this,
                    isForegroundChanged,
                    name,
                    floatWindowTextLeftWhenNormal,
                    floatWindowTextLeftWhenForeground);

            // Checks each wrapper in a fixed order: this-monitor minutes, this-monitor launches,
            // today's minutes, today's launches, then the streak. The first limit hit blocks the
            // wrapper, punishes with resetLeft true, and returns false. Launch limits trigger only
            // when exceeded, so with todayStartTimes 3 the fourth launch (count 4 > 3) punishes.
            for (AppUsageWrapper wrapper : hadLimitList) {
                if (wrapper.advancedBlackSetting.thisMonitorUsageMin != -1 && wrapper.thisMonitorUseLength >= wrapper.advancedBlackSetting.thisMonitorUsageMin * 60000L) {
                    wrapper.setCanNotUseNow(true);
                    punishPackage(wrapper.advancedBlackSetting, true, name);
                    sendPunishNotice(wrapper, context.getString(R.string.running_punish_black_list_notify_this_monitor, "" + (wrapper.thisMonitorUseLength / 60000)));
                    return false;
                } else if (wrapper.advancedBlackSetting.thisMonitorStartTimes != -1 && wrapper.thisMonitorStartTimesCount > wrapper.advancedBlackSetting.thisMonitorStartTimes) {
                    wrapper.setCanNotUseNow(true);
                    punishPackage(wrapper.advancedBlackSetting, true, name);
                    sendPunishNotice(wrapper, context.getString(R.string.running_punish_black_list_notify_this_monitor_times, "" + wrapper.thisMonitorStartTimesCount));
                    return false;
                } else if (wrapper.advancedBlackSetting.allDayUsageMin != -1 && wrapper.todayUseLength >= wrapper.advancedBlackSetting.allDayUsageMin * 60000L) {
                    wrapper.setCanNotUseNow(true);
                    punishPackage(wrapper.advancedBlackSetting, true, name);
                    sendPunishNotice(wrapper, context.getString(R.string.running_punish_black_list_notify_today, "" + (wrapper.todayUseLength / 60000)));
                    return false;
                } else if ((wrapper.advancedBlackSetting.todayStartTimes) != -1 && wrapper.todayStartTimesCount > wrapper.advancedBlackSetting.todayStartTimes) {
                    wrapper.setCanNotUseNow(true);
                    punishPackage(wrapper.advancedBlackSetting, true, name);
                    sendPunishNotice(wrapper, context.getString(R.string.running_punish_black_list_notify_today_times, "" + wrapper.todayStartTimesCount));
                    return false;
                } else if (wrapper.advancedBlackSetting.secondsInARow != -1) {
                    // While the rest is still running, the app is blocked again, and the notice
                    // shows when it may be used next.
                    if (monitor.nowMillis < wrapper.nextCanUseMillis) {
                        wrapper.setCanNotUseNow(true);
                        punishPackage(wrapper.advancedBlackSetting, true, name);
                        sendPunishNotice(wrapper, context.getString(
                            R.string.running_punish_black_list_notify_in_a_row_more_rest,
                            wrapper.advancedBlackSetting.secondsRestInARow + "",
                            TimeUtil.formatTimeSeconds(wrapper.nextCanUseMillis)));
                        return false;
                    } else {
                        wrapper.setCanNotUseNow(false);
                        // Rest is over: the wrapper is freed and its rest marker cleared before
                        // the streak is checked.
                        wrapper.nextCanUseMillis = 0;
                        if (wrapper.usingLength >= wrapper.advancedBlackSetting.secondsInARow * 1000L) {
                            //more to rest
                            wrapper.nextCanUseMillis = monitor.nowMillis + wrapper.advancedBlackSetting.secondsRestInARow * 1000L;
                            updateNextDeadline(wrapper.nextCanUseMillis);
                            wrapper.usingLength = wrapper.advancedBlackSetting.secondsInARow * 1000L;
                            wrapper.setCanNotUseNow(true);
                            punishPackage(wrapper.advancedBlackSetting, true, name);
                            sendPunishNotice(
                                wrapper, context.getString(
                                R.string.running_punish_black_list_notify_in_a_row,
                                wrapper.advancedBlackSetting.secondsInARow + "",
                                wrapper.advancedBlackSetting.secondsRestInARow + ""));
                            return false;
                        }
                    }
                }

                // Updated only for wrappers that passed every check; it sets the baseline for the
                // next rest credit.
                wrapper.lastUseTime = monitor.nowMillis;
            }

            // Reached only when no limit was hit; the left-time toast may then be posted.
            runNoticeForeground.call();
            return true;
    }


    /**
     * True when any wrapper covering the package is forbidden, and false when the map is null or
     * the package is not covered.
     */
    public boolean isForbidden(ComponentName componentName) {
        if (usageWrappersByPackage != null && usageWrappersByPackage.containsKey(componentName.getPackageName())) {
            for (AppUsageWrapper wrapper : usageWrappersByPackage.get(componentName.getPackageName())) {
                if (wrapper.advancedBlackSetting.forbiden)
                    return true;
            }
        }
        return false;
    }

    /**
     * Same pause scan as in checkUsageLimits but with no tip, statistics or rest side effects
     * beyond pruning and at most one UI refresh. It returns true at the first unexpired pause.
     */
    public boolean isPausedInCategory(String packageName) {
        if (monitoredByPackage == null) return false;
        Set<String> monitoredPackages = monitoredByPackage.get(packageName);
        if (monitoredPackages != null) {
            boolean refreshedUi = false;
            for (String monitoredPackage : monitoredPackages) {
                List<PauseAppMonitorSaver> pauseList = pausedByPackage.get(monitoredPackage);
                if (!CollectionUtil.isEmpty(pauseList)) {
                    Iterator<PauseAppMonitorSaver> iterator = pauseList.iterator();
                    while (iterator.hasNext()) {
                        PauseAppMonitorSaver pause = iterator.next();
                        long remaining = pause.getEndMills() - monitor.nowMillis;
                        if (remaining <= 0) {
                            iterator.remove();
                            if (!refreshedUi) {
                                MonitorHandler.getInstance().refreshUi();
                                refreshedUi = true;
                            }
                            continue;
                        }

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True for grey packages or for a package with pauses stored under its own name; pauses on its
     * categories are not checked here.
     */
    public boolean isMonitoredOrPaused(String packageName) {
        return doNotCostPackages.contains(packageName) || !CollectionUtil.isEmpty(pausedByPackage.get(packageName));
    }

    public boolean isInWhiteList(String packageName) {
        return whiteListPackages.contains(packageName);
    }

    public boolean isInRecoverWhiteList(String packageName) {
        return recoverWhiteListPackages.contains(packageName);
    }

    /**
     * Both checks always run because |= does not short-circuit, so each schedule drains on its
     * own. With || the remove check would be skipped whenever the add check returned true.
     */
    public boolean refreshAndCheckActive() {
        boolean shouldUpdate = false;

        shouldUpdate |= checkScheduledAdd();
        shouldUpdate |= checkScheduledRemove();

        if (shouldUpdate) {
            reloadMonitorBlackList();
            MonitorHandler.getInstance().onMonitorListReloaded();
        }

        // Reports whether anything is tracked at all: limited, white, recover-white or grey
        // packages.
        return (usageWrappersByPackage != null && !usageWrappersByPackage.isEmpty()) || !CollectionUtil.isEmpty(whiteListPackages) || !CollectionUtil.isEmpty(recoverWhiteListPackages) || !CollectionUtil.isEmpty(doNotCostPackages);
    }

    /**
     * An empty pause list clears the map in place; otherwise a new map replaces it.
     */
    public void loadTodayPauses() {
        List<PauseAppMonitorSaver> todaySavers = PauseAppMonitorSaver.getTodayPauseAppMonitorSavers();
        if (CollectionUtil.isEmpty(todaySavers)) {
            pausedByPackage.clear();
        } else {
            Map<String, List<PauseAppMonitorSaver>> map = new HashMap<>();
            long now = TimeUtil.getSyncedTimeMillis();
            for (PauseAppMonitorSaver saver : todaySavers) {
                // Pauses that already ended are dropped, while one ending exactly now is kept.
                if (saver.getEndMills() < now) {
                    continue;
                }
                String packageName = saver.getPackageName();
                List<PauseAppMonitorSaver> list = map.get(packageName);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(packageName, list);
                }
                list.add(saver);
            }
            pausedByPackage = map;
        }

    }

    public void ensureBlackListLoaded() {
        if (!blackListLoaded) {
            // The reload itself is left to the monitor; this helper only checks the flag.
            monitor.refreshMonitorList();
        }
    }

    /**
     * The punishment has ended, so app-limit ticks may trigger again.
     */
    public void onPunishOver() {
        monitor.punishTriggered = false;
        monitor.individualPunish = false;
    }

    /**
     * After this, isMonitored returns false and refreshAndCheckActive treats the wrapper map as
     * empty, until the next reloadMonitorBlackList.
     */
    public void clearUsageWrappers() {
        usageWrappersByPackage = null;
    }

    public void clearLastPackage() {
        lastPackageName = null;
    }

    public void clearLastForeground() {
        lastForegroundPackage = null;
    }

    /**
     * Returns null for an empty list. Otherwise it creates one wrapper per setting, replays
     * today's usage records into the wrappers, then marks the ones already over a count or minute
     * limit. The tuple holds package→setting names, setting name→members, name→wrapper and
     * package→wrappers, in that order.
     */
    public final MapTuple<Map<String, Set<String>>, Map<String, Set<String>>, Map<String, AppUsageWrapper>, Map<String, List<AppUsageWrapper>>> buildMonitorMaps(List<MonitorBlackListSaver.AdvancedBlackSetting> mergedSettings) {
        if (CollectionUtil.isEmpty(mergedSettings)) {
            return null;
        }

        // Start of today; it anchors each wrapper's settingStartTimeMillis and the statistics
        // window.
        long l = TimeUtil.getTodayDateMillis();

        Map<String, Set<String>> appCategories = AppCategorySaver.queryAppCategory("appMonitor");
        Map<String, Set<String>> monitored = new HashMap<>();
        Map<String, Set<String>> categories = new HashMap<>();
        Map<String, AppUsageWrapper> usageWrappers = new HashMap<>(mergedSettings.size());
        Map<String, List<AppUsageWrapper>> packageUsageWrappers = new HashMap<>(mergedSettings.size());

        boolean isDeviceUsing = MonitorHandler.getInstance().isAdvancedEnabled();

        for (MonitorBlackListSaver.AdvancedBlackSetting setting : mergedSettings) {
            Set<String> p;
            // Category settings are skipped when advanced mode is off or the category has no
            // members. Otherwise the setting's packageNameList is filled from the category, which
            // changes the setting object itself.
            if (AppCategoryHelper.isCategoryName(setting.packageName)) {
                if (!isDeviceUsing) {
                    continue;
                }
                p = appCategories.get(setting.packageName);
                if (CollectionUtil.isEmpty(p)) {
                    continue;
                }
                setting.packageNameList = new ArrayList<>(p);
                categories.put(setting.packageName, p);
            } else {
                String packageName = setting.packageName;
                // A plain package is recorded as its own single member.
                categories.put(packageName, Collections.singleton(packageName));
                p = Collections.singleton(setting.packageName);
            }

            AppUsageWrapper wrapper = new AppUsageWrapper();
            wrapper.advancedBlackSetting = setting;
            // Records before this instant count toward today's totals but not toward the streak or
            // this-monitor totals.
            wrapper.settingStartTimeMillis = l + (long) ScheduleUtils.parseValidHour(setting.start) * 60 * 60 * 1000 + (long) ScheduleUtils.parseValidMinute(setting.start) * 60 * 1000;
            usageWrappers.put(setting.packageName, wrapper);

            for (String single : p) {
                List<AppUsageWrapper> list = packageUsageWrappers.get(single);
                if (list == null) {
                    list = new ArrayList<>();
                    packageUsageWrappers.put(single, list);
                }
                list.add(wrapper);
            }
        }

        // Inverts categories into monitored. With category X = {a, b} and a plain setting for a,
        // this gives a → {X, a} and b → {X}.
        for (Map.Entry<String, Set<String>> entry : categories.entrySet()) {
            for (String packageName : entry.getValue()) {
                Set<String> set = monitored.get(packageName);
                if (set == null) {
                    set = new HashSet<>();
                    monitored.put(packageName, set);
                }
                set.add(entry.getKey());
            }
        }

        //统计起点按每日起始时间对齐，当前时间与当天结束不在同一统计日时提前一天
        long adjustedAllDayStart = monitor.nowMillis + TimeUtil.getZoneOffset() - monitor.allDayStartMillis;
        long adjustedNoFirstUse = l + 24 * 60 * 60 * 1000 - 60 * 1000 + TimeUtil.getZoneOffset();
        // With zone offset 0, today's midnight at D and allDayStartMillis 4 h, a current time of
        // D+2 h falls in the day bucket before that of D+24 h−1 min, so the window starts at D−20
        // h, yesterday at 04:00. At D+10 h both buckets match, and the window starts at D+4 h.
        long startMillis = l + ((adjustedAllDayStart / (24 * 60 * 60 * 1000L)) * (24 * 60 * 60 * 1000L) != ((adjustedNoFirstUse - monitor.allDayStartMillis) / (24 * 60 * 60 * 1000L)) * (24 * 60 * 60 * 1000L) ? monitor.allDayStartMillis + -(24 * 60 * 60 * 1000L) : monitor.allDayStartMillis);
        // Reads every record from the statistics day start to now, in the order StatisticsQuery
        // returns them.
        List<UsageStatistics> usageList = StatisticsQuery.queryBetween(startMillis, TimeUtil.getSyncedTimeMillis());

        if (!CollectionUtil.isEmpty(usageList)) {
            UsageStatistics preStatistic = null;
            String preMonitor = null;
            for (UsageStatistics usage : usageList) {
                // Zero-length records and device or lock states end continuity. Both predecessors
                // are reset, so the next app record counts as a new launch.
                if (usage.getDuringTime() == 0 || usage.getEndTime() - usage.getStartTime() <= 0 || TextUtils.equals(usage.getState(), "boot_up") || TextUtils.equals(usage.getState(), "power_off") || TextUtils.equals(usage.getState(), "process_start") || TextUtils.equals(usage.getState(), "process_stop") || TextUtils.equals(usage.getState(), "lock_screen") || TextUtils.equals(usage.getState(), "unlock_screen")) {
                    preStatistic = usage;
                    preMonitor = null;
                    continue;
                }
                String monitorName = usage.getPackageName2();
                // A record for an unlimited package also breaks continuity.
                if (!packageUsageWrappers.containsKey(monitorName)) {
                    preStatistic = usage;
                    preMonitor = null;
                    continue;
                }
                List<AppUsageWrapper> wrappers = packageUsageWrappers.get(monitorName);
                for (AppUsageWrapper wrapper : wrappers) {
                    // A record directly after one for the same package continues a session and
                    // does not count as a new launch.
                    boolean isAlreadyForeground = preStatistic != null && TextUtils.equals(preStatistic.getPackageName2(), monitorName);
                    if (usage.getStartTime() >= wrapper.settingStartTimeMillis) {
                        // Rest credit since the wrapper's last use applies only when entering the
                        // package afresh. Reaching zero also ends any rest the replay had set.
                        if (!TextUtils.equals(monitorName, preMonitor)) {
                            if (wrapper.advancedBlackSetting != null) {
                                double secondsInARow = wrapper.advancedBlackSetting.secondsRestInARow == 0 ?
                                        100000:
                                        (double)wrapper.advancedBlackSetting.secondsInARow * 1.0 / (double)wrapper.advancedBlackSetting.secondsRestInARow;
                                wrapper.usingLength = (long) ((double)wrapper.usingLength - Math.max(0, secondsInARow * (double)(usage.getStartTime() - wrapper.lastUseTime)));
                                if (wrapper.usingLength <= 0) {
                                    wrapper.usingLength = 0;
                                    wrapper.nextCanUseMillis = 0;
                                    wrapper.setCanNotUseNow(false);
                                }
                            }
                        }
                        wrapper.usingLength += usage.getDuringTime();
                        wrapper.lastUseTime = usage.getEndTime();

                        // Replays the streak rule. Once the streak reaches its cap, rest runs from
                        // the record's end, the shared deadline is lowered, and the streak is held
                        // at the cap.
                        if (wrapper.advancedBlackSetting.secondsInARow != -1 && wrapper.usingLength >= wrapper.advancedBlackSetting.secondsInARow * 1000L) {
                            wrapper.nextCanUseMillis = usage.getEndTime() + wrapper.advancedBlackSetting.secondsRestInARow * 1000L;
                            updateNextDeadline(wrapper.nextCanUseMillis);
                            wrapper.setCanNotUseNow(true);
                            wrapper.usingLength = wrapper.advancedBlackSetting.secondsInARow * 1000L;
                        }

                        wrapper.thisMonitorUseLength += usage.getDuringTime();
                        if (!isAlreadyForeground)
                            wrapper.thisMonitorStartTimesCount++;
                    }
                    wrapper.todayUseLength += usage.getDuringTime();

                    if (!isAlreadyForeground) {
                        wrapper.todayStartTimesCount++;
                    }
                }
                preMonitor = monitorName;
                preStatistic = usage;
            }
        }
        // Marks wrappers already over a minute or launch limit as blocked. Streak rests were
        // already handled during the replay.
        for (AppUsageWrapper wrapper : usageWrappers.values()) {
            if (wrapper.advancedBlackSetting.thisMonitorUsageMin != -1 && wrapper.thisMonitorUseLength >= wrapper.advancedBlackSetting.thisMonitorUsageMin * 60000L) {
                wrapper.setCanNotUseNow(true);
            } else if (wrapper.advancedBlackSetting.thisMonitorStartTimes != -1 && wrapper.thisMonitorStartTimesCount > wrapper.advancedBlackSetting.thisMonitorStartTimes) {
                wrapper.setCanNotUseNow(true);
            } else if (wrapper.advancedBlackSetting.allDayUsageMin != -1 && wrapper.todayUseLength >= wrapper.advancedBlackSetting.allDayUsageMin * 60000L) {
                wrapper.setCanNotUseNow(true);
            } else if ((wrapper.advancedBlackSetting.todayStartTimes) != -1 && wrapper.todayStartTimesCount > wrapper.advancedBlackSetting.todayStartTimes) {
                wrapper.setCanNotUseNow(true);
            }
        }
        return MapTuple.of(monitored, categories, usageWrappers, packageUsageWrappers);
    }

    /**
     * Whether per-app limits are checked at all; while off, no app counts as monitored.
     */
    public boolean enabled = true;

    /**
     * Turning monitoring off also ends the current session through resetMonitorState.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            resetMonitorState();
        }
    }

    /**
     * Whether any per-app limit covers the package now.
     */
    public boolean isMonitored(String packageName) {
        // The field is read once into a local, so the null check and the lookup use the same map
        // even if a reload swaps it in between.
        Map<String, List<AppUsageWrapper>> wrappers = usageWrappersByPackage;
        return enabled && packageName != null && wrappers != null && !CollectionUtil.isEmpty(wrappers.get(packageName));
    }

    /**
     * The screen went off: the app in front is left, so the next one starts a fresh session.
     */
    public void onScreenOff() {
        resetMonitorState();
    }

    /**
     * A supervise situation runs: the limits must be loaded to be counted against.
     */
    public void startTracking() {
        ensureBlackListLoaded();
    }

    /**
     * No situation runs, or monitoring is off: the per-app session ends.
     */
    public void stopTracking() {
        resetMonitorState();
    }

    /**
     * Whether an app under a per-app limit is in front now.
     */
    public boolean checkForeground() {
        ComponentName top = ForegroundAppWatcher.getInstance().getTopComponent();
        // A null top component, or one with an empty package, counts as not monitored.
        return top != null && !TextUtils.isEmpty(top.getPackageName()) && isMonitored(top.getPackageName());
    }

    /**
     * The limit settings changed: today's schedules and the limit list are rebuilt.
     */
    public void refreshLimits() {
        // reloadSchedules empties activeSettings first, so this rebuild sees no individual
        // settings. They return once refreshAndCheckActive drains the schedule, which the reset
        // sentinel guarantees on its first call.
        reloadSchedules();
        reloadMonitorBlackList();
    }

    /**
     * Rebuilds the limit list, which counts today's usage of each limited app again.
     */
    public void refreshUsage() {
        reloadMonitorBlackList();
    }

    /**
     * Ends the current session. With lastPackageName null, the next checked app counts as a switch
     * and gets its toasts.
     */
    public void resetMonitorState() {
        monitor.isIgnoredPackage = false;
        lastForegroundPackage = null;
        monitor.floatWindowMode = TipViewController.TipState.none;
        lastPackageName = null;
    }
}
