/*
 * Setting card for the daily sign-in reminder time, kept in the "notice_sign_in_time" preference.
 * The preference holds a clock string (07:00 when unset) or the marker
 * "notice_sign_in_time_not_use", which means the reminder is off. Tapping the card opens a dialog
 * with an enable checkbox and an hour/minute picker. The wheels update the dialog's hour and
 * minute fields and the checkbox label. Confirming routes through the picker's result listener,
 * which writes the preference, refreshes the shared settings JSON, updates the card and closes the
 * dialog.
 */
package com.pl.getaway.component.Activity.points;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSignInNoticeSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.SimpleDialog;
import com.pl.wheelview.WheelView;

import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

public class SignInNoticeSettingCard extends AbsSettingCard {

    CardSignInNoticeSettingBinding binding;
    private boolean enabled;

    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            enabled = true;
            showTimePickerDialog();
        }
    };

    public SignInNoticeSettingCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * mContext is the base class field that later dialog code reads. The binding is attached to
     * this card, and refresh fills in the stored value at once.
     */
    private void init(Context context) {
        this.mContext = context;
        binding = CardSignInNoticeSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.noticeSignIn.setOnClickListener(clickListener);
        refresh();
    }

    private void showTimePickerDialog() {
        String savedTime = PreferenceHelper.getString("notice_sign_in_time", "07:00");
        // The off marker has no usable time, so the picker then starts from 07:00.
        boolean notUsed = TextUtils.equals(savedTime, "notice_sign_in_time_not_use");
        String initialTime = notUsed ? "07:00" : savedTime;
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            HourMinTimePicker timePicker;
            CheckBox checkBox;
            private int hour;
            private int minute;

            @Override
            public void onBuildDone(final Dialog dialog) {
                // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
                dialog.layoutParams(-1, -2);
                dialog.contentMargin(0);
                timePicker = dialog.findViewById(R.id.timepicker);
                checkBox = dialog.findViewById(R.id.notice_cb);
                // Registered before the setChecked calls below so they already drive picker
                // visibility and the label.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            timePicker.setVisibility(View.VISIBLE);
                        } else {
                            timePicker.setVisibility(View.GONE);
                        }
                        updateTitle();
                    }
                });
                // Setting the opposite state first guarantees the second call is a real change.
                // CompoundButton notifies only on change, so the listener always runs with the
                // final state, whatever the layout's default. For example, a stored time gives
                // false, then true, and the picker becomes visible.
                checkBox.setChecked(notUsed);
                checkBox.setChecked(!notUsed);
                WheelView hourWheelView = timePicker.findViewById(R.id.from_hour);
                hourWheelView.setOnSelectListener(new WheelView.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        // The selected wheel index is stored as the hour; hour and minute start at
                        // 0 and change only through these callbacks.
                        hour = id;
                        updateTitle();
                    }

                    @Override
                    public void selecting(int id, String text) {
                        hour = id;
                        updateTitle();
                    }

                });
                WheelView minuteWheelView = timePicker.findViewById(R.id.from_minute);
                minuteWheelView.setOnSelectListener(new WheelView.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        minute = id;
                        updateTitle();
                    }

                    @Override
                    public void selecting(int id, String text) {
                        minute = id;
                        updateTitle();
                    }

                });
                timePicker.setOnResultListener(new HourMinTimePicker.HourMinResultListener() {
                    @Override
                    public void onResult(int from, int to) {
                        // The saved time comes from the hour and minute fields, not from the
                        // listener's from/to arguments; an unchecked box stores the off marker
                        // instead.
                        if (checkBox.isChecked()) {
                            PreferenceHelper.putString("notice_sign_in_time", TimeUtil.formatClock(hour, minute));
                        } else {
                            PreferenceHelper.putString("notice_sign_in_time", "notice_sign_in_time_not_use");
                        }
                        // The shared settings JSON is rebuilt after the preference write so it
                        // includes the new value, then the card label is redrawn from the
                        // preference.
                        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                        refresh();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                });
                // The picker opens at the stored time, or at 07:00 when the reminder is off.
                timePicker.setCurrentDate(initialTime);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The confirm button only asks the picker for its result; saving happens in the
                // onResult listener registered above.
                timePicker.notifyResult();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                timePicker.cancel();
            }

            private void updateTitle() {
                // The time appears in full-width parentheses only while the box is checked;
                // otherwise the label is the plain string.
                checkBox.setText(mContext.getString(R.string.notice_sign_in) + (checkBox.isChecked() ? "（" + TimeUtil.formatClock(hour, minute) + "）" : ""));
            }

        };
        builder.title("提醒签到时间")
                .positiveAction(mContext.getString(R.string.confirm))
                .negativeAction(mContext.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_sign_in_notice_time_picker);
        // mContext must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        DialogUtil.showBuilderDialog((AppCompatActivity) mContext, builder);
    }

    @Override
    public void refresh() {
        // A never-set preference reads as "07:00", and the off marker is shown as "不提醒".
        String savedTime = PreferenceHelper.getString("notice_sign_in_time", "07:00");
        if (TextUtils.equals(savedTime, "notice_sign_in_time_not_use"))
            binding.noticeSignInTime.setText("不提醒");
        else
            binding.noticeSignInTime.setText(savedTime);
    }
}
