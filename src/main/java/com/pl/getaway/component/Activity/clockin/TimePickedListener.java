/*
 * Handles the picker's result for the sleep-reminder dialog. A confirmed time is stored as a
 * formatted clock, or as the not-use sentinel when the checkbox is off. The notice flag is set to
 * true, settings and reserves are updated, the card is refreshed and the dialog closes; cancelling
 * only closes the dialog.
 */
package com.pl.getaway.component.Activity.clockin;

import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.HourMinTimePicker;

import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

public class TimePickedListener implements HourMinTimePicker.HourMinResultListener {
    public final SleepTimeDialogBuilder builder;
    public final Dialog dialog;

    public TimePickedListener(SleepTimeDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int hour, final int min) {
        // The check reads builder.selectedHour, not the hour argument, and runs before the
        // checkbox, so even turning the notice off needs an hour of 20 or later. At 19 the toast
        // is shown and the dialog stays open.
        if (builder.selectedHour < 20) {
            ToastUtil2.showToast("只有在20点到24点之间才能早睡打卡");
            return ;
        }
        if (builder.noticeCheckBox.isChecked()) {
            PreferenceHelper.putString("notice_clock_in_sleep_time_when_satisfied",
                    TimeUtil.formatClock(builder.selectedHour, builder.selectedMinute));
        } else {
            PreferenceHelper.putString("notice_clock_in_sleep_time_when_satisfied",
                    "notice_sign_in_time_not_use");
        }
        // Always true: "off" is expressed by the sentinel string, which refresh() shows as 不提醒.
        PreferenceHelper.putBoolean("notice_clock_in_sleep_when_satisfied", Boolean.TRUE);
        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
        ReserveSettingSaver.deleteScheduleSpReserveSetting("notice_clock_in_sleep_when_satisfied", true, false);
        builder.settingCard.refresh();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
