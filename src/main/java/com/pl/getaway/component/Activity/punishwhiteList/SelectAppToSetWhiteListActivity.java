/*
 * An Activity that lets the user choose an app and add it to, change it in, or remove it from the
 * punishment whitelist groups stored as PunishWhiteListSaver records. loadItems fills the
 * inherited allItems list, and fillItemsForApp then filters it down to the savers that already
 * mention a given app. saveItemSettings opens the punish setting dialog. On confirm it passes the
 * app either to the base class's modify dialog or to its delete dialog, depending on whether any
 * rule is left. applyItemSettings and replacePackageName rewrite each saver's package list and
 * per-app advanced settings, persist them, and send the whitelist refresh broadcast;
 * getSettingSummary builds the text describing one app's effective rules.
 */
package com.pl.getaway.component.Activity.punishwhiteList;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.pl.getaway.component.Activity.listgroup.SelectAppToSetBaseActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver.AdvancedBlackSetting;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.AppListHelper;

import app.shared.ToastUtil2;
import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectAppToSetWhiteListActivity extends SelectAppToSetBaseActivity<PunishWhiteListSaver> {

    public SelectAppToSetWhiteListActivity() {
        // Sets the inherited group label field before any other lifecycle method runs.
        groupName = "屏保白名单";
    }

    @Override
    public void loadItems() {
        // Replaces allItems with every stored saver; fillItemsForApp later filters this same list,
        // so it must be loaded first.
        allItems = PunishWhiteListSaver.getAllPunishWhiteListSavers();
        for (PunishWhiteListSaver punishWhiteListSaver : allItems) {
            // 强制填充 objectId
            punishWhiteListSaver.setObjectId(punishWhiteListSaver.getObjectId());
        }
    }

    @Override
    public List<BaseSituationHandler> getUsageSituations(PunishWhiteListSaver item) {
        return PunishWhiteListGroupActivity.collectHandlers(item);
    }

    @Override
    public void deleteItem(PunishWhiteListSaver item) {
        // Does not delete here: it opens PunishWhiteListActivity for this saver's create id with
        // the flag false, leaving the deletion to that screen.
        PunishWhiteListActivity.startActivityWithIds(SelectAppToSetWhiteListActivity.this, item.getCreateId(), false);
    }

    @Override
    public String getGroupKey() {
        return "whiteList";
    }

    @Override
    public void fillItemsForApp(ApplicationInfo applicationInfo, List<PunishWhiteListSaver> groupList) {
        // Appends to the caller's list without clearing it, so matches add to whatever groupList
        // already holds.
        groupList.addAll(filterSaversByApp(applicationInfo, allItems));
    }

    @Override
    public void saveItemSettings(List<PunishWhiteListSaver> groupList, ApplicationInfoWrap applicationInfoWrap, AdvancedBlackSetting advancedBlackSetting) {
        // Opens the dialog for this one app only, with the existing advanced setting and the flag
        // false.
        ApplicationInfoWrap.showPunishSettingDialog(
                this,
                advancedBlackSetting,
                false,
                Collections.singletonList(applicationInfoWrap),
                new ApplicationInfoWrap.PunishSettingCallback() {
                    @Override
                    public void onConfirm(List<ApplicationInfoWrap> applicationInfoWraps, AdvancedBlackSetting newSetting) {
                        // A setting is kept if any effect flag is on or any limit is zero or more;
                        // negative limits mean unset. For example, all flags false with
                        // secondsInARow -1 and the other limits -1 takes the removal path. Note
                        // that a limit of 0 counts as set here, while getSettingSummary only lists
                        // limits above 0.
                        if (newSetting != null && (newSetting.whiteList
                                || newSetting.effect_in_vpn
                                || newSetting.effect_in_vpn_white_list_forbidden_connect
                                || newSetting.effect_in_vpn_select_forbidden
                                || newSetting.effect_in_filter_notice
                                || newSetting.effect_in_filter_notice_white_list_forbidden_connect
                                || newSetting.effect_in_filter_notice_select_forbidden
                                || newSetting.secondsInARow >= 0
                                || newSetting.thisMonitorUsageMin >= 0
                                || newSetting.allDayUsageMin >= 0
                                || newSetting.allDayUsageMinIncludeNonWhite >= 0)) {
                            applicationInfoWrap.advancedSetting = newSetting;
                            // Stamps the package name on the setting so applyItemSettings and
                            // replacePackageName can match it by packageName.
                            newSetting.packageName = applicationInfoWrap.appInfo.packageName;
                            invokeUpdate(SelectAppToSetWhiteListActivity.this, groupList, applicationInfoWrap);
                        } else {
                            applicationInfoWrap.advancedSetting = null;
                            invokeRemove(SelectAppToSetWhiteListActivity.this, groupList, applicationInfoWrap);
                        }
                    }

                    @Override
                    public void onTryOpen() {
                        // getLaunchIntentForPackage returns null for packages with no launchable
                        // entry, which is handled before trying to start anything.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(applicationInfoWrap.appInfo.packageName);
                        if (launchIntent == null) {
                            String message = getString(R.string.punish_white_list_try_open_failed_not_openable);
                            String appName = AppListHelper.getAppLabel(SelectAppToSetWhiteListActivity.this, applicationInfoWrap.appInfo.packageName);
                            // For apps whose label looks like a phone or dialer app, the toast
                            // adds a hint to open the contacts app instead.
                            ToastUtil2.e(appName.contains("电话") || appName.contains("拨号") || appName.contains("通话")
                                    ? message + "\nPS:【" + appName + "】无法主动开启，请使用【联系人】或者【通讯录】"
                                    : message);
                            return;
                        }
                        // NEW_TASK starts the target app in its own task rather than on top of
                        // this activity's stack.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(launchIntent);
                        } catch (Throwable e) {
                            String message = getString(R.string.punish_white_list_try_open_failed);
                            String appName = AppListHelper.getAppLabel(SelectAppToSetWhiteListActivity.this, applicationInfoWrap.appInfo.packageName);
                            ToastUtil2.e(appName.contains("电话") || appName.contains("拨号") || appName.contains("通话")
                                    ? message + "\nPS:【" + appName + "】无法主动开启，请使用【联系人】或者【通讯录】"
                                    : message);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                }
        );
    }

    @Override
    public void applyItemSettings(List<PunishWhiteListSaver> groupList, ApplicationInfoWrap applicationInfoWrap) {
        // Each saver is handled on its own; a saver that hits the cap is skipped with a toast and
        // the loop goes on to the next one.
        for (PunishWhiteListSaver punishWhiteList : groupList) {
            List<String> newList = punishWhiteList.convertToList();
            List<AdvancedBlackSetting> newAbsList = punishWhiteList.convertToAdvancedSetting();
            // The package is added only when absent, so the list never gets a second copy of it.
            if (!newList.contains(applicationInfoWrap.appInfo.packageName)) {
                // The saver with create id 1 is capped at PointsManager.calcMaxLevel() packages.
                // If the cap is 5 and the list already holds 5 other packages, this saver is
                // skipped and left unchanged.
                if (punishWhiteList.getCreateId() == 1 && newList.size() >= PointsManager.calcMaxLevel()) {
                    ToastUtil2.e("基础白名单组合数量超过上限，已跳过");
                    continue;
                } else {
                    newList.add(applicationInfoWrap.appInfo.packageName);
                }
            }
            // Any existing setting for this package is taken out so the new copy replaces it. Only
            // the first match is removed because of the break, and null entries are skipped.
            AdvancedBlackSetting configToRemove = null;
            if (newAbsList != null) {
                Iterator<AdvancedBlackSetting> iterator = newAbsList.iterator();
                while (iterator.hasNext()) {
                    AdvancedBlackSetting innerAdv = iterator.next();
                    if (innerAdv == null) {
                        continue;
                    }
                    if (TextUtils.equals(applicationInfoWrap.appInfo.packageName, innerAdv.packageName)) {
                        configToRemove = innerAdv;
                        iterator.remove();
                        break;
                    }
                }
            } else {
                // A null settings list is replaced with an empty one so the add at the end of this
                // block works.
                newAbsList = new ArrayList<>();
            }
            // Goes ahead if an old setting for this package was replaced, or this is not the
            // capped saver, or the list is still under the cap. For example, with cap 5, create id
            // 1, no old setting, and 3 packages plus the new one, the size is 4, which is below 5,
            // so it proceeds.
            if (configToRemove != null || (punishWhiteList.getCreateId() != 1 || newList.size() < PointsManager.calcMaxLevel())) {
                // Works on a separate copy from clone(), so the VPN and notice adjustments made
                // for one saver do not change the wrap's setting that the next saver starts from.
                final AdvancedBlackSetting clone = applicationInfoWrap.advancedSetting.clone();
                boolean old_vpn_empty_case = false;
                // When this saver treats apps as VPN-connectable by default, the stored VPN flags
                // are inverted. A chosen effect_in_vpn is cleared because it is already the
                // default. An unchosen one becomes forbidden_connect, and old_vpn_empty_case
                // records that. Follow-forbidden then clears both.
                if (punishWhiteList.getAppDefaultVpnConnectable()) {
                    if (clone.effect_in_vpn) {
                        clone.effect_in_vpn = false;
                        clone.effect_in_vpn_white_list_forbidden_connect = false;
                        old_vpn_empty_case = false;
                    } else {
                        clone.effect_in_vpn = false;
                        clone.effect_in_vpn_white_list_forbidden_connect = true;
                        old_vpn_empty_case = true;
                    }
                    if (clone.effect_in_vpn_follow_forbidden) {
                        clone.effect_in_vpn = false;
                        clone.effect_in_vpn_white_list_forbidden_connect = false;
                    }
                }
                boolean old_filter_notice_empty_case = false;
                // Same inversion for notice filtering when the saver filters notices by default.
                // Not choosing filter notice becomes forbidden_connect, and
                // old_filter_notice_empty_case records it. Follow-forbidden clears both flags.
                if (punishWhiteList.getAppDefaultFilterNotice()) {
                    if (clone.effect_in_filter_notice) {
                        clone.effect_in_filter_notice = false;
                        clone.effect_in_filter_notice_white_list_forbidden_connect = false;
                        old_filter_notice_empty_case = false;
                    } else {
                        clone.effect_in_filter_notice = false;
                        clone.effect_in_filter_notice_white_list_forbidden_connect = true;
                        old_filter_notice_empty_case = true;
                    }
                    if (clone.effect_in_filter_notice_follow_forbidden) {
                        clone.effect_in_filter_notice = false;
                        clone.effect_in_filter_notice_white_list_forbidden_connect = false;
                    }
                }

                // If no rule survives the inversion, the package is dropped from the list and no
                // setting is stored. The two empty-case booleans stand in for the
                // forbidden_connect flags, so an app kept only to block VPN or notices still stays
                // listed.
                if (clone == null || !clone.whiteList &&
                        !clone.effect_in_vpn
                        && !old_vpn_empty_case
                        && !clone.effect_in_filter_notice
                        && !old_filter_notice_empty_case
                        && clone.secondsInARow < 0
                        && clone.thisMonitorUsageMin < 0
                        && clone.allDayUsageMin < 0
                        && clone.allDayUsageMinIncludeNonWhite < 0) {
                    newList.remove(applicationInfoWrap.appInfo.packageName);
                } else {
                    newAbsList.add(clone);
                }
                // The list and the settings are written back together and persisted before the
                // next saver is handled.
                punishWhiteList.setPunishWhiteList(newList);
                punishWhiteList.setAdvancedSettingList(newAbsList);
                punishWhiteList.saveToDbAndCloud();
            } else {
                ToastUtil2.e("基础白名单组合数量超过上限，已跳过");
                continue;
            }
        }
        // A single refresh broadcast after the loop covers every saver changed in this call.
        sendBroadcast(new Intent("fastrefresh_punish_white_list_broadcast"));
        GuideTaskRegistry.onTaskCompleted("learn_to_use_edit_select_app_to_set_white_list");
    }

    /**
     * 传入applicationInfo返回对应的settingList
     */
    public static List<PunishWhiteListSaver> filterSaversByApp(ApplicationInfo applicationInfo, List<PunishWhiteListSaver> punishWhiteListSavers) {
        // Returns the savers that reference the app, keeping the input order. It checks both the
        // serialized advanced-setting string and the serialized package list.
        List<PunishWhiteListSaver> inWhiteListSaverList = new ArrayList<>();
        // A null app gets an empty list rather than an exception.
        if (applicationInfo == null) {
            return inWhiteListSaverList;
        }
        for (PunishWhiteListSaver punishWhiteListSaver : punishWhiteListSavers) {
            String absStr = punishWhiteListSaver.getAdvancedSettingList();
            String wStr = punishWhiteListSaver.getPunishWhiteList();
            // Null or empty strings become "" so the contains checks below are safe.
            if (TextUtils.isEmpty(absStr)) {
                absStr = "";
            }
            if (TextUtils.isEmpty(wStr)) {
                wStr = "";
            }
            // Category names are matched only by an exact packageName in the parsed advanced
            // settings; the plain package list is not checked for them.
            if (AppCategoryHelper.isCategoryName(applicationInfo.packageName)) {
                List<AdvancedBlackSetting> abs = punishWhiteListSaver.convertToAdvancedSetting();
                if (!CollectionUtil.isEmpty(abs)) {
                    for (AdvancedBlackSetting innerABS : abs) {
                        if (innerABS != null && TextUtils.equals(innerABS.packageName, applicationInfo.packageName)) {
                            inWhiteListSaverList.add(punishWhiteListSaver);
                            break;
                        }
                    }
                }
            } else {
                // The text is searched with name boundaries. For package "a.b", "x.a.b" contains
                // ".a.b" and "a.b.c" contains "a.b.", so either one excludes this saver, even if
                // "a.b" itself also appears in the same string.
                if ((absStr.contains(applicationInfo.packageName) || wStr.contains(applicationInfo.packageName)) // absStr包含或者wStr包含且不是彼此的子集
                        && ((!absStr.contains("." + applicationInfo.packageName) && !wStr.contains("." + applicationInfo.packageName))// packageName不是setting的子集（如 A.B）
                        && !(absStr.contains(applicationInfo.packageName + ".")||wStr.contains(applicationInfo.packageName + ".")))) { // setting也不是packageName的子集 (如 A)
                    inWhiteListSaverList.add(punishWhiteListSaver);
                }
            }

        }
        return inWhiteListSaverList;
    }

    /**
     * Builds a bullet list, each line starting with "\n●", covering time limits, then network,
     * then notices, and ends with an overall verdict line when no time-limit line was written.
     */
    @Override
    public String getSettingSummary(ApplicationInfoWrap applicationInfoWrap) {
        // inWhiteListSaver starts true and is cleared by any case that leaves the app blocked.
        // vacancyVpn means a final verdict line must be added at the end.
        boolean inWhiteListSaver = true;
        String wlSettingSummary = "";

        // 检查白名单模式的使用状态
        boolean hasTimeLimits = false;
        // A null setting or one with whiteList set counts as unrestricted. In that case
        // hasTimeLimits is set true as well, so later branches treat the time part as already
        // described.
        if(applicationInfoWrap.advancedSetting != null && !applicationInfoWrap.advancedSetting.whiteList){
            // 检查时间类限制
            if (applicationInfoWrap.advancedSetting.secondsInARow > 0) {
                // The rest period in secondsRestInARow is printed next to the continuous-use
                // limit.
                wlSettingSummary += "\n● 连续使用" + applicationInfoWrap.advancedSetting.secondsInARow + "秒，休息" + applicationInfoWrap.advancedSetting.secondsRestInARow + "秒";
                hasTimeLimits = true;
            }

            if (applicationInfoWrap.advancedSetting.thisMonitorUsageMin > 0) {
                wlSettingSummary += "\n● 每次屏保中，累计" + applicationInfoWrap.advancedSetting.thisMonitorUsageMin + "分钟";
                hasTimeLimits = true;
            }

            if (applicationInfoWrap.advancedSetting.allDayUsageMin > 0) {
                wlSettingSummary += "\n● 当天所有屏保中，累计" + applicationInfoWrap.advancedSetting.allDayUsageMin + "分钟";
                hasTimeLimits = true;
            }

            if (applicationInfoWrap.advancedSetting.allDayUsageMinIncludeNonWhite > 0) {
                wlSettingSummary += "\n● 当天，累计" + applicationInfoWrap.advancedSetting.allDayUsageMinIncludeNonWhite + "分钟";
                hasTimeLimits = true;
            }
        } else {
            wlSettingSummary += "\n● 不做限制，可以任意使用";
            hasTimeLimits = true;
        }
        // 检查VPN状态
        boolean vacancyVpn = false;
        // The VPN part has three modes: forced whitelist (advanced), forbidden whitelist with the
        // VPN switch on (easy), or neither.
        boolean isVpnAdvancedMode = VPNGlobalSettingCard.isWhitelistForced();
        if (!isVpnAdvancedMode) {
            if(VPNGlobalSettingCard.isWhitelistForbidden() && VPNGlobalSettingCard.isVpnSwitchOn()){
                wlSettingSummary += "\n● 允许联网（简易模式、跟随使用限制）";
            } else if(!hasTimeLimits){
                vacancyVpn = true;
                // This is reached only when hasTimeLimits is false, which requires a non-null
                // setting, so advancedSetting can be read here.
                boolean effectVpnFollowForbidden = applicationInfoWrap.advancedSetting.effect_in_vpn_follow_forbidden;
                if (effectVpnFollowForbidden) {
                    wlSettingSummary += "\n● 联网跟随使用限制但不生效，请重新设置";
                    wlSettingSummary += "\n  或检查【屏蔽联网】的设置";
                    inWhiteListSaver = false;
                } else if (!applicationInfoWrap.advancedSetting.effect_in_vpn_select_forbidden) {
                    wlSettingSummary += "\n● 允许联网但不生效，请重新设置";
                    wlSettingSummary += "\n  或检查【屏蔽联网】的设置";
                    inWhiteListSaver = false;
                }
            }
        } else {
            // In advanced mode the verdict, if one is printed, is always "禁止使用", because
            // inWhiteListSaver is cleared here whatever the VPN choice is.
            vacancyVpn = !hasTimeLimits;
            inWhiteListSaver = false;
            if (applicationInfoWrap.advancedSetting.effect_in_vpn_follow_forbidden) {
                wlSettingSummary += "\n● 联网跟随使用限制" + (VPNGlobalSettingCard.isVpnSwitchOn() ? "（需结合任务设置）" : "（屏蔽联网未开启）");
            } else if (applicationInfoWrap.advancedSetting.effect_in_vpn_select_forbidden) {
                wlSettingSummary += "\n● 禁止联网（" + (VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启") + "）";
            } else {
                wlSettingSummary += "\n● 允许联网" + (VPNGlobalSettingCard.isVpnSwitchOn() ? "（需结合任务设置）" : "");
            }
        }
        // 检查通知状态
        if (FilterNoticeGlobalSettingCard.isWhitelistAdvancedMode()) {
            if (applicationInfoWrap.advancedSetting.effect_in_filter_notice_follow_forbidden) {
                wlSettingSummary += "\n● 屏蔽通知跟随使用限制" + (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（需结合任务设置）" : "（屏蔽通知未开启）");
            } else if (!applicationInfoWrap.advancedSetting.effect_in_filter_notice_select_forbidden) {
                wlSettingSummary += "\n● 允许通知" + (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（需结合任务设置）" : "");
            } else {
                wlSettingSummary += "\n● 禁止通知（" + (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启") + "）";
            }
            if (!hasTimeLimits) {
                vacancyVpn = true;
            }
            // Advanced notice mode also forces a blocked verdict, just as advanced VPN mode does.
            inWhiteListSaver = false;
        } else if (FilterNoticeGlobalSettingCard.isWhitelistEasyMode() && FilterNoticeGlobalSettingCard.isFilterNoticeEnabled()) {
            wlSettingSummary += "\n● 允许通知（简易模式、跟随使用限制）";
        } else if(!hasTimeLimits){
            boolean effectFilterNoticeFollowForbidden = applicationInfoWrap.advancedSetting.effect_in_filter_notice_follow_forbidden;
            if (effectFilterNoticeFollowForbidden) {
                wlSettingSummary += "\n● 屏蔽通知跟随使用限制但不生效，请重新设置";
                wlSettingSummary += "\n 或检查【屏蔽通知】的设置";
                inWhiteListSaver = false;
            } else if (!applicationInfoWrap.advancedSetting.effect_in_filter_notice_select_forbidden) {
                wlSettingSummary += "\n● 允许通知但不生效，请重新设置";
                wlSettingSummary += "\n  或检查【屏蔽通知】的设置";
                inWhiteListSaver = false;
            }
            // The notice fallback always requests a verdict line, even if the VPN part did not.
            vacancyVpn = true;
        }
        // 根据以上结果补充总体结论
        if (vacancyVpn) {
            if (inWhiteListSaver) {
                wlSettingSummary += "\n● 不做限制，可以任意使用";
                // Side effect: reading the summary marks the wrap's setting as whiteList when the
                // verdict is unrestricted.
                applicationInfoWrap.advancedSetting.whiteList = true;
            } else {
                wlSettingSummary += "\n● 禁止使用";
            }
        }
        return wlSettingSummary;
    }

    @Override
    public void removeItemsFromGroup(List<PunishWhiteListSaver> groupList, ApplicationInfoWrap applicationInfoWrap) {
        // Removal is a rename to null: the package and its setting are dropped from every saver in
        // the group.
        replacePackageName(groupList, applicationInfoWrap.appInfo.packageName, null);
    }

    /**
     * Renames or removes a package across the given savers. Each saver is persisted separately,
     * and one broadcast is sent at the end through the application instance, since this method is
     * static and has no activity.
     */
    public static void replacePackageName(List<PunishWhiteListSaver> groupList, String oldPkg, String newPkg) {
        for (PunishWhiteListSaver punishWhiteList : groupList) {
            List<String> newList = punishWhiteList.convertToList();
            List<AdvancedBlackSetting> newAbsList = punishWhiteList.convertToAdvancedSetting();
            // Removes only the first occurrence; a new name is appended to the end of the list,
            // not put in the old position.
            newList.remove(oldPkg);
            if (!TextUtils.isEmpty(newPkg))
                newList.add(newPkg);
            if (newAbsList != null) {
                Iterator<AdvancedBlackSetting> iterator = newAbsList.iterator();
                while (iterator.hasNext()) {
                    AdvancedBlackSetting innerAdv = iterator.next();
                    if (innerAdv == null) {
                        // Null entries are pruned here, unlike applyItemSettings, which only skips
                        // them.
                        iterator.remove();
                        continue;
                    }
                    if (TextUtils.equals(oldPkg, innerAdv.packageName)) {
                        if (!TextUtils.isEmpty(newPkg)) {
                            // Renaming changes the setting in place, so all of its other limits
                            // and flags are kept under the new name.
                            innerAdv.packageName = newPkg;
                        } else
                            iterator.remove();
                    }
                }
            }
            punishWhiteList.setPunishWhiteList(newList);
            punishWhiteList.setAdvancedSettingList(newAbsList);
            punishWhiteList.saveToDbAndCloud();
        }
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastrefresh_punish_white_list_broadcast"));
    }

    /**
     * Hands the app and its savers to the base class's modify dialog.
     */
    public static void invokeUpdate(SelectAppToSetWhiteListActivity selectAppToSetWhiteListActivity, List<PunishWhiteListSaver> groupList, ApplicationInfoWrap applicationInfoWrap) {
        selectAppToSetWhiteListActivity.showModifyDialog(groupList, applicationInfoWrap);
    }

    /**
     * Hands the app and its savers to the base class's delete dialog.
     */
    public static void invokeRemove(SelectAppToSetWhiteListActivity selectAppToSetWhiteListActivity, List<PunishWhiteListSaver> groupList, ApplicationInfoWrap applicationInfoWrap) {
        selectAppToSetWhiteListActivity.showDeleteDialog(groupList, applicationInfoWrap);
    }


    /**
     * Starts the activity with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,SelectAppToSetWhiteListActivity.class);
        context.startActivity(intent);
    }
}
