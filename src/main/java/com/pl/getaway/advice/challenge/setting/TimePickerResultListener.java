/*
 * Handles the picker's outcome. On a result it stores the builder's time, or the not-use marker if
 * the reminder box is unticked, refreshes SettingsSaver's JSON, reloads the card and closes the
 * dialog. On cancel it only closes the dialog.
 */
package com.pl.getaway.advice.challenge.setting;

import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.HourMinTimePicker;

public class TimePickerResultListener implements HourMinTimePicker.HourMinResultListener {
    public final TimePickerDialogBuilder builder;
    public final Dialog dialog;

    public TimePickerResultListener(TimePickerDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onResult(int hour, int minute) {
        // notice check
        if (builder.noticeCheckBox.isChecked())
            PreferenceHelper.putString("notice_check_yesterday_self_discipline_challenge_time", TimeUtil.formatClock(builder.hour, builder.minute));
        else
            PreferenceHelper.putString("notice_check_yesterday_self_discipline_challenge_time", "notice_sign_in_time_not_use");
        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
        builder.card.refresh();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
