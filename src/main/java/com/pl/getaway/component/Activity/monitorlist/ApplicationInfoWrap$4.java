package com.pl.getaway.component.Activity.monitorlist;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.DeviceCheck;
import app.shared.ToastUtil2;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import java.util.List;

class ApplicationInfoWrap$4 extends SimpleDialog.Builder {

    public final BaseActivity activity;
    public final List selectedItems;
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

    public static void showVpnSettingGuide(BaseActivity activity, View view) {
        GuideUtil.showMessageWithTitle(activity, activity.getString(R.string.vpn_setting_in_dialog_title), activity.getString(R.string.vpn_setting_in_dialog_job_hint));
    }

    /**
     * Keeps the three VPN boxes (forbidden, follow, allow) so that at most one is checked.
     * Checking one unchecks the other two. If all three end up unchecked, allow is checked again,
     * so at least one option always stays selected.
     */
    private void onVpnFollowChecked(CompoundButton compoundButton, boolean b) {
        if(b) {
            vpnForbiddonCb.setChecked(false);
            vpnAllowCb.setChecked(false);
        }
        // This fallback also runs when a box is unchecked. Unchecking the only checked box
        // therefore checks allow again, and unchecking allow itself re-checks it at once.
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

    /**
     * Same mutual-exclusion rule as onVpnFollowChecked, starting from the forbidden box.
     */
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
     * Has the same three-way exclusive rule as the VPN boxes, applied to the notice-filter
     * options, with allow as the fallback.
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

    public ApplicationInfoWrap$4(BaseActivity activity, List selectedItems, MonitorBlackListSaver.AdvancedBlackSetting initialSetting, ApplicationInfoWrap.PunishSettingCallback callback, boolean showAddButton) {
        this.activity = activity;
        this.selectedItems = selectedItems;
        this.initialSetting = initialSetting;
        this.callback = callback;
        this.showAddButton = showAddButton;
    }

    /**
     * Shows the purchase page only to non-members. It does not stop the calling action.
     */
    public void showWhiteListVipPrompt() {
        if(!WePayManager.getInstance().isMember()){
            VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_view_white_list_advance);
        }
    }

    /**
     * The positive button does not save. It only asks the callback to try opening.
     */
    @Override
    public void onPositive(DialogFragment dialogFragment) {
        callback.onTryOpen();
    }

    @Override
    public void onNegative(DialogFragment dialogFragment) {
        super.onNegative(dialogFragment);
    }

    /**
     * Builds a new setting from the current checkbox and text state. If any number cannot be
     * parsed, a toast is shown and the method returns before callback.onConfirm and
     * super.onConfirm, so the dialog stays open. A null setting is passed when no function was
     * chosen.
     */
    @Override
    public void onConfirm(DialogFragment dialogFragment) {
        MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
        boolean hasFunction = false;
        if(whiteListCb.isChecked()) {
            advancedBlackSetting.whiteList = true;
            hasFunction = true;
        }else{
            advancedBlackSetting.whiteList = false;
        }

        // VPN fields are written only in forced-whitelist mode; otherwise they keep the defaults
        // of a new AdvancedBlackSetting. Any state except "allow" counts as forbidden, and follow
        // is stored on its own, so follow also sets select_forbidden to true.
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

        // Disabled limits are stored as -1. onBindView treats any value of 0 or less as unchecked,
        // so an entered 0 is saved but shows as off when the dialog reopens.
        if(allDayUsageMinCb.isChecked()) {
            try {
                // Empty text makes Long.parseLong throw NumberFormatException, so a checked box
                // with an empty field blocks confirming.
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
        // Start-count limits are always cleared, matching their layouts, which are hidden in
        // onBindView.
        advancedBlackSetting.thisMonitorStartTimes = -1;
        advancedBlackSetting.todayStartTimes = -1;


        // Both continuous-use and rest durations must parse. hasFunction is set only after both
        // succeed.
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
        // A null setting tells the callback that the selected apps have no advanced function.
        // Plain normal monitoring therefore also ends as null.
        callback.onConfirm(selectedItems, hasFunction ? advancedBlackSetting : null);
        super.onConfirm(dialogFragment);
    }

    @Override
    public void onBindView(Dialog dialog) {
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0);
        appsRecyclerView = dialog.findViewById(R.id.apps_to_set);
        // Shows the selected apps in a five-column grid.
        appsRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        final SelectedListAdapter selectedListAdapter = new SelectedListAdapter(activity);
        selectedListAdapter.setListener(new PunishAppListener(this, dialog));
        selectedListAdapter.setItems(selectedItems);
        // The add button is hidden on restricted devices even when the caller asks for it.
        selectedListAdapter.setShowAddButton(showAddButton && !DeviceCheck.isRestricted());
        appsRecyclerView.setAdapter(selectedListAdapter);

        ((TextView) dialog.findViewById(R.id.normal_monitor_text)).setText("不选为白名单，屏保中不能使用");
        ((TextView) dialog.findViewById(R.id.white_list_text)).setText("普通白名单，不做限制，可任意使用");
        ((TextView) dialog.findViewById(R.id.thisMonitorUsageMin_text)).setText("每次屏保中，累计");
        ((TextView) dialog.findViewById(R.id.advance_black_title)).setText("高级屏保白名单设置");

        // vpn设置
        vpnForbiddonLayout = dialog.findViewById(R.id.vpn_forbiddon_layout);
        vpnForbiddonCb = dialog.findViewById(R.id.vpn_forbiddon_cb);

        vpnForbiddenFollowLayout = dialog.findViewById(R.id.vpn_forbidden_follow_layout);
        vpnForbiddenFollowCb = dialog.findViewById(R.id.vpn_forbidden_follow_cb);

        vpnAllowLayout = dialog.findViewById(R.id.vpn_allow_layout);
        vpnAllowCb = dialog.findViewById(R.id.vpn_allow_cb);
        boolean isForceUseVpnWhite = VPNGlobalSettingCard.isWhitelistForced();
        boolean isForbiddenUseVpn = VPNGlobalSettingCard.isWhitelistForbidden();
        // The VPN section is shown in both global modes, but the selectable rows and exclusive
        // listeners are added only when the whitelist is forced.
        if(isForceUseVpnWhite || isForbiddenUseVpn) {
            View vpnLayout = dialog.findViewById(R.id.vpn_layout);
            vpnLayout.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.vpn_forbiddon_hint).setOnClickListener(view -> showVpnSettingGuide(activity, view));
            if(isForceUseVpnWhite) {
                vpnForbiddonLayout.setVisibility(View.VISIBLE);
                vpnAllowLayout.setVisibility(View.VISIBLE);

                // 设置vpn数据
                vpnForbiddenFollowCb.setEnabled(true);
                vpnForbiddenFollowCb.setOnCheckedChangeListener(this::onVpnFollowChecked);
                vpnForbiddonCb.setOnCheckedChangeListener(this::onVpnForbiddenChecked);
                vpnAllowCb.setOnCheckedChangeListener(this::onVpnAllowChecked);
                vpnForbiddenFollowLayout.setOnClickListener(this::toggleVpnFollow);
            }

            TextView forbiddenTv = dialog.findViewById(R.id.vpn_forbidden_tv);
            TextView forbiddenFollowTv = dialog.findViewById(R.id.vpn_forbidden_follow_tv);
            TextView allowTv = dialog.findViewById(R.id.vpn_allow_tv);
            // The labels only reflect whether global VPN blocking is on; they do not change the
            // stored values.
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
        boolean isAdvancedMode = FilterNoticeGlobalSettingCard.isWhitelistAdvancedMode();
        boolean isEasyMode = FilterNoticeGlobalSettingCard.isWhitelistEasyMode();
        // Mirrors the VPN section: visible in easy or advanced mode, editable only in advanced
        // mode.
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

        whiteListRecoverTimeLayout = dialog.findViewById(R.id.white_list_recover_time_layout);
        // These sections are always hidden in this dialog, and none of their values are read in
        // onConfirm.
        whiteListRecoverTimeLayout.setVisibility(View.GONE);
        forbiddonLayout = dialog.findViewById(R.id.forbiddon_layout);
        forbiddonLayout.setVisibility(View.GONE);

        doNotCostMonitorTimeLayout = dialog.findViewById(R.id.do_not_cost_monitor_time_layout);
        doNotCostMonitorTimeLayout.setVisibility(View.GONE);

        normalMonitorLayout = dialog.findViewById(R.id.normal_monitor_layout);
        normalMonitorCb = dialog.findViewById(R.id.normal_monitor_cb);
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
        pauseSettingLayout.setVisibility(View.GONE);
        pauseSettingTitle.setVisibility(View.GONE);

        // Listeners are attached only further down, so these setChecked calls only fill in the
        // saved state and trigger no mutual-exclusion logic, no VIP purchase prompt and no side
        // effects. Moving the listener setup above this block would clear boxes and could show the
        // purchase dialog while the dialog is opening.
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

        // Normal monitoring is inferred, not stored: it is checked only when the saved setting has
        // no whitelist, no positive limit in any of the four limit fields, and neither VPN nor
        // notice allowance. The field is never written back in onConfirm.
        if(!initialSetting.whiteList
                && initialSetting.secondsInARow < 0
                && initialSetting.thisMonitorUsageMin < 0 && initialSetting.allDayUsageMin < 0
                && !initialSetting.effect_in_vpn && !initialSetting.effect_in_filter_notice
                && initialSetting.allDayUsageMinIncludeNonWhite < 0) {
            normalMonitorCb.setChecked(true);
        }
        whiteListCb.setChecked(initialSetting.whiteList);
        // Forbidden and allow start out as exact opposites, so exactly one of them is checked
        // before the user changes anything.
        vpnForbiddonCb.setChecked(!initialSetting.effect_in_vpn);
        vpnAllowCb.setChecked(initialSetting.effect_in_vpn);
        // In VPN forbidden-whitelist mode the follow option is forced on, but no listeners are
        // attached in that mode. The box keeps this forced value only for display.
        vpnForbiddenFollowCb.setChecked(initialSetting.effect_in_vpn_follow_forbidden || isForbiddenUseVpn);

        filterNoticeForbiddenCb.setChecked(!initialSetting.effect_in_filter_notice);
        filterNoticeAllowCb.setChecked(initialSetting.effect_in_filter_notice);
        // Easy notice mode forces follow-forbidden on, like the VPN case above; only advanced mode
        // gets listeners.
        filterNoticeForbiddenFollowCb.setChecked(initialSetting.effect_in_filter_notice_follow_forbidden || isEasyMode);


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
        // These row toggles are attached in every mode, but the rows are made visible only in the
        // forced or advanced mode.
        vpnForbiddonLayout.setOnClickListener(this::toggleVpnForbidden);
        vpnAllowLayout.setOnClickListener(this::toggleVpnAllow);

        filterNoticeForbiddonLayout.setOnClickListener(this::toggleFilterNoticeForbidden);
        filterNoticeAllowLayout.setOnClickListener(this::toggleFilterNoticeAllow);

        //checkboxlistener
        whiteListCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    normalMonitorCb.setChecked(false);
                    allDayUsageMinCb.setChecked(false);
                    allDayUsageMinIncludeNonWhiteCb.setChecked(false);
                    secondsInARowCb.setChecked(false);
                    thisMonitorUsageMinCb.setChecked(false);
                }
            }
        });

        // Normal monitoring clears all limits and the whitelist, and also forces VPN and notice to
        // forbidden. Through the exclusive listeners, this also unchecks allow and follow when
        // those listeners are attached.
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


        // Any limit excludes both whitelist and normal monitoring. Checking it also prompts
        // non-members to buy, but the box stays checked either way.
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

    /**
     * The callback is told about every dismissal, whether after confirm, negative or cancel.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        callback.onDismiss();
    }
}
