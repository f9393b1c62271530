package com.pl.getaway.component.Activity.monitorlist;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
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
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.DeviceCheck;
import app.shared.Predicate;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog builder for setting up one app's own supervision rule. It fills the form from
 * `situation`, keeps the checkboxes consistent with each other, and turns the form into an
 * AdvancedBlackSetting when the user confirms.
 */
class ApplicationInfoWrap$3 extends SimpleDialog.Builder {
    /**
     * Once onBuildDone runs, this may be the same list object that `situation` holds, so adding to
     * it also changes the situation's list.
     */
    public List<WeekDay> weekDays = new ArrayList<>();
    /**
     * Index 0 is the start time and index 1 is the end time, both as text such as "00:00".
     */
    public String[] timeRange = new String[2];
    /**
     * Index 0 is holiday, 1 is workday and 2 is fromEnd. Only indexes 0 and 1 are copied into the
     * built setting.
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
    public final List appList;
    public final boolean editable;
    public final AppMonitorSituation situation;
    public final Predicate predicate;
    public final Callback callback;
    /**
     * Starts true and stays true only when the loaded setting has no numeric limit and no flag
     * turned on.
     */
    public boolean normalMonitorChecked;

    public ApplicationInfoWrap$3(BaseActivity activity, List appList, boolean editable, AppMonitorSituation situation, Predicate predicate, Callback callback) {
        this.activity = activity;
        this.appList = appList;
        this.editable = editable;
        this.situation = situation;
        this.predicate = predicate;
        this.callback = callback;
    }

    /**
     * Static entry point so the nested picker callback can build the setting from the outer
     * builder.
     */
    public static MonitorBlackListSaver.AdvancedBlackSetting buildSettingOf(ApplicationInfoWrap$3 builder) {
        return builder.buildSetting();
    }

    /**
     * Reads the form into a new setting. Returns null, after showing a toast, when a checked
     * number field does not parse, when no supervision item is chosen, or when the pause time is
     * empty, negative or not a number. A numeric limit left unchecked is stored as -1, which means
     * the limit is off. The two "follow" boxes never count toward the at-least-one-item rule.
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
        // The select_forbidden field is always the opposite of effect_in_vpn.
        if (vpnForbiddonCb.isChecked()) {
            advancedBlackSetting.effect_in_vpn = true;
            advancedBlackSetting.effect_in_vpn_select_forbidden = false;
            valid = true;
        } else {
            advancedBlackSetting.effect_in_vpn = false;
            advancedBlackSetting.effect_in_vpn_select_forbidden = true;
        }
        if (vpnForbiddenFollowCb.isChecked()) {
            advancedBlackSetting.effect_in_vpn_follow_forbidden = true;
        } else {
            advancedBlackSetting.effect_in_vpn_follow_forbidden = false;
        }
        // Same pairing as the VPN fields: select_forbidden is always the opposite of
        // effect_in_filter_notice.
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
        // Long.parseLong rejects an empty field, so checking a limit without typing a number
        // aborts the whole build.
        if (allDayUsageMinCb.isChecked()) {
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
        // Both fields must parse. If the second one fails, the method still returns null, even
        // though `valid` was already set.
        if (secondsInARowCb.isChecked()) {
            try {
                advancedBlackSetting.secondsInARow = Long.parseLong(secondsInARowEt.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil2.show("请输入连续使用时长");
                return null;
            }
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
        // The check comes after every parse, so a bad number is reported before this general
        // message is shown.
        if (!valid) {
            ToastUtil2.show("请至少选中一项监督设置");
            return null;
        }
        String pauseTimeString = pauseSettingEt.getText().toString();
        // 0 is accepted and means pausing is not allowed. Only empty or negative input is rejected
        // here.
        if (TextUtils.isEmpty(pauseTimeString)) {
            ToastUtil2.show("请输入允许暂停时长，不允许暂停请输入0");
            return null;
        }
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
        // This second parse cannot throw, because the same string already parsed in the try block
        // above.
        advancedBlackSetting.allowPauseMinutes = Long.parseLong(pauseTimeString);
        // The package name always comes from the situation passed in. The picker flow overwrites
        // it afterwards for a newly chosen app.
        advancedBlackSetting.packageName = situation.getAdvancedBlackSetting().packageName;
        advancedBlackSetting.individual = true;
        advancedBlackSetting.start = timeRange[0];
        advancedBlackSetting.end = timeRange[1];
        advancedBlackSetting.holiday = dayFlags[0];
        advancedBlackSetting.workday = dayFlags[1];
        // This stores the list itself, not a copy. The NULL marker added in
        // onPositiveActionClicked therefore also appears in this setting.
        advancedBlackSetting.weekDay = weekDays;
        return advancedBlackSetting;
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialogFragment) {
        super.onNegativeActionClicked(dialogFragment);
    }

    public boolean doubleCheckShown;

    /**
     * Validates and builds the setting. On a 00:00 - 00:00 range it asks once for confirmation.
     * Otherwise it lets `predicate` decide whether the dialog closes.
     */
    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = buildSetting();
        if (advancedBlackSetting == null)
            return;
        AppMonitorSituation targetSituation = new AppMonitorSituation();
        targetSituation.setStart(timeRange[0]);
        targetSituation.setEnd(timeRange[1]);
        targetSituation.setHoliday(dayFlags[0]);
        targetSituation.setWorkday(dayFlags[1]);
        targetSituation.setWeekDay(weekDays);
        // When no holiday, workday or weekday is chosen, a WeekDay.NULL marker is added so the
        // list is not left empty.
        if (!targetSituation.isHoliday() && !targetSituation.isWorkday() && CollectionUtil.isEmpty(weekDays)) {
            weekDays.add(WeekDay.NULL);
        }
        targetSituation.setAdvancedBlackSetting(advancedBlackSetting);
        String start = targetSituation.getStart();
        String end = targetSituation.getEnd();
        // The check runs only once per dialog. After the confirmation has been shown, the next
        // press goes straight to the predicate, whether or not the user changed anything.
        if (!doubleCheckShown && TimeUtil.compareTimeStrings(start, "00:00") == 0 && TimeUtil.compareTimeStrings(start, end) == 0) {
            doubleCheckShown = true;
            DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
                @Override
                public void onNeutralClick() {
                    // Changing only the end to 23:59 turns the range into a full day. The user
                    // still has to press confirm again, because this handler returns without
                    // saving.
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
            // Returns without closing, so the user can review the range first.
            return;
        }
        // The predicate's Object result is cast to boolean. A false result keeps the dialog open.
        if ((boolean) predicate.call(targetSituation)) {
            super.onPositiveActionClicked(dialogFragment);
        }
    }

    /**
     * Finds every view, fills the form from the situation's setting, and then wires the listeners.
     * The order matters: the plain option checkboxes are set before their exclusion listeners are
     * attached, so loading does not trigger those listeners.
     */
    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0);
        appsRecyclerView = dialog.findViewById(R.id.apps_to_set);
        // The app grid shows 5 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        appsRecyclerView.setLayoutManager(layoutManager);
        SelectedListAdapter selectedListAdapter = new SelectedListAdapter(activity);
        selectedListAdapter.setItems(appList);
        if (editable) {
            // The add button is hidden on restricted devices.
            selectedListAdapter.setShowAddButton(!DeviceCheck.isRestricted());
            selectedListAdapter.setListener(new SelectedListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ApplicationInfo data) {
                    // The position just past the last app is the add button.
                    if (position == appList.size()) {
                        // the item after the list opens the app picker
                        AppCategoryHelper.showSetCategoryDialog(activity, new Callback2<ApplicationInfo>() {
                            @Override
                            public void call(ApplicationInfo s) {
                                if (s != null) {
                                    // The current dialog closes, and a fresh dialog opens for the
                                    // chosen app.
                                    dialog.dismiss();
                                    ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
                                    applicationInfoWrap.appInfo = s;
                                    AppMonitorSituation targetSituation = new AppMonitorSituation();
                                    // Settings already entered in this form carry over to the new
                                    // app when they are valid.
                                    MonitorBlackListSaver.AdvancedBlackSetting settingJSON = ApplicationInfoWrap$3.buildSettingOf(ApplicationInfoWrap$3.this);
                                    if (settingJSON != null) {
                                        applicationInfoWrap.advancedSetting = settingJSON;
                                        settingJSON.packageName = s.packageName;
                                        targetSituation.setStart(applicationInfoWrap.advancedSetting.start);
                                        targetSituation.setEnd(applicationInfoWrap.advancedSetting.end);
                                        targetSituation.setHoliday(applicationInfoWrap.advancedSetting.holiday);
                                        targetSituation.setWorkday(applicationInfoWrap.advancedSetting.workday);
                                        targetSituation.setWeekDay(applicationInfoWrap.advancedSetting.weekDay);
                                        targetSituation.setFromEnd(applicationInfoWrap.advancedSetting.fromEnd);
                                    }else{
                                        // If the form is invalid, the situation's own setting
                                        // object is reused, and its packageName is replaced with
                                        // the new app's package.
                                        applicationInfoWrap.advancedSetting = situation.getAdvancedBlackSetting();
                                        applicationInfoWrap.advancedSetting.packageName = s.packageName;
                                    }
                                    targetSituation.setAdvancedBlackSetting(applicationInfoWrap.advancedSetting);
                                    ApplicationInfoWrap.showIndividualSettingDialog(activity, targetSituation, CollectionUtil.newArrayList(applicationInfoWrap), predicate, editable, callback);
                                }
                            }
                        });
                        return;
                    }
                    // Tapping any existing app closes the dialog and runs the callback.
                    dialog.dismiss();
                    callback.call();
                }

                @Override
                public void onItemLongClick(View view, int position, ApplicationInfo data) {
                    // Only category entries show a bubble on long press.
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
        // The VPN section appears when both modes are custom or the global setting forbids. Forbid
        // and allow can be chosen individually only in the custom case.
        boolean bothCustom = VPNGlobalSettingCard.isBothModesCustom();
        boolean globalForbiddon = VPNGlobalSettingCard.isGlobalForbidden();
        if (bothCustom || globalForbiddon) {
            dialog.findViewById(R.id.vpn_layout).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.vpn_forbiddon_hint).setOnClickListener(view -> showVpnHint(activity, view));
        }
        // The VPN exclusion listeners are attached here, before the stored values are loaded
        // further down. Those loading calls therefore do trigger these listeners.
        if (bothCustom) {
            vpnForbiddonLayout.setVisibility(View.VISIBLE);
            vpnAllowLayout.setVisibility(View.VISIBLE);
            vpnForbiddenFollowCb.setEnabled(true);
            vpnForbiddenFollowCb.setOnCheckedChangeListener(this::onVpnFollowChanged);
            vpnForbiddonCb.setOnCheckedChangeListener(this::onVpnForbidChanged);
            vpnAllowCb.setOnCheckedChangeListener(this::onVpnAllowChanged);
            vpnForbiddenFollowLayout.setOnClickListener(this::toggleVpnFollow);
        }
        // The labels change to show that network blocking is off. The options stay selectable.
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
        // This follows the same rules as the VPN section: an advanced or easy mode shows the
        // section, but only advanced mode allows choosing each option.
        boolean advanced = FilterNoticeGlobalSettingCard.isMonitorAdvancedMode();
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
        // The labels change to show that notice filtering is off. The options stay selectable.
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
        AppMonitorSituation e = situation;
        MonitorBlackListSaver.AdvancedBlackSetting advancedSetting = e.getAdvancedBlackSetting();
        normalMonitorChecked = true;
        // Only values above 0 count as set. Both -1 (off) and 0 leave the box unchecked.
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
        // Any flag option also means the setting is not plain monitoring.
        if (advancedSetting.forbiden || advancedSetting.effect_in_vpn || advancedSetting.effect_in_filter_notice || advancedSetting.whiteList || advancedSetting.whiteListRecoverTime || advancedSetting.doNotCostMonitorTime)
            normalMonitorChecked = false;
        normalMonitorCb.setChecked(normalMonitorChecked);
        forbiddonCb.setChecked(advancedSetting.forbiden);
        whiteListCb.setChecked(advancedSetting.whiteList);
        whiteListRecoverTimeCb.setChecked(advancedSetting.whiteListRecoverTime);
        doNotCostMonitorTimeCb.setChecked(advancedSetting.doNotCostMonitorTime);
        // The VPN listeners may already be attached here, so each setChecked can clear the other
        // boxes. In that case the follow call runs last and wins: when it is true, it unchecks
        // forbid and allow.
        vpnForbiddonCb.setChecked(advancedSetting.effect_in_vpn);
        vpnAllowCb.setChecked(!advancedSetting.effect_in_vpn);
        // Under a global forbid, follow is always shown checked.
        vpnForbiddenFollowCb.setChecked(advancedSetting.effect_in_vpn_follow_forbidden || globalForbiddon);
        filterNoticeForbiddonCb.setChecked(advancedSetting.effect_in_filter_notice);
        filterNoticeAllowCb.setChecked(!advancedSetting.effect_in_filter_notice);
        // In easy mode, follow is always shown checked.
        filterNoticeForbiddenFollowCb.setChecked(advancedSetting.effect_in_filter_notice_follow_forbidden || easyMode);
        // For example, a stored value of 5 is shown as "5".
        pauseSettingEt.setText(advancedSetting.allowPauseMinutes + "");
        // Tapping a row toggles its checkbox. That goes through setChecked, so the exclusion
        // listeners below still run.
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
        // Plain monitoring clears every other option. It turns both follow boxes on, which by
        // their listeners also keeps forbid and allow off.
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
        // Whitelist, whitelist recover time and forbid are each exclusive: checking one clears all
        // the plain options. They do not touch the VPN or notice boxes.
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
        // Numeric limits and doNotCostMonitorTime only clear the exclusive options, so any number
        // of limits can be combined.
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
        // These are loaded after the listeners are set up. They are only shown in the two text
        // views and used when the setting is built.
        timeRange[0] = e.getStart();
        timeRange[1] = e.getEnd();
        // A null week list keeps the empty list made at construction.
        if (e.getWeekDay() != null) {
            weekDays = e.getWeekDay();
        }
        dayFlags[0] = e.isHoliday();
        dayFlags[1] = e.isWorkday();
        dayFlags[2] = e.isFromEnd();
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
     * The follow, forbid and allow boxes act like radio buttons. Checking one clears the other
     * two. If all three end up unchecked, allow is checked again, so exactly one is always
     * selected.
     */
    private void onVpnFollowChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            vpnForbiddonCb.setChecked(false);
            vpnAllowCb.setChecked(false);
        }
        // Unchecking the selected box falls back to allow. Unchecking allow itself re-checks it
        // straight away.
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
     * Same radio-button rule as the VPN boxes, applied to notice filtering, with allow as the
     * fallback.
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
