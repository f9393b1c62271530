/*
 * Enforces per-app usage limits for the packages a punishment task lets the user open, and builds
 * the text for a floating tip. reloadWhiteList runs on the monitor thread. It loads the saved list
 * for the task's id, fills monitor.whiteList and, through buildUsageMaps, replays recorded usage
 * into AppUsageWrapper counters; loadedId and loaded cache that work between calls.
 * checkCurrentApp is then called per tick with the foreground package: it advances the counters,
 * fills floatInfo with remaining times and returns false when a limit blocks the app.
 * updateFloatInfo must create floatInfo before checkCurrentApp writes to it, and pushFloatInfo
 * hands the result to TipViewController.
 */
package app.shared;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.punishview.SuperStrickPressAction;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.TipViewController;
import com.pl.getaway.view.PunishView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import de.greenrobot.event.EventBus;

public class WhiteListMonitor {
    public Context context;
    public MonitorHandler monitor;
    /**
     * Resolved ApplicationInfo entries for the loaded list; each reload assigns a new list instead
     * of clearing this one, and getWhiteListApps returns it directly.
     */
    public List<ApplicationInfo> whiteApps = new ArrayList<>();
    public PunishWhiteListSaver whiteListSaver;
    /**
     * True when at least one advanced setting carries a time limit or a network or notice effect;
     * only then does reloadWhiteList keep the usage maps for checkCurrentApp.
     */
    public boolean hasEffectRule = false;
    /**
     * Packages whose setting is not a whitelist entry, has every limit negative and has a network
     * effect; they are taken out of the plain app list instead of being whitelisted.
     */
    public List<String> vpnBlockedPackages;
    public boolean appDefaultVpnConnectable;
    public boolean appDefaultFilterNotice;
    public List<String> filterNoticePackages;
    /**
     * Maps each concrete package to every setting key that covers it, including its own name when
     * it has a direct setting.
     */
    public Map<String, Set<String>> packageCategories;
    /**
     * Maps each setting key to the packages it covers: a category key to its category members, a
     * plain package to a singleton of itself.
     */
    public Map<String, Set<String>> categoryPackages;
    /**
     * One wrapper per setting, keyed by the setting's packageName, which may be a category name;
     * releaseExpiredRests scans these values.
     */
    public Map<String, AppUsageWrapper> usageByPackage;
    /**
     * Keyed by concrete package; a package covered by its own setting and by categories has
     * several wrappers, and checkCurrentApp applies all of them.
     */
    public Map<String, List<AppUsageWrapper>> wrappersByPackage;
    /**
     * Foreground package from the previous checkCurrentApp tick. If it equals the current package,
     * the time since the last tick counts as continuous use; any other value, null included, means
     * the user came back from elsewhere.
     */
    public String lastPackage;
    public boolean loaded;
    /**
     * Id of the list last loaded; forceRefresh and removeFromWhiteList set it to Long.MIN_VALUE so
     * the next reloadWhiteList sees a different id and rebuilds.
     */
    public long loadedId = 0;
    public boolean floatShowPunishInfo;
    public boolean floatShowBackToPunish;
    public boolean floatShowCurrentWhiteLeft;
    public boolean floatShowAllDayLeft;
    public boolean floatShowWhenNearly;
    public TipViewController.TipState floatMode = TipViewController.TipState.none;
    /**
     * Earliest end of any pending rest period; Long.MAX_VALUE means none is pending, which lets
     * releaseExpiredRests skip its scan.
     */
    public long nextRestTime = Long.MAX_VALUE;
    /**
     * Replaced by updateFloatInfo; checkCurrentApp writes remaining-time fields into it and
     * pushFloatInfo publishes it.
     */
    public TipViewController.PunishTipInfo floatInfo;

    public WhiteListMonitor(MonitorHandler monitor) {
        this.monitor = monitor;
        this.context = monitor.context;
    }

    public void addQqToWhiteList() {
        if (monitor.whiteList != null) {
            monitor.whiteList.add("com.tencent.mobileqq");
            monitor.whiteList.add(AppListHelper.toDoubleAppPackage("com.tencent.mobileqq"));
        }
    }

    /**
     * Same as addQqToWhiteList for another hard-coded package; reloadWhiteList calls it only while
     * monitor.isWeChatVoiceActive is set.
     */
    public void addWeChatToWhiteList() {
        if (monitor.whiteList != null) {
            monitor.whiteList.add("com.tencent.mm");
            monitor.whiteList.add(AppListHelper.toDoubleAppPackage("com.tencent.mm"));
        }
    }

    /**
     * Treats -1 as no value yet, so a running minimum can start at -1: minPositive(-1, 5000) gives
     * 5000 and minPositive(3000, 5000) gives 3000. Only the first argument is tested for -1.
     */
    public final long minPositive(long a, long b) {
        if (a == -1) return b;
        return Math.min(a, b);
    }

    /**
     * Gated by a preference that defaults to true.
     */
    public final void addAppLockerToWhiteList() {
        if (PreferenceHelper.getBoolean("add_app_locker_to_white_list", true)) {
            List<String> list = AppListHelper.getSecurityCenterPackages();
            // 如果加入了白名单，就从locker里去掉
            list.removeAll(monitor.whiteList);
            // Because already-whitelisted names are removed first, appLockerPackages holds only
            // what this step contributes, and reloadWhiteList calls it last so everything added
            // earlier is excluded.
            monitor.appLockerPackages = list;
            // The packages are recorded either way but join the whitelist only while
            // monitor.isToStartWhiteListFlag is set.
            if (monitor.isToStartWhiteListFlag) {
                monitor.whiteList.addAll(monitor.appLockerPackages);
            }
        }
    }

    /**
     * Cheap when nothing is due, since the loop runs only once current passes nextRestTime.
     * Example: with rests ending at 1000 and 5000 and nextRestTime 1000, a call at 2000 frees the
     * first wrapper and moves nextRestTime to 5000.
     */
    public void releaseExpiredRests(long current) {
        if (current > nextRestTime) {
            long nextCheckTime = Long.MAX_VALUE;
            for (AppUsageWrapper usage : usageByPackage.values()) {
                // A nextCanUseMillis of 0 means no rest was scheduled, so wrappers blocked by a
                // total limit stay blocked here.
                if (usage.getCanNotUseNow() && usage.nextCanUseMillis != 0L) {
                    if (current > usage.nextCanUseMillis) {
                        usage.setCanNotUseNow(false);
                    } else {
                        nextCheckTime = Math.min(nextCheckTime, usage.nextCanUseMillis);
                    }
                }
            }
            // If no rest is left this becomes Long.MAX_VALUE again and later calls return at once.
            nextRestTime = nextCheckTime;
        }
    }

    /**
     * In show-when-nearly mode all four tip rows are forced on and floatMode is reset, leaving
     * checkCurrentApp to choose visibility through floatMode; otherwise each row follows its own
     * preference.
     */
    public void loadFloatSettings() {
        floatShowWhenNearly = PreferenceHelper.getBoolean("float_is_show_when_nearly_punish", false);
        if (floatShowWhenNearly) {
            floatMode = TipViewController.TipState.none;
            floatShowPunishInfo = true;
            floatShowBackToPunish = true;
            floatShowCurrentWhiteLeft = true;
            floatShowAllDayLeft = true;
        } else {
            floatShowPunishInfo = PreferenceHelper.getBoolean("float_show_punish_info", true);
            floatShowBackToPunish = PreferenceHelper.getBoolean("float_show_back_to_punish", false);
            floatShowCurrentWhiteLeft = PreferenceHelper.getBoolean("float_show_punish_current_white_app_left_time", false);
            floatShowAllDayLeft = PreferenceHelper.getBoolean("float_show_punish_current_white_app_all_day_left_time", true);
        }
    }

    /**
     * reloadWhiteList returns true only when it actually rebuilt, so listeners are notified only
     * on a real reload; like it, this must run on the monitor thread.
     */
    public boolean refreshPunishView() {
        boolean refreshed = reloadWhiteList();
        if (refreshed) {
            PunishView.notifyWhiteListChanged();
        }
        return refreshed;
    }

    /**
     * Returns true when the foreground app may keep running and false when a limit blocks it,
     * after posting a notification and a toast. With no top activity, or no wrapper for the
     * package, there is nothing to enforce.
     */
    public boolean checkCurrentApp() {
        if (monitor.runningTopActivity == null) return true;
        String currentPackage = monitor.runningTopActivity.getPackageName();
        boolean switchedApp = false;
        // Only raises monitor.isInPunishWhiteList; nothing here clears it.
        if (monitor.isInSettingPermissionList(currentPackage)) {
            monitor.isInPunishWhiteList = true;
        }
        floatMode = TipViewController.TipState.none;
        // floatInfo must already have been set by updateFloatInfo before this runs.
        floatInfo.extraText = currentPackage;
        List<AppUsageWrapper> currentAppUsageWrappers = this.wrappersByPackage.get(currentPackage);
        if (CollectionUtil.isEmpty(currentAppUsageWrappers)) {
            // Clearing lastPackage makes the next tick in a tracked app count as a return from
            // elsewhere, so the gap is treated as rest, not use.
            clearForegroundPackage();
            return true;
        }
        long currentTime = TimeUtil.getSyncedTimeMillis();

        // 更新白名单应用的计时
        for (AppUsageWrapper usageWrapper : currentAppUsageWrappers) {
            // First tick for a wrapper: starting lastUseTime at now makes the elapsed time 0
            // instead of the whole time since epoch.
            if (usageWrapper.lastUseTime == 0L) usageWrapper.lastUseTime = currentTime;
            long use = currentTime - usageWrapper.lastUseTime;
            // Same package as last tick: the whole interval since the previous tick is added to
            // all four counters.
            if (TextUtils.equals(lastPackage, currentPackage)) {
                usageWrapper.usingLength += use;
                usageWrapper.todayUseLength += use;
                usageWrapper.todayUseLengthIncludeNonWhite += use;
                usageWrapper.thisMonitorUseLength += use;
            } else {
                // Coming back from another package, the time away counts as rest and drains the
                // continuous-use counter by time away times secondsInARow/secondsRestInARow, so
                // resting the full rest period empties a full allowance. Example: 600 s allowed,
                // 300 s rest, ratio 2; 60 s away removes 120000 ms.
                MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = usageWrapper.advancedBlackSetting;
                if (advancedBlackSetting != null) {
                    long secondsRestInARow = advancedBlackSetting.secondsRestInARow;
                    // With a rest length of 0 the large ratio lets even a short gap drain the
                    // counter to 0.
                    double ratioPerMilli = 100000;
                    if (secondsRestInARow != 0) {
                        ratioPerMilli = advancedBlackSetting.secondsInARow * 1.0 / secondsRestInARow;
                    }
                    usageWrapper.usingLength -= Math.max(0, use * ratioPerMilli);
                    if (usageWrapper.usingLength < 0) {
                        usageWrapper.usingLength = 0;
                    }
                }
                switchedApp = true;
            }
            // Every wrapper's lastUseTime moves to now whichever branch ran, so the next tick
            // measures from here.
            usageWrapper.lastUseTime = currentTime;
        }
        lastPackage = currentPackage;

        // ##### 更新倒计时
        long leftI3R = -1L, leftWM = -1L, leftND = -1L, leftNDO = -1L;
        for (AppUsageWrapper usageWrapper : currentAppUsageWrappers) {
            if (usageWrapper.advancedBlackSetting == null) continue;
            // 1. 倒计时
            if (usageWrapper.advancedBlackSetting.secondsInARow != -1L && currentTime >= usageWrapper.nextCanUseMillis) {
                leftI3R = minPositive(leftI3R, usageWrapper.advancedBlackSetting.secondsInARow * 1000L - usageWrapper.usingLength);
            }
            // 2. 本次监测累计上限
            if (usageWrapper.advancedBlackSetting.thisMonitorUsageMin != -1L) {
                // Minutes become milliseconds; only a positive remainder is kept, so an exhausted
                // limit shows nothing here and is caught by the blocking loop below.
                long total = usageWrapper.advancedBlackSetting.thisMonitorUsageMin * 60 * 1000L - usageWrapper.thisMonitorUseLength;
                if (total > 0) {
                    leftWM = minPositive(leftWM, total);
                }
            }
            //3. 当天白名单累计上限
            if (usageWrapper.advancedBlackSetting.allDayUsageMin != -1L) {
                long total = usageWrapper.advancedBlackSetting.allDayUsageMin * 60 * 1000L - usageWrapper.todayUseLength;
                if (total > 0) {
                    leftND = minPositive(leftND, total);
                }
            }
            //4. 当天白名单+黑名单累计上限
            if (usageWrapper.advancedBlackSetting.allDayUsageMinIncludeNonWhite != -1L) {
                long total = usageWrapper.advancedBlackSetting.allDayUsageMinIncludeNonWhite * 60 * 1000L - usageWrapper.todayUseLengthIncludeNonWhite;
                if (total > 0) {
                    leftNDO = minPositive(leftNDO, total);
                }
            }
        }
        // Under 2 minutes on any limit asks for the expanded tip, under 5 minutes for the lighter
        // state; expanded wins when both are set.
        boolean isShowIntensify = false, isShowIntensiveLight = false;
        long leftTime = -1L;
        if (leftI3R > 0) {
            // Example: 90000 ms left gives formatTimePair(1, 30) and, being under 120000, the
            // expanded tip.
            String timeText = StringUtil.formatTimePair(leftI3R / 60000, leftI3R % 60000 / 1000);
            // This test uses less-than while the other three use less-or-equal, so exactly 120000
            // ms counts as light here but expanded for the other limits.
            if (leftI3R < 120 * 1000) { // 小于2分钟强化
                isShowIntensify = true;
            } else if (leftI3R < 300 * 1000) { // 小于5分钟轻量
                isShowIntensiveLight = true;
            }
            leftTime = minPositive(leftTime, leftI3R);
            floatInfo.showWhiteAppInterval = floatShowCurrentWhiteLeft;
            floatInfo.whiteIntervalText = timeText;
        }
        if (leftWM > 0) {
            leftTime = minPositive(leftTime, leftWM);
            if (leftWM <= 120 * 1000) {
                isShowIntensify = true;
            } else if (leftWM <= 300 * 1000) {
                isShowIntensiveLight = true;
            }
            floatInfo.showWhiteAppInJob = floatShowCurrentWhiteLeft;
            floatInfo.whiteInJobText = TimeUtil.formatDurationSeconds((int) (leftWM / 1000L));
        }
        if (leftND > 0) {
            leftTime = minPositive(leftTime, leftND);
            if (leftND <= 120 * 1000) {
                isShowIntensify = true;
            } else if (leftND <= 300 * 1000) {
                isShowIntensiveLight = true;
            }
            floatInfo.showWhiteAppAllDay = floatShowAllDayLeft;
            // Whole minutes, truncated: 150000 ms shows 2.
            floatInfo.whiteAllDayText = "屏保中" + leftND / 60 / 1000 + "分";
        }
        if (leftNDO > 0) {
            leftTime = minPositive(leftTime, leftNDO);
            if (leftNDO <= 120 * 1000) {
                isShowIntensify = true;
            } else if (leftNDO <= 300 * 1000) {
                isShowIntensiveLight = true;
            }
            floatInfo.showWhiteAppAllDay = floatShowAllDayLeft;
            // When both daily limits apply, the minutes including non-white use come first, then a
            // slash and the text written by the previous block, which is why this block runs after
            // it.
            String otherText = leftNDO / 60 / 1000 + "分";
            if (!TextUtils.isEmpty(floatInfo.whiteAllDayText)) {
                otherText += "/" + floatInfo.whiteAllDayText;
            }
            floatInfo.whiteAllDayText = otherText;
        }

        if (isShowIntensify) {
            floatMode = TipViewController.TipState.expand;
        } else if (isShowIntensiveLight) {
            floatMode = TipViewController.TipState.hide;
        }
        // With no limit set leftTime stays -1, and -1 / 1000 truncates to 0, which UsageToastTask
        // treats as nothing to show.
        final long leftSeconds = leftTime / 1000L;

        // switchedApp is passed as nonWhiteUse, so the toast fires only on entering the app, not
        // on every tick.
        TipTask tipTask = new TipTask(switchedApp, leftSeconds, currentPackage);
        // 所有规则都只限制联网或发通知时，应用本身不可使用
        boolean onlyNetwork = true, onlyNotice = true;
        // Checks run in a fixed order per wrapper, total limits first and the continuous-use rest
        // last; the first one hit blocks the app and returns. Wrappers without a setting and
        // network-only wrappers are skipped, and notice-only wrappers also clear onlyNetwork.
        for (AppUsageWrapper usageWrapper : currentAppUsageWrappers) {
            if(usageWrapper.advancedBlackSetting == null) {
                continue;
            }
            if(usageWrapper.onlyUseVpn) {
                continue;
            }
            if(usageWrapper.onlyUseFilterNotice) {
                onlyNetwork = false;
                continue;
            }
            // 本次屏保累计上限
            if(usageWrapper.advancedBlackSetting.thisMonitorUsageMin != -1L) {
                // Reaching this session's total flags the wrapper and blocks; the message reports
                // whole minutes used.
                if (usageWrapper.thisMonitorUseLength >= usageWrapper.advancedBlackSetting.thisMonitorUsageMin * 60 * 1000L) {
                    String msg = context.getString(R.string.running_advance_whote_list_notify_this_monitor, AppListHelper.getAppLabel(context, usageWrapper.advancedBlackSetting.packageName),
                            usageWrapper.thisMonitorUseLength / 60 / 1000 + "");
                    EventBus.getDefault().post(new Events.UpdateNotification(msg, "getaway_punish_view",
                            PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true),
                            false, false));
                    usageWrapper.setCanNotUseNow(true);
                    ToastUtil2.show(msg);
                    return false;
                }
            }
            // 当天白名单上限
            if(usageWrapper.advancedBlackSetting.allDayUsageMin != -1L) {
                if (usageWrapper.todayUseLength >= usageWrapper.advancedBlackSetting.allDayUsageMin * 60 * 1000L) {
                    String msg = context.getString(R.string.running_advance_whote_list_notify_today, AppListHelper.getAppLabel(context, usageWrapper.advancedBlackSetting.packageName),
                            usageWrapper.todayUseLength / 60 / 1000 + "");
                    EventBus.getDefault().post(new Events.UpdateNotification(msg, "getaway_punish_view",
                            PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true),
                            false, false));
                    usageWrapper.setCanNotUseNow(true);
                    ToastUtil2.show(msg);
                    return false;
                }
            }
            // 当天所有上限
            if(usageWrapper.advancedBlackSetting.allDayUsageMinIncludeNonWhite != -1L) {
                if (usageWrapper.todayUseLengthIncludeNonWhite >= usageWrapper.advancedBlackSetting.allDayUsageMinIncludeNonWhite * 60 * 1000L) {
                    String msg = context.getString(R.string.running_advance_whote_list_notify_today_include_non_white, AppListHelper.getAppLabel(context, usageWrapper.advancedBlackSetting.packageName),
                            usageWrapper.todayUseLengthIncludeNonWhite / 60 / 1000 + "");
                    EventBus.getDefault().post(new Events.UpdateNotification(msg, "getaway_punish_view",
                            PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true),
                            false, false));
                    usageWrapper.setCanNotUseNow(true);
                    ToastUtil2.show(msg);
                    return false;
                }
            }
            // 先判断休息时间
            if(usageWrapper.advancedBlackSetting.secondsInARow != -1L) {
                // 还在休息时间范围内
                if (currentTime < usageWrapper.nextCanUseMillis) {
                    // Still resting: the message names the rest length and the clock time when use
                    // is allowed again.
                    String msg = context.getString(R.string.running_advance_whote_list_notify_in_a_row_more_rest, AppListHelper.getAppLabel(context, usageWrapper.advancedBlackSetting.packageName),
                            usageWrapper.advancedBlackSetting.secondsRestInARow + "",
                            TimeUtil.formatTimeSeconds(usageWrapper.nextCanUseMillis));
                    EventBus.getDefault().post(new Events.UpdateNotification(msg, "getaway_punish_view",
                            PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true),
                            false, false));
                    usageWrapper.setCanNotUseNow(true);
                    ToastUtil2.show(msg);
                    return false;
                }
                // 已经不在休息时间范围内
                usageWrapper.setCanNotUseNow(false);
                // The rest is over, so it is cleared before the allowance is tested again.
                usageWrapper.nextCanUseMillis = 0L;
                if (usageWrapper.usingLength >= usageWrapper.advancedBlackSetting.secondsInARow * 1000L) {
                    // Allowance used up, so a rest starts now: with currentTime 1000000 and
                    // secondsRestInARow 300, nextCanUseMillis becomes 1300000.
                    usageWrapper.nextCanUseMillis = currentTime + usageWrapper.advancedBlackSetting.secondsRestInARow * 1000L;
                    usageWrapper.setCanNotUseNow(true);
                    // Capping usingLength at exactly the allowance makes the drain on return start
                    // from the full allowance rather than from any overshoot between ticks.
                    usageWrapper.usingLength = usageWrapper.advancedBlackSetting.secondsInARow * 1000L;
                    // Registers the rest end so releaseExpiredRests unflags the wrapper once it
                    // passes.
                    updateNextRestTime(usageWrapper.nextCanUseMillis);
                    String msg = context.getString(R.string.running_advance_whote_list_notify_in_a_row, AppListHelper.getAppLabel(context, usageWrapper.advancedBlackSetting.packageName),
                            usageWrapper.advancedBlackSetting.secondsInARow + "");
                    EventBus.getDefault().post(new Events.UpdateNotification(msg, "getaway_punish_view",
                            PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true),
                            false, false));
                    ToastUtil2.show(msg);
                    return false;
                }
            }
            // Reached only when this wrapper restricts the app itself and none of its limits is
            // hit; one such wrapper is enough to allow the app.
            onlyNetwork = false;
            onlyNotice = false;
        }
        // Both flags are false only if some wrapper passed every check; then the app is allowed
        // and the tip task may toast.
        if(!onlyNetwork && !onlyNotice) {
            tipTask.call();
            return true;
        }
        // Reaching here means every wrapper was skipped, so onlyNotice is still true, since only
        // the line that clears both flags sets it false. The message therefore always names
        // notices, adds network when onlyNetwork is also still true, and the app is reported as
        // blocked.
        String appName = AppListHelper.getAppLabel(context, currentPackage);
        String vpnStr = "";
        if(onlyNetwork) {
            vpnStr = "联网";
        }
        String filterNoticeStr = "";
        if(onlyNotice) {
            filterNoticeStr = "发通知";
        }
        if(onlyNetwork && onlyNotice) {
            vpnStr = vpnStr + "和";
        }
        String msg = context.getString(R.string.running_advance_whote_list_notify_only_vpn,
                appName, vpnStr + filterNoticeStr);
        EventBus.getDefault().post(new Events.UpdateNotification(msg, "getaway_punish_view",
                PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true),
                false, false));
        ToastUtil2.show(msg);
        return false;
    }

    /**
     * 将应用从白名单当中移除
     */
    public void removeFromWhiteList(ApplicationInfo applicationInfo, boolean fromFragment) {
        // Drops the app from the in-memory lists first, so enforcement stops before any saved data
        // changes.
        whiteApps.remove(applicationInfo);
        monitor.whiteList.remove(applicationInfo.packageName);
        // From the list editor the change is written to the saved list and its advanced settings
        // and stored through saveToDbAndCloud; otherwise only the running task is changed.
        if (fromFragment) {
            if (whiteListSaver != null) {
                // 从列表中移除
                List<String> whiteList = whiteListSaver.convertToList();
                whiteList.remove(applicationInfo.packageName);
                // 高级设置当中也移除
                List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSettings = whiteListSaver.convertToAdvancedSetting();
                if (!CollectionUtil.isEmpty(advancedBlackSettings)) {
                    for (Iterator<MonitorBlackListSaver.AdvancedBlackSetting> iterator = advancedBlackSettings.iterator(); iterator.hasNext(); ) {
                        MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = iterator.next();
                        if (advancedBlackSetting != null) {
                            // Only the first setting for the package is removed; the break stops
                            // iteration right after the removal.
                            if (TextUtils.equals(advancedBlackSetting.packageName, applicationInfo.packageName)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                whiteList.remove(applicationInfo.packageName);
                whiteListSaver.setPunishWhiteList(whiteList);
                whiteListSaver.setAdvancedSettingList(advancedBlackSettings);
                whiteListSaver.saveToDbAndCloud();
            }
            // Forces the next reloadWhiteList to rebuild from the saved data.
            loadedId = Long.MIN_VALUE;
        } else {
            // The running task is asked to drop the package; the saved list stays as it is.
            BaseMonitor baseMonitor = monitor.punishMonitor;
            // 当前屏保模式需要修改监测task
            if (baseMonitor != null) {
                baseMonitor.removeWhiteListApp(applicationInfo.packageName);
            }
        }
        // Both paths notify the view, whether or not anything was saved.
        PunishView.notifyWhiteListChanged();
    }

    /**
     * Null when no maps were built yet or the package has no wrapper.
     */
    public List<AppUsageWrapper> getUsageWrappers(String packageName) {
        return wrappersByPackage != null ? wrappersByPackage.get(packageName) : null;
    }

    public List<String> getFilterNoticePackages() {
        return filterNoticePackages;
    }

    public List<String> getVpnBlockedPackages() {
        return vpnBlockedPackages;
    }

    /**
     * The guard reads topMonitor, but the reload goes through refreshPunishView, which reads
     * punishMonitor and must run on the monitor thread. An unnamed list gets a fixed name, one for
     * create id 1 and another for any other list.
     */
    public String getWhiteListName() {
        BaseMonitor punishMonitor = monitor.topMonitor;
        if (punishMonitor != null) {
            long whiteListId = punishMonitor.getWhiteListId();
            // With skip-directly enabled as the super-strict action, or no list set for the task,
            // the fixed not-set name is returned without reloading.
            if ((monitor.skipDirectlyEnabled && monitor.superStrickAction == SuperStrickPressAction.skipDirectly)
                    || whiteListId == -1L) {
                return "未设置屏保白名单";
            }
            refreshPunishView();
            String listName = whiteListSaver.getName();
            if (TextUtils.isEmpty(listName)) {
                if (whiteListSaver.getCreateId() == 1L) {
                    listName = "基础屏保白名单组合";
                } else {
                    listName = "未命名屏保白名单组合";
                }
            }
            return listName;
        } else {
            return "未执行任务";
        }
    }

    /**
     * Same guards as getWhiteListName, but the refresh is posted to the monitor thread instead of
     * run here, so the list returned is the one loaded before this call. With no topMonitor no
     * refresh is posted at all.
     */
    public List<ApplicationInfo> getWhiteListApps() {
        BaseMonitor punishMonitor = monitor.topMonitor;
        if (punishMonitor != null) {
            long whiteListId = punishMonitor.getWhiteListId();
            if ((monitor.skipDirectlyEnabled && monitor.superStrickAction == SuperStrickPressAction.skipDirectly)
                    || whiteListId == -1L) {
                return Collections.emptyList();
            }
            monitor.postToMonitor(this::refreshPunishView);
        }
        return whiteApps;
    }

    /**
     * Builds the four maps for reloadWhiteList and replays recorded usage into new wrappers, so
     * counters start from usage already recorded. Returns null without a punishMonitor or with an
     * empty list; the tuple order is package to keys, key to packages, key to wrapper, package to
     * wrappers.
     */
    public final MapTuple<Map<String, Set<String>>, Map<String, Set<String>>, Map<String, AppUsageWrapper>, Map<String, List<AppUsageWrapper>>> buildUsageMaps(List<MonitorBlackListSaver.AdvancedBlackSetting> whiteList) {
        BaseMonitor baseMonitor = monitor.punishMonitor;
        if (baseMonitor == null || CollectionUtil.isEmpty(whiteList)) {
            return null;
        }
        // Midnight of today in milliseconds, parsed from today's date string.
        long startOfToday = TimeUtil.parseDateMillis(TimeUtil.getTodayDateString());
        long monitorTime = baseMonitor.getMonitorStartTime();
        Map<String, Set<String>> appCategory = AppCategorySaver.queryAppCategory("whiteList");
        Map<String, Set<String>> packageCategories = new HashMap<>();
        Map<String, Set<String>> categoryPackages = new HashMap<>();
        Map<String, AppUsageWrapper> usageByPackage = new HashMap<>(whiteList.size());
        Map<String, List<AppUsageWrapper>> wrappersByPackage = new HashMap<>(whiteList.size());
        // Category settings are used only while the device is in sleep mode; otherwise they are
        // skipped entirely.
        boolean sleepMode = MonitorHandler.getInstance().isDeviceSleep();
        for (MonitorBlackListSaver.AdvancedBlackSetting setting : whiteList) {
            if (setting == null || TextUtils.isEmpty(setting.packageName)) {
                continue;
            }
            Set<String> packageNames;
            // A category key expands to its member packages from the stored categories; an empty
            // or unknown category is skipped.
            if (AppCategoryHelper.isCategoryName(setting.packageName)) {
                if (!sleepMode) {
                    continue;
                }
                packageNames = appCategory.get(setting.packageName);
                if (CollectionUtil.isEmpty(packageNames)) {
                    continue;
                }
                setting.packageNameList = new ArrayList<>(packageNames);
                categoryPackages.put(setting.packageName, packageNames);
            } else {
                categoryPackages.put(setting.packageName, Collections.singleton(setting.packageName));
                packageNames = Collections.singleton(setting.packageName);
            }
            // One wrapper per setting; if two settings share a packageName, the later replaces the
            // earlier in usageByPackage while both stay in wrappersByPackage.
            AppUsageWrapper usageWrapper = new AppUsageWrapper();
            usageWrapper.advancedBlackSetting = setting;
            usageWrapper.settingStartTimeMillis = monitorTime;
            usageByPackage.put(setting.packageName, usageWrapper);
            for (String packageName : packageNames) {
                List<AppUsageWrapper> wrappers = wrappersByPackage.get(packageName);
                if (wrappers == null) {
                    wrappers = new ArrayList<>();
                    wrappersByPackage.put(packageName, wrappers);
                }
                wrappers.add(usageWrapper);
            }
        }
        // Inverting categoryPackages gives each package the set of keys covering it, including its
        // own key for direct settings.
        for (Map.Entry<String, Set<String>> category : categoryPackages.entrySet()) {
            for (String packageName : category.getValue()) {
                Set<String> categories = packageCategories.get(packageName);
                if (categories == null) {
                    categories = new HashSet<>();
                    packageCategories.put(packageName, categories);
                }
                categories.add(category.getKey());
            }
        }
        // Reads records from the earlier of midnight and the monitor start (midnight alone when
        // the start is -1) up to now, so both the session counter and the daily counters can be
        // rebuilt.
        List<UsageStatistics> list = StatisticsQuery.queryBetween(
                monitorTime == -1 ?
                        startOfToday :
                        Math.min(startOfToday, monitorTime),
                TimeUtil.getSyncedTimeMillis()
        );
        // Previous record's package within this replay; a local, so the replay does not touch the
        // live lastPackage field.
        String lastPackage = null;
        if (!CollectionUtil.isEmpty(list)) {
            for (UsageStatistics usage : list) {
                long endTime = usage.getEndTime();
                long startTime = usage.getStartTime();
                long duration = usage.getDuringTime();
                // 被跳过的记录会打断连续使用
                if (duration == 0L || endTime - startTime <= 0) {
                    lastPackage = null;
                    continue;
                }
                String type = usage.getState();
                if (TextUtils.equals(type, "boot_up")
                        || TextUtils.equals(type, "power_off")
                        || TextUtils.equals(type, "process_start")
                        || TextUtils.equals(type, "process_stop")
                        || TextUtils.equals(type, "lock_screen")
                        || TextUtils.equals(type, "unlock_screen")) {
                    lastPackage = null;
                    continue;
                }
                String packageName = usage.getPackageName2();
                // Records of untracked packages also break the run.
                if (!wrappersByPackage.containsKey(packageName)) {
                    lastPackage = null;
                    continue;
                }
                // Only these states count as allowed use for the first three counters; other
                // states of a tracked package still count toward the daily total including
                // non-white use.
                boolean addUsage = TextUtils.equals(type, "pomo_white")
                        || TextUtils.equals(type, "punish_white")
                        || TextUtils.equals(type, "sleep_white")
                        || TextUtils.equals(type, "pomo_pause")
                        || TextUtils.equals(type, "sleep_pause")
                        || TextUtils.equals(type, "punish_pause")
                        || TextUtils.equals(type, "use_when_app_down");
                List<AppUsageWrapper> usageWrappers = wrappersByPackage.get(packageName);
                if (!CollectionUtil.isEmpty(usageWrappers)) {
                    for (AppUsageWrapper usageWrapper : usageWrappers) {
                        // A new run of the package drains the continuous counter by the gap since
                        // the wrapper's lastUseTime, as in checkCurrentApp. Example: ratio 2 and a
                        // record starting 30000 ms after the previous counted end removes 60000
                        // ms.
                        if (!TextUtils.equals(packageName, lastPackage)) {
                            if (usageWrapper.advancedBlackSetting != null) {
                                long secondsRestInARow = usageWrapper.advancedBlackSetting.secondsRestInARow;
                                double restDivInARow = 100000; // 防止无限大的情况
                                if (secondsRestInARow != 0) {
                                    restDivInARow = usageWrapper.advancedBlackSetting.secondsInARow * 1.0 / secondsRestInARow;
                                }
                                usageWrapper.usingLength -= Math.max(0, (startTime - usageWrapper.lastUseTime) * restDivInARow);
                                if (usageWrapper.usingLength < 0) {
                                    // Draining to 0 also ends any rest set earlier in this replay.
                                    usageWrapper.usingLength = 0;
                                    usageWrapper.nextCanUseMillis = 0;
                                    usageWrapper.setCanNotUseNow(false);
                                }
                            }
                        }
                        if (addUsage) {
                            // 1. 连续时间
                            usageWrapper.usingLength += duration;
                            // lastUseTime follows the end of each counted record, so the next gap
                            // is measured from there.
                            usageWrapper.lastUseTime = endTime;
                            if (usageWrapper.advancedBlackSetting.secondsInARow != -1
                                    && usageWrapper.usingLength >= usageWrapper.advancedBlackSetting.secondsInARow * 1000L) {
                                // The rest begins at the end of the record that used up the
                                // allowance, and the counter is capped at the allowance as in
                                // checkCurrentApp.
                                usageWrapper.nextCanUseMillis =
                                        usageWrapper.advancedBlackSetting.secondsRestInARow * 1000L + endTime;
                                usageWrapper.setCanNotUseNow(true);
                                updateNextRestTime(usageWrapper.nextCanUseMillis);
                                usageWrapper.usingLength = usageWrapper.advancedBlackSetting.secondsInARow * 1000L;
                            }
                            // Counts only records starting at or after the monitor start; a record
                            // that began earlier is left out even if it ended later.
                            if (monitorTime <= startTime) {
                                // 2. 本次监测使用时长
                                usageWrapper.thisMonitorUseLength += duration;
                            }
                            if (startOfToday <= startTime) {
                                // 3. 当天白名单使用时长
                                usageWrapper.todayUseLength += duration;
                            }
                        }
                        // Applies to every record of a tracked package, whether or not its state
                        // counts as allowed use.
                        if (startOfToday <= startTime) {
                            // 4. 当天白名单+黑名单使用时长
                            usageWrapper.todayUseLengthIncludeNonWhite += duration;
                        }
                    }
                }
                lastPackage = packageName;
            }
        }
        // Final pass flags wrappers already over a total limit; one limit hit is enough, so the
        // others are skipped with continue. Continuous-use rests were already set during the
        // replay.
        for (AppUsageWrapper wrapper : usageByPackage.values()) {
            if (wrapper.advancedBlackSetting == null) {
                continue;
            }
            // Network-only and notice-only wrappers are never flagged here.
            if(wrapper.onlyUseVpn || wrapper.onlyUseFilterNotice) {
                continue;
            }
            // 这里只为了判断总上限，至于是否可用，不需要提前处理
            // 1. 本次监视时间超过了上限
            if(wrapper.advancedBlackSetting.thisMonitorUsageMin != -1L) {
                if (wrapper.thisMonitorUseLength >= wrapper.advancedBlackSetting.thisMonitorUsageMin * 60 * 1000L) {
                    wrapper.setCanNotUseNow(true);
                    continue;
                }
            }
            // 2. 当天白名单上限
            if(wrapper.advancedBlackSetting.allDayUsageMin != -1L) {
                if (wrapper.todayUseLength >= wrapper.advancedBlackSetting.allDayUsageMin * 60 * 1000L) {
                    wrapper.setCanNotUseNow(true);
                    continue;
                }
            }
            // 3. 当天所有上限
            if(wrapper.advancedBlackSetting.allDayUsageMinIncludeNonWhite != -1L) {
                if (wrapper.todayUseLengthIncludeNonWhite >= wrapper.advancedBlackSetting.allDayUsageMinIncludeNonWhite * 60 * 1000L) {
                    wrapper.setCanNotUseNow(true);
                }
            }
        }
        return MapTuple.of(packageCategories, categoryPackages, usageByPackage, wrappersByPackage);
    }

    /**
     * Long.MIN_VALUE as loadedId makes the id comparison in reloadWhiteList fail, forcing a
     * rebuild and a view notification; must run on the monitor thread.
     */
    public void forceRefresh() {
        loadedId = Long.MIN_VALUE;
        refreshPunishView();
    }

    /**
     * Returns true after rebuilding, false when there is no punishMonitor or the loaded list is
     * still current. It checks the monitor thread first.
     */
    public boolean reloadWhiteList() {
        MonitorHandler.checkMonitorThread();
        BaseMonitor baseMonitor = monitor.punishMonitor;
        if (baseMonitor == null) {
            return false;
        }
        long whiteListId = baseMonitor.getWhiteListId();
        // When lists are not allowed, any set list falls back to id 1.
        if (whiteListId != -1L && !monitor.listAllowed) {
            whiteListId = 1L;
        }
        if (whiteListId != loadedId || !loaded) {
            if (monitor.launcherList == null) {
                monitor.loadLauncherList();
            }
            // loaded stays false until a branch finishes, so a build that fails is retried on the
            // next call.
            loaded = false;
            Map<String, AppUsageWrapper> usageByPackage = null;
            // No list: every collection is replaced by a new empty one, then only locker packages,
            // active voice apps and the fixed in-call package are whitelisted.
            if (whiteListId == -1L) {
                whiteListSaver = null;
                loadedId = whiteListId;
                whiteApps = new ArrayList<>();
                monitor.whiteList = new HashSet<>();
                vpnBlockedPackages = new ArrayList<>();
                filterNoticePackages = new ArrayList<>();
                wrappersByPackage = new ConcurrentHashMap<>();
                this.usageByPackage = new ConcurrentHashMap<>();
                hasEffectRule = false;
                appDefaultVpnConnectable = false;
                appDefaultFilterNotice = false;
                loaded = true;
                addAppLockerToWhiteList();
                if (monitor.isWeChatVoiceActive) {
                    addWeChatToWhiteList();
                }
                if (monitor.isQQVoiceActive) {
                    addQqToWhiteList();
                }
                monitor.whiteList.add("com.android.incallui");
                return true;
            } else {
                PunishWhiteListSaver saver = PunishWhiteListSaver.loadPunishWhiteList(whiteListId);
                vpnBlockedPackages = new ArrayList<>();
                filterNoticePackages = new ArrayList<>();
                List<String> appList = saver.convertToList();

                // 排除当前任务指定不显示的应用
                Set<String> removePackageSet = new HashSet<>();
                // Packages the task excludes are taken out of the plain list here and out of the
                // advanced settings further down.
                List<String> vpnBypassRemovePackages = baseMonitor.getExcludedPackages();
                if (!CollectionUtil.isEmpty(vpnBypassRemovePackages)) {
                    removePackageSet.addAll(vpnBypassRemovePackages);
                    appList.removeAll(removePackageSet);
                }

                List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSettings = saver.convertToAdvancedSetting();
                if (!CollectionUtil.isEmpty(advancedBlackSettings)) {
                    for (MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting : advancedBlackSettings) {
                        if(advancedBlackSetting == null) {
                            continue;
                        }
                        // A setting that is not a whitelist entry and has every limit negative
                        // only restricts network or notices, so its package goes to
                        // vpnBlockedPackages, filterNoticePackages or both, and leaves the plain
                        // list.
                        if(!advancedBlackSetting.whiteList && advancedBlackSetting.secondsInARow < 0
                                && advancedBlackSetting.thisMonitorUsageMin < 0 && advancedBlackSetting.allDayUsageMinIncludeNonWhite < 0
                                && advancedBlackSetting.allDayUsageMin < 0) {
                            if (advancedBlackSetting.effect_in_vpn || advancedBlackSetting.effect_in_vpn_follow_forbidden
                                    || advancedBlackSetting.effect_in_vpn_white_list_forbidden_connect) {
                                vpnBlockedPackages.add(advancedBlackSetting.packageName);
                                appList.remove(advancedBlackSetting.packageName);
                            }
                            if (advancedBlackSetting.effect_in_filter_notice
                                    || advancedBlackSetting.effect_in_filter_notice_follow_forbidden
                                    || advancedBlackSetting.effect_in_filter_notice_white_list_forbidden_connect) {
                                filterNoticePackages.add(advancedBlackSetting.packageName);
                                appList.remove(advancedBlackSetting.packageName);
                            }
                        }
                    }
                }
                // whiteApps takes the resolved ApplicationInfo objects and monitor.whiteList the
                // matching package names.
                Pair<List<ApplicationInfo>, List<String>> resolvedApps = AppListHelper.resolveAppInfoPair(appList, saver.getId() == null, false);
                whiteApps = resolvedApps.first;
                monitor.whiteList = new HashSet<>(resolvedApps.second);
                if (monitor.isWeChatVoiceActive) {
                    addWeChatToWhiteList();
                }
                if (monitor.isQQVoiceActive) {
                    addQqToWhiteList();
                }
                loadedId = whiteListId;
                whiteListSaver = saver;
                appDefaultVpnConnectable = saver.getAppDefaultVpnConnectable();
                appDefaultFilterNotice = whiteListSaver.getAppDefaultFilterNotice();
                // Without list permission no usage tracking is set up: wrappersByPackage is
                // emptied and hasEffectRule cleared, so checkCurrentApp finds no wrappers.
                if (!monitor.listAllowed) {
                    this.wrappersByPackage = new ConcurrentHashMap<>();
                    hasEffectRule = false;
                    loaded = true;
                    addAppLockerToWhiteList();
                    return true;
                }
                hasEffectRule = false;
                if (CollectionUtil.isEmpty(advancedBlackSettings)) {
                    // 当前是普通模式，可能被设置了category白名单
                    Map<String, Set<String>> allCategories =
                            AppCategorySaver.queryAppCategory("whiteList");
                    // Category names stay in monitor.whiteList and their member packages are added
                    // beside them; unknown or empty categories add nothing.
                    Set<String> categoryPackages0 = new HashSet<>();
                    for (String packageName : monitor.whiteList) {
                        if (!TextUtils.isEmpty(packageName)
                                && AppCategoryHelper.isCategoryName(packageName)
                                && monitor.listAllowed) {
                            Set<String> packages = allCategories.get(packageName);
                            if(CollectionUtil.isEmpty(packages)) {
                                continue;
                            }
                            categoryPackages0.addAll(packages);
                        }
                    }
                    monitor.whiteList.addAll(categoryPackages0);
                    this.wrappersByPackage = new ConcurrentHashMap<>();
                    this.usageByPackage = new ConcurrentHashMap<>();
                    loaded = true;
                } else {
                    // Drops settings for excluded packages; null settings and null names stay in
                    // the list and are skipped later.
                    if (!CollectionUtil.isEmpty(removePackageSet)) {
                        for (ListIterator<MonitorBlackListSaver.AdvancedBlackSetting> iterator = advancedBlackSettings.listIterator(); iterator.hasNext(); ) {
                            MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = iterator.next();
                            if (advancedBlackSetting == null) {
                                continue;
                            }
                            String packageName = advancedBlackSetting.packageName;
                            if (packageName == null) {
                                continue;
                            }
                            if (removePackageSet.contains(packageName)) {
                                iterator.remove();
                            }
                        }
                    }
                    Map<String, List<AppUsageWrapper>> wrappersByPackage = null;
                    try {
                        MapTuple<Map<String, Set<String>>, Map<String, Set<String>>, Map<String, AppUsageWrapper>, Map<String, List<AppUsageWrapper>>> result = buildUsageMaps(advancedBlackSettings);
                        if (result != null) {
                            this.packageCategories = result.first;
                            this.categoryPackages = result.second;
                            usageByPackage = result.third;
                            wrappersByPackage = result.fourth;
                        }
                    } catch (Throwable e) {
                        // Keeps loaded false before rethrowing, so the next call tries again.
                        loaded = false;
                        throw e;
                    }
                    // The previous wrappers, keyed by setting name, carry running state into the
                    // new ones.
                    Map<String, AppUsageWrapper> oldDate = this.usageByPackage;
                    if(usageByPackage == null) {
                        usageByPackage = new HashMap<>();
                    }
                    if(wrappersByPackage == null) {
                        wrappersByPackage = new HashMap<>();
                    }
                    for(MonitorBlackListSaver.AdvancedBlackSetting blackSetting : advancedBlackSettings) {
                        if(blackSetting == null) {
                            continue;
                        }
                        String packageName = blackSetting.packageName;
                        if(packageName == null) {
                            continue;
                        }
                        // A wrapper created here, for a setting missing from the built map such as
                        // a category skipped outside sleep mode, is not put into either map; only
                        // its effect on hasEffectRule remains.
                        AppUsageWrapper wrapper = usageByPackage.get(packageName);
                        if(wrapper == null) {
                            wrapper = new AppUsageWrapper();
                        }
                        // Copies lastUseTime, the rest end and the continuous counter from the
                        // previous wrapper over the values the replay computed, so a reload during
                        // a rest does not lift it.
                        if(oldDate != null) {
                            AppUsageWrapper oldWrapper = oldDate.get(blackSetting.packageName);
                            if(oldWrapper != null) {
                                wrapper.lastUseTime = oldWrapper.lastUseTime;
                                wrapper.nextCanUseMillis = oldWrapper.nextCanUseMillis;
                                // An old nextCanUseMillis of 0 pulls nextRestTime to 0, which only
                                // makes the next releaseExpiredRests scan and recompute it.
                                updateNextRestTime(wrapper.nextCanUseMillis);
                                wrapper.usingLength = oldWrapper.usingLength;
                            }
                        }
                        // Any non-negative limit marks an effective rule; otherwise network or
                        // notice effects do, and a non-whitelist setting with them becomes
                        // network-only or notice-only, which checkCurrentApp skips.
                        if(blackSetting.secondsInARow >= 0
                                || blackSetting.thisMonitorUsageMin >= 0 || blackSetting.allDayUsageMinIncludeNonWhite >= 0
                                || blackSetting.allDayUsageMin >= 0) {
                            hasEffectRule = true;
                        } else {
                            if(blackSetting.effect_in_vpn || blackSetting.effect_in_vpn_white_list_forbidden_connect) {
                                hasEffectRule = true;
                                if(!blackSetting.whiteList) {
                                    wrapper.onlyUseVpn = true;
                                }
                            }
                            if(blackSetting.effect_in_filter_notice || blackSetting.effect_in_filter_notice_white_list_forbidden_connect) {
                                hasEffectRule = true;
                                if(!blackSetting.whiteList) {
                                    wrapper.onlyUseFilterNotice = true;
                                }
                            }
                        }

                        wrapper.advancedBlackSetting = blackSetting;
                    }
                    // With an effective rule the new maps replace the old ones; without one
                    // tracking is cleared. Either way every tracked package joins the whitelist.
                    if(hasEffectRule) {
                        this.wrappersByPackage = wrappersByPackage;
                        this.usageByPackage = usageByPackage;
                        monitor.whiteList.addAll(this.wrappersByPackage.keySet());
                    } else {
                        this.wrappersByPackage = new ConcurrentHashMap<>();
                        this.usageByPackage = new ConcurrentHashMap<>();
                        if(wrappersByPackage.size() > 0) {
                            monitor.whiteList.addAll(wrappersByPackage.keySet());
                        }
                    }
                    loaded = true;
                }
                // Runs last so the locker list excludes everything whitelisted above.
                addAppLockerToWhiteList();
            }
            return true;
        }
        return false;
    }

    public void clearForegroundPackage() {
        lastPackage = null;
    }

    /**
     * Keeps the earliest rest end; releaseExpiredRests later raises it again.
     */
    public final void updateNextRestTime(long millis) {
        nextRestTime = Math.min(millis, nextRestTime);
    }

    /**
     * Updates monitor.shouldPunish and requests a float refresh only when the value changes;
     * floatInfo is then replaced with the object from obtain(), and both punish rows depend on
     * shouldPunish.
     */
    public void updateFloatInfo(boolean shouldPunish) {
        if (shouldPunish != monitor.shouldPunish) {
            monitor.shouldPunish = shouldPunish;
            monitor.floatRefreshNeeded = true;
        }
        floatInfo = TipViewController.PunishTipInfo.obtain();
        floatInfo.showPunishInfo = floatShowPunishInfo && monitor.shouldPunish;
        floatInfo.showBackToPunish = floatShowBackToPunish && monitor.shouldPunish;
        floatInfo.showPunishInfoRow = floatInfo.showPunishInfo;
        floatInfo.showBackToPunishRow = floatInfo.showBackToPunish;
        // Pause reasons take precedence in this order: call, alarm, delayed punish; only without
        // any of them is the remaining punish time shown.
        if (monitor.isPauseDuringCall) {
            floatInfo.punishInfoText = "来电中，暂停";
        } else if (monitor.isPauseDuringAlarm) {
            floatInfo.punishInfoText = "闹钟响，暂停";
        } else if (monitor.isInDelayPunish) {
            floatInfo.punishInfoText = "屏保暂停中";
        } else {
            // Treated as milliseconds and split into hours, minutes and seconds: 3725000 gives 1,
            // 2 and 5.
            double totalTime = monitor.getPunishRatio();
            long hour = (long) (totalTime / (60 * 60 * 1000L));
            totalTime -= hour * (60 * 60 * 1000L);
            long minute = (long) (totalTime / (60 * 1000L));
            totalTime -= minute * (60 * 1000L);
            long second = (long) (totalTime / 1000L);
            floatInfo.punishInfoText = StringUtil.formatTimeTriple(hour, minute, second);
        }
    }

    /**
     * The tip state is passed only in show-when-nearly mode, otherwise null. The info is handed
     * over even when null, but a refresh is requested only when some row has something to show.
     */
    public void pushFloatInfo() {
        if (floatInfo != null) {
            if (floatShowWhenNearly) {
                floatInfo.state = floatMode;
            } else {
                floatInfo.state = null;
            }
        }
        TipViewController.getInstance().setPunishInfo(floatInfo);
        if (floatInfo != null
                && (floatInfo.showPunishInfo || floatInfo.showBackToPunish || floatInfo.hasWhiteAppInfo())) {
            TipViewController.getInstance().refreshTip();
        }
    }

    /**
     * 每次使用的再提示用的Task
     */
    private class UsageToastTask implements Runnable {
        private final TipTask tip;

        private UsageToastTask(TipTask tip) {
            this.tip = tip;
        }

        @Override
        public void run() {
            // Nothing to show at 0 or below, which includes the no-limit case where
            // checkCurrentApp yields 0.
            if (tip.leftSeconds <= 0) {
                return;
            }
            String hasLeftStr = "屏保中还能使用";
            String appName = AppListHelper.getAppLabel(context, tip.packageName);
            if (tip.leftSeconds != -1L) {
                hasLeftStr = "屏保中还能使用【" + TimeUtil.formatDurationSeconds((int) tip.leftSeconds) + "】 ";
            }
            // Adds the network status only while app blocking through the VPN helper is active,
            // and the notice status only while notice filtering is in use.
            if (monitor.vpnHelper.isForbidAppsActive()) {
                if (monitor.isInFilterList(tip.packageName)) {
                    hasLeftStr += ",禁止联网";
                } else {
                    hasLeftStr += ",允许联网";
                }
            }
            if(monitor.filterNoticeHelper.isUseFilterNotice()) {
                if(monitor.isFilteredNotice(tip.packageName)) {
                    hasLeftStr += ",禁止发通知";
                } else {
                    hasLeftStr += ",允许发通知";
                }
            }
            // The toast itself is gated by a preference that defaults to true.
            if (PreferenceHelper.getBoolean("both_tag_white_list_use_show_toast", true)) {
                ToastUtil2.show(appName + ":" + hasLeftStr);
            }
        }
    }

    /**
     * Carries one tick's result from checkCurrentApp: the package, the remaining seconds and
     * whether the tick switched into the app.
     */
    private class TipTask {
        private final UsageToastTask usageToastTask;
        private final boolean nonWhiteUse;
        private final long leftSeconds;
        private final String packageName;

        /**
         * Hands the toast to DelayedRunner only when the tick switched into the app.
         */
        private void call() {
            if (nonWhiteUse) {
                DelayedRunner.execute(usageToastTask);
            }
        }

        private TipTask(boolean nonWhiteUse, long leftSeconds, String packageName) {
            // The toast task is created before the fields are assigned, but it reads them only
            // later in run, after the constructor has set them.
            usageToastTask = new UsageToastTask(this);
            this.nonWhiteUse = nonWhiteUse;
            this.leftSeconds = leftSeconds;
            this.packageName = packageName;
        }
    }
}
