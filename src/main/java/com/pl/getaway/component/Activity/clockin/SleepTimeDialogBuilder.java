/*
 * Builds the sleep-reminder dialog for ClockInNoticeSettingCard. onBuildDone finds the picker and
 * checkbox, wires NoticeCheckListener and the hour and minute wheel listeners, which write
 * selectedHour and selectedMinute, and sets TimePickedListener as the picker's result listener.
 * The positive and negative buttons hand off to the picker's notifyResult and cancel.
 */
package com.pl.getaway.component.Activity.clockin;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.SimpleDialog;
import com.pl.wheelview.WheelView;

import app.shared.TimeUtil;

class SleepTimeDialogBuilder extends SimpleDialog. Builder {
    /**
     * These two views stay null until onBuildDone, and refreshSummary and the listeners need them.
     */
    public CheckBox noticeCheckBox;
    public HourMinTimePicker timePicker;
    public final ClockInNoticeSettingCard settingCard;
    public final boolean noticeNotUsed;
    public final String currentTime;
    /**
     * Filled by the wheel listeners from wheel indexes; both are 0 until a wheel reports.
     */
    public int selectedHour;
    public int selectedMinute;

    public SleepTimeDialogBuilder(ClockInNoticeSettingCard card, int style, boolean notUsed, String currentTime){
        super(style);
        this.settingCard = card;
        this.noticeNotUsed = notUsed;
        this.currentTime = currentTime;
    }

    /**
     * Example: checked with 22 and 30 selected gives the title followed by formatClock(22, 30) in
     * full-width parentheses; unchecked gives the bare title.
     */
    public final void refreshSummary() {
        this.noticeCheckBox.setText(
                ClockInNoticeSettingCard.contextOf(settingCard).getString(R.string.notice_clock_in_sleep)
                        + (noticeCheckBox.isChecked() ? ("（" + TimeUtil.formatClock(selectedHour, selectedMinute) + "）") : ""));
    }

    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        timePicker.cancel();
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        timePicker.notifyResult();
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0);
        // timePicker must be assigned before the checkbox is checked, because NoticeCheckListener
        // sets its visibility.
        timePicker = (HourMinTimePicker) dialog.findViewById(R.id.timepicker);
        noticeCheckBox = (CheckBox) dialog.findViewById(R.id.notice_cb);
        noticeCheckBox.setOnCheckedChangeListener(new NoticeCheckListener(this));
        // Setting the opposite value first makes the listener fire at least once whatever the
        // initial state, so the picker visibility and summary match the final checked value of
        // !noticeNotUsed.
        noticeCheckBox.setChecked(noticeNotUsed);
        noticeCheckBox.setChecked(!noticeNotUsed);

        ((WheelView) timePicker.findViewById(R.id.from_hour)).setOnSelectListener(new HourWheelListener(this));
        ((WheelView) timePicker.findViewById(R.id.from_minute)).setOnSelectListener(new MinuteWheelListener(this));

        timePicker.setOnResultListener(new TimePickedListener(this, dialog));

        timePicker.setCurrentDate(currentTime);
    }
}
