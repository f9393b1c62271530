/*
 * Builds the reminder-time dialog and holds its live state: the picker, the reminder checkbox and
 * the chosen hour and minute. The wheel listeners write the time and updateTitle reads it. Confirm
 * makes the picker notify its result, which TimePickerResultListener saves; Cancel makes the
 * picker cancel, which only closes the dialog.
 */
package com.pl.getaway.advice.challenge.setting;

import android.widget.CheckBox;

import app.shared.TimeUtil;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.SimpleDialog;
import com.pl.wheelview.WheelView;

class TimePickerDialogBuilder extends SimpleDialog.Builder {
    public final SelfDisciplineChallengeCheckSettingCard card;
    public final String initialTime;
    public final boolean notUsed;
    public HourMinTimePicker timePicker;
    /**
     * Both start at 0 and are written by the wheel listeners; the saved time comes from these
     * fields.
     */
    public int hour;
    public int minute;
    public CheckBox noticeCheckBox;

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        timePicker.notifyResult();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialog) {
        timePicker.cancel();
    }

    public TimePickerDialogBuilder(SelfDisciplineChallengeCheckSettingCard card, int resId, boolean notUsed, String initialTime) {
        super(resId);
        this.card = card;
        this.notUsed = notUsed;
        this.initialTime = initialTime;
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        // -1 and -2 are Android's match-parent and wrap-content values: full width, with the
        // height fitting the content.
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0);
        timePicker = (HourMinTimePicker) dialog.findViewById(R.id.timepicker);
        noticeCheckBox = (CheckBox) dialog.findViewById(R.id.notice_cb);
        // The listener is attached before the two setChecked calls. Because they set opposite
        // values, at least one is a real change, so the listener runs and sets the picker's
        // visibility and label for the final state, !notUsed.
        noticeCheckBox.setOnCheckedChangeListener(new NoticeCheckBoxListener(this));
        noticeCheckBox.setChecked(notUsed);
        noticeCheckBox.setChecked(!notUsed);

        ((WheelView)timePicker.findViewById(R.id.from_hour))
                .setOnSelectListener(new HourWheelListener(this));
        ((WheelView)timePicker.findViewById(R.id.from_minute))
                .setOnSelectListener(new MinuteWheelListener(this));
        timePicker.setOnResultListener(new TimePickerResultListener(this, dialog));
        // initialTime is never the not-use marker, because the card replaces it with 08:00.
        timePicker.setCurrentDate(initialTime);
    }

    public final void updateTitle() {
        // Example: with the box ticked, hour 8 and minute 5, the label is the reminder text plus
        // "（", formatClock(8, 5) and "）"; unticked, it is the text alone.
        noticeCheckBox.setText(SelfDisciplineChallengeCheckSettingCard.getCardContext(card).getString(R.string.notice_check_self_discipline_challenge) + (noticeCheckBox.isChecked() ? "（" + TimeUtil.formatClock(hour, minute) + "）" : ""));
    }
}
