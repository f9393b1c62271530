package com.pl.getaway.component.Activity.monitorlist;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.ToastUtil2;
import app.shared.DeviceCheck;

import java.util.List;

/**
 * A dialog builder that edits one advanced monitoring setting shared by the listed apps. The
 * fields are bound in setupViews and read back in collectSetting on confirm.
 */
class ApplicationInfoWrap$2 extends SimpleDialog.Builder {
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

    public EditText allDayUsageMinEt, secondsRestInARowEt;
    public EditText thisMonitorUsageMinEt;
    public EditText allDayStartTimesEt, secondsInARowEt, thisMonitorStartTimesEt;
    public CheckBox forbiddenCb;
    public CheckBox whiteListCb;
    public CheckBox whiteListRecoverTimeCb;
    public EditText pauseSettingEt;
    public View pauseSettingTitle;
    public boolean noRuleSet;

    public LinearLayout vpnForbiddenLayout, vpnFollowLayout, vpnAllowLayout;
    public LinearLayout filterNoticeForbiddenLayout, filterNoticeFollowLayout, filterNoticeAllowLayout;
    public LinearLayout whiteListLayout;
    public CheckBox vpnFollowForbiddenCb, vpnForbiddenCb, vpnAllowCb;
    public CheckBox filterNoticeFollowCb, filterNoticeForbiddenCb, filterNoticeAllowCb;

    public final BaseActivity activity;
    public final List items;
    public final MonitorBlackListSaver.AdvancedBlackSetting setting;
    public final ApplicationInfoWrap.AdvancedSettingCallback callback;
    public final boolean showAddButton;

    public ApplicationInfoWrap$2(BaseActivity activity, List items, MonitorBlackListSaver.AdvancedBlackSetting setting, ApplicationInfoWrap.AdvancedSettingCallback callback, boolean showAddButton) {
        this.activity = activity;
        this.items = items;
        this.setting = setting;
        this.callback = callback;
        this.showAddButton = showAddButton;
    }

    @Override
    public void onDialogShown(DialogFragment dialog) {
        super.onDialogShown(dialog);
    }

    public static void showVpnSettingHint(BaseActivity activity, View view) {
        GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.vpn_setting_in_dialog_title), activity.getString(R.string.vpn_setting_in_dialog_job_hint));
    }

    public static void showFilterNoticeHint(BaseActivity activity, View view) {
        GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.filter_notice_title), activity.getString(R.string.filter_notice_setting_in_dialog_job_hint));
    }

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
     * The VPN follow, forbidden and allow boxes act as a radio group: checking one clears the
     * other two. If a change leaves all three unchecked, allow is re-checked, so exactly one stays
     * selected. The nested setChecked calls re-enter these handlers, but each re-entry only clears
     * boxes or re-checks allow, so the chain ends.
     */
    private void onVpnFollowChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            vpnForbiddenCb.setChecked(false);
            vpnAllowCb.setChecked(false);
        }
        // This runs after every change, including an uncheck, so unchecking the only selected box
        // falls back to allow.
        if (!vpnForbiddenCb.isChecked() && !vpnAllowCb.isChecked() && !vpnFollowForbiddenCb.isChecked()) vpnAllowCb.setChecked(true);
    }

    private void onVpnForbiddenChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            vpnFollowForbiddenCb.setChecked(false);
            vpnAllowCb.setChecked(false);
        }
        if (!vpnForbiddenCb.isChecked() && !vpnAllowCb.isChecked() && !vpnFollowForbiddenCb.isChecked()) vpnAllowCb.setChecked(true);
    }

    private void onVpnAllowChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            vpnFollowForbiddenCb.setChecked(false);
            vpnForbiddenCb.setChecked(false);
        }
        if (!vpnForbiddenCb.isChecked() && !vpnAllowCb.isChecked() && !vpnFollowForbiddenCb.isChecked()) vpnAllowCb.setChecked(true);
    }

    /**
     * This mirrors the VPN trio for the notice-filter options: checking one clears the other two,
     * and if none is left checked, allow is re-checked.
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
     * Reads the dialog into a new setting. It returns null after showing a toast when any enabled
     * field is empty, non-numeric or out of range, and the caller then keeps the dialog open.
     * Otherwise first is always non-null, and second is true only if at least one rule or
     * forbidding option was chosen.
     */
    public final Pair<MonitorBlackListSaver.AdvancedBlackSetting, Boolean> collectSetting() {
        // 如果输入错误，返回null
        // 如果符合要求，pair.first 一定有值
        MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
        // 是否保存改设置
        boolean saveSetting = false;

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
            advancedBlackSetting.effect_in_vpn = true;
            advancedBlackSetting.effect_in_vpn_select_forbidden = false;
            saveSetting = true;
        } else {
            advancedBlackSetting.effect_in_vpn = false;
            advancedBlackSetting.effect_in_vpn_select_forbidden = true;
        }
        advancedBlackSetting.effect_in_vpn_follow_forbidden = vpnFollowForbiddenCb.isChecked();

        // 筛查通知设置
        if (filterNoticeForbiddenCb.isChecked()) {
            advancedBlackSetting.effect_in_filter_notice = true;
            advancedBlackSetting.effect_in_filter_notice_select_forbidden = false;
            saveSetting = true;
        } else {
            advancedBlackSetting.effect_in_filter_notice = false;
            advancedBlackSetting.effect_in_filter_notice_select_forbidden = true;
        }
        advancedBlackSetting.effect_in_filter_notice_follow_forbidden = filterNoticeFollowCb.isChecked();

        // An unchecked limit is stored as -1. Loading treats any value that is not positive as
        // off, so -1 round-trips to an unchecked box.
        if (allDayUsageMinCb.isChecked()) {
            try {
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
                advancedBlackSetting.todayStartTimes = Long.parseLong(allDayStartTimesEt.getText().toString());
                saveSetting = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil2.show("请输入当天使用次数");
                return null;
            }
        } else
            advancedBlackSetting.todayStartTimes = -1;

        // Both fields must parse before the rule counts. If either fails, null is returned and
        // nothing is saved, so the two values are never stored half-filled.
        if (secondsInARowCb.isChecked()) {
            try {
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
            advancedBlackSetting.secondsInARow = -1;
            advancedBlackSetting.secondsRestInARow = -1;
        }

        // Not consuming supervision time only has meaning together with a usage or start-count
        // limit. With none of the five limits checked, the input is rejected.
        if (doNotCostMonitorTimeCb.isChecked()) {
            if (!thisMonitorUsageMinCb.isChecked() && !allDayUsageMinCb.isChecked() && !secondsInARowCb.isChecked() && !thisMonitorStartTimesCb.isChecked() && !allDayStartTimesCb.isChecked()) {
                ToastUtil2.show("【不消耗监督任务时间】必须结合前几项一起使用\n否则请设置成【不监督】");
                return null;
            }
        }

        String allowPauseMinute = pauseSettingEt.getText().toString();
        // An empty field is rejected separately so the user gets the hint to enter 0 instead of
        // the generic invalid-input message.
        if (TextUtils.isEmpty(allowPauseMinute)) {
            ToastUtil2.show("请输入允许暂停时长，不允许暂停请输入0");
            return null;
        }

        try {
            // A negative number parses fine but is rejected. For example, "-5" shows the hint and
            // returns null.
            if (Long.parseLong(allowPauseMinute) < 0) {
                ToastUtil2.show("请输入允许暂停时长，不允许暂停请输入0");
                return null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil2.show("允许暂停时长，输入不合法");
            return null;
        }
        // The text was fully parsed above, so this second parse cannot throw. A value of 0 is
        // accepted and means no pause is allowed.
        advancedBlackSetting.allowPauseMinutes = Long.parseLong(allowPauseMinute);
        return Pair.create(advancedBlackSetting, saveSetting);
    }

    @Override
    public void onDialogConfirm(DialogFragment dialog) {
        // A null pair means the input was invalid and a toast has been shown. Returning before the
        // super call keeps the dialog open so the user can correct it.
        Pair<MonitorBlackListSaver.AdvancedBlackSetting, Boolean> pair = collectSetting();
        if (pair == null) return;

        // If nothing was selected, the callback gets null instead of a setting. The receiver can
        // then treat the apps as having no advanced rule rather than storing an all-default
        // setting.
        callback.onConfirm(items, pair.second ? pair.first : null);
        super.onDialogConfirm(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback is notified on every dismissal, whether the dialog was confirmed or
        // cancelled.
        callback.onDismiss();
    }

    @Override
    public void setupViews(Dialog dialog) {
        // -1 and -2 are the platform's match-parent and wrap-content values, so the dialog takes
        // full width and only the height its content needs.
        dialog.layoutParams(-1,-2);
        dialog.contentMargin(0);
        appList = (RecyclerView) dialog.findViewById(R.id.apps_to_set);
        // The chosen apps are shown five per row.
        appList.setLayoutManager(new GridLayoutManager(activity, 5));
        SelectedListAdapter selectedListAdapter = new SelectedListAdapter(activity);
        selectedListAdapter.setListener(new ApplicationInfoWrap$2$AdvancedAppListener(ApplicationInfoWrap$2.this, dialog));
        selectedListAdapter.setItems(items);
        // The add button appears only when the caller asks for it and the device is not
        // restricted.
        selectedListAdapter.setShowAddButton(showAddButton && !DeviceCheck.isRestricted());
        appList.setAdapter(selectedListAdapter);

        ((TextView)dialog.findViewById(R.id.advance_black_title)).setText("APP监督");
        dialog.findViewById(R.id.hint_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideUtil.showMessageWithOptions(ApplicationInfoWrap$2.this.activity, "“APP监督”说明", ApplicationInfoWrap$2.this.activity.getString(R.string.running_punish_black_list_activity_hint) + "\n\nps:点击时间可以修改", ApplicationInfoWrap$2.this.activity.getString(R.string.query_word_monitor_app));
            }
        });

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

        // This block is always hidden. The all-day usage field in use is the one bound to the
        // allDayUsageMinIncludeNonWhite ids above.
        dialog.findViewById(R.id.allDayUsageMin_layout).setVisibility(View.GONE);

        vpnForbiddenLayout = dialog.findViewById(R.id.vpn_forbiddon_layout);
        vpnForbiddenCb = dialog.findViewById(R.id.vpn_forbiddon_cb);
        vpnFollowLayout = dialog.findViewById(R.id.vpn_forbidden_follow_layout);
        vpnFollowForbiddenCb = dialog.findViewById(R.id.vpn_forbidden_follow_cb);
        vpnAllowLayout = dialog.findViewById(R.id.vpn_allow_layout);
        vpnAllowCb = dialog.findViewById(R.id.vpn_allow_cb);
        boolean isVpnJobForcedOn = VPNGlobalSettingCard.isJobVpnForced();
        boolean isVpnForcedForbidden = VPNGlobalSettingCard.isForbiddenByMode();
        boolean isVpnSwitchOn = VPNGlobalSettingCard.isVpnSwitchOn();
        // The VPN section is shown only in these two modes. When it is hidden, its boxes still
        // receive the stored values below, and collectSetting still reads them.
        if (isVpnJobForcedOn || isVpnForcedForbidden) {
            dialog.findViewById(R.id.vpn_layout).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.vpn_forbiddon_hint).setOnClickListener(v -> showVpnSettingHint(activity, v));

            // The radio-group behaviour and the follow-row click are wired only when the job VPN
            // is forced. In forbidden-by-mode only the follow row is relevant, and its box is
            // forced checked further down.
            if (isVpnJobForcedOn) {
                vpnForbiddenLayout.setVisibility(View.VISIBLE);
                vpnAllowLayout.setVisibility(View.VISIBLE);
                vpnFollowForbiddenCb.setEnabled(true);
                vpnFollowForbiddenCb.setOnCheckedChangeListener(this::onVpnFollowChanged);
                vpnForbiddenCb.setOnCheckedChangeListener(this::onVpnForbiddenChanged);
                vpnAllowCb.setOnCheckedChangeListener(this::onVpnAllowChanged);
                vpnFollowLayout.setOnClickListener(this::toggleVpnFollow);
            }

            TextView vpnForbiddenTv = dialog.findViewById(R.id.vpn_forbidden_tv);
            TextView vpnFollowTv = dialog.findViewById(R.id.vpn_forbidden_follow_tv);
            TextView vpnAllowTv = dialog.findViewById(R.id.vpn_allow_tv);
            // The labels tell the user whether the global VPN switch is on. They do not change
            // what gets saved.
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

        boolean noticeAdvancedMode = FilterNoticeGlobalSettingCard.isAdvancedModeActive();
        boolean noticeEasyMode = FilterNoticeGlobalSettingCard.isEasyModeActive();
        boolean isFilterNoticeOn = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled();
        // The notice-filter section follows the same pattern as the VPN one, with the advanced
        // mode in place of the forced job mode.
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
        // A stored value of 0 or -1 leaves the box unchecked, since only positive limits count as
        // active. For example, secondsInARow = 300 fills the field with "300" and checks the box.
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

        // These flags count as a rule even when every numeric limit is unset. The plain-monitor
        // box is checked only when none of them and no limit is active.
        if (setting.forbiden || setting.effect_in_vpn || setting.effect_in_filter_notice || setting.whiteList || setting.whiteListRecoverTime || setting.doNotCostMonitorTime)
            noRuleSet = false;
        normalMonitorCb.setChecked(noRuleSet);

        forbiddenCb.setChecked(setting.forbiden);
        whiteListCb.setChecked(setting.whiteList);
        whiteListRecoverTimeCb.setChecked(setting.whiteListRecoverTime);
        doNotCostMonitorTimeCb.setChecked(setting.doNotCostMonitorTime);

        vpnForbiddenCb.setChecked(setting.effect_in_vpn);
        vpnAllowCb.setChecked(!setting.effect_in_vpn);
        // When the mode forces VPN forbidding, the follow option is shown as checked whatever was
        // stored.
        vpnFollowForbiddenCb.setChecked(setting.effect_in_vpn_follow_forbidden || isVpnForcedForbidden);
        filterNoticeForbiddenCb.setChecked(setting.effect_in_filter_notice);
        filterNoticeAllowCb.setChecked(!setting.effect_in_filter_notice);
        // In easy mode the follow option is always shown as checked.
        filterNoticeFollowCb.setChecked(setting.effect_in_filter_notice_follow_forbidden || noticeEasyMode);

        pauseSettingEt.setText(setting.allowPauseMinutes + "");

        // Pause time is hidden for both whitelist modes and for plain monitoring. It is shown only
        // when a limit or forbidding applies. The checkbox listeners below keep this visibility in
        // step later.
        if (setting.whiteList || setting.whiteListRecoverTime || noRuleSet) {
            pauseSettingLayout.setVisibility(View.GONE);
            pauseSettingTitle.setVisibility(View.GONE);
        } else {
            pauseSettingLayout.setVisibility(View.VISIBLE);
            pauseSettingTitle.setVisibility(View.VISIBLE);
        }

        // Clicking the row toggles the box, which fires the box's own listener, so exclusivity
        // also applies when the row is tapped.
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

        // These rows toggle their boxes in every mode. The exclusivity handlers are attached only
        // in the modes checked above, so outside those modes two options can end up checked at
        // once.
        vpnForbiddenLayout.setOnClickListener(this::toggleVpnForbidden);
        vpnAllowLayout.setOnClickListener(this::toggleVpnAllow);
        filterNoticeForbiddenLayout.setOnClickListener(this::toggleFilterNoticeForbidden);
        filterNoticeAllowLayout.setOnClickListener(this::toggleFilterNoticeAllow);

        // Choosing plain monitoring clears every rule and both forbid/follow options. The allow
        // boxes are left alone: when the radio handlers are attached, clearing forbid re-checks
        // allow. Unchecking this box by hand does nothing further.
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

        // Whitelist excludes all other rules but leaves the VPN and notice options untouched.
        // Pause time is hidden because it does not apply to a whitelisted app.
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

        // Same exclusion as whitelist, with the plain whitelist box cleared in its place.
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

        // Forbidding excludes every limit and both whitelist modes. Pause time is shown because it
        // still applies to forbidden apps.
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

        // Limit boxes clear only the exclusive modes, not each other, so several limits can be
        // combined in one setting.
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

        // This is treated like a limit for exclusivity. Its dependency on a real limit is checked
        // only on confirm in collectSetting.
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
