/*
 * Handles taps and long presses on apps in the punish view's white list. A tap on a category entry
 * opens a category bubble, and the package picked there is launched. A tap on an ordinary app goes
 * through launchApp. launchApp stops with a toast when the package is limited to network or
 * notification use, or when one of its usage limits is reached. Otherwise it looks up the
 * package's launcher activities and either starts the app directly or shows a chooser. A long
 * press is passed straight to PunishView.
 */
package com.pl.getaway.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.pl.getaway.component.Activity.punish.SelectedListAdapterInPunish;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.AppListHelper;

import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.TimeUtil;

import java.util.List;

public class AppItemListener implements SelectedListAdapterInPunish.OnAppItemListener {
    public final PunishView.WhiteListDialogBuilder builder;

    public AppItemListener(PunishView.WhiteListDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * Compares only package names. TextUtils.equals also treats two null names as equal. Used as
     * the predicate when searching builder.blockedApps.
     */
    public static Boolean isSamePackage(ApplicationInfo item, ApplicationInfo input) {
        return TextUtils.equals(input.packageName, item.packageName);
    }

    public static void doNothing(){
    }

    /**
     * The replacement ApplicationInfo carries only a package name, so launchApp runs every limit
     * check against the picked package. Its className stays null, so the analytics entry ends in
     * "/null".
     */
    private void openWithPackage(ApplicationInfo info, String packageReplace) {
        ApplicationInfo applicationMock = new ApplicationInfo();
        applicationMock.packageName = packageReplace;
        AppCategoryHelper.dismissCategoryBubble(info.packageName);
        launchApp(applicationMock);
    }

    @Override
    public void onItemClick(View view, int position, ApplicationInfo info) {
        // Category entries reuse the packageName field to hold a category name instead of a real
        // package.
        if (AppCategoryHelper.isCategoryName(info.packageName)) {
            // Dismissing the bubble does nothing. Picking a package passes it to openWithPackage
            // together with the original category entry.
            AppCategoryHelper.showCategoryBubbleWithCallbacks(builder.punishView.context, info.packageName, view, builder.punishView
                    , () -> doNothing(), (packageReplace)->openWithPackage(info,packageReplace));
        } else {
            launchApp(info);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, ApplicationInfo info) {
        PunishView.onWhiteListAppLongClick(builder.punishView, info);
    }

    public void launchApp(ApplicationInfo info) {
        // Membership in either set blocks the launch outright. s1 picks the wording for network,
        // notifications or both.
        boolean isVpnApp = builder.vpnPackages.contains(info.packageName);
        boolean isNotifyApp = builder.notifyPackages.contains(info.packageName);
        if (isVpnApp || isNotifyApp) {
            String s1;
            if (isVpnApp && isNotifyApp) {
                s1 = "联网和发通知";
            }else if(isVpnApp){
                s1 = "联网";
            }else if(isNotifyApp){
                s1 = "发通知";
            }else{
                s1 = "";
            }
            builder.punishView.toaster.show("" + builder.punishView.context.getString(R.string.running_advance_whote_list_notify_only_vpn, AppListHelper.getAppLabel(builder.punishView.context, info.packageName), s1));
            return;
        }
        // Each wrapper is checked in order, and the first limit reached shows its toast and ends
        // the launch. Minute limits use -1 to mean "off". Example: thisMonitorUsageMin 30 gives a
        // threshold of 1,800,000 ms, and a use of 1,900,000 ms blocks and reports 31 minutes by
        // integer division.
        List<AppUsageWrapper> usageWrappers = MonitorHandler.getInstance().getUsageWrappers(info.packageName);
        if(!CollectionUtil.isEmpty(usageWrappers)) {
            for (AppUsageWrapper usageWrapper : usageWrappers) {
                if (usageWrapper != null) {
                    MonitorBlackListSaver.AdvancedBlackSetting setting = usageWrapper.advancedBlackSetting;
                    if (setting != null) {
                        if (setting.thisMonitorUsageMin != -1 && usageWrapper.thisMonitorUseLength >= setting.thisMonitorUsageMin * 60 * 1000L) {
                            builder.punishView.toaster.show(builder.punishView.context.getString(R.string.running_advance_whote_list_notify_this_monitor, AppListHelper.getAppLabel(builder.punishView.context, setting.packageName), "" + usageWrapper.thisMonitorUseLength / (60 * 1000L)));
                            return;
                        }
                        if (setting.allDayUsageMin != -1 && usageWrapper.todayUseLength >= setting.allDayUsageMin * 60 * 1000L) {
                            builder.punishView.toaster.show(builder.punishView.context.getString(R.string.running_advance_whote_list_notify_today, AppListHelper.getAppLabel(builder.punishView.context, setting.packageName), "" + usageWrapper.todayUseLength / (60 * 1000L)));
                            return;
                        }
                        if (setting.allDayUsageMinIncludeNonWhite != -1 && usageWrapper.todayUseLengthIncludeNonWhite >= setting.allDayUsageMinIncludeNonWhite * 60 * 1000L) {
                            builder.punishView.toaster.show(builder.punishView.context.getString(R.string.running_advance_whote_list_notify_today_include_non_white, AppListHelper.getAppLabel(builder.punishView.context, setting.packageName), "" + usageWrapper.todayUseLengthIncludeNonWhite / (60 * 1000L)));
                            return;
                        }
                        // The in-a-row rule blocks until nextCanUseMillis on the synced clock. The
                        // toast shows the configured rest seconds and the time when use is allowed
                        // again.
                        if (setting.secondsInARow != -1 && TimeUtil.getSyncedTimeMillis() < usageWrapper.nextCanUseMillis) {
                            builder.punishView.toaster.show(builder.punishView.context.getString(R.string.running_advance_whote_list_notify_in_a_row_more_rest, AppListHelper.getAppLabel(builder.punishView.context, usageWrapper.advancedBlackSetting.packageName), "" + usageWrapper.advancedBlackSetting.secondsRestInARow, TimeUtil.formatTimeSeconds(usageWrapper.nextCanUseMillis)));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when no limit blocked the launch.
        Analytics.log("value_white_list_class_open", info.packageName + "/" + info.className);
        // For a double-app entry, the real package is the name with its suffix stripped, and
        // taskAffinity keeps the original name. newInfo is the final copy the lambda below needs.
        if (AppListHelper.isFakeDoubleAppPackage(info.packageName)) {
            ApplicationInfo doubleAppInfo = new ApplicationInfo();
            doubleAppInfo.packageName = AppListHelper.stripDoubleAppSuffix(info.packageName);
            doubleAppInfo.taskAffinity = info.packageName;
            info = doubleAppInfo;
        }
        final ApplicationInfo newInfo = info;
        // Asks for launcher activities inside this one package only.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(newInfo.packageName);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            List<ResolveInfo> res = PackageManagerHooker.queryActivities(builder.punishView.context.getPackageManager(), intent, 131072);
            // With zero or one match, the view closes and the app is started directly at index 0.
            // A warning toast appears only when the package is not among blockedApps. For labels
            // with phone or dialing words, the toast points to the contacts app instead.
            if (CollectionUtil.isEmpty(res) || res.size() <= 1) {
                builder.punishView.onClosed();
                if (CollectionUtil.find(builder.blockedApps, (ApplicationInfo item) -> isSamePackage(newInfo, item)) == null) {
                    String showTips;
                    String appLabel = AppListHelper.getAppLabel(builder.punishView.context, newInfo.packageName);
                    if (appLabel.contains("电话") || appLabel.contains("拨号") || appLabel.contains("通话")) {
                        showTips = "【" + appLabel + "】无法主动开启，请使用【联系人】或者【通讯录】";
                    } else {
                        showTips = "此APP可能无法主动打开\n请尝试从桌面或其他APP进入";
                    }
                    builder.punishView.toaster.show(showTips);
                }
                PunishView.startWhiteListApp(builder.punishView, newInfo, 0, false, builder.blockedApps.contains(newInfo));
            } else {
               // With several launcher activities, the user picks one through the chooser.
               PunishView.showPunishWhiteListAppChoser(builder.punishView, newInfo, res);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
