/*
 * Pairs an app's ApplicationInfo with an AdvancedBlackSetting so both can cross a Parcel, and
 * builds the three dialogs that edit such settings for a grid of apps. Each static show method
 * makes a builder, adds its buttons and shows it in a DialogFragment; onBuildDone binds the views,
 * seeds the boxes from the incoming setting and wires the listeners. On confirm the builder reads
 * the form into a new setting, stays open with a toast on bad input, and reports to a callback or
 * predicate. Tapping a grid's add slot dismisses the dialog and reopens the same kind for the
 * picked app through small helper listener classes.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback2;
import app.shared.Callback;
import app.shared.CollectionUtil;
import app.shared.DeviceCheck;
import app.shared.Predicate;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers fill both public fields directly. The picked-app callbacks set advancedSetting to the
 * setting that should seed the next dialog for that app.
 */
public class ApplicationInfoWrap implements Parcelable {
    public ApplicationInfo appInfo;
    public MonitorBlackListSaver.AdvancedBlackSetting advancedSetting;

    /**
     * Used by the picked-app callbacks, which then assign appInfo and advancedSetting one by one.
     */
    public ApplicationInfoWrap() {

    }

    /**
     * Fields are read in the order writeToParcel wrote them, appInfo first and then
     * advancedSetting. Changing one order without the other would hand each field the wrong data.
     */
    public ApplicationInfoWrap(Parcel in) {
        appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        advancedSetting = in.readParcelable(MonitorBlackListSaver.AdvancedBlackSetting.class.getClassLoader());
    }

    /**
     * Android's Parcelable contract needs this static CREATOR so instances and arrays can be
     * rebuilt from a Parcel.
     */
    public static final Creator<ApplicationInfoWrap> CREATOR = new Creator<ApplicationInfoWrap>() {
        @Override
        public ApplicationInfoWrap createFromParcel(Parcel in) {
            return new ApplicationInfoWrap(in);
        }

        @Override
        public ApplicationInfoWrap[] newArray(int size) {
            return new ApplicationInfoWrap[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the wrapper carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor above.
        dest.writeParcelable(appInfo, flags);
        dest.writeParcelable(advancedSetting, flags);
    }

    /**
     * onConfirm gets back the same list the dialog was opened with, plus either the collected
     * setting or null when the form held no rule at all. onDismiss is called from the builder's
     * onDismiss.
     */
    public interface AdvancedSettingCallback {
        void onConfirm(List<ApplicationInfoWrap> list, MonitorBlackListSaver.AdvancedBlackSetting setting);

        void onDismiss();
    }

    /**
     * Same contract as AdvancedSettingCallback, plus onTryOpen, which the punish dialog's neutral
     * button calls instead of closing through the base class.
     */
    public interface PunishSettingCallback {
        void onConfirm(List<ApplicationInfoWrap> list, MonitorBlackListSaver.AdvancedBlackSetting setting);

        void onTryOpen();

        void onDismiss();
    }

    /**
     * allowDelete is passed to the builder as showAddButton and only decides whether the grid
     * shows its add slot. parentSetting seeds the checkboxes, and AdvancedAppPickedCallback falls
     * back to it when the form cannot be collected.
     */
    public static void showAdvancedSettingDialog(BaseActivity activity, MonitorBlackListSaver.AdvancedBlackSetting parentSetting, boolean allowDelete, List<ApplicationInfoWrap> appsToSet, AdvancedSettingCallback callback) {
        final Dialog.Builder builder = new AdvancedSettingBuilder(activity, appsToSet, parentSetting, callback, allowDelete);
        builder
                .positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel))
                .contentView(R.layout.dialog_monitor_black_advance_setting);
        // The fragment is shown with a null tag, so it cannot be looked up by tag later.
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Same flow as showAdvancedSettingDialog on the same layout, plus a neutral button whose click
     * reaches callback.onTryOpen.
     */
    public static void showPunishSettingDialog(BaseActivity activity, MonitorBlackListSaver.AdvancedBlackSetting parentSetting, boolean allowDelete, List<ApplicationInfoWrap> appsToSet, PunishSettingCallback callback) {
        final Dialog.Builder builder = new PunishSettingBuilder(activity, appsToSet, parentSetting, callback, allowDelete);
        builder
            .positiveAction(activity.getString(R.string.confirm))
            .negativeAction(activity.getString(R.string.cancel))
            .neutralAction(activity.getString(R.string.punish_white_list_try_open))
            .contentView(R.layout.dialog_monitor_black_advance_setting);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Uses its own individual layout. allowDelete becomes the builder's editable flag, which
     * decides whether grid taps do anything and whether the add slot shows. allowModify gates
     * confirm: the dialog closes only when it returns true for the situation built from the form.
     * onDismiss is called when an existing app in the grid is tapped, not when the dialog closes.
     */
    public static void showIndividualSettingDialog(BaseActivity activity, AppMonitorSituation situation, List<ApplicationInfoWrap> savedAppsToSet, Predicate<AppMonitorSituation, Boolean> allowModify, boolean allowDelete, Callback onDismiss) {
        final Dialog.Builder builder = new IndividualSettingBuilder(activity, savedAppsToSet, allowDelete, situation, allowModify, onDismiss);
        builder.positiveAction(activity.getString(R.string.confirm_save))
                .negativeAction(activity.getString(R.string.cancel))
                .contentView(R.layout.dialog_monitor_black_list_advance_setting_individual);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Builder for the app monitor dialog. setting only seeds the form and serves as a fallback;
     * collectSetting always builds a new object from the views. Rule boxes fall into exclusive
     * modes (normal, whitelist, whitelist-recover, forbidden) and combinable limits, and the check
     * listeners wired in onBuildDone keep these apart.
     */
    static class AdvancedSettingBuilder extends SimpleDialog.Builder {
        /**
         * Every view field here is assigned in onBuildDone and is null before it, so
         * collectSetting and the toggle handlers assume the dialog has been built.
         */
        public RecyclerView appList;
        public CheckBox thisMonitorUsageMinCb;
        public CheckBox allDayUsageMinCb;
        public CheckBox secondsInARowCb, thisMonitorStartTimesCb, allDayStartTimesCb, doNotCostMonitorTimeCb, normalMonitorCb;
        public LinearLayout allDayUsageMinLayout, normalMonitorLayout;
        public LinearLayout doNotCostMonitorTimeLayout, secondsInARowLayout;
        public LinearLayout thisMonitorUsageMinLayout;
        public LinearLayout thisMonitorStartTimesLayout, allDayStartTimesLayout;
        public LinearLayout forbiddenLayout, whiteListRecoverTimeLayout;
        public LinearLayout pauseSettingLayout;

        /**
         * Number fields paired with the boxes above. Each is parsed with Long.parseLong only while
         * its box is ticked.
         */
        public EditText allDayUsageMinEt, secondsRestInARowEt;
        public EditText thisMonitorUsageMinEt;
        public EditText allDayStartTimesEt, secondsInARowEt, thisMonitorStartTimesEt;
        public CheckBox forbiddenCb;
        public CheckBox whiteListCb;
        public CheckBox whiteListRecoverTimeCb;
        public EditText pauseSettingEt;
        public View pauseSettingTitle;
        /**
         * Set in onBuildDone: true when the incoming setting has no limit above 0 and none of the
         * flag options. It seeds the normal-monitor box and hides the pause section.
         */
        public boolean noRuleSet;

        /**
         * Each VPN and notice trio (forbid, follow, allow) acts as a three-way choice, kept that
         * way by the on...Changed handlers when they are attached.
         */
        public LinearLayout vpnForbiddenLayout, vpnFollowLayout, vpnAllowLayout;
        public LinearLayout filterNoticeForbiddenLayout, filterNoticeFollowLayout, filterNoticeAllowLayout;
        public LinearLayout whiteListLayout;
        public CheckBox vpnFollowForbiddenCb, vpnForbiddenCb, vpnAllowCb;
        public CheckBox filterNoticeFollowCb, filterNoticeForbiddenCb, filterNoticeAllowCb;

        public final BaseActivity activity;
        /**
         * The apps shown in the grid. The list is handed back unchanged to callback.onConfirm, and
         * its size marks the add slot's position for AdvancedAppListener.
         */
        public final List items;
        public final MonitorBlackListSaver.AdvancedBlackSetting setting;
        public final ApplicationInfoWrap.AdvancedSettingCallback callback;
        /**
         * Taken from the show method's allowDelete argument. It is combined with
         * DeviceCheck.isRestricted before it reaches the adapter.
         */
        public final boolean showAddButton;

        public AdvancedSettingBuilder(BaseActivity activity, List items, MonitorBlackListSaver.AdvancedBlackSetting setting, ApplicationInfoWrap.AdvancedSettingCallback callback, boolean showAddButton) {
            this.activity = activity;
            this.items = items;
            this.setting = setting;
            this.callback = callback;
            this.showAddButton = showAddButton;
        }

        @Override
        public void onNegativeActionClicked(DialogFragment dialog) {
            super.onNegativeActionClicked(dialog);
        }

        /**
         * The view argument is unused; the signature lets a lambda on the hint icon call this
         * directly. This dialog shows the job variant of the VPN hint text.
         */
        public static void showVpnSettingHint(BaseActivity activity, View view) {
            GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.vpn_setting_in_dialog_title), activity.getString(R.string.vpn_setting_in_dialog_job_hint));
        }

        public static void showFilterNoticeHint(BaseActivity activity, View view) {
            GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.filter_notice_title), activity.getString(R.string.filter_notice_setting_in_dialog_job_hint));
        }

        /**
         * Row click handlers flip the box through setChecked. Any check listener on that box then
         * runs exactly as if the box itself had been tapped.
         */
        private void toggleFilterNoticeForbidden(View view) {
            filterNoticeForbiddenCb.setChecked(!filterNoticeForbiddenCb.isChecked());
        }

        private void toggleFilterNoticeFollow(View view) {
            filterNoticeFollowCb.setChecked(!filterNoticeFollowCb.isChecked());
        }

        private void toggleFilterNoticeAllow(View view) {
            filterNoticeAllowCb.setChecked(!filterNoticeAllowCb.isChecked());
        }

        private void toggleVpnFollow(View view) {
            vpnFollowForbiddenCb.setChecked(!vpnFollowForbiddenCb.isChecked());
        }

        private void toggleVpnForbidden(View view) {
            vpnForbiddenCb.setChecked(!vpnForbiddenCb.isChecked());
        }

        private void toggleVpnAllow(View view) {
            vpnAllowCb.setChecked(!vpnAllowCb.isChecked());
        }

        /**
         * Checking follow clears forbid and allow. The fallback check below also runs on uncheck,
         * so clearing follow with nothing else ticked re-checks allow.
         */
        private void onVpnFollowChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                vpnForbiddenCb.setChecked(false);
                vpnAllowCb.setChecked(false);
            }
            // setChecked only notifies when the state really changes, so the nested calls this
            // line can start stop after one round.
            if (!vpnForbiddenCb.isChecked() && !vpnAllowCb.isChecked() && !vpnFollowForbiddenCb.isChecked()) vpnAllowCb.setChecked(true);
        }

        private void onVpnForbiddenChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                vpnFollowForbiddenCb.setChecked(false);
                vpnAllowCb.setChecked(false);
            }
            if (!vpnForbiddenCb.isChecked() && !vpnAllowCb.isChecked() && !vpnFollowForbiddenCb.isChecked()) vpnAllowCb.setChecked(true);
        }

        /**
         * Example: allow is the only box ticked and the user unticks it; this handler sees false,
         * finds all three clear and ticks allow again. Allow can therefore only be left by picking
         * forbid or follow.
         */
        private void onVpnAllowChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                vpnFollowForbiddenCb.setChecked(false);
                vpnForbiddenCb.setChecked(false);
            }
            if (!vpnForbiddenCb.isChecked() && !vpnAllowCb.isChecked() && !vpnFollowForbiddenCb.isChecked()) vpnAllowCb.setChecked(true);
        }

        /**
         * Notice trio, same rules as the VPN trio: one choice at a time, and allow is the default
         * when a change would leave none.
         */
        private void onFilterFollowChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                filterNoticeForbiddenCb.setChecked(false);
                filterNoticeAllowCb.setChecked(false);
            }
            if (!filterNoticeForbiddenCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeFollowCb.isChecked()) filterNoticeAllowCb.setChecked(true);
        }

        private void onFilterForbiddenChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                filterNoticeFollowCb.setChecked(false);
                filterNoticeAllowCb.setChecked(false);
            }
            if (!filterNoticeForbiddenCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeFollowCb.isChecked()) filterNoticeAllowCb.setChecked(true);
        }

        private void onFilterAllowChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                filterNoticeFollowCb.setChecked(false);
                filterNoticeForbiddenCb.setChecked(false);
            }
            if (!filterNoticeForbiddenCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeFollowCb.isChecked()) filterNoticeAllowCb.setChecked(true);
        }

        /**
         * Reads every rule box into a new setting and parses each ticked number. The first field
         * that cannot be parsed shows its toast and returns null, and later fields are not read.
         * Unticked limits are stored as -1. The Boolean is true only if some rule was chosen; the
         * follow flags and the allow choices never count. Pause minutes are checked last and
         * always, even when the pause section is hidden.
         */
        public final Pair<MonitorBlackListSaver.AdvancedBlackSetting, Boolean> collectSetting() {
            // 如果输入错误，返回null
            // 如果符合要求，pair.first 一定有值
            MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
            // 是否保存改设置
            boolean saveSetting = false;

            // Each flag box is copied as is, and a ticked one marks the setting as worth saving.
            if (whiteListCb.isChecked()) {
                advancedBlackSetting.whiteList = true;
                saveSetting = true;
            } else advancedBlackSetting.whiteList = false;

            if (whiteListRecoverTimeCb.isChecked()) {
                advancedBlackSetting.whiteListRecoverTime = true;
                saveSetting = true;
            } else advancedBlackSetting.whiteListRecoverTime = false;

            if (doNotCostMonitorTimeCb.isChecked()) {
                advancedBlackSetting.doNotCostMonitorTime = true;
                saveSetting = true;
            } else advancedBlackSetting.doNotCostMonitorTime = false;

            if (forbiddenCb.isChecked()) {
                advancedBlackSetting.forbiden = true;
                saveSetting = true;
            } else advancedBlackSetting.forbiden = false;

            // VPN设置
            if (vpnForbiddenCb.isChecked()) {
                // effect_in_vpn and effect_in_vpn_select_forbidden are always written as
                // opposites. Only a ticked forbid box counts toward saveSetting, so allow or
                // follow alone gives false.
                advancedBlackSetting.effect_in_vpn = true;
                advancedBlackSetting.effect_in_vpn_select_forbidden = false;
                saveSetting = true;
            } else {
                advancedBlackSetting.effect_in_vpn = false;
                advancedBlackSetting.effect_in_vpn_select_forbidden = true;
            }
            // Read whatever the VPN section's visibility, so the value seeded in onBuildDone goes
            // back out unchanged when the section is hidden.
            advancedBlackSetting.effect_in_vpn_follow_forbidden = vpnFollowForbiddenCb.isChecked();

            // 筛查通知设置
            if (filterNoticeForbiddenCb.isChecked()) {
                // Same pairing as the VPN block: only a ticked notice forbid box counts as a
                // chosen rule.
                advancedBlackSetting.effect_in_filter_notice = true;
                advancedBlackSetting.effect_in_filter_notice_select_forbidden = false;
                saveSetting = true;
            } else {
                advancedBlackSetting.effect_in_filter_notice = false;
                advancedBlackSetting.effect_in_filter_notice_select_forbidden = true;
            }
            advancedBlackSetting.effect_in_filter_notice_follow_forbidden = filterNoticeFollowCb.isChecked();

            if (allDayUsageMinCb.isChecked()) {
                try {
                    // Long.parseLong rejects an empty or non-numeric field, so a ticked box with
                    // no number shows the toast. Zero and negative numbers are not checked here.
                    // Example: ticked with "90" stores 90; unticked stores -1.
                    advancedBlackSetting.allDayUsageMin = Long.parseLong(allDayUsageMinEt.getText().toString());
                    saveSetting = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当天累计时长");
                    return null;
                }
            } else
                advancedBlackSetting.allDayUsageMin = -1;

            if (thisMonitorUsageMinCb.isChecked()) {
                try {
                    advancedBlackSetting.thisMonitorUsageMin = Long.parseLong(thisMonitorUsageMinEt.getText().toString());
                    saveSetting = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当前监督任务累计时长");
                    return null;
                }
            } else
                advancedBlackSetting.thisMonitorUsageMin = -1;

            if (thisMonitorStartTimesCb.isChecked()) {
                try {
                    // Stored in thisMonitorStartTimes, the start-count limit for the current
                    // monitor task.
                    advancedBlackSetting.thisMonitorStartTimes = Long.parseLong(thisMonitorStartTimesEt.getText().toString());
                    saveSetting = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当前监督任务使用次数");
                    return null;
                }
            } else
                advancedBlackSetting.thisMonitorStartTimes = -1;

            if (allDayStartTimesCb.isChecked()) {
                try {
                    // Note the field name: this box's value goes to todayStartTimes.
                    advancedBlackSetting.todayStartTimes = Long.parseLong(allDayStartTimesEt.getText().toString());
                    saveSetting = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当天使用次数");
                    return null;
                }
            } else
                advancedBlackSetting.todayStartTimes = -1;

            if (secondsInARowCb.isChecked()) {
                try {
                    // Both the run length and the rest length are required; saveSetting is only
                    // set once both have parsed.
                    advancedBlackSetting.secondsInARow = Long.parseLong(secondsInARowEt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入连续使用时长");
                    return null;
                }
                try {
                    advancedBlackSetting.secondsRestInARow = Long.parseLong(secondsRestInARowEt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入休息时长");
                    return null;
                }
                saveSetting = true;
            } else {
                // Both values are cleared together so the pair never holds a run without a rest.
                advancedBlackSetting.secondsInARow = -1;
                advancedBlackSetting.secondsRestInARow = -1;
            }

            // doNotCostMonitorTime is refused on its own and needs at least one of the five usage
            // or count limits. Example: with only that box ticked, the fields above parse fine,
            // but this check shows the toast and returns null.
            if (doNotCostMonitorTimeCb.isChecked()) {
                if (!thisMonitorUsageMinCb.isChecked() && !allDayUsageMinCb.isChecked() && !secondsInARowCb.isChecked() && !thisMonitorStartTimesCb.isChecked() && !allDayStartTimesCb.isChecked()) {
                    ToastUtil2.show("【不消耗监督任务时间】必须结合前几项一起使用\n否则请设置成【不监督】");
                    return null;
                }
            }

            // The field is seeded from setting.allowPauseMinutes in onBuildDone, so it normally
            // holds a number even while the pause section is hidden.
            String allowPauseMinute = pauseSettingEt.getText().toString();
            if (TextUtils.isEmpty(allowPauseMinute)) {
                ToastUtil2.show("请输入允许暂停时长，不允许暂停请输入0");
                return null;
            }

            try {
                // Example: "0" passes and means no pause is allowed; "-3" is refused here; "abc"
                // lands in the catch below.
                if (Long.parseLong(allowPauseMinute) < 0) {
                    ToastUtil2.show("请输入允许暂停时长，不允许暂停请输入0");
                    return null;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil2.show("允许暂停时长，输入不合法");
                return null;
            }
            // This parse cannot fail, because the same string parsed in the check above.
            advancedBlackSetting.allowPauseMinutes = Long.parseLong(allowPauseMinute);
            return Pair.create(advancedBlackSetting, saveSetting);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment dialog) {
            // Returning before super keeps the dialog open on invalid input; collectSetting has
            // already shown why.
            Pair<MonitorBlackListSaver.AdvancedBlackSetting, Boolean> pair = collectSetting();
            if (pair == null) return;

            // A valid form with nothing chosen passes null, so the receiver can tell "no rule"
            // from an actual setting. The callback runs before super closes the dialog.
            callback.onConfirm(items, pair.second ? pair.first : null);
            super.onPositiveActionClicked(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Runs after the base dismissal, both for confirm and for any other way the dialog
            // closes that reaches this override.
            callback.onDismiss();
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            dialog.layoutParams(-1,-2);
            dialog.contentMargin(0);
            appList = (RecyclerView) dialog.findViewById(R.id.apps_to_set);
            // Five apps per grid row; the adapter appends the add slot after the items when it is
            // shown.
            appList.setLayoutManager(new GridLayoutManager(activity, 5));
            SelectedListAdapter selectedListAdapter = new SelectedListAdapter(activity);
            // The listener keeps this builder and the Dialog, so it can read items and the form
            // and dismiss this dialog when an app is picked.
            selectedListAdapter.setListener(new AdvancedAppListener(AdvancedSettingBuilder.this, dialog));
            selectedListAdapter.setItems(items);
            // The add slot needs both the show method's flag and an unrestricted device.
            selectedListAdapter.setShowAddButton(showAddButton && !DeviceCheck.isRestricted());
            appList.setAdapter(selectedListAdapter);

            ((TextView)dialog.findViewById(R.id.advance_black_title)).setText("APP监督");
            dialog.findViewById(R.id.hint_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hint text is a string resource with a fixed note appended, and a query
                    // word is passed as the extra option.
                    GuideUtil.showMessageWithOptions(AdvancedSettingBuilder.this.activity, "“APP监督”说明", AdvancedSettingBuilder.this.activity.getString(R.string.running_punish_black_list_activity_hint) + "\n\nps:点击时间可以修改", AdvancedSettingBuilder.this.activity.getString(R.string.query_word_monitor_app));
                }
            });

            // View lookups below use the layout's own ids, including their "forbiddon" spelling; a
            // renamed id in the layout would leave the field null.
            normalMonitorLayout = (LinearLayout) dialog.findViewById(R.id.normal_monitor_layout);
            normalMonitorCb = (CheckBox) dialog.findViewById(R.id.normal_monitor_cb);
            whiteListLayout = (LinearLayout) dialog.findViewById(R.id.white_list_layout);
            whiteListCb = (CheckBox) dialog.findViewById(R.id.white_list_cb);
            this.whiteListRecoverTimeLayout = (LinearLayout) dialog.findViewById(R.id.white_list_recover_time_layout);

            this.whiteListRecoverTimeCb = (CheckBox) dialog.findViewById(R.id.white_list_recover_time_cb);

            forbiddenLayout = (LinearLayout) dialog.findViewById(R.id.forbiddon_layout);
            forbiddenCb = (CheckBox) dialog.findViewById(R.id.forbiddon_cb);


            doNotCostMonitorTimeLayout = (LinearLayout) dialog.findViewById(R.id.do_not_cost_monitor_time_layout);
            doNotCostMonitorTimeCb = (CheckBox) dialog.findViewById(R.id.do_not_cost_monitor_time_cb);

            // This dialog binds its daily usage box to the IncludeNonWhite row ids and hides the
            // plain allDayUsageMin row below. PunishSettingBuilder uses both rows separately.
            allDayUsageMinLayout = (LinearLayout) dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_layout);
            allDayUsageMinCb = (CheckBox) dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_cb);
            allDayUsageMinEt = (EditText) dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_et);

            secondsInARowLayout = (LinearLayout) dialog.findViewById(R.id.secondsInARow_layout);
            secondsInARowCb = (CheckBox) dialog.findViewById(R.id.secondsInARow_cb);

            secondsInARowEt = (EditText) dialog.findViewById(R.id.secondsInARow_et);
            secondsRestInARowEt = (EditText) dialog.findViewById(R.id.secondsRestInARow_et);

            thisMonitorUsageMinLayout = (LinearLayout) dialog.findViewById(R.id.thisMonitorUsageMin_layout);
            thisMonitorUsageMinCb = (CheckBox) dialog.findViewById(R.id.thisMonitorUsageMin_cb);
            thisMonitorUsageMinEt = (EditText) dialog.findViewById(R.id.thisMonitorUsageMin_et);

            thisMonitorStartTimesLayout = (LinearLayout) dialog.findViewById(R.id.thisMonitorStartTimes_layout);
            thisMonitorStartTimesCb = (CheckBox) dialog.findViewById(R.id.thisMonitorStartTimes_cb);
            thisMonitorStartTimesEt = (EditText) dialog.findViewById(R.id.thisMonitorStartTimes_et);

            allDayStartTimesLayout = (LinearLayout) dialog.findViewById(R.id.allDayStartTimes_layout);
            allDayStartTimesCb = (CheckBox) dialog.findViewById(R.id.allDayStartTimes_cb);
            allDayStartTimesEt = (EditText) dialog.findViewById(R.id.allDayStartTimes_et);

            pauseSettingLayout = (LinearLayout) dialog.findViewById(R.id.pause_setting_layout);
            pauseSettingTitle = dialog.findViewById(R.id.pause_setting_title);
            pauseSettingEt = (EditText) dialog.findViewById(R.id.pause_setting_et);

            // The plain daily usage row is hidden here; its value is never read by this builder.
            dialog.findViewById(R.id.allDayUsageMin_layout).setVisibility(View.GONE);

            vpnForbiddenLayout = dialog.findViewById(R.id.vpn_forbiddon_layout);
            vpnForbiddenCb = dialog.findViewById(R.id.vpn_forbiddon_cb);
            vpnFollowLayout = dialog.findViewById(R.id.vpn_forbidden_follow_layout);
            vpnFollowForbiddenCb = dialog.findViewById(R.id.vpn_forbidden_follow_cb);
            vpnAllowLayout = dialog.findViewById(R.id.vpn_allow_layout);
            vpnAllowCb = dialog.findViewById(R.id.vpn_allow_cb);
            // VPN modes are read once, at build time. The section is shown when the job VPN is
            // forced on or forced forbidden. The forbid and allow rows and the three-way listeners
            // are added only in forced-on mode; in forced-forbidden mode the follow box is seeded
            // ticked below.
            boolean isVpnJobForcedOn = VPNGlobalSettingCard.isJobVpnForced();
            boolean isVpnForcedForbidden = VPNGlobalSettingCard.isForbiddenByMode();
            boolean isVpnSwitchOn = VPNGlobalSettingCard.isVpnSwitchOn();
            if (isVpnJobForcedOn || isVpnForcedForbidden) {
                dialog.findViewById(R.id.vpn_layout).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.vpn_forbiddon_hint).setOnClickListener(v -> showVpnSettingHint(activity, v));

                if (isVpnJobForcedOn) {
                    vpnForbiddenLayout.setVisibility(View.VISIBLE);
                    vpnAllowLayout.setVisibility(View.VISIBLE);
                    vpnFollowForbiddenCb.setEnabled(true);
                    // These listeners are attached before the seeding further down, so the seeding
                    // runs the three-way logic; the general rule listeners are attached only after
                    // the seeding.
                    vpnFollowForbiddenCb.setOnCheckedChangeListener(this::onVpnFollowChanged);
                    vpnForbiddenCb.setOnCheckedChangeListener(this::onVpnForbiddenChanged);
                    vpnAllowCb.setOnCheckedChangeListener(this::onVpnAllowChanged);
                    vpnFollowLayout.setOnClickListener(this::toggleVpnFollow);
                }

                TextView vpnForbiddenTv = dialog.findViewById(R.id.vpn_forbidden_tv);
                TextView vpnFollowTv = dialog.findViewById(R.id.vpn_forbidden_follow_tv);
                TextView vpnAllowTv = dialog.findViewById(R.id.vpn_allow_tv);
                // Only the label suffix depends on the VPN switch: one text asks for the task
                // setting, the other warns that blocking is off.
                if (isVpnSwitchOn) {
                    vpnForbiddenTv.setText("禁止联网（需结合任务设置）");
                    vpnFollowTv.setText("联网跟随使用限制（需结合任务设置）");
                    vpnAllowTv.setText("允许联网（需结合任务设置）");
                } else {
                    vpnForbiddenTv.setText("禁止联网（屏蔽联网未开启）");
                    vpnFollowTv.setText("联网跟随使用限制（屏蔽联网未开启）");
                    vpnAllowTv.setText("允许联网（屏蔽联网未开启）");
                }
            }

            // 筛查通知设置初始化
            filterNoticeForbiddenLayout = dialog.findViewById(R.id.filter_notice_forbiddon_layout);
            filterNoticeForbiddenCb = dialog.findViewById(R.id.filter_notice_forbiddon_cb);
            filterNoticeFollowLayout = dialog.findViewById(R.id.filter_notice_forbidden_follow_layout);
            filterNoticeFollowCb = dialog.findViewById(R.id.filter_notice_forbidden_follow_cb);
            filterNoticeAllowLayout = dialog.findViewById(R.id.filter_notice_allow_layout);
            filterNoticeAllowCb = dialog.findViewById(R.id.filter_notice_allow_cb);

            // Notice filtering mirrors the VPN section: the section shows for advanced or easy
            // mode, the three-way rows and listeners are added only in advanced mode, and easy
            // mode pre-ticks follow below.
            boolean noticeAdvancedMode = FilterNoticeGlobalSettingCard.isAdvancedModeActive();
            boolean noticeEasyMode = FilterNoticeGlobalSettingCard.isEasyModeActive();
            boolean isFilterNoticeOn = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled();
            if (noticeAdvancedMode || noticeEasyMode) {
                dialog.findViewById(R.id.filter_notice_layout).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.filter_notice_forbiddon_hint).setOnClickListener(v -> showFilterNoticeHint(activity, v));

                if (noticeAdvancedMode) {
                    filterNoticeForbiddenLayout.setVisibility(View.VISIBLE);
                    filterNoticeAllowLayout.setVisibility(View.VISIBLE);
                    filterNoticeFollowCb.setEnabled(true);
                    filterNoticeFollowCb.setOnCheckedChangeListener(this::onFilterFollowChanged);
                    filterNoticeForbiddenCb.setOnCheckedChangeListener(this::onFilterForbiddenChanged);
                    filterNoticeAllowCb.setOnCheckedChangeListener(this::onFilterAllowChanged);
                    filterNoticeFollowLayout.setOnClickListener(this::toggleFilterNoticeFollow);
                }

                TextView forbiddenTv = dialog.findViewById(R.id.filter_notice_forbidden_tv);
                TextView followTv = dialog.findViewById(R.id.filter_notice_forbidden_follow_tv);
                TextView allowTv = dialog.findViewById(R.id.filter_notice_allow_tv);
                if (isFilterNoticeOn) {
                    forbiddenTv.setText("禁止发通知（需结合任务设置）");
                    followTv.setText("屏蔽通知跟随使用限制（需结合任务设置）");
                    allowTv.setText("允许发通知（需结合任务设置）");
                } else {
                    forbiddenTv.setText("禁止发通知（屏蔽通知未开启）");
                    followTv.setText("屏蔽通知跟随使用限制（屏蔽通知未开启）");
                    allowTv.setText("允许发通知（屏蔽通知未开启）");
                }
            }

            // 初始化设置
            noRuleSet = true;
            // A limit counts as set only when it is above 0; -1 and 0 leave its box unticked and
            // its field as laid out. Any set limit or flag clears noRuleSet.
            if (setting.secondsInARow > 0) {
                secondsInARowEt.setText(setting.secondsInARow + "");
                secondsRestInARowEt.setText(setting.secondsRestInARow + "");
                secondsInARowCb.setChecked(true);
                noRuleSet = false;
            } else secondsInARowCb.setChecked(false);

            if (setting.thisMonitorUsageMin > 0) {
                thisMonitorUsageMinEt.setText(setting.thisMonitorUsageMin + "");
                thisMonitorUsageMinCb.setChecked(true);
                noRuleSet = false;
            } else thisMonitorUsageMinCb.setChecked(false);

            if (setting.allDayUsageMin > 0) {
                allDayUsageMinEt.setText(setting.allDayUsageMin + "");
                allDayUsageMinCb.setChecked(true);
                noRuleSet = false;
            } else allDayUsageMinCb.setChecked(false);

            if (setting.todayStartTimes > 0) {
                allDayStartTimesEt.setText(setting.todayStartTimes + "");
                allDayStartTimesCb.setChecked(true);
                noRuleSet = false;
            } else allDayStartTimesCb.setChecked(false);

            if (setting.thisMonitorStartTimes > 0) {
                thisMonitorStartTimesEt.setText(setting.thisMonitorStartTimes + "");
                thisMonitorStartTimesCb.setChecked(true);
                noRuleSet = false;
            } else thisMonitorStartTimesCb.setChecked(false);

            // The flag options also count as rules, so for example a setting with only whiteList
            // true still leaves the normal box unticked.
            if (setting.forbiden || setting.effect_in_vpn || setting.effect_in_filter_notice || setting.whiteList || setting.whiteListRecoverTime || setting.doNotCostMonitorTime)
                noRuleSet = false;
            // The rule boxes have no listeners yet, so ticking boxes here does not clear the
            // others.
            normalMonitorCb.setChecked(noRuleSet);

            forbiddenCb.setChecked(setting.forbiden);
            whiteListCb.setChecked(setting.whiteList);
            whiteListRecoverTimeCb.setChecked(setting.whiteListRecoverTime);
            doNotCostMonitorTimeCb.setChecked(setting.doNotCostMonitorTime);

            // In forced-on mode these three calls run the three-way logic in order, so the last
            // box to become checked wins. Example: effect_in_vpn false with the follow flag true:
            // allow turns on and clears the others, then follow turns on and clears allow, leaving
            // follow alone.
            vpnForbiddenCb.setChecked(setting.effect_in_vpn);
            vpnAllowCb.setChecked(!setting.effect_in_vpn);
            vpnFollowForbiddenCb.setChecked(setting.effect_in_vpn_follow_forbidden || isVpnForcedForbidden);
            filterNoticeForbiddenCb.setChecked(setting.effect_in_filter_notice);
            filterNoticeAllowCb.setChecked(!setting.effect_in_filter_notice);
            // Easy mode forces follow on whatever the saved flag says; in that mode the forbid and
            // allow rows are not shown.
            filterNoticeFollowCb.setChecked(setting.effect_in_filter_notice_follow_forbidden || noticeEasyMode);

            // Always seeded, so collectSetting's pause check sees a number even when the section
            // stays hidden.
            pauseSettingEt.setText(setting.allowPauseMinutes + "");

            // The pause section is shown only when real limits or forbidden mode apply; whitelist,
            // whitelist-recover and no rule hide it.
            if (setting.whiteList || setting.whiteListRecoverTime || noRuleSet) {
                pauseSettingLayout.setVisibility(View.GONE);
                pauseSettingTitle.setVisibility(View.GONE);
            } else {
                pauseSettingLayout.setVisibility(View.VISIBLE);
                pauseSettingTitle.setVisibility(View.VISIBLE);
            }

            // Each row click toggles its box through setChecked, so the exclusivity listeners
            // below run on a row tap as well.
            doNotCostMonitorTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doNotCostMonitorTimeCb.setChecked(!doNotCostMonitorTimeCb.isChecked());
                }
            });

            forbiddenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forbiddenCb.setChecked(!forbiddenCb.isChecked());
                }
            });

            whiteListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whiteListCb.setChecked(!whiteListCb.isChecked());
                }
            });

            normalMonitorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalMonitorCb.setChecked(!normalMonitorCb.isChecked());
                }
            });

            this.whiteListRecoverTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bl = !whiteListRecoverTimeCb.isChecked();
                    whiteListRecoverTimeCb.setChecked(bl);
                }
            });

            secondsInARowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bl = !secondsInARowCb.isChecked();
                    secondsInARowCb.setChecked(bl);
                }
            });

            allDayUsageMinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bl = !allDayUsageMinCb.isChecked();
                    allDayUsageMinCb.setChecked(bl);
                }
            });

            thisMonitorUsageMinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bl = !thisMonitorUsageMinCb.isChecked();
                    thisMonitorUsageMinCb.setChecked(bl);
                }
            });

            allDayStartTimesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bl = !allDayStartTimesCb.isChecked();
                    allDayStartTimesCb.setChecked(bl);
                }
            });

            thisMonitorStartTimesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bl = !thisMonitorStartTimesCb.isChecked();
                    thisMonitorStartTimesCb.setChecked(bl);
                }
            });

            // Attached in every mode, although the forbid and allow rows are only made visible in
            // forced-on mode.
            vpnForbiddenLayout.setOnClickListener(this::toggleVpnForbidden);
            vpnAllowLayout.setOnClickListener(this::toggleVpnAllow);
            filterNoticeForbiddenLayout.setOnClickListener(this::toggleFilterNoticeForbidden);
            filterNoticeAllowLayout.setOnClickListener(this::toggleFilterNoticeAllow);

            // Ticking normal clears every rule box, including VPN forbid and follow and notice
            // forbid and follow, and hides the pause section. With the three-way listeners
            // attached, clearing those boxes falls back to allow. Unticking normal changes nothing
            // else.
            normalMonitorCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        whiteListCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        forbiddenCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        thisMonitorStartTimesCb.setChecked(false);
                        allDayStartTimesCb.setChecked(false);
                        doNotCostMonitorTimeCb.setChecked(false);
                        vpnForbiddenCb.setChecked(false);
                        vpnFollowForbiddenCb.setChecked(false);
                        filterNoticeForbiddenCb.setChecked(false);
                        filterNoticeFollowCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.GONE);
                        pauseSettingTitle.setVisibility(View.GONE);
                    }
                }
            });

            // Whitelist excludes normal, whitelist-recover, forbidden and every limit, and hides
            // the pause section. The cleared boxes' listeners act only on becoming checked, so
            // they do not cascade further. VPN and notice boxes are left as they are.
            whiteListCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        normalMonitorCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        forbiddenCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        thisMonitorStartTimesCb.setChecked(false);
                        allDayStartTimesCb.setChecked(false);
                        doNotCostMonitorTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.GONE);
                        pauseSettingTitle.setVisibility(View.GONE);
                    }
                }
            });

            // Whitelist-recover follows the same exclusions as whitelist, with whitelist itself
            // cleared instead.
            whiteListRecoverTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        normalMonitorCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        forbiddenCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        thisMonitorStartTimesCb.setChecked(false);
                        allDayStartTimesCb.setChecked(false);
                        doNotCostMonitorTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.GONE);
                        pauseSettingTitle.setVisibility(View.GONE);
                    }
                }
            });

            // Forbidden excludes the same boxes but shows the pause section, because a forbidden
            // app can still be paused.
            forbiddenCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        normalMonitorCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        thisMonitorStartTimesCb.setChecked(false);
                        allDayStartTimesCb.setChecked(false);
                        doNotCostMonitorTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.VISIBLE);
                        pauseSettingTitle.setVisibility(View.VISIBLE);

                    }
                }
            });

            // Limits clear only the exclusive modes, not each other, so several limits can be
            // combined; ticking any of them shows the pause section. Unticking one leaves the
            // section as it is.
            thisMonitorUsageMinCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        forbiddenCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.VISIBLE);
                        pauseSettingTitle.setVisibility(View.VISIBLE);
                    }
                }
            });

            allDayUsageMinCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        forbiddenCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.VISIBLE);
                        pauseSettingTitle.setVisibility(View.VISIBLE);
                    }
                }
            });

            secondsInARowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        forbiddenCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.VISIBLE);
                        pauseSettingTitle.setVisibility(View.VISIBLE);
                    }
                }
            });

            allDayStartTimesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        forbiddenCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.VISIBLE);
                        pauseSettingTitle.setVisibility(View.VISIBLE);
                    }
                }
            });

            thisMonitorStartTimesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        forbiddenCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.VISIBLE);
                        pauseSettingTitle.setVisibility(View.VISIBLE);
                    }
                }
            });

            // doNotCostMonitorTime acts like a limit here; collectSetting still refuses it unless
            // a real limit is ticked too.
            doNotCostMonitorTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        forbiddenCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        pauseSettingLayout.setVisibility(View.VISIBLE);
                        pauseSettingTitle.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Builder for a per-app monitor with its own time range and cycle. timeRange, dayFlags and
     * weekDays are seeded from the situation at the end of onBuildDone. TimeRangeClickListener,
     * CyclePeriodClickListener and their callbacks then edit them in place, and buildSetting and
     * onPositiveActionClicked read them back.
     */
    static class IndividualSettingBuilder extends SimpleDialog.Builder {
        /**
         * Replaced in onBuildDone by the situation's own list when it has one; the cycle callback
         * refills it in place.
         */
        public List<WeekDay> weekDays = new ArrayList<>();
        /**
         * Index 0 is the start and index 1 the end, both time strings such as "00:00".
         */
        public String[] timeRange = new String[2];
        /**
         * Index 0 is holiday, index 1 workday and index 2 fromEnd; the cycle callback writes them
         * in that order.
         */
        public boolean[] dayFlags = new boolean[3];
        public RecyclerView appsRecyclerView;
        public View punishTimeLayout;
        public TextView punishTimeTv;
        public View punishCycleLayout;
        public TextView punishCycleTv;
        public LinearLayout forbiddonLayout;
        public LinearLayout allDayUsageMinLayout;
        public LinearLayout whiteListLayout;
        public LinearLayout whiteListRecoverTimeLayout;
        public LinearLayout normalMonitorLayout;
        public LinearLayout secondsInARowLayout;
        public LinearLayout doNotCostMonitorTimeLayout;
        public LinearLayout thisMonitorUsageMinLayout;
        public LinearLayout thisMonitorStartTimesLayout;
        public LinearLayout allDayStartTimesLayout;

        public CheckBox forbiddonCb;
        public CheckBox allDayUsageMinCb;
        public CheckBox whiteListCb;
        public CheckBox whiteListRecoverTimeCb;
        public CheckBox normalMonitorCb;
        public CheckBox secondsInARowCb;
        public CheckBox doNotCostMonitorTimeCb;
        public CheckBox thisMonitorUsageMinCb;
        public CheckBox thisMonitorStartTimesCb;
        public CheckBox allDayStartTimesCb;
        public EditText allDayUsageMinEt;
        public EditText secondsInARowEt;
        public EditText secondsRestInARowEt;
        public EditText thisMonitorUsageMinEt;
        public EditText thisMonitorStartTimesEt;
        public EditText allDayStartTimesEt;
        public EditText pauseSettingEt;

        // VPN
        public LinearLayout vpnForbiddonLayout;
        public CheckBox vpnForbiddonCb;
        public LinearLayout vpnForbiddenFollowLayout;
        public CheckBox vpnForbiddenFollowCb;
        public LinearLayout vpnAllowLayout;
        public CheckBox vpnAllowCb;

        // Filter Notice
        public LinearLayout filterNoticeForbiddonLayout;
        public CheckBox filterNoticeForbiddonCb;
        public LinearLayout filterNoticeForbiddenFollowLayout;
        public CheckBox filterNoticeForbiddenFollowCb;
        public LinearLayout filterNoticeAllowLayout;
        public CheckBox filterNoticeAllowCb;

        public final BaseActivity activity;
        /**
         * Apps shown in the grid; its size is the add slot's position in the item click handler.
         */
        public final List appList;
        /**
         * False leaves the grid without a listener or add slot, so taps do nothing.
         */
        public final boolean editable;
        public final AppMonitorSituation situation;
        /**
         * Raw Predicate called with the situation built on confirm; its result is cast to boolean
         * and decides whether the dialog closes.
         */
        public final Predicate predicate;
        /**
         * The onDismiss Callback from showIndividualSettingDialog; it is called when an existing
         * grid app is tapped.
         */
        public final Callback callback;
        /**
         * Set in onBuildDone the same way AdvancedSettingBuilder sets noRuleSet, and used only to
         * seed the normal box.
         */
        public boolean normalMonitorChecked;

        public IndividualSettingBuilder(BaseActivity activity, List appList, boolean editable, AppMonitorSituation situation, Predicate predicate, Callback callback) {
            this.activity = activity;
            this.appList = appList;
            this.editable = editable;
            this.situation = situation;
            this.predicate = predicate;
            this.callback = callback;
        }

        /**
         * Static entry so the nested picker callback can build a setting from this builder by
         * name.
         */
        public static MonitorBlackListSaver.AdvancedBlackSetting buildSettingOf(IndividualSettingBuilder builder) {
            return builder.buildSetting();
        }

        /**
         * Builds a new setting from the form or returns null after a toast. Unlike collectSetting
         * it requires at least one counted rule, has no doNotCostMonitorTime combination check,
         * and also fills the package, the individual flag and the schedule.
         */
        public final MonitorBlackListSaver.AdvancedBlackSetting buildSetting() {
            boolean valid = false;
            MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
            if (whiteListCb.isChecked()) {
                advancedBlackSetting.whiteList = true;
                valid = true;
            } else {
                advancedBlackSetting.whiteList = false;
            }
            if (whiteListRecoverTimeCb.isChecked()) {
                advancedBlackSetting.whiteListRecoverTime = true;
                valid = true;
            } else {
                advancedBlackSetting.whiteListRecoverTime = false;
            }
            if (doNotCostMonitorTimeCb.isChecked()) {
                advancedBlackSetting.doNotCostMonitorTime = true;
                valid = true;
            } else {
                advancedBlackSetting.doNotCostMonitorTime = false;
            }
            if (forbiddonCb.isChecked()) {
                advancedBlackSetting.forbiden = true;
                valid = true;
            } else {
                advancedBlackSetting.forbiden = false;
            }
            // Same pairing as the advanced dialog: the two effect fields are opposites, and only
            // forbid counts as a rule.
            if (vpnForbiddonCb.isChecked()) {
                advancedBlackSetting.effect_in_vpn = true;
                advancedBlackSetting.effect_in_vpn_select_forbidden = false;
                valid = true;
            } else {
                advancedBlackSetting.effect_in_vpn = false;
                advancedBlackSetting.effect_in_vpn_select_forbidden = true;
            }
            // Follow flags are stored but do not make the setting valid.
            if (vpnForbiddenFollowCb.isChecked()) {
                advancedBlackSetting.effect_in_vpn_follow_forbidden = true;
            } else {
                advancedBlackSetting.effect_in_vpn_follow_forbidden = false;
            }
            if (filterNoticeForbiddonCb.isChecked()) {
                advancedBlackSetting.effect_in_filter_notice = true;
                advancedBlackSetting.effect_in_filter_notice_select_forbidden = false;
                valid = true;
            } else {
                advancedBlackSetting.effect_in_filter_notice = false;
                advancedBlackSetting.effect_in_filter_notice_select_forbidden = true;
            }
            if (filterNoticeForbiddenFollowCb.isChecked()) {
                advancedBlackSetting.effect_in_filter_notice_follow_forbidden = true;
            } else {
                advancedBlackSetting.effect_in_filter_notice_follow_forbidden = false;
            }
            if (allDayUsageMinCb.isChecked()) {
                // valid is set before the parse, but a failed parse returns null anyway, so the
                // order does not matter.
                valid = true;
                try {
                    advancedBlackSetting.allDayUsageMin = Long.parseLong(allDayUsageMinEt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当天累计时长");
                    return null;
                }
            } else {
                advancedBlackSetting.allDayUsageMin = -1;
            }
            if (thisMonitorUsageMinCb.isChecked()) {
                valid = true;
                try {
                    advancedBlackSetting.thisMonitorUsageMin = Long.parseLong(thisMonitorUsageMinEt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当前监督任务累计时长");
                    return null;
                }
            } else {
                advancedBlackSetting.thisMonitorUsageMin = -1;
            }
            if (thisMonitorStartTimesCb.isChecked()) {
                valid = true;
                try {
                    advancedBlackSetting.thisMonitorStartTimes = Long.parseLong(thisMonitorStartTimesEt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当前监督任务使用次数");
                    return null;
                }
            } else {
                advancedBlackSetting.thisMonitorStartTimes = -1;
            }
            if (allDayStartTimesCb.isChecked()) {
                valid = true;
                try {
                    advancedBlackSetting.todayStartTimes = Long.parseLong(allDayStartTimesEt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当天使用次数");
                    return null;
                }
            } else {
                advancedBlackSetting.todayStartTimes = -1;
            }
            if (secondsInARowCb.isChecked()) {
                try {
                    advancedBlackSetting.secondsInARow = Long.parseLong(secondsInARowEt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入连续使用时长");
                    return null;
                }
                // valid is set only once the run length parses; a failure on the rest length below
                // still returns null.
                valid = true;
                try {
                    advancedBlackSetting.secondsRestInARow = Long.parseLong(secondsRestInARowEt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入休息时长");
                    return null;
                }
            } else {
                advancedBlackSetting.secondsInARow = -1;
                advancedBlackSetting.secondsRestInARow = -1;
            }
            // Checked only after every ticked number has parsed, so a bad number shows its own
            // toast first. Example: with only the VPN follow box ticked, valid stays false and
            // this toast appears.
            if (!valid) {
                ToastUtil2.show("请至少选中一项监督设置");
                return null;
            }
            String pauseTimeString = pauseSettingEt.getText().toString();
            if (TextUtils.isEmpty(pauseTimeString)) {
                ToastUtil2.show("请输入允许暂停时长，不允许暂停请输入0");
                return null;
            }
            // Same pause rule as the advanced dialog: empty or negative input is refused, "0"
            // means no pause.
            try {
                long pauseTime = Long.parseLong(pauseTimeString);
                if (pauseTime < 0) {
                    ToastUtil2.show("请输入允许暂停时长，不允许暂停请输入0");
                    return null;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil2.show("允许暂停时长，输入不合法");
                return null;
            }
            advancedBlackSetting.allowPauseMinutes = Long.parseLong(pauseTimeString);
            // The package comes from the situation being edited; the add-slot path overwrites it
            // with the picked app afterwards.
            advancedBlackSetting.packageName = situation.getAdvancedBlackSetting().packageName;
            advancedBlackSetting.individual = true;
            // Only dayFlags[0] and [1] are copied here. weekDay gets the weekDays list object
            // itself, so later changes to that list also show up in this setting.
            advancedBlackSetting.start = timeRange[0];
            advancedBlackSetting.end = timeRange[1];
            advancedBlackSetting.holiday = dayFlags[0];
            advancedBlackSetting.workday = dayFlags[1];
            advancedBlackSetting.weekDay = weekDays;
            return advancedBlackSetting;
        }

        @Override
        public void onNegativeActionClicked(DialogFragment dialogFragment) {
            super.onNegativeActionClicked(dialogFragment);
        }

        /**
         * Set the first time the midnight warning appears, and never reset on this builder
         * instance.
         */
        public boolean doubleCheckShown;

        @Override
        public void onPositiveActionClicked(DialogFragment dialogFragment) {
            // A null result means buildSetting already showed a toast; the dialog stays open.
            MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = buildSetting();
            if (advancedBlackSetting == null)
                return;
            AppMonitorSituation targetSituation = new AppMonitorSituation();
            targetSituation.setStart(timeRange[0]);
            targetSituation.setEnd(timeRange[1]);
            targetSituation.setHoliday(dayFlags[0]);
            targetSituation.setWorkday(dayFlags[1]);
            targetSituation.setWeekDay(weekDays);
            // With no holiday, workday or week day chosen, a WeekDay.NULL entry is added to
            // weekDays. The setting built above holds this same list, so the entry shows up in its
            // weekDay too; it is added after setWeekDay was called.
            if (!targetSituation.isHoliday() && !targetSituation.isWorkday() && CollectionUtil.isEmpty(weekDays)) {
                weekDays.add(WeekDay.NULL);
            }
            targetSituation.setAdvancedBlackSetting(advancedBlackSetting);
            String start = targetSituation.getStart();
            String end = targetSituation.getEnd();
            // Example: start "00:00" and end "00:00" match both comparisons and show the prompt
            // once, then return without saving; "00:00" to "23:59" passes straight through.
            if (!doubleCheckShown && TimeUtil.compareTimeStrings(start, "00:00") == 0 && TimeUtil.compareTimeStrings(start, end) == 0) {
                doubleCheckShown = true;
                DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public void onNeutralClick() {
                        // The neutral choice only fixes the end and the label; the user must
                        // confirm again, and because doubleCheckShown is now true that confirm
                        // skips the prompt.
                        timeRange[1] = "23:59";
                        punishTimeTv.setText(timeRange[0] + " - " + timeRange[1]);
                        super.onNeutralClick();
                    }

                    @Override
                    public String getTitle() {
                        return activity.getString(R.string.double_check_title);
                    }

                    @Override
                    public String getPositiveText() {
                        return "保持不变";
                    }

                    @Override
                    public String getNeutralText() {
                        return "改成全天生效";
                    }

                    @Override
                    public String getMessage() {
                        return "您设置了任务时间【00:00 - 00:00】，表示的生效范围仅近1分钟\n\n如果要设置全天，请设置成【00:00 - 23:59】\n\n需要改成全天生效吗？";
                    }
                });
                return;
            }
            // The predicate decides whether to save; a false result keeps the dialog open without
            // further feedback from this code.
            if ((boolean) predicate.call(targetSituation)) {
                super.onPositiveActionClicked(dialogFragment);
            }
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.contentMargin(0);
            appsRecyclerView = dialog.findViewById(R.id.apps_to_set);
            // Five apps per grid row, as in the other dialogs.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
            appsRecyclerView.setLayoutManager(layoutManager);
            SelectedListAdapter selectedListAdapter = new SelectedListAdapter(activity);
            selectedListAdapter.setItems(appList);
            // Without editable, no listener or add slot is set, so grid taps do nothing.
            if (editable) {
                selectedListAdapter.setShowAddButton(!DeviceCheck.isRestricted());
                selectedListAdapter.setListener(new SelectedListAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, ApplicationInfo data) {
                        if (position == appList.size()) {
                            // the item after the list opens the app picker
                            AppCategoryHelper.showSetCategoryDialog(activity, new Callback2<ApplicationInfo>() {
                                @Override
                                public void call(ApplicationInfo s) {
                                    if (s != null) {
                                        // The dialog is dismissed before buildSettingOf reads the
                                        // form; the builder still holds its view fields.
                                        dialog.dismiss();
                                        ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
                                        applicationInfoWrap.appInfo = s;
                                        AppMonitorSituation targetSituation = new AppMonitorSituation();
                                        // A null result means a toast was shown for the current
                                        // form; the picked app then falls back to the situation's
                                        // setting and keeps no schedule on targetSituation.
                                        MonitorBlackListSaver.AdvancedBlackSetting settingJSON = IndividualSettingBuilder.buildSettingOf(IndividualSettingBuilder.this);
                                        if (settingJSON != null) {
                                            applicationInfoWrap.advancedSetting = settingJSON;
                                            // The new app gets the current form's rules and
                                            // schedule with its own package name.
                                            settingJSON.packageName = s.packageName;
                                            targetSituation.setStart(applicationInfoWrap.advancedSetting.start);
                                            targetSituation.setEnd(applicationInfoWrap.advancedSetting.end);
                                            targetSituation.setHoliday(applicationInfoWrap.advancedSetting.holiday);
                                            targetSituation.setWorkday(applicationInfoWrap.advancedSetting.workday);
                                            targetSituation.setWeekDay(applicationInfoWrap.advancedSetting.weekDay);
                                            targetSituation.setFromEnd(applicationInfoWrap.advancedSetting.fromEnd);
                                        }else{
                                            // The picked package name is written onto the object
                                            // situation.getAdvancedBlackSetting() returns.
                                            applicationInfoWrap.advancedSetting = situation.getAdvancedBlackSetting();
                                            applicationInfoWrap.advancedSetting.packageName = s.packageName;
                                        }
                                        targetSituation.setAdvancedBlackSetting(applicationInfoWrap.advancedSetting);
                                        // Opens a new individual dialog for just the picked app,
                                        // passing the same predicate, editable flag and callback
                                        // on.
                                        ApplicationInfoWrap.showIndividualSettingDialog(activity, targetSituation, CollectionUtil.newArrayList(applicationInfoWrap), predicate, editable, callback);
                                    }
                                }
                            });
                            return;
                        }
                        // A tap on an existing app closes this dialog and calls the onDismiss
                        // callback given to showIndividualSettingDialog.
                        dialog.dismiss();
                        callback.call();
                    }

                    @Override
                    public void onItemLongClick(View view, int position, ApplicationInfo data) {
                        // A long press only does something for category entries, the same as in
                        // AdvancedAppListener.
                        if (data != null && AppCategoryHelper.isCategoryName(data.packageName)) {
                            AppCategoryHelper.showCategoryBubble(activity, data.packageName, view, appsRecyclerView.getRootView());
                        }
                    }
                });
            }
            appsRecyclerView.setAdapter(selectedListAdapter);
            punishTimeLayout = dialog.findViewById(R.id.punish_time_layout);
            punishTimeTv = dialog.findViewById(R.id.punish_time_tv);
            punishCycleLayout = dialog.findViewById(R.id.punish_cycle_layout);
            punishCycleTv = dialog.findViewById(R.id.punish_cycle_tv);

            TextView title = dialog.findViewById(R.id.advance_black_title);
            title.setText("独立APP监督");
            dialog.findViewById(R.id.hint_button).setOnClickListener((v) -> {
                GuideUtil.showMessageWithOptions(
                        activity,
                        "“独立APP监督”说明",
                        activity.getString(R.string.running_individual_punish_black_list_activity_hint) + "\n\nps:点击时间可以修改",
                        activity.getString(R.string.query_word_monitor_app));
            });

            // VPN
            vpnForbiddonLayout = dialog.findViewById(R.id.vpn_forbiddon_layout);
            vpnForbiddonCb = dialog.findViewById(R.id.vpn_forbiddon_cb);
            vpnForbiddenFollowLayout = dialog.findViewById(R.id.vpn_forbidden_follow_layout);
            vpnForbiddenFollowCb = dialog.findViewById(R.id.vpn_forbidden_follow_cb);
            vpnAllowLayout = dialog.findViewById(R.id.vpn_allow_layout);
            vpnAllowCb = dialog.findViewById(R.id.vpn_allow_cb);
            // This dialog reads isBothModesCustom and isGlobalForbidden. The section shows for
            // either one, while the forbid and allow rows and the three-way listeners are added
            // only when both modes are custom.
            boolean bothCustom = VPNGlobalSettingCard.isBothModesCustom();
            boolean globalForbiddon = VPNGlobalSettingCard.isGlobalForbidden();
            if (bothCustom || globalForbiddon) {
                dialog.findViewById(R.id.vpn_layout).setVisibility(View.VISIBLE);
                // Uses showVpnHint, the non-job variant of the hint text.
                dialog.findViewById(R.id.vpn_forbiddon_hint).setOnClickListener(view -> showVpnHint(activity, view));
            }
            if (bothCustom) {
                vpnForbiddonLayout.setVisibility(View.VISIBLE);
                vpnAllowLayout.setVisibility(View.VISIBLE);
                vpnForbiddenFollowCb.setEnabled(true);
                // Attached before the seeding below, so seeding runs the three-way logic just as
                // in AdvancedSettingBuilder.
                vpnForbiddenFollowCb.setOnCheckedChangeListener(this::onVpnFollowChanged);
                vpnForbiddonCb.setOnCheckedChangeListener(this::onVpnForbidChanged);
                vpnAllowCb.setOnCheckedChangeListener(this::onVpnAllowChanged);
                vpnForbiddenFollowLayout.setOnClickListener(this::toggleVpnFollow);
            }
            // Labels are rewritten only when the VPN switch is off; otherwise the layout's own
            // texts stay.
            if (!VPNGlobalSettingCard.isVpnSwitchOn()) {
                TextView vpnForbiddenText = dialog.findViewById(R.id.vpn_forbidden_tv);
                TextView vpnForbiddenFollowText = dialog.findViewById(R.id.vpn_forbidden_follow_tv);
                TextView vpnAllowText = dialog.findViewById(R.id.vpn_allow_tv);
                vpnForbiddenText.setText("禁止联网（屏蔽联网未开启）");
                vpnForbiddenFollowText.setText("联网跟随使用限制（屏蔽联网未开启）");
                vpnAllowText.setText("允许联网（屏蔽联网未开启）");
            }

            // Filter Notice
            filterNoticeForbiddonLayout = dialog.findViewById(R.id.filter_notice_forbiddon_layout);
            filterNoticeForbiddonCb = dialog.findViewById(R.id.filter_notice_forbiddon_cb);
            filterNoticeForbiddenFollowLayout = dialog.findViewById(R.id.filter_notice_forbidden_follow_layout);
            filterNoticeForbiddenFollowCb = dialog.findViewById(R.id.filter_notice_forbidden_follow_cb);
            filterNoticeAllowLayout = dialog.findViewById(R.id.filter_notice_allow_layout);
            filterNoticeAllowCb = dialog.findViewById(R.id.filter_notice_allow_cb);
            boolean advanced = FilterNoticeGlobalSettingCard.isAdvancedModeActive();
            // This reads isEasyModeEnabled, while AdvancedSettingBuilder reads isEasyModeActive;
            // easy mode here also pre-ticks follow below.
            boolean easyMode = FilterNoticeGlobalSettingCard.isEasyModeEnabled();
            if (advanced || easyMode) {
                dialog.findViewById(R.id.filter_notice_layout).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.filter_notice_forbiddon_hint).setOnClickListener(view -> showFilterNoticeHint(activity, view));
            }
            if (advanced) {
                filterNoticeForbiddonLayout.setVisibility(View.VISIBLE);
                filterNoticeAllowLayout.setVisibility(View.VISIBLE);
                filterNoticeForbiddenFollowCb.setEnabled(true);
                filterNoticeForbiddenFollowCb.setOnCheckedChangeListener(this::onFilterFollowChanged);
                filterNoticeForbiddonCb.setOnCheckedChangeListener(this::onFilterForbidChanged);
                filterNoticeAllowCb.setOnCheckedChangeListener(this::onFilterAllowChanged);
                filterNoticeForbiddenFollowLayout.setOnClickListener(this::toggleFilterNoticeFollow);
            }
            if (!FilterNoticeGlobalSettingCard.isFilterNoticeEnabled()) {
                TextView filterNoticeForbiddenText = dialog.findViewById(R.id.filter_notice_forbidden_tv);
                TextView filterNoticeForbiddenFollowText = dialog.findViewById(R.id.filter_notice_forbidden_follow_tv);
                TextView filterNoticeAllowText = dialog.findViewById(R.id.filter_notice_allow_tv);
                filterNoticeForbiddenText.setText("禁止发通知（屏蔽通知未开启）");
                filterNoticeForbiddenFollowText.setText("屏蔽通知跟随使用限制（屏蔽通知未开启）");
                filterNoticeAllowText.setText("允许发通知（屏蔽通知未开启）");
            }

            normalMonitorLayout = dialog.findViewById(R.id.normal_monitor_layout);
            normalMonitorCb = dialog.findViewById(R.id.normal_monitor_cb);
            whiteListLayout = dialog.findViewById(R.id.white_list_layout);
            whiteListCb = dialog.findViewById(R.id.white_list_cb);
            whiteListRecoverTimeLayout = dialog.findViewById(R.id.white_list_recover_time_layout);
            whiteListRecoverTimeCb = dialog.findViewById(R.id.white_list_recover_time_cb);
            forbiddonLayout = dialog.findViewById(R.id.forbiddon_layout);
            forbiddonCb = dialog.findViewById(R.id.forbiddon_cb);
            doNotCostMonitorTimeLayout = dialog.findViewById(R.id.do_not_cost_monitor_time_layout);
            doNotCostMonitorTimeCb = dialog.findViewById(R.id.do_not_cost_monitor_time_cb);
            allDayUsageMinLayout = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_layout);
            allDayUsageMinCb = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_cb);
            allDayUsageMinEt = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_et);
            secondsInARowLayout = dialog.findViewById(R.id.secondsInARow_layout);
            secondsInARowCb = dialog.findViewById(R.id.secondsInARow_cb);
            secondsInARowEt = dialog.findViewById(R.id.secondsInARow_et);
            secondsRestInARowEt = dialog.findViewById(R.id.secondsRestInARow_et);
            thisMonitorUsageMinLayout = dialog.findViewById(R.id.thisMonitorUsageMin_layout);
            thisMonitorUsageMinCb = dialog.findViewById(R.id.thisMonitorUsageMin_cb);
            thisMonitorUsageMinEt = dialog.findViewById(R.id.thisMonitorUsageMin_et);
            thisMonitorStartTimesLayout = dialog.findViewById(R.id.thisMonitorStartTimes_layout);
            thisMonitorStartTimesCb = dialog.findViewById(R.id.thisMonitorStartTimes_cb);
            thisMonitorStartTimesEt = dialog.findViewById(R.id.thisMonitorStartTimes_et);
            allDayStartTimesLayout = dialog.findViewById(R.id.allDayStartTimes_layout);
            allDayStartTimesCb = dialog.findViewById(R.id.allDayStartTimes_cb);
            allDayStartTimesEt = dialog.findViewById(R.id.allDayStartTimes_et);
            pauseSettingEt = dialog.findViewById(R.id.pause_setting_et);
            // The situation's setting seeds the form; limits above 0 tick their boxes, as in
            // AdvancedSettingBuilder.
            AppMonitorSituation e = situation;
            MonitorBlackListSaver.AdvancedBlackSetting advancedSetting = e.getAdvancedBlackSetting();
            normalMonitorChecked = true;
            if (advancedSetting.secondsInARow > 0) {
                secondsInARowEt.setText(advancedSetting.secondsInARow + "");
                secondsRestInARowEt.setText(advancedSetting.secondsRestInARow + "");
                secondsInARowCb.setChecked(true);
                normalMonitorChecked = false;
            } else
                secondsInARowCb.setChecked(false);
            if (advancedSetting.thisMonitorUsageMin > 0) {
                thisMonitorUsageMinEt.setText(advancedSetting.thisMonitorUsageMin + "");
                thisMonitorUsageMinCb.setChecked(true);
                normalMonitorChecked = false;
            } else
                thisMonitorUsageMinCb.setChecked(false);
            if (advancedSetting.allDayUsageMin > 0) {
                allDayUsageMinEt.setText(advancedSetting.allDayUsageMin + "");
                allDayUsageMinCb.setChecked(true);
                normalMonitorChecked = false;
            } else
                allDayUsageMinCb.setChecked(false);
            if (advancedSetting.todayStartTimes > 0) {
                allDayStartTimesEt.setText(advancedSetting.todayStartTimes + "");
                allDayStartTimesCb.setChecked(true);
                normalMonitorChecked = false;
            } else
                allDayStartTimesCb.setChecked(false);
            if (advancedSetting.thisMonitorStartTimes > 0) {
                thisMonitorStartTimesEt.setText(advancedSetting.thisMonitorStartTimes + "");
                thisMonitorStartTimesCb.setChecked(true);
                normalMonitorChecked = false;
            } else
                thisMonitorStartTimesCb.setChecked(false);
            if (advancedSetting.forbiden || advancedSetting.effect_in_vpn || advancedSetting.effect_in_filter_notice || advancedSetting.whiteList || advancedSetting.whiteListRecoverTime || advancedSetting.doNotCostMonitorTime)
                normalMonitorChecked = false;
            // The rule boxes get their listeners only further down, so this seeding does not clear
            // other boxes.
            normalMonitorCb.setChecked(normalMonitorChecked);
            forbiddonCb.setChecked(advancedSetting.forbiden);
            whiteListCb.setChecked(advancedSetting.whiteList);
            whiteListRecoverTimeCb.setChecked(advancedSetting.whiteListRecoverTime);
            doNotCostMonitorTimeCb.setChecked(advancedSetting.doNotCostMonitorTime);
            vpnForbiddonCb.setChecked(advancedSetting.effect_in_vpn);
            vpnAllowCb.setChecked(!advancedSetting.effect_in_vpn);
            // When the VPN is globally forbidden, follow is pre-ticked whatever the saved flag
            // says.
            vpnForbiddenFollowCb.setChecked(advancedSetting.effect_in_vpn_follow_forbidden || globalForbiddon);
            filterNoticeForbiddonCb.setChecked(advancedSetting.effect_in_filter_notice);
            filterNoticeAllowCb.setChecked(!advancedSetting.effect_in_filter_notice);
            // Easy mode pre-ticks notice follow whatever the saved flag says.
            filterNoticeForbiddenFollowCb.setChecked(advancedSetting.effect_in_filter_notice_follow_forbidden || easyMode);
            pauseSettingEt.setText(advancedSetting.allowPauseMinutes + "");
            // Row taps toggle the boxes through setChecked, so the exclusivity listeners below
            // also run on a row tap.
            doNotCostMonitorTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doNotCostMonitorTimeCb.setChecked(!doNotCostMonitorTimeCb.isChecked());
                }
            });
            forbiddonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forbiddonCb.setChecked(!forbiddonCb.isChecked());
                }
            });
            whiteListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whiteListCb.setChecked(!whiteListCb.isChecked());
                }
            });
            normalMonitorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    normalMonitorCb.setChecked(!normalMonitorCb.isChecked());
                }
            });
            whiteListRecoverTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whiteListRecoverTimeCb.setChecked(!whiteListRecoverTimeCb.isChecked());
                }
            });
            secondsInARowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    secondsInARowCb.setChecked(!secondsInARowCb.isChecked());
                }
            });
            allDayUsageMinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    allDayUsageMinCb.setChecked(!allDayUsageMinCb.isChecked());
                }
            });
            thisMonitorUsageMinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thisMonitorUsageMinCb.setChecked(!thisMonitorUsageMinCb.isChecked());
                }
            });
            allDayStartTimesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    allDayStartTimesCb.setChecked(!allDayStartTimesCb.isChecked());
                }
            });
            thisMonitorStartTimesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thisMonitorStartTimesCb.setChecked(!thisMonitorStartTimesCb.isChecked());
                }
            });
            // VPN click handlers
            vpnForbiddonLayout.setOnClickListener(view -> toggleVpnForbid(view));
            vpnAllowLayout.setOnClickListener(view -> toggleVpnAllow(view));
            // Filter notice click handlers
            filterNoticeForbiddonLayout.setOnClickListener(view -> toggleFilterNoticeForbid(view));
            filterNoticeAllowLayout.setOnClickListener(view -> toggleFilterNoticeAllow(view));
            // Unlike the advanced dialog, ticking normal moves the VPN and notice choices to
            // follow instead of clearing them. Example with the three-way listeners attached:
            // unticking forbid and allow first falls back to allow, then ticking follow clears
            // allow, leaving follow alone. Unticking normal changes nothing.
            normalMonitorCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        whiteListCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        forbiddonCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        thisMonitorStartTimesCb.setChecked(false);
                        allDayStartTimesCb.setChecked(false);
                        doNotCostMonitorTimeCb.setChecked(false);
                        vpnForbiddonCb.setChecked(false);
                        vpnAllowCb.setChecked(false);
                        vpnForbiddenFollowCb.setChecked(true);
                        filterNoticeForbiddonCb.setChecked(false);
                        filterNoticeAllowCb.setChecked(false);
                        filterNoticeForbiddenFollowCb.setChecked(true);
                    }
                }
            });
            // Whitelist excludes normal, whitelist-recover, forbidden and every limit. This
            // builder changes no pause visibility and leaves VPN and notice boxes alone.
            whiteListCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        normalMonitorCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        forbiddonCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        thisMonitorStartTimesCb.setChecked(false);
                        allDayStartTimesCb.setChecked(false);
                        doNotCostMonitorTimeCb.setChecked(false);
                    }
                }
            });
            whiteListRecoverTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        normalMonitorCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        forbiddonCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        thisMonitorStartTimesCb.setChecked(false);
                        allDayStartTimesCb.setChecked(false);
                        doNotCostMonitorTimeCb.setChecked(false);
                    }
                }
            });
            // Forbidden excludes the same boxes as whitelist; the pause field stays where the
            // layout puts it.
            forbiddonCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        normalMonitorCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                        thisMonitorStartTimesCb.setChecked(false);
                        allDayStartTimesCb.setChecked(false);
                        doNotCostMonitorTimeCb.setChecked(false);
                    }
                }
            });
            // Limits clear only the exclusive modes, so several limits can be combined.
            thisMonitorUsageMinCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        forbiddonCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                    }
                }
            });
            allDayUsageMinCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        forbiddonCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                    }
                }
            });
            secondsInARowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        forbiddonCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                    }
                }
            });
            allDayStartTimesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        forbiddonCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                    }
                }
            });
            thisMonitorStartTimesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        forbiddonCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                    }
                }
            });
            doNotCostMonitorTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        forbiddonCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        normalMonitorCb.setChecked(false);
                        whiteListRecoverTimeCb.setChecked(false);
                    }
                }
            });
            // The schedule is seeded after the listeners; the click listeners read these fields at
            // click time, not now.
            timeRange[0] = e.getStart();
            timeRange[1] = e.getEnd();
            if (e.getWeekDay() != null) {
                // Adopts the situation's list object instead of copying it, so in-place edits by
                // the cycle callback reach that list.
                weekDays = e.getWeekDay();
            }
            dayFlags[0] = e.isHoliday();
            dayFlags[1] = e.isWorkday();
            // fromEnd is kept in slot 2; the cycle callback later writes the inverse of toNow
            // here.
            dayFlags[2] = e.isFromEnd();
            // Both click listeners hold this builder and edit timeRange, dayFlags, weekDays and
            // the two labels directly.
            punishTimeLayout.setOnClickListener(new TimeRangeClickListener(this));
            punishTimeTv.setText(timeRange[0] + " - " + timeRange[1]);
            punishCycleLayout.setOnClickListener(new CyclePeriodClickListener(this));
            punishCycleTv.setText(FastSettingActivity.getCyclePeriodText(dayFlags[0], dayFlags[1], dayFlags[2], weekDays));
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
        }

        public static void showVpnHint(BaseActivity activity, View v) {
            GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.vpn_setting_in_dialog_title), activity.getString(R.string.vpn_setting_in_dialog_hint));
        }

        /**
         * Same three-way rule as AdvancedSettingBuilder: checking one clears the other two, and if
         * all three would be clear, allow is ticked again.
         */
        private void onVpnFollowChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                vpnForbiddonCb.setChecked(false);
                vpnAllowCb.setChecked(false);
            }
            if (!vpnForbiddonCb.isChecked() && !vpnAllowCb.isChecked() && !vpnForbiddenFollowCb.isChecked()) {
                vpnAllowCb.setChecked(true);
            }
        }

        private void onVpnForbidChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                vpnForbiddenFollowCb.setChecked(false);
                vpnAllowCb.setChecked(false);
            }
            if (!vpnForbiddonCb.isChecked() && !vpnAllowCb.isChecked() && !vpnForbiddenFollowCb.isChecked()) {
                vpnAllowCb.setChecked(true);
            }
        }

        private void onVpnAllowChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                vpnForbiddenFollowCb.setChecked(false);
                vpnForbiddonCb.setChecked(false);
            }
            if (!vpnForbiddonCb.isChecked() && !vpnAllowCb.isChecked() && !vpnForbiddenFollowCb.isChecked()) {
                vpnAllowCb.setChecked(true);
            }
        }

        private void toggleVpnFollow(View v) {
            vpnForbiddenFollowCb.setChecked(!vpnForbiddenFollowCb.isChecked());
        }

        private void toggleVpnForbid(View v) {
            vpnForbiddonCb.setChecked(!vpnForbiddonCb.isChecked());
        }

        private void toggleVpnAllow(View v) {
            vpnAllowCb.setChecked(!vpnAllowCb.isChecked());
        }

        // Filter Notice
        public static void showFilterNoticeHint(BaseActivity activity, View v) {
            GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.filter_notice_title), activity.getString(R.string.filter_notice_setting_in_dialog_hint));
        }

        /**
         * Notice trio with the same three-way rule.
         */
        private void onFilterFollowChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                filterNoticeForbiddonCb.setChecked(false);
                filterNoticeAllowCb.setChecked(false);
            }
            if (!filterNoticeForbiddonCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeForbiddenFollowCb.isChecked()) {
                filterNoticeAllowCb.setChecked(true);
            }
        }

        private void onFilterForbidChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                filterNoticeForbiddenFollowCb.setChecked(false);
                filterNoticeAllowCb.setChecked(false);
            }
            if (!filterNoticeForbiddonCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeForbiddenFollowCb.isChecked()) {
                filterNoticeAllowCb.setChecked(true);
            }
        }

        private void onFilterAllowChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                filterNoticeForbiddenFollowCb.setChecked(false);
                filterNoticeForbiddonCb.setChecked(false);
            }
            if (!filterNoticeForbiddonCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeForbiddenFollowCb.isChecked()) {
                filterNoticeAllowCb.setChecked(true);
            }
        }

        private void toggleFilterNoticeFollow(View v) {
            filterNoticeForbiddenFollowCb.setChecked(!filterNoticeForbiddenFollowCb.isChecked());
        }

        private void toggleFilterNoticeForbid(View v) {
            filterNoticeForbiddonCb.setChecked(!filterNoticeForbiddonCb.isChecked());
        }

        private void toggleFilterNoticeAllow(View v) {
            filterNoticeAllowCb.setChecked(!filterNoticeAllowCb.isChecked());
        }

    }

    /**
     * Builder for the advanced screen-lock whitelist dialog on the same layout as the advanced
     * monitor dialog. It hides the forbidden, whitelist-recover, doNotCostMonitorTime, start-count
     * and pause rows, adds a second daily usage row, and reverses the VPN and notice mapping:
     * effect_in_vpn and effect_in_filter_notice follow the allow boxes here. Confirm goes through
     * onPositiveActionClicked with no separate collect step, and the neutral button reaches
     * callback.onTryOpen.
     */
    static class PunishSettingBuilder extends SimpleDialog.Builder {

        public final BaseActivity activity;
        /**
         * The apps shown in the grid; its size is the add slot position for PunishAppListener, and
         * it is passed back unchanged to onConfirm.
         */
        public final List selectedItems;
        /**
         * Seeds the form and, through PunishAppPickedCallback, also seeds the dialog for a newly
         * picked app.
         */
        public final MonitorBlackListSaver.AdvancedBlackSetting initialSetting;
        public final ApplicationInfoWrap.PunishSettingCallback callback;
        public final boolean showAddButton;
        public RecyclerView appsRecyclerView;
        public LinearLayout normalMonitorLayout;
        public CheckBox normalMonitorCb;
        public LinearLayout forbiddonLayout;
        public LinearLayout doNotCostMonitorTimeLayout;

        public LinearLayout thisMonitorStartTimesLayout;
        public LinearLayout thisMonitorUsageMinLayout;
        public CheckBox thisMonitorUsageMinCb;
        public EditText thisMonitorUsageMinEt;
        public LinearLayout allDayStartTimesLayout;

        public LinearLayout allDayUsageMinLayout;
        public CheckBox allDayUsageMinCb;
        public EditText allDayUsageMinEt;
        /**
         * Second daily usage row, stored in allDayUsageMinIncludeNonWhite; AdvancedSettingBuilder
         * binds its ids to its only daily row.
         */
        public LinearLayout allDayUsageMinIncludeNonWhiteLayout;
        public CheckBox allDayUsageMinIncludeNonWhiteCb;
        public EditText allDayUsageMinIncludeNonWhiteEt;
        public LinearLayout secondsInARowLayout;
        public CheckBox     secondsInARowCb;
        public EditText secondsInARowEt;
        public EditText secondsRestInARowEt;


        public LinearLayout whiteListLayout;
        public CheckBox whiteListCb;

        public LinearLayout whiteListRecoverTimeLayout;
        public LinearLayout pauseSettingLayout;
        public View pauseSettingTitle;

        public LinearLayout vpnAllowLayout;
        public CheckBox vpnAllowCb;

        public LinearLayout vpnForbiddenFollowLayout;
        public CheckBox vpnForbiddenFollowCb;

        public LinearLayout vpnForbiddonLayout;
        public CheckBox vpnForbiddonCb;

        public LinearLayout filterNoticeAllowLayout;
        public CheckBox filterNoticeAllowCb;

        public LinearLayout filterNoticeForbiddenFollowLayout;
        public CheckBox filterNoticeForbiddenFollowCb;

        public LinearLayout filterNoticeForbiddonLayout;
        public CheckBox filterNoticeForbiddenCb;

        /**
         * Shows the job variant of the VPN hint, as AdvancedSettingBuilder does.
         */
        public static void showVpnSettingGuide(BaseActivity activity, View view) {
            GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.vpn_setting_in_dialog_title), activity.getString(R.string.vpn_setting_in_dialog_job_hint));
        }

        /**
         * Same three-way rule as the other builders: one choice at a time, and allow is ticked
         * when a change would leave none.
         */
        private void onVpnFollowChecked(CompoundButton compoundButton, boolean b) {
            if(b) {
                vpnForbiddonCb.setChecked(false);
                vpnAllowCb.setChecked(false);
            }
            if(!vpnForbiddonCb.isChecked() && !vpnAllowCb.isChecked() && !vpnForbiddenFollowCb.isChecked()){
                vpnAllowCb.setChecked(true);
            }
        }

        private void toggleVpnForbidden(View view) {
            vpnForbiddonCb.setChecked(!vpnForbiddonCb.isChecked());
        }

        private void toggleVpnAllow(View view) {
            vpnAllowCb.setChecked(!vpnAllowCb.isChecked());
        }

        private void toggleFilterNoticeForbidden(View view) {
            filterNoticeForbiddenCb.setChecked(!filterNoticeForbiddenCb.isChecked());
        }

        private void toggleFilterNoticeAllow(View view) {
            filterNoticeAllowCb.setChecked(!filterNoticeAllowCb.isChecked());
        }

        private void onVpnForbiddenChecked(CompoundButton compoundButton, boolean b) {
            if(b) {
                vpnForbiddenFollowCb.setChecked(false);
                vpnAllowCb.setChecked(false);
            }
            if(!vpnForbiddonCb.isChecked() && !vpnAllowCb.isChecked() && !vpnForbiddenFollowCb.isChecked()){
                vpnAllowCb.setChecked(true);
            }
        }

        private void onVpnAllowChecked(CompoundButton compoundButton, boolean b) {
            if(b) {
                vpnForbiddenFollowCb.setChecked(false);
                vpnForbiddonCb.setChecked(false);
            }
            if(!vpnForbiddonCb.isChecked() && !vpnAllowCb.isChecked() && !vpnForbiddenFollowCb.isChecked()){
                vpnAllowCb.setChecked(true);
            }
        }

        private void toggleVpnFollow(View view) {
            vpnForbiddenFollowCb.setChecked(!vpnForbiddenFollowCb.isChecked());
        }

        public static void showFilterNoticeGuide(BaseActivity activity, View view) {
            GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.filter_notice_title), activity.getString(R.string.filter_notice_setting_in_dialog_job_hint));
        }

        /**
         * Notice trio with the same three-way rule.
         */
        private void onFilterNoticeFollowChecked(CompoundButton compoundButton, boolean b) {
            if(b) {
                filterNoticeForbiddenCb.setChecked(false);
                filterNoticeAllowCb.setChecked(false);
            }
            if(!filterNoticeForbiddenCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeForbiddenFollowCb.isChecked()){
                filterNoticeAllowCb.setChecked(true);
            }
        }

        private void onFilterNoticeForbiddenChecked(CompoundButton compoundButton, boolean b) {
            if(b) {
                filterNoticeForbiddenFollowCb.setChecked(false);
                filterNoticeAllowCb.setChecked(false);
            }
            if(!filterNoticeForbiddenCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeForbiddenFollowCb.isChecked()){
                filterNoticeAllowCb.setChecked(true);
            }
        }

        private void onFilterNoticeAllowChecked(CompoundButton compoundButton, boolean b) {
            if(b) {
                filterNoticeForbiddenFollowCb.setChecked(false);
                filterNoticeForbiddenCb.setChecked(false);
            }
            if(!filterNoticeForbiddenCb.isChecked() && !filterNoticeAllowCb.isChecked() && !filterNoticeForbiddenFollowCb.isChecked()){
                filterNoticeAllowCb.setChecked(true);
            }
        }

        private void toggleFilterNoticeFollow(View view) {
            filterNoticeForbiddenFollowCb.setChecked(!filterNoticeForbiddenFollowCb.isChecked());
        }

        public PunishSettingBuilder(BaseActivity activity, List selectedItems, MonitorBlackListSaver.AdvancedBlackSetting initialSetting, ApplicationInfoWrap.PunishSettingCallback callback, boolean showAddButton) {
            this.activity = activity;
            this.selectedItems = selectedItems;
            this.initialSetting = initialSetting;
            this.callback = callback;
            this.showAddButton = showAddButton;
        }

        /**
         * Non-members see the purchase prompt; the ticked box stays ticked either way.
         */
        public void showWhiteListVipPrompt() {
            if(!WePayManager.getInstance().isMember()){
                VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_view_white_list_advance);
            }
        }

        @Override
        public void onNeutralActionClicked(DialogFragment dialogFragment) {
            callback.onTryOpen();
        }

        @Override
        public void onNegativeActionClicked(DialogFragment dialogFragment) {
            super.onNegativeActionClicked(dialogFragment);
        }

        /**
         * Builds a new setting from the current checkbox and text state. If any number cannot be
         * parsed, a toast is shown and the method returns before callback.onConfirm and
         * super.onPositiveActionClicked, so the dialog stays open. A null setting is passed when no function was
         * chosen.
         */
        @Override
        public void onPositiveActionClicked(DialogFragment dialogFragment) {
            MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
            boolean hasFunction = false;
            if(whiteListCb.isChecked()) {
                advancedBlackSetting.whiteList = true;
                hasFunction = true;
            }else{
                advancedBlackSetting.whiteList = false;
            }

            // The VPN boxes are read only when the VPN whitelist is forced. Then a ticked allow
            // means effect_in_vpn true, the reverse of the other two builders, and the mode alone
            // makes hasFunction true whatever is ticked. Otherwise the VPN fields keep whatever
            // the new setting was constructed with.
            if(VPNGlobalSettingCard.isWhitelistForced()) {
                if(vpnAllowCb.isChecked()) {
                    advancedBlackSetting.effect_in_vpn = true;
                    advancedBlackSetting.effect_in_vpn_select_forbidden = false;
                }else {
                    advancedBlackSetting.effect_in_vpn = false;
                    advancedBlackSetting.effect_in_vpn_select_forbidden = true;
                }
                if(vpnForbiddenFollowCb.isChecked()) {
                    advancedBlackSetting.effect_in_vpn_follow_forbidden = true;
                }else {
                    advancedBlackSetting.effect_in_vpn_follow_forbidden = false;
                }
                hasFunction = true;
            }

            // 通知拦截
            if(FilterNoticeGlobalSettingCard.isWhitelistAdvancedMode()) {
                // Same treatment for notices: read only in whitelist advanced mode, allow means
                // effect true, and the mode alone counts as a function.
                if(filterNoticeAllowCb.isChecked()) {
                    advancedBlackSetting.effect_in_filter_notice = true;
                    advancedBlackSetting.effect_in_filter_notice_select_forbidden = false;
                }else {
                    advancedBlackSetting.effect_in_filter_notice = false;
                    advancedBlackSetting.effect_in_filter_notice_select_forbidden = true;
                }
                if(filterNoticeForbiddenFollowCb.isChecked()) {
                    advancedBlackSetting.effect_in_filter_notice_follow_forbidden = true;
                }else {
                    advancedBlackSetting.effect_in_filter_notice_follow_forbidden = false;
                }
                hasFunction = true;
            }

            // This box is bound to the plain allDayUsageMin row, unlike in AdvancedSettingBuilder.
            if(allDayUsageMinCb.isChecked()) {
                try {
                    advancedBlackSetting.allDayUsageMin = Long.parseLong(allDayUsageMinEt.getText().toString());
                    hasFunction = true;
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("当天屏保中累计使用时长错误");
                    return;
                }
            }else {
                advancedBlackSetting.allDayUsageMin = -1;
            }
            if(allDayUsageMinIncludeNonWhiteCb.isChecked()) {
                try {
                    advancedBlackSetting.allDayUsageMinIncludeNonWhite = Long.parseLong(allDayUsageMinIncludeNonWhiteEt.getText().toString());
                    hasFunction = true;
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("当天累计使用时长错误");
                    return;
                }
            }else {
                advancedBlackSetting.allDayUsageMinIncludeNonWhite = -1;
            }

            if(thisMonitorUsageMinCb.isChecked()) {
                try {
                    advancedBlackSetting.thisMonitorUsageMin = Long.parseLong(thisMonitorUsageMinEt.getText().toString());
                    hasFunction = true;
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入当前监督任务累计时长");
                    return;
                }
            }else {
                advancedBlackSetting.thisMonitorUsageMin = -1;
            }
            // Start-count rows are hidden in this dialog, so both counts are always cleared.
            advancedBlackSetting.thisMonitorStartTimes = -1;
            advancedBlackSetting.todayStartTimes = -1;


            if(secondsInARowCb.isChecked()){
                try {
                    advancedBlackSetting.secondsInARow = Long.parseLong(secondsInARowEt.getText().toString());
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入连续使用时长");
                    return;
                }
                try {
                    advancedBlackSetting.secondsRestInARow = Long.parseLong(secondsRestInARowEt.getText().toString());
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil2.show("请输入休息时长");
                    return;
                }
                hasFunction = true;
            }else{
                advancedBlackSetting.secondsInARow = -1;
                advancedBlackSetting.secondsRestInARow = -1;
            }
            // allowPauseMinutes is not set here, because the pause rows are hidden in this dialog;
            // the callback runs before super closes it.
            callback.onConfirm(selectedItems, hasFunction ? advancedBlackSetting : null);
            super.onPositiveActionClicked(dialogFragment);
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.contentMargin(0);
            appsRecyclerView = dialog.findViewById(R.id.apps_to_set);
            // Five apps per grid row, as in the other dialogs.
            appsRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
            final SelectedListAdapter selectedListAdapter = new SelectedListAdapter(activity);
            // PunishAppListener keeps this builder and the Dialog, so it can reach selectedItems
            // and dismiss this dialog when an app is picked.
            selectedListAdapter.setListener(new PunishAppListener(this, dialog));
            selectedListAdapter.setItems(selectedItems);
            selectedListAdapter.setShowAddButton(showAddButton && !DeviceCheck.isRestricted());
            appsRecyclerView.setAdapter(selectedListAdapter);

            ((TextView) dialog.findViewById(R.id.normal_monitor_text)).setText("不选为白名单，屏保中不能使用");
            ((TextView) dialog.findViewById(R.id.white_list_text)).setText("普通白名单，不做限制，可任意使用");
            ((TextView) dialog.findViewById(R.id.thisMonitorUsageMin_text)).setText("每次屏保中，累计");
            ((TextView) dialog.findViewById(R.id.advance_black_title)).setText("高级屏保白名单设置");

            // vpn设置
            vpnForbiddonLayout = dialog.findViewById(R.id.vpn_forbiddon_layout);
            // The VPN rows reuse the shared layout ids; their meaning is reversed only when
            // onPositiveActionClicked reads them.
            vpnForbiddonCb = dialog.findViewById(R.id.vpn_forbiddon_cb);

            vpnForbiddenFollowLayout = dialog.findViewById(R.id.vpn_forbidden_follow_layout);
            vpnForbiddenFollowCb = dialog.findViewById(R.id.vpn_forbidden_follow_cb);

            vpnAllowLayout = dialog.findViewById(R.id.vpn_allow_layout);
            vpnAllowCb = dialog.findViewById(R.id.vpn_allow_cb);
            // The section shows when the VPN whitelist is forced or forbidden; the forbid and
            // allow rows and the three-way listeners are added only when it is forced.
            boolean isForceUseVpnWhite = VPNGlobalSettingCard.isWhitelistForced();
            boolean isForbiddenUseVpn = VPNGlobalSettingCard.isWhitelistForbidden();
            if(isForceUseVpnWhite || isForbiddenUseVpn) {
                View vpnLayout = dialog.findViewById(R.id.vpn_layout);
                vpnLayout.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.vpn_forbiddon_hint).setOnClickListener(view -> showVpnSettingGuide(activity, view));
                if(isForceUseVpnWhite) {
                    vpnForbiddonLayout.setVisibility(View.VISIBLE);
                    vpnAllowLayout.setVisibility(View.VISIBLE);

                    // 设置vpn数据
                    vpnForbiddenFollowCb.setEnabled(true);
                    // Attached before the seeding below, so seeding runs the three-way logic,
                    // while the rule box listeners come after it.
                    vpnForbiddenFollowCb.setOnCheckedChangeListener(this::onVpnFollowChecked);
                    vpnForbiddonCb.setOnCheckedChangeListener(this::onVpnForbiddenChecked);
                    vpnAllowCb.setOnCheckedChangeListener(this::onVpnAllowChecked);
                    vpnForbiddenFollowLayout.setOnClickListener(this::toggleVpnFollow);
                }

                TextView forbiddenTv = dialog.findViewById(R.id.vpn_forbidden_tv);
                TextView forbiddenFollowTv = dialog.findViewById(R.id.vpn_forbidden_follow_tv);
                TextView allowTv = dialog.findViewById(R.id.vpn_allow_tv);
                if(VPNGlobalSettingCard.isVpnSwitchOn()) {
                    forbiddenTv.setText("禁止联网（需结合任务设置）");
                    forbiddenFollowTv.setText("联网跟随使用限制（需结合任务设置）");
                    allowTv.setText("允许联网（需结合任务设置）");
                }else {
                    forbiddenTv.setText("禁止联网（屏蔽联网未开启）");
                    forbiddenFollowTv.setText("联网跟随使用限制（屏蔽联网未开启）");
                    allowTv.setText("允许联网（屏蔽联网未开启）");
                }
            }

            // 通知拦截设置
            filterNoticeForbiddonLayout = dialog.findViewById(R.id.filter_notice_forbiddon_layout);
            filterNoticeForbiddenCb = dialog.findViewById(R.id.filter_notice_forbiddon_cb);

            filterNoticeForbiddenFollowLayout = dialog.findViewById(R.id.filter_notice_forbidden_follow_layout);
            filterNoticeForbiddenFollowCb = dialog.findViewById(R.id.filter_notice_forbidden_follow_cb);

            filterNoticeAllowLayout = dialog.findViewById(R.id.filter_notice_allow_layout);
            filterNoticeAllowCb = dialog.findViewById(R.id.filter_notice_allow_cb);
            // Notice filtering mirrors the VPN section with the whitelist advanced and easy modes;
            // easy mode pre-ticks follow below.
            boolean isAdvancedMode = FilterNoticeGlobalSettingCard.isWhitelistAdvancedMode();
            boolean isEasyMode = FilterNoticeGlobalSettingCard.isWhitelistEasyMode();
            if(isAdvancedMode || isEasyMode) {
                View filterNoticeLayout = dialog.findViewById(R.id.filter_notice_layout);
                filterNoticeLayout.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.filter_notice_forbiddon_hint).setOnClickListener(view -> showFilterNoticeGuide(activity, view));
                if(isAdvancedMode) {
                    filterNoticeForbiddonLayout.setVisibility(View.VISIBLE);
                    filterNoticeAllowLayout.setVisibility(View.VISIBLE);

                    // 设置通知拦截数据
                    filterNoticeForbiddenFollowCb.setEnabled(true);
                    filterNoticeForbiddenFollowCb.setOnCheckedChangeListener(this::onFilterNoticeFollowChecked);
                    filterNoticeForbiddenCb.setOnCheckedChangeListener(this::onFilterNoticeForbiddenChecked);
                    filterNoticeAllowCb.setOnCheckedChangeListener(this::onFilterNoticeAllowChecked);
                    filterNoticeForbiddenFollowLayout.setOnClickListener(this::toggleFilterNoticeFollow);
                }

                TextView forbiddenTv = dialog.findViewById(R.id.filter_notice_forbidden_tv);
                TextView forbiddenFollowTv = dialog.findViewById(R.id.filter_notice_forbidden_follow_tv);
                TextView allowTv = dialog.findViewById(R.id.filter_notice_allow_tv);
                if(FilterNoticeGlobalSettingCard.isFilterNoticeEnabled()) {
                    forbiddenTv.setText("禁止发通知（需结合任务设置）");
                    forbiddenFollowTv.setText("屏蔽通知跟随使用限制（需结合任务设置）");
                    allowTv.setText("允许发通知（需结合任务设置）");
                }else {
                    forbiddenTv.setText("禁止发通知（屏蔽通知未开启）");
                    forbiddenFollowTv.setText("屏蔽通知跟随使用限制（屏蔽通知未开启）");
                    allowTv.setText("允许发通知（屏蔽通知未开启）");
                }
            }

            dialog.findViewById(R.id.hint_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideUtil.showMessageWithOptions(activity, "“高级屏保白名单”说明", activity.getString(R.string.running_punish_white_list_activity_hint)
                            , activity.getString(R.string.query_word_punish_white));
                }
            });

            whiteListLayout = dialog.findViewById(R.id.white_list_layout);
            whiteListCb = dialog.findViewById(R.id.white_list_cb);

            // These hidden rows' checkboxes are never looked up, so no box fields exist for them
            // in this builder.
            whiteListRecoverTimeLayout = dialog.findViewById(R.id.white_list_recover_time_layout);
            whiteListRecoverTimeLayout.setVisibility(View.GONE);
            forbiddonLayout = dialog.findViewById(R.id.forbiddon_layout);
            forbiddonLayout.setVisibility(View.GONE);

            doNotCostMonitorTimeLayout = dialog.findViewById(R.id.do_not_cost_monitor_time_layout);
            doNotCostMonitorTimeLayout.setVisibility(View.GONE);

            normalMonitorLayout = dialog.findViewById(R.id.normal_monitor_layout);
            normalMonitorCb = dialog.findViewById(R.id.normal_monitor_cb);
            // The plain daily row is bound here and stays visible; AdvancedSettingBuilder hides
            // it.
            allDayUsageMinLayout = dialog.findViewById(R.id.allDayUsageMin_layout);

            allDayUsageMinCb = dialog.findViewById(R.id.allDayUsageMin_cb);
            allDayUsageMinEt = dialog.findViewById(R.id.allDayUsageMin_et);

            allDayUsageMinIncludeNonWhiteLayout = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_layout);

            allDayUsageMinIncludeNonWhiteCb = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_cb);
            allDayUsageMinIncludeNonWhiteEt = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_et);

            secondsInARowLayout = dialog.findViewById(R.id.secondsInARow_layout);
            secondsInARowCb = dialog.findViewById(R.id.secondsInARow_cb);
            secondsInARowEt = dialog.findViewById(R.id.secondsInARow_et);
            secondsRestInARowEt = dialog.findViewById(R.id.secondsRestInARow_et);

            thisMonitorUsageMinLayout = dialog.findViewById(R.id.thisMonitorUsageMin_layout);
            thisMonitorUsageMinCb = dialog.findViewById(R.id.thisMonitorUsageMin_cb);
            thisMonitorUsageMinEt = dialog.findViewById(R.id.thisMonitorUsageMin_et);

            thisMonitorStartTimesLayout = dialog.findViewById(R.id.thisMonitorStartTimes_layout);
            thisMonitorStartTimesLayout.setVisibility(View.GONE);

            allDayStartTimesLayout = dialog.findViewById(R.id.allDayStartTimes_layout);
            allDayStartTimesLayout.setVisibility(View.GONE);

            pauseSettingLayout = dialog.findViewById(R.id.pause_setting_layout);
            pauseSettingTitle = dialog.findViewById(R.id.pause_setting_title);
            // The pause rows stay hidden for the dialog's whole life; no listener here shows them
            // again.
            pauseSettingLayout.setVisibility(View.GONE);
            pauseSettingTitle.setVisibility(View.GONE);

            // Seeding runs before the rule listeners are attached, so a saved limit does not show
            // the member prompt when the dialog opens.
            if(initialSetting.secondsInARow > 0) {
                secondsInARowEt.setText(initialSetting.secondsInARow + "");
                secondsRestInARowEt.setText(initialSetting.secondsRestInARow + "");
                secondsInARowCb.setChecked(true);
            }else {
                secondsInARowCb.setChecked(false);
            }

            if(initialSetting.thisMonitorUsageMin > 0) {
                thisMonitorUsageMinEt.setText(initialSetting.thisMonitorUsageMin + "");
                thisMonitorUsageMinCb.setChecked(true);
            }else {
                thisMonitorUsageMinCb.setChecked(false);
            }
            if(initialSetting.allDayUsageMin > 0) {
                allDayUsageMinEt.setText(initialSetting.allDayUsageMin + "");
                allDayUsageMinCb.setChecked(true);
            }else {
                allDayUsageMinCb.setChecked(false);
            }

            if(initialSetting.allDayUsageMinIncludeNonWhite > 0) {
                allDayUsageMinIncludeNonWhiteEt.setText(initialSetting.allDayUsageMinIncludeNonWhite + "");
                allDayUsageMinIncludeNonWhiteCb.setChecked(true);
            }else {
                allDayUsageMinIncludeNonWhiteCb.setChecked(false);
            }

            // Normal is ticked only when every limit is below 0 and no flag is set; otherwise the
            // box keeps its layout state, since it is never unticked here.
            if(!initialSetting.whiteList
                    && initialSetting.secondsInARow < 0
                    && initialSetting.thisMonitorUsageMin < 0 && initialSetting.allDayUsageMin < 0
                    && !initialSetting.effect_in_vpn && !initialSetting.effect_in_filter_notice
                    && initialSetting.allDayUsageMinIncludeNonWhite < 0) {
                normalMonitorCb.setChecked(true);
            }
            whiteListCb.setChecked(initialSetting.whiteList);
            // Seeding is reversed to match the allow mapping. With the three-way listeners
            // attached, the last box to become checked wins. Example: effect_in_vpn true, follow
            // flag false and not forbidden mode: allow turns on and clears forbid and follow, and
            // follow then stays off.
            vpnForbiddonCb.setChecked(!initialSetting.effect_in_vpn);
            vpnAllowCb.setChecked(initialSetting.effect_in_vpn);
            // When the VPN whitelist is forbidden, follow is pre-ticked whatever the saved flag
            // says.
            vpnForbiddenFollowCb.setChecked(initialSetting.effect_in_vpn_follow_forbidden || isForbiddenUseVpn);

            filterNoticeForbiddenCb.setChecked(!initialSetting.effect_in_filter_notice);
            filterNoticeAllowCb.setChecked(initialSetting.effect_in_filter_notice);
            // Easy mode pre-ticks notice follow, as in the other builders.
            filterNoticeForbiddenFollowCb.setChecked(initialSetting.effect_in_filter_notice_follow_forbidden || isEasyMode);


            // Row taps toggle through setChecked, so the listeners below also run on a row tap.
            normalMonitorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    normalMonitorCb.setChecked(!normalMonitorCb.isChecked());
                }
            });


            whiteListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whiteListCb.setChecked(!whiteListCb.isChecked());
                }
            });

            secondsInARowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    secondsInARowCb.setChecked(!secondsInARowCb.isChecked());
                }
            });

            allDayUsageMinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    allDayUsageMinCb.setChecked(!allDayUsageMinCb.isChecked());
                }
            });

            allDayUsageMinIncludeNonWhiteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    allDayUsageMinIncludeNonWhiteCb.setChecked(!allDayUsageMinIncludeNonWhiteCb.isChecked());
                }
            });

            thisMonitorUsageMinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thisMonitorUsageMinCb.setChecked(!thisMonitorUsageMinCb.isChecked());
                }
            });
            // Attached in every mode, even when these rows stay hidden.
            vpnForbiddonLayout.setOnClickListener(this::toggleVpnForbidden);
            vpnAllowLayout.setOnClickListener(this::toggleVpnAllow);

            filterNoticeForbiddonLayout.setOnClickListener(this::toggleFilterNoticeForbidden);
            filterNoticeAllowLayout.setOnClickListener(this::toggleFilterNoticeAllow);

            //checkboxlistener
            whiteListCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Whitelist clears normal and every limit; VPN and notice boxes keep their
                    // state.
                    if(b) {
                        normalMonitorCb.setChecked(false);
                        allDayUsageMinCb.setChecked(false);
                        allDayUsageMinIncludeNonWhiteCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                    }
                }
            });

            // Normal ticks VPN forbid and notice forbid, which in this dialog means the effect
            // flags end up false. With the three-way listeners attached, that also clears follow
            // and allow.
            normalMonitorCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {

                        allDayUsageMinCb.setChecked(false);
                        allDayUsageMinIncludeNonWhiteCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        secondsInARowCb.setChecked(false);
                        thisMonitorUsageMinCb.setChecked(false);
                        vpnForbiddonCb.setChecked(true);
                        filterNoticeForbiddenCb.setChecked(true);
                    }
                }
            });


            // Any limit clears normal and whitelist, and prompts non-members; limits can still be
            // combined with each other.
            thisMonitorUsageMinCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        normalMonitorCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        showWhiteListVipPrompt();
                    }
                }
            });

            allDayUsageMinCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        normalMonitorCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        showWhiteListVipPrompt();
                    }
                }
            });

            allDayUsageMinIncludeNonWhiteCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        normalMonitorCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        showWhiteListVipPrompt();
                    }
                }
            });

            secondsInARowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        normalMonitorCb.setChecked(false);
                        whiteListCb.setChecked(false);
                        showWhiteListVipPrompt();
                    }
                }
            });
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Runs after the base dismissal, as in AdvancedSettingBuilder.
            callback.onDismiss();
        }
    }
}
