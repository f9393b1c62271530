/*
 * Shows and changes the double-app detection switch, stored as the boolean preference
 * both_tag_check_double_apps (default true). A click sets userChecking and, unless punishment or
 * the delay task stops it, flips the switch, and only then does the checked-change listener act.
 * Turning the switch on needs membership and prompts for the accessibility service. Turning it off
 * may first pass a monitor warning, and then offers to schedule switching it back on. refresh
 * rereads the preference and any scheduled reserve entry to set the switch and its text.
 */
package com.pl.getaway.component.fragment.labs.doubleapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Callback;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * 双开检测开关卡片
 */
public class DoubleAppSwitchCard extends AbsSettingCard {
    public SwitchTextView switchView;
    /**
     * Starts false and is set by each click. The warning callbacks clear it before calling
     * setChecked, so those programmatic changes skip the listener's logic.
     */
    public boolean userChecking = false;

    public DoubleAppSwitchCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_double_app_switch, this);
        switchView = findViewById(R.id.check_double_app);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made while userChecking is false are ignored here, so nothing is saved
                // for them.
                if (userChecking) {
                    if (isChecked) {
                        // A non-member sees the purchase screen and the switch is set back off.
                        // This call then returns before reaching the saving code.
                        if (!WePayManager.getInstance().isMember()) {
                            VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_double_app_setting);
                            switchView.setChecked(false);
                            return;
                        }
                        // The accessibility dialog only informs the user. The flow carries on, and
                        // the new value is still applied below.
                        if (!MonitorTaskService.isAccessibilitySettingsOn(GetAwayApplication.getInstance())) {
                            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    SystemSettingGuides.openPermissionSetting(null, SystemSettingGuides.getAccessibilityGuide());
                                }

                                @Override
                                public String getPositiveText() {
                                    return getContext().getString(R.string.go_to_set);
                                }

                                @Override
                                public String getNegativeText() {
                                    return getContext().getString(R.string.go_to_set_later);
                                }

                                @Override
                                public String getMessage() {
                                    return "检测双开应用需要开启【辅助服务权限】";
                                }

                                @Override
                                public String getTitle() {
                                    return getContext().getString(R.string.attention_title);
                                }
                            });
                        }
                    }
                    // The scheduled reserve entry for this key is cleared before the new value is
                    // applied.
                    ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_check_double_apps", isChecked, false);

                    // Wrapped in a callback so the same steps can run at once or after the
                    // warning's confirm button. It writes the preference, refreshes the saved
                    // settings JSON and broadcasts a reload.
                    Callback changeSwitch = () -> {
                        // 应用双开检测开关状态变化
                        PreferenceHelper.putBoolean("both_tag_check_double_apps", isChecked);
                        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                        context.sendBroadcast(new Intent("fastrefresh_punish_setting_broadcast"));

                        // After turning detection off, a sheet offers a time. The chosen millis
                        // are scheduled as a reserve that turns the key back on.
                        if (!isChecked) {
                            ReverseSettingUtil.showMidnightEnableSheet((BaseActivity) context, "sp", true,
                                    (millis) -> {
                                        ReserveSettingSaver.scheduleSpReserveSetting(
                                                "both_tag_check_double_apps", true, millis);
                                        refreshCard();
                                    });
                        }
                        refreshCard();
                    };

                    // 需要确认时，显示警告对话框
                    if (isChecked || !AntiUninstallGuideActivity.showMonitorWarningIfRunning((BaseActivity) DoubleAppSwitchCard.this.context,
                            () -> {
                                userChecking = false;
                                switchView.setChecked(true);
                                refreshCard();
                            }, () -> {
                                changeSwitch.call();
                                refreshCard();
                                userChecking = false;
                                switchView.setChecked(false);
                            })) {
                        changeSwitch.call();
                    }
                }
            }
        });
        switchView.setOnClickListener(clickListener);

        // A long press on the switch manages the reserve entry for this key and refreshes the card
        // afterwards.
        ReverseSettingUtil.setSpReserveLongClick((BaseActivity) context, switchView,
                "both_tag_check_double_apps", this::refreshCard);

        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View source) {
            userChecking = true;
            int id = source.getId();
            // userChecking is already true when punishment or the delay task blocks the click.
            if (PunishState.isInPunish()) {
                ToastUtil.show(source, R.string.detail_set_set_in_punish);
                return;
            }
            if (!DelayTaskUtil.canRunTask(source))
                return;
            if (id == R.id.check_double_app) {
                // The new state is derived from isSwitchChecked and set by hand, which fires the
                // listener above with userChecking true.
                switchView.setChecked(!switchView.isSwitchChecked());
            }
        }
    };

    private void refreshCard() {
        refresh();
    }

    @Override
    public void refresh() {
        // A missing preference counts as enabled.
        boolean enable = PreferenceHelper.getBoolean("both_tag_check_double_apps", true);
        switchView.setChecked(enable);

        // 检查是否有预约任务
        ReserveSettingSaver setting = ReserveSettingSaver.loadScheduledSpReserveSetting(
                "both_tag_check_double_apps", !enable);
        // -1 stands for no scheduled change when updateSwitchText builds the label.
        long scheduledTimeMillis = setting != null ? setting.getMillis() : -1;

        ReverseSettingUtil.updateSwitchText(switchView,
                context.getString(R.string.check_double_app), !enable, scheduledTimeMillis);
    }
}
