/*
 * Lets the user pick an app and add, change or remove it in app-monitor groups, each a
 * MonitorBlackListSaver holding a plain package list and a list of per-app advanced settings.
 * loadItems fills allItems, and fillItemsForApp uses filterMonitorListsForApp to find the groups
 * that already hold an app. saveItemSettings opens the settings dialog, whose result is routed to
 * addAppWithSetting or addPlainApp. applyItemSettings and replacePackageInLists write both lists
 * back, save each saver with saveToDbAndCloud, then send the same refresh broadcast.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.listgroup.SelectAppToSetBaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.WePayManager;

import app.shared.CollectionUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectAppToSetMonitorListActivity extends SelectAppToSetBaseActivity<MonitorBlackListSaver> {

    {
        groupName = "APP监督";
    }

    /**
     * Entry point for an app with no advanced setting; it only delegates to the base class
     * showDeleteDialog with the same targets and app.
     */
    public static void addPlainApp(SelectAppToSetMonitorListActivity activity, List<MonitorBlackListSaver> targets, ApplicationInfoWrap appInfoWrap) {
        activity.showDeleteDialog(targets, appInfoWrap);
    }

    /**
     * Entry point for an app that carries an advanced setting; it delegates to the base class
     * showModifyDialog.
     */
    public static void addAppWithSetting(SelectAppToSetMonitorListActivity activity, List<MonitorBlackListSaver> targets, ApplicationInfoWrap appInfoWrap) {
        activity.showModifyDialog(targets, appInfoWrap);
    }

    /**
     * Returns the savers that hold the given app; a null app gives an empty list and an empty
     * input gives an empty result.
     */
    public static List<MonitorBlackListSaver> filterMonitorListsForApp(ApplicationInfo appInfo, List<MonitorBlackListSaver> input) {
        List<MonitorBlackListSaver> matched = new ArrayList<>();
        if (appInfo == null)
            return matched;
        for (MonitorBlackListSaver blackListSaver : input) {
            String advList = blackListSaver.getAdvancedSettingList();
            String monitorList = blackListSaver.getMonitorBlackList();
            // Null or empty lists become "" so the contains checks below never see null.
            advList = TextUtils.isEmpty(advList) ? "" : advList;
            monitorList = TextUtils.isEmpty(monitorList) ? "" : monitorList;
            // Category names are matched only by exact package name in the advanced settings, and
            // each saver is added at most once thanks to the break.
            if (AppCategoryHelper.isCategoryName(appInfo.packageName)) {
                List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSettings = blackListSaver.convertToAdvancedSetting();
                if (!CollectionUtil.isEmpty(advancedBlackSettings)) {
                    for (MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting : advancedBlackSettings) {
                        if (TextUtils.equals(advancedBlackSetting.packageName, appInfo.packageName)) {
                            matched.add(blackListSaver);
                            break;
                        }
                    }
                }
            } else if ((advList.contains(appInfo.packageName) || monitorList.contains(appInfo.packageName))
                    && !advList.contains("." + appInfo.packageName)
                    && !monitorList.contains("." + appInfo.packageName)
                    && !advList.contains(appInfo.packageName + ".")
                    && !monitorList.contains(appInfo.packageName + ".")) {
                // Plain apps match by substring, so the dot checks reject a saver whose text has
                // the name inside a longer dotted name. Example: for "com.a", a list holding
                // "com.a.b" contains "com.a." and is skipped, even if "com.a" is also listed.
                matched.add(blackListSaver);
            }
        }
        return matched;
    }

    /**
     * For every saver, renames oldPkg to newPkg in both lists, or drops it when newPkg is null or
     * empty, then saves and sends one broadcast at the end.
     */
    public static void replacePackageInLists(List<MonitorBlackListSaver> input, String oldPkg, @Nullable String newPkg) {
        for (MonitorBlackListSaver blackListSaver : input) {
            List<String> monitorList = blackListSaver.convertToList();
            List<MonitorBlackListSaver.AdvancedBlackSetting> advSettings = blackListSaver.convertToAdvancedSetting();
            // List.remove(Object) drops only the first equal entry, and a newPkg already in the
            // list is appended again.
            monitorList.remove(oldPkg);
            if (!TextUtils.isEmpty(newPkg)) {
                monitorList.add(newPkg);
            }
            // A null advanced list stays null and is written back as null.
            if (advSettings != null) {
                for (Iterator<MonitorBlackListSaver.AdvancedBlackSetting> iterator = advSettings.iterator(); iterator.hasNext(); ) {
                    MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = iterator.next();
                    if (TextUtils.equals(oldPkg, advancedBlackSetting.packageName)) {
                        if (!TextUtils.isEmpty(newPkg)) {
                            advancedBlackSetting.packageName = newPkg;
                        } else {
                            // The iterator's remove is used so entries can be dropped while
                            // looping without a ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                }
            }
            blackListSaver.setMonitorBlackList(monitorList);
            blackListSaver.setAdvancedSettingList(advSettings);
            blackListSaver.saveToDbAndCloud();
        }
        // Static context has no Activity, so the application instance sends the broadcast.
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastrefresh_monitor_white_list_broadcast"));
    }

    @Override
    public void fillItemsForApp(ApplicationInfo app, List<MonitorBlackListSaver> out) {
        // Matches against allItems, so loadItems must have run first.
        out.addAll(filterMonitorListsForApp(app, allItems));
    }

    @Override
    public void applyItemSettings(List<MonitorBlackListSaver> targets, ApplicationInfoWrap appInfo) {
        for (MonitorBlackListSaver blackListSaver : targets) {
            List<String> monitorList = blackListSaver.convertToList();
            List<MonitorBlackListSaver.AdvancedBlackSetting> advSettings = blackListSaver.convertToAdvancedSetting();
            MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = null;
            // Takes out the existing setting for this package so the new one replaces it rather
            // than sitting beside it; null entries are skipped.
            if (advSettings != null) {
                for (Iterator<MonitorBlackListSaver.AdvancedBlackSetting> iterator = advSettings.iterator(); iterator.hasNext(); ) {
                    MonitorBlackListSaver.AdvancedBlackSetting advS = iterator.next();
                    if (advS == null) {
                        continue;
                    }
                    if (TextUtils.equals(appInfo.appInfo.packageName, advS.packageName)) {
                        advancedBlackSetting = advS;
                        iterator.remove();
                        break;
                    }
                }
            } else {
                // With no advanced list yet, an empty one is started so the add below works.
                advSettings = new ArrayList<>();
            }
            // The cap applies only when adding a new entry; replacing an entry already found for
            // the app is never blocked.
            if (advancedBlackSetting == null && blackListSaver.getCreateId() == 1 && !WePayManager.getInstance().isMember()) { // id==1 是基础监督
                int has = 0;
                for (MonitorBlackListSaver.AdvancedBlackSetting advS : advSettings) {
                    // Counts entries with any active restriction; a numeric limit counts when it
                    // is zero or more. Example: five such entries give has = 5, so the sixth add
                    // is skipped.
                    if (advS.forbiden
                            || advS.secondsInARow >= 0
                            || advS.thisMonitorUsageMin >= 0
                            || advS.thisMonitorStartTimes >= 0
                            || advS.allDayUsageMin >= 0
                            || advS.todayStartTimes >= 0
                            || advS.effect_in_vpn
                            || advS.effect_in_filter_notice) {
                        has++;
                    }
                }
                if (has >= 5) {
                    ToastUtil2.show("基础APP监督组合数量超过5条，已跳过");
                    VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_app_monitor_item_unlimite);
                    // Skips only this saver; the remaining targets are still processed.
                    continue;
                }
            }
            // The package goes into the plain list once, whatever the advanced setting.
            if (!monitorList.contains(appInfo.appInfo.packageName)) {
                monitorList.add(appInfo.appInfo.packageName);
            }
            advSettings.add(appInfo.advancedSetting);
            blackListSaver.setMonitorBlackList(monitorList);
            blackListSaver.setAdvancedSettingList(advSettings);
            blackListSaver.saveToDbAndCloud();
        }

        // One broadcast after all savers are written, including the case where some were skipped.
        sendBroadcast(new Intent("fastrefresh_monitor_white_list_broadcast"));
    }

    @Override
    public void removeItemsFromGroup(List<MonitorBlackListSaver> targets, ApplicationInfoWrap packageInfo) {
        // Removing is a replace with a null new name, which drops the package from both lists.
        replacePackageInLists(targets, packageInfo.appInfo.packageName, null);
    }

    @Override
    public String getSettingSummary(ApplicationInfoWrap appInfo) {
        String summary = "";
        // A missing setting, or one with no flag set and every limit below zero, gives only the
        // plain-monitoring line.
        if (appInfo.advancedSetting == null
                || !(
                appInfo.advancedSetting.whiteList
                        || appInfo.advancedSetting.whiteListRecoverTime
                        || appInfo.advancedSetting.forbiden
                        || appInfo.advancedSetting.secondsInARow >= 0
                        || appInfo.advancedSetting.thisMonitorUsageMin >= 0
                        || appInfo.advancedSetting.thisMonitorStartTimes >= 0
                        || appInfo.advancedSetting.allDayUsageMin >= 0
                        || appInfo.advancedSetting.todayStartTimes >= 0
                        || appInfo.advancedSetting.effect_in_vpn
                        || appInfo.advancedSetting.effect_in_filter_notice
        )
        ) {
            summary += "\n● 普通监督使用，跟随监督任务";
            return summary;
        }
        // Stays true unless the app has no positive limits and uses monitor time; only then may
        // the networking and notification lines below fall back to the per-app flags.
        boolean hasDetail = true;
        // The two "no monitoring" modes and "forbidden" are exclusive and take priority over
        // numeric limits.
        if (appInfo.advancedSetting.whiteList)
            summary += "\n● 不监督（使用时不恢复玩机时间）";
        else if (appInfo.advancedSetting.whiteListRecoverTime)
            summary += "\n● 不监督（使用时恢复玩机时间）";
        else if (appInfo.advancedSetting.forbiden)
            summary += "\n● 禁止使用";
        else {
            boolean hasLimit = false;
            // Limits print only when above zero, so a value of 0 counts as set in the check above
            // but adds no line here.
            if (appInfo.advancedSetting.secondsInARow > 0) {
                hasLimit = true;
                summary += "\n● 每次，连续使用" + appInfo.advancedSetting.secondsInARow + "秒，休息"
                        + appInfo.advancedSetting.secondsRestInARow + "秒";
            }
            if (appInfo.advancedSetting.thisMonitorUsageMin > 0) {
                hasLimit = true;
                summary += "\n● 当前监督任务，累计" + appInfo.advancedSetting.thisMonitorUsageMin + "分钟";
            }
            if (appInfo.advancedSetting.thisMonitorStartTimes > 0) {
                hasLimit = true;
                summary += "\n● 当前监督任务，使用" + appInfo.advancedSetting.thisMonitorStartTimes + "次";
            }
            if (appInfo.advancedSetting.allDayUsageMin > 0) {
                hasLimit = true;
                summary += "\n● 当天，累计" + appInfo.advancedSetting.allDayUsageMin + "分钟";
            }
            if (appInfo.advancedSetting.todayStartTimes > 0) {
                hasLimit = true;
                summary += "\n● 当天，使用" + appInfo.advancedSetting.todayStartTimes + "次";
            }
            if (appInfo.advancedSetting.doNotCostMonitorTime)
                summary += "\n● 不消耗监督任务的玩机时间";
            else {
                summary += "\n● 消耗监督任务的玩机时间";
                // Example: no positive limits and doNotCostMonitorTime false makes hasDetail
                // false.
                hasDetail = hasLimit;
            }
        }
        // The suffix depends on whether the global VPN switch is on.
        String vpnDesc = "（" + (VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启") + "）";
        // When the job forces VPN, a networking line is always shown; otherwise it is shown in
        // easy mode or when hasDetail is false and a VPN flag is set.
        if (VPNGlobalSettingCard.isJobVpnForced()) {
            if (appInfo.advancedSetting.effect_in_vpn)
                summary += "\n● 禁止联网" + vpnDesc;
            else if (appInfo.advancedSetting.effect_in_vpn_follow_forbidden)
                summary += "\n● 联网跟随使用限制" + vpnDesc;
            else
                summary += "\n● 允许联网" + (VPNGlobalSettingCard.isVpnSwitchOn() ? "（需结合任务设置）" : "");
        } else if (VPNGlobalSettingCard.isVpnSwitchOn() && VPNGlobalSettingCard.isForbiddenByMode())
            summary += "\n● 允许联网（简易模式、跟随使用限制）";
        else if (!hasDetail && appInfo.advancedSetting.effect_in_vpn)
            summary += "\n● 禁止联网" + vpnDesc;
        else if (!hasDetail && appInfo.advancedSetting.effect_in_vpn_follow_forbidden)
            summary += "\n● 联网跟随使用限制" + vpnDesc;

        String junkDesc = "（" + (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启") + "）";
        // Same decision order as networking, using the notification-filter global state and flags.
        if (FilterNoticeGlobalSettingCard.isAdvancedModeActive()) {
            if (appInfo.advancedSetting.effect_in_filter_notice)
                summary += "\n● 禁止发通知" + junkDesc;
            else if (appInfo.advancedSetting.effect_in_filter_notice_follow_forbidden)
                summary += "\n● 屏蔽通知跟随使用限制" + junkDesc;
            else
                summary += "\n● 允许发通知" + (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（需结合任务设置）" : "");
        } else if (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() && FilterNoticeGlobalSettingCard.isEasyModeActive())
            summary += "\n● 允许发通知（简易模式、跟随使用限制）";
        else if (!hasDetail && appInfo.advancedSetting.effect_in_filter_notice)
            summary += "\n● 禁止发通知" + junkDesc;
        else if (!hasDetail && appInfo.advancedSetting.effect_in_filter_notice_follow_forbidden)
            summary += "\n● 屏蔽通知跟随使用限制" + junkDesc;
        return summary;
    }

    @Override
    public void loadItems() {
        // Replaces the cached group list that fillItemsForApp filters.
        allItems = MonitorBlackListSaver.getAllMonitorBlackListSavers();
        for (MonitorBlackListSaver allItem : allItems) {
            allItem.setObjectId(allItem.getObjectId());
        }
    }

    @Override
    public void saveItemSettings(List<MonitorBlackListSaver> refreshItems, ApplicationInfoWrap appInfoWrap, MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting) {
        // Opens the advanced setting dialog for the single app; the choice is acted on only in
        // onConfirm.
        ApplicationInfoWrap.showAdvancedSettingDialog(this, advancedBlackSetting, false,
                Collections.singletonList(appInfoWrap), new ApplicationInfoWrap.AdvancedSettingCallback() {
                    @Override
                    public void onConfirm(List<ApplicationInfoWrap> ignoredInfos, MonitorBlackListSaver.AdvancedBlackSetting advancedSetting) {
                        // Any flag, or any limit of zero or more, counts as an advanced setting; a
                        // null result or one with none of these falls back to the plain path.
                        if (advancedSetting != null && (
                                advancedSetting.whiteList
                                        || advancedSetting.whiteListRecoverTime
                                        || advancedSetting.forbiden
                                        || advancedSetting.effect_in_vpn
                                        || advancedSetting.effect_in_filter_notice
                                        || advancedSetting.secondsInARow >= 0
                                        || advancedSetting.thisMonitorUsageMin >= 0
                                        || advancedSetting.thisMonitorStartTimes >= 0
                                        || advancedSetting.allDayUsageMin >= 0
                                        || advancedSetting.todayStartTimes >= 0
                        )
                        ) {
                            appInfoWrap.advancedSetting = advancedSetting;
                            // The package name is stamped on the setting so it can be matched by
                            // package later.
                            advancedSetting.packageName = appInfoWrap.appInfo.packageName;
                            SelectAppToSetMonitorListActivity.addAppWithSetting(SelectAppToSetMonitorListActivity.this, refreshItems, appInfoWrap);
                        } else {
                            appInfoWrap.advancedSetting = null;
                            SelectAppToSetMonitorListActivity.addPlainApp(SelectAppToSetMonitorListActivity.this, refreshItems, appInfoWrap);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    @Override
    public void deleteItem(MonitorBlackListSaver item) {
        // Opens that group's own screen by its create id instead of deleting here.
        MonitorBlackListActivity.launch(this, item.getCreateId(), false);
    }

    @Override
    public List<BaseSituationHandler> getUsageSituations(MonitorBlackListSaver item) {
        return MonitorBlackListGroupActivity.collectHandlers(item);
    }

    @Override
    public String getGroupKey() {
        // Fixed key for this group type.
        return "appMonitor";
    }

    public static void launch(Context context) {
        Intent launcher = new Intent(context, SelectAppToSetMonitorListActivity.class);
        context.startActivity(launcher);
    }
}
