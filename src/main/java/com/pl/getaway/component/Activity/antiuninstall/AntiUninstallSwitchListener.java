/*
 * Handles user changes of the anti-uninstall switch. Turning it on goes through
 * EnableAntiUninstallDialog. Turning it off is refused while DelayTaskUtil forbids changes, may be
 * deferred by showMonitorWarningIfRunning, and otherwise runs applyAntiUninstallState at once.
 * Changes made by code are skipped by checking the activity's ignoreSwitchChange flag.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ReverseSettingUtil;

import app.shared.Callback;
import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;

public class AntiUninstallSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AntiUninstallGuideActivity activity;

    public AntiUninstallSwitchListener(AntiUninstallGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes that follow a user tap are handled; applySwitchState clears the flag so its
        // own setChecked is skipped.
        if (!activity.ignoreSwitchChange) {
            return;
        }
        // Turning the switch off while a scheduled or timed change forbids it just puts the switch
        // back on.
        if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
            activity.switchView.setChecked(true);
            return;
        }
        if (isChecked) {
            DialogUtil.showCallbackDialogForActivity(activity, new EnableAntiUninstallDialog(this, isChecked));
        } else {
            // When a task is pending, the first callback restores the switch now, and the second
            // applies the change after the delay and then resyncs.
            Callback toggleSetting = () -> applyAntiUninstallState(isChecked);
            if (AntiUninstallGuideActivity.showMonitorWarningIfRunning(activity,
                    () -> {
                        activity.ignoreSwitchChange = false;
                        activity.switchView.setChecked(true);
                        activity.applySwitchState();
                    },
                    () -> {
                        toggleSetting.call();
                        activity.applySwitchState();
                        activity.ignoreSwitchChange = false;
                        activity.switchView.setChecked(false);
                    }
            )) {
                return;
            }
            toggleSetting.call();
        }
        // Resyncs the switch to the stored preference; on the enable path that value changes only
        // once the dialog is confirmed.
        activity.applySwitchState();
    }

    /**
     * Its only caller passes false. It saves the preference and turns off three dependent lock
     * options with one toast. It then broadcasts the change, removes device admin (failures are
     * only logged) and clears any scheduled change. Finally it offers to schedule turning the
     * switch back on at a chosen time.
     */
    private void applyAntiUninstallState(boolean isChecked) {
        PreferenceHelper.put("both_tag_is_anti_uninstall", isChecked);
        DiyUninstallSaver.sendSyncUninstallBroadcast();
        if (PreferenceHelper.getBoolean("both_tag_close_screen_in_recent_tase", false) ||
                PreferenceHelper.getBoolean("both_tag_close_screen_in_home", false) ||
                PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false)) {
            ToastUtil2.show("关闭防卸载后，“变砖屏保”和“按最近任务键锁屏”、“按Home键锁屏”也已自动关闭");
            PreferenceHelper.put("both_tag_close_screen_in_recent_tase", false);
            PreferenceHelper.put("both_tag_close_screen_in_home", false);
            PreferenceHelper.put("both_tag_is_super_strick_mode", false);
        }

        activity.sendBroadcast(new Intent("fastcom.pl.getaway.component.Activity.antiuninstall.close"));
        activity.sendBroadcast(new Intent("fastrefresh_punish_setting_broadcast"));
        try {
            ((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(
                    DeviceUtil.getAdminComponent(activity));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        activity.reloadPages();
        ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_is_anti_uninstall", isChecked, false);
        // The chosen time schedules a change back to true, and the switch text is redrawn.
        ReverseSettingUtil.showMidnightEnableSheet(activity, "sp", true, (time) -> {
            ReserveSettingSaver.scheduleSpReserveSetting("both_tag_is_anti_uninstall", true, time);
            activity.applySwitchState();
        });
    }
}
