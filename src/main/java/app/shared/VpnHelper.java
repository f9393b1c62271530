/*
 * Decides which installed packages the VPN should block and whether the VPN is needed at all.
 * markSettingChanged reloads preferences and sets settingDirty. The next updateForbiddenApps call
 * then asks getVpnSetting for the effective modes, built from the global preference modes, the
 * monitor state in monitorHandler and the foreground monitor's own VPN mode. From those modes it
 * builds a set of blocked packages and a map of reasons, publishes them, and returns true only
 * when useVPN or the blocked set changed. Readers copy the set under forbiddenAppsLock or read the
 * field reference directly.
 */
package app.shared;

import androidx.annotation.NonNull;

import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.ForbiddenConnectAppInfo;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.AppListHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VpnHelper {
    /**
     * At the end of each dirty update this is true exactly when the published block set is
     * non-empty.
     */
    public volatile boolean useVPN = false;
    /**
     * Set when the usage block or the connection block branch runs; cleared only when the
     * effective setting is disabled.
     */
    public volatile boolean vpnForbiddenEnabled = false;
    /**
     * Loaded from preferences; when false, getVpnSetting returns a disabled setting.
     */
    public boolean vpnSwitchOn = false;
    /**
     * When true, an active foreground monitor's own VPN mode can override the global modes in
     * getVpnSetting.
     */
    public boolean vpnSettingInJob = false;
    /**
     * Set when connection blocking runs; cleared when connectMode is 0 or the final block set is
     * empty.
     */
    public boolean vpnConnectForbidden = false;
    /**
     * Starts true so the first updateForbiddenApps call computes the lists; markSettingChanged
     * sets it and every updateForbiddenApps call clears it.
     */
    public volatile boolean settingDirty = true;

    public MonitorHandler monitorHandler;

    public VpnHelper(MonitorHandler monitorHandler) {
        this.monitorHandler = monitorHandler;
    }

    /**
     * 更新VPN禁止的应用列表
     * @return true如果VPN开关或禁止列表发生了变化
     */
    public boolean updateForbiddenApps() {
        if (settingDirty) {
            // Kept to compare against the final value, so a change in useVPN alone also counts as
            // a change.
            boolean oldUseVPN = useVPN;
            // 获取当前的VPN设置
            VpnSetting vpnSetting = getVpnSetting();
            if (Logger.isDeviceEnabled())
                Logger.debugPair("VpnHelper", "checkVPNSetting vpnSetting=" + vpnSetting);
            // 按已安装应用数量预估集合容量
            int initSize = AppStateChecker.isLimitedVendor()? 100 : 2 * AppListHelper.getInstalledAppMap().size();
            // Both collections are presized from initSize, which is only a capacity guess: 100 on
            // limited vendors, otherwise twice the installed count, e.g. 150 apps give 300.
            Set<String> newForbiddenPackages = new HashSet<>(initSize);// 禁止使用的应用列表
            Map<String, ForbiddenConnectAppInfo> newForbiddenConnectAppInfoMap = new HashMap<>(initSize);// vpn禁止连接的应用列表
            // A null or disabled setting takes the last branch, which leaves both collections
            // empty.
            if (vpnSetting != null && vpnSetting.enabled) {
                Map<String, Set<String>> appCategory = AppCategorySaver.queryAllAppCategoryMap();

                // vpn 禁止使用应用
                if(!(vpnSetting.foregroundMode == 0 && vpnSetting.inAppMonitorMode == 0)) {
                    vpnForbiddenEnabled = true;
                    forbidAppsActive = true;
                    // inAppMonitorMode covers apps with an individual setting and foregroundMode
                    // covers the rest. In each, 1 blocks apps marked forbiden or not usable now,
                    // and 2 blocks apps marked effect_in_vpn, or marked
                    // effect_in_vpn_follow_forbidden and not usable now.
                    boolean shouldForbidByUsageAmountInMonitor = vpnSetting.inAppMonitorMode == 1;
                    boolean shouldForbidByPunishWhiteList = vpnSetting.inAppMonitorMode == 2;
                    boolean shouldForbidByUsageAmountInMonitorForException = vpnSetting.foregroundMode == 1;
                    boolean shouldForbidByPunishWhiteListForException = vpnSetting.foregroundMode == 2;
                    AppUsageWrapper[] applications = monitorHandler.getAppUsageWrappers();
                    if (applications != null) {
                        for (AppUsageWrapper usage : applications) {
                            boolean forbidByUsageInMonitor = usage.advancedBlackSetting.individual
                                    && shouldForbidByUsageAmountInMonitor
                                    && (usage.advancedBlackSetting.forbiden || usage.getCanNotUseNow());
                            boolean forbidByUsageInMonitorGlobal = !usage.advancedBlackSetting.individual
                                    && shouldForbidByUsageAmountInMonitorForException
                                    && (usage.advancedBlackSetting.forbiden || usage.getCanNotUseNow());
                            boolean forbidByPunishWhiteList = usage.advancedBlackSetting.individual
                                    && shouldForbidByPunishWhiteList
                                    && (usage.advancedBlackSetting.effect_in_vpn
                                    || (usage.advancedBlackSetting.effect_in_vpn_follow_forbidden && usage.getCanNotUseNow()));
                            boolean forbidByPunishWhiteListGlobal = !usage.advancedBlackSetting.individual
                                    && shouldForbidByPunishWhiteListForException
                                    && (usage.advancedBlackSetting.effect_in_vpn
                                    || (usage.advancedBlackSetting.effect_in_vpn_follow_forbidden && usage.getCanNotUseNow()));
                            if(forbidByUsageInMonitor || forbidByUsageInMonitorGlobal || forbidByPunishWhiteList || forbidByPunishWhiteListGlobal) {
                                // Blocked entries get this flag and the rest lose it, so it
                                // mirrors this update's decision.
                                usage.advancedBlackSetting.effect_in_vpn_only_display = true;// 这种类型的显示出来带提醒
                                // 获取所有同类应用
                                Set<String> categoryApps = appCategory.get(usage.advancedBlackSetting.packageName);
                                // A package with a category entry blocks its whole mapped set
                                // instead of itself alone; only the package itself gets a reason
                                // entry.
                                if (categoryApps != null)
                                    newForbiddenPackages.addAll(categoryApps);
                                else
                                    newForbiddenPackages.add(usage.advancedBlackSetting.packageName);
                                newForbiddenConnectAppInfoMap.put(usage.advancedBlackSetting.packageName, new ForbiddenConnectAppInfo(usage.advancedBlackSetting.packageName, "禁止联网", usage.advancedBlackSetting));
                            } else {
                                usage.advancedBlackSetting.effect_in_vpn_only_display = false;
                            }
                        }

                        // 在监控中的app不禁止
                        Iterator<String> it = newForbiddenPackages.iterator();
                        // Packages MonitorState currently monitors are removed afterwards,
                        // including ones pulled in through a category; their reason entries stay
                        // in the map.
                        while (it.hasNext()) {
                            String next = it.next();
                            if (MonitorState.getInstance().isPackageMonitored(next))
                                it.remove();
                        }
                    }
                } else {
                    forbidAppsActive = false;
                }
                // connectMode 1 blocks every installed app except an allow list; any other
                // non-zero value depends on appDefaultVpnConnectable.
                if (vpnSetting.connectMode != 0) {
                    vpnConnectForbidden = true;
                    vpnForbiddenEnabled = true;
                    boolean connectEveryThingForbidden = vpnSetting.connectMode == 1;
                    // removedApps is the allow list used when blocking everything;
                    // shouldForbidConnectApps is the deny list used when apps may connect by
                    // default.
                    Set<String> removedApps = new HashSet<>();// vpn免联网的列表
                    Set<String> shouldForbidConnectApps = new HashSet<>();// 当前需要禁止的列表
                    // Without a whiteList neither list is filled, so the block-all path blocks
                    // every installed app and the deny-list path adds nothing.
                    if(monitorHandler.whiteList != null) {
                        /*
                        这里白名单监控中即使允许了联网，如果之前已经禁止使用，则联网禁止
                         */
                        if(connectEveryThingForbidden) {
                            // With no usage entries the whole whiteList is allowed. Otherwise only
                            // monitored apps still usable now, with their categories, are allowed,
                            // so over-limit ones stay blocked.
                            if (monitorHandler.appUsage.usageByPackage == null || monitorHandler.appUsage.usageByPackage.isEmpty()) {
                                removedApps.addAll(monitorHandler.whiteList);
                            } else {
                                // 每一种正在监控的应用，获取同类型中的
                                for (AppUsageWrapper us : monitorHandler.appUsage.usageByPackage.values()) {
                                    // 正在使用的除外
                                    if(!us.getCanNotUseNow()){
                                        Set<String> categoryApps = appCategory.get(us.advancedBlackSetting.packageName);
                                        if (categoryApps != null)
                                            removedApps.addAll(categoryApps);
                                        else
                                            removedApps.add(us.advancedBlackSetting.packageName);
                                    }
                                }
                            }
                        } else {
                            // 禁止联网时，当前可用监控中的免联网应用不禁止
                            if (monitorHandler.appUsage.appDefaultVpnConnectable) {
                                // 默认所有的应用都可以联网，只有选中的应用无法联网
                                for (AppUsageWrapper usage : monitorHandler.appUsage.usageByPackage.values()) {
                                    // When apps connect by default, apps flagged
                                    // effect_in_vpn_white_list_forbidden_connect are denied.
                                    // Follow_forbidden apps are denied only while not usable now,
                                    // and each case records its own reason.
                                    if(usage.advancedBlackSetting.effect_in_vpn_white_list_forbidden_connect) {
                                        Set<String> categoryApps = appCategory.get(usage.advancedBlackSetting.packageName);
                                        if(categoryApps != null) {
                                            shouldForbidConnectApps.addAll(categoryApps);
                                        } else {
                                            shouldForbidConnectApps.add(usage.advancedBlackSetting.packageName);
                                        }
                                        newForbiddenConnectAppInfoMap.put(usage.advancedBlackSetting.packageName, new ForbiddenConnectAppInfo(usage.advancedBlackSetting.packageName, "禁止联网",null));
                                    } else {
                                        if(
                                                usage.advancedBlackSetting.effect_in_vpn_follow_forbidden
                                                        && usage.getCanNotUseNow()
                                        ){
                                            Set<String> categoryApps = appCategory.get(usage.advancedBlackSetting.packageName);
                                            if(categoryApps != null) {
                                                shouldForbidConnectApps.addAll(categoryApps);
                                            } else {
                                                shouldForbidConnectApps.add(usage.advancedBlackSetting.packageName);
                                            }
                                            newForbiddenConnectAppInfoMap.put(usage.advancedBlackSetting.packageName, new ForbiddenConnectAppInfo(usage.advancedBlackSetting.packageName, "联网跟随使用限制",null));
                                        }
                                    }
                                }
                            } else {
                                // When apps are blocked by default, apps flagged effect_in_vpn, or
                                // flagged follow_forbidden and still usable, join the allow list.
                                if (monitorHandler.appUsage.usageByPackage != null) {
                                    // 禁止联网时，当前可用监控中的免联网应用不禁止，做允许列表
                                    for (AppUsageWrapper usage : monitorHandler.appUsage.usageByPackage.values()) {
                                        if(
                                                /*
                                                没禁止就不放入禁联策略中
                                                 */
                                                (
                                                        usage.advancedBlackSetting.effect_in_vpn
                                                                || (
                                                                usage.advancedBlackSetting.effect_in_vpn_follow_forbidden
                                                                        && !usage.getCanNotUseNow()
                                                )
                                                )
                                        ) {
                                            Set<String> categoryApps = appCategory.get(usage.advancedBlackSetting.packageName);
                                            if(categoryApps != null) {
                                                removedApps.addAll(categoryApps);
                                            } else {
                                                removedApps.add(usage.advancedBlackSetting.packageName);
                                            }
                                        }
                                        // This runs for every usage entry, so reasons recorded
                                        // earlier for these packages are dropped.
                                        newForbiddenConnectAppInfoMap.remove(usage.advancedBlackSetting.packageName);
                                    }
                                }
                            }

                        }
                        /*
                        这里移除白名单中的应用
                         */
                        if (monitorHandler.allowWhiteListConnect) {
                            // 白名单中移除
                            removedApps.addAll(monitorHandler.whiteList);
                            // 使用限制中的缓存移除
                            removedApps.addAll(monitorHandler.usageLimitPackages);
                        }
                    }
                    // 默认禁止所有已安装应用联网，再放行免联网的应用
                    if (connectEveryThingForbidden || !monitorHandler.appUsage.appDefaultVpnConnectable) {
                        // Block-all path: every installed package is added with the generic
                        // reason, overwriting earlier reasons. The allow list, which also holds
                        // whiteList and usageLimitPackages when allowWhiteListConnect is set, is
                        // then removed from both; installed A, B, C with allow list {B} leave {A,
                        // C}.
                        for(String p : AppListHelper.getInstalledAppMap().keySet()) {
                            newForbiddenPackages.add(p);
                            newForbiddenConnectAppInfoMap.put(p, new ForbiddenConnectAppInfo(p, "禁止联网",null));
                        }
                        for (String removedPackage : removedApps) {
                            newForbiddenPackages.remove(removedPackage);
                            newForbiddenConnectAppInfoMap.remove(removedPackage);
                        }
                    } else {
                        // Only the deny list is added here; its reasons were recorded when it was
                        // built.
                        newForbiddenPackages.addAll(shouldForbidConnectApps);
                    }
                } else {
                    vpnConnectForbidden = false;
                }
            } else {
                // 如果全局不可用，重置为false
                useVPN = false;
                // The set stays empty in this branch, so the size check below also clears
                // vpnConnectForbidden and forbidAppsActive.
                vpnForbiddenEnabled = false;
                AppUsageWrapper[] applications = monitorHandler.getAppUsageWrappers();
                if (applications != null) {
                    for (AppUsageWrapper usage : applications) {
                        usage.advancedBlackSetting.effect_in_vpn_only_display = false;
                    }
                }
            }

            // 放行微信
            if (monitorHandler.keepWechatConnected) {
                // This runs after every rule, so while keepWechatConnected is set this package is
                // never in the published set or the reasons map.
                newForbiddenPackages.remove("com.tencent.mm");
                newForbiddenConnectAppInfoMap.remove("com.tencent.mm");
            }

            // Nothing to block means no VPN, and both block flags are cleared too.
            if (newForbiddenPackages.size() > 0) {
                useVPN = true;
            } else {
                useVPN = false;
                vpnConnectForbidden = false;
                forbidAppsActive = false;
            }
            if (Logger.isDeviceEnabled()) {
                Logger.debugPair("VpnHelper", "checkVPNSetting useVPN=" + useVPN);
                Logger.debugPair("VpnHelper", "checkVPNSetting forbiddenApps=" + newForbiddenPackages);
                Logger.debugPair("VpnHelper", "checkVPNSetting forbiddenConnectApps=" + forbiddenApps);
            }
            // The reasons map is swapped in on every dirty update, even when the block set is
            // unchanged.
            forbiddenConnectApps = newForbiddenConnectAppInfoMap;
            // Set.equals compares contents. forbiddenApps is null before the first publish, so the
            // first dirty update always publishes and returns true.
            if(oldUseVPN == useVPN && newForbiddenPackages.equals(forbiddenApps)){
                settingDirty = false;
                return false;
            }else {
                // The swap happens under the lock that getForbiddenApps copies under, so each copy
                // is made from one whole set.
                synchronized (forbiddenAppsLock) {
                    forbiddenApps = newForbiddenPackages;
                }
                settingDirty = false;
                return true; // 返回true表示VPN设置发生了变化
            }
        } else {
            // A clean flag does no work and returns false.
            settingDirty = false;
        }
        return false;
    }

    public Map<String, ForbiddenConnectAppInfo> forbiddenConnectApps = new HashMap<>();
    /**
     * Returns a snapshot array of the reasons map from the last dirty update, or an empty array
     * when there are none.
     */
    public ForbiddenConnectAppInfo[] getForbiddenConnectAppInfos() {
        return forbiddenConnectApps.values().toArray(new ForbiddenConnectAppInfo[0]);
    }

    /**
     * Null until the first change is published. Each update builds a new set and assigns it whole,
     * so a published set is not modified afterwards.
     */
    public Set<String> forbiddenApps;

    public Object forbiddenAppsLock = new Object();
    @NonNull
    public Set<String> getForbiddenApps() {
        // Copies under the lock, so callers get a private set they may change; before the first
        // publish they get an empty set.
        synchronized (forbiddenAppsLock) {
            if (forbiddenApps != null)
                return new HashSet<>(forbiddenApps);
        }
        return new HashSet<>();
    }
    /**
     * 检查应用是否在VPN禁止列表中
     */
    public boolean isForbiddenApp(String packageName) {
        // Reads the reference once, so one call checks a single published set; returns false
        // before the first publish.
        Set<String> apps = forbiddenApps;
        return apps != null && apps.contains(packageName);
    }

    /**
     * Set when usage blocking runs; cleared when both usage modes are 0 or the final set is empty.
     */
    public boolean forbidAppsActive = false;
    public synchronized boolean isForbidAppsActive() {
        return forbidAppsActive;
    }

    public synchronized boolean isUseVPN() {
        return useVPN;
    }

    public synchronized boolean isVpnForbiddenEnabled() {
        return vpnForbiddenEnabled;
    }

    /**
     * Loaded from preferences. globalForbiddenMode selects how getVpnSetting fills the modes, and
     * the other two are the per-area modes it uses when that mode is 2.
     */
    public int globalForbiddenMode = 0;
    public int inAppMonitorGlobalMode = 0;
    public int whitePunishGlobalMode = 0;

    public synchronized VpnSetting getVpnSetting() {
        // The feature flag, the monitoring state and the switch each yield a disabled setting with
        // all modes 0.
        if(!FeatureFlags.vpnSupported) {
            return new VpnSetting(false, 0, 0, 0);
        }
        if(!monitorHandler.isMonitoring || !vpnSwitchOn)
            return new VpnSetting(false, 0, 0, 0);

        BaseMonitor currentMonitor = monitorHandler.punishMonitor;
        BaseMonitor foregroundMonitor = monitorHandler.topMonitor;
        boolean inMonitor = false;
        // For inMonitor, MonitorState counts only while its punishing flag is set, either pomodoro
        // monitor only outside rest, and a sleep monitor always; any other type never counts.
        if (foregroundMonitor instanceof MonitorState) {
            if (((MonitorState) foregroundMonitor).isPunishingFlag())
                inMonitor = true;
        } else if (foregroundMonitor instanceof PomodoroMonitor || foregroundMonitor instanceof PositivePomodoroMonitor) {
            if (!PunishState.isPomodoroResting())
                inMonitor = true;
        } else if (foregroundMonitor instanceof SleepMonitor) {
            inMonitor = true;
        }
        // Foreground comes from the foreground MonitorState, or from the shared MonitorState while
        // a pomodoro rest is on.
        boolean appForeground = (foregroundMonitor instanceof MonitorState && ((MonitorState) foregroundMonitor).isAppForeground())
                || (PunishState.isPomodoroResting() && MonitorState.getInstance().isAppForeground());
        // Punishment counts only outside the delay period and while no call or alarm pause is
        // active.
        boolean shouldPunish = monitorHandler.shouldPunish && !monitorHandler.isInDelayPunish
                && !monitorHandler.isPauseDuringCall && !monitorHandler.isPauseDuringAlarm;

        boolean enableVpnForbiddenApps = false;
        int enableInAppMonitor = 0;
        int enableWhitePunish = 0;
        // Mode 0 and unknown values leave everything off. Mode 1 enables blocking with in-app mode
        // 1 while foreground and punish mode 1 while punishing. Mode 2 enables only when
        // foreground or punishing and uses the stored per-area modes; e.g. foreground, not
        // punishing and inAppMonitorGlobalMode 2 give enabled, in-app 2, punish 0.
        switch (globalForbiddenMode) {
            case 0:
                break;
            case 1:
                enableVpnForbiddenApps = true;
                enableInAppMonitor = appForeground ? 1 : 0;
                enableWhitePunish = shouldPunish ? 1 : 0;
                break;
            case 2:
                enableVpnForbiddenApps = appForeground || shouldPunish;

                if (appForeground)
                    enableInAppMonitor = inAppMonitorGlobalMode;
                if (shouldPunish)
                    enableWhitePunish = whitePunishGlobalMode;
                break;
        }

        // The monitor's own mode is consulted only when vpnSettingInJob is on and a foreground
        // monitor is active; getVpnMode values other than 0 to 2 fall through to the global
        // result.
        if (vpnSettingInJob && foregroundMonitor != null && inMonitor) {
            // 根据当前监控器类型和状态返回相应的VPN设置
            switch (foregroundMonitor.getVpnMode()) {
                case 0:
                    // Mode 0 enables blocking only for a MonitorState with no punish monitor and a
                    // non-zero global in-app mode; otherwise blocking is off, but the in-app mode
                    // is still passed on.
                    if(currentMonitor == null && foregroundMonitor instanceof MonitorState)
                        return new VpnSetting(enableInAppMonitor != 0, 0, enableInAppMonitor, 0);
                    else
                        return new VpnSetting(false, 0, enableInAppMonitor, 0);
                case 1:
                    // Mode 1 forces blocking on, with mode 1 wherever foreground or punishment
                    // applies.
                    return new VpnSetting(true, appForeground ? 1 : 0, enableInAppMonitor, shouldPunish ? 1 : 0);

                case 2:
                    // 监控器未指定(-1)时使用全局设置
                    int appPermission = foregroundMonitor.getInAppVpnMode();
                    int shouldPermission = foregroundMonitor.getPunishVpnMode();
                    // A value of -1 falls back to the global value, and the result is then zeroed
                    // when the app is not in the foreground or punishment is off; -1 with global 2
                    // and no foreground gives 0.
                    if(appPermission == -1)
                        appPermission = enableInAppMonitor;
                    appPermission = appForeground ? appPermission : 0;

                    if(shouldPermission == -1)
                        shouldPermission = enableWhitePunish;
                    shouldPermission = shouldPunish ? shouldPermission : 0;
                    return new VpnSetting(true, appPermission, enableInAppMonitor, shouldPermission);
            }
        }
        // 默认情况：使用启用标志设置应用权限
        return new VpnSetting(enableVpnForbiddenApps, enableInAppMonitor, enableInAppMonitor, enableWhitePunish);
    }

    /**
     * Reads the five preferences, defaulting to off and 0; they take effect only in the next dirty
     * updateForbiddenApps.
     */
    public void loadSettings() {
        vpnSwitchOn = PreferenceHelper.getBoolean("both_tag_vpn_switch", false);
        vpnSettingInJob = PreferenceHelper.getBoolean("both_tag_vpn_setting_in_job", false);
        globalForbiddenMode = PreferenceHelper.getInt("both_tag_vpn_forbidden_global_mode", 0);
        inAppMonitorGlobalMode = PreferenceHelper.getInt("both_tag_vpn_forbidden_in_app_monitor_global_mode", 0);
        whitePunishGlobalMode = PreferenceHelper.getInt("both_tag_vpn_forbidden_white_in_punish_global_mode", 0);
    }

    public void markSettingChanged() {
        // Preferences are reloaded only when the flag was clear; while an update is pending,
        // further calls just keep it set.
        if (!settingDirty)
            loadSettings();
        this.settingDirty = true;
    }
}
