/*
 * Bottom sheet offering three ways to defer a pomodoro: a silent notification, a reminder after N
 * minutes, or a direct run after N minutes. Two SweepSelect pickers share minuteOptions and report
 * into askAgainSelection and directRunSelection through their listeners. dismissOnPositive turns
 * the checked radio and chosen minutes into a PomodoroMonitor call and always finishes the owning
 * activity.
 */
package com.pl.getaway.component.Activity;

import android.graphics.Typeface;
import android.view.View;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.databinding.BottomPomoStartLatterSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.BottomDialogUtil;
import com.pl.getaway.util.StringUtil;
import com.rey.material.app.BottomSheetDialog;
import com.pl.sweepselect.SweepSelect;

import app.shared.PomodoroMonitor;
import app.shared.TimeUtil;

public class StartLaterSheet extends BottomDialogUtil.ConfirmDialogOptions {
    public final PomoManuallyStartActivity activity;
    public final BottomPomoStartLatterSettingBinding binding;
    /**
     * Each label parses to minutes in getSelectedMinutes, so every entry must be a number followed
     * by "Min".
     */
    public CharSequence[] minuteOptions = {"1Min", "3Min", "5Min", "10Min", "15Min", "20Min", "30Min"};
    /**
     * Index 2 is preselected, which is "5Min".
     */
    public boolean[] askAgainSelection = new boolean[]{false, false, true, false, false, false, false};
    /**
     * Both fields point to the same array until a picker listener assigns its own result array.
     */
    public boolean[] directRunSelection = askAgainSelection;
    public SweepSelect.SelectResultListener askAgainListener;
    public SweepSelect.SelectResultListener directRunListener;

    public StartLaterSheet(PomoManuallyStartActivity activity, BottomPomoStartLatterSettingBinding binding) {
        this.activity = activity;
        this.binding = binding;
        askAgainListener = new AskAgainSelectListener(this);
        directRunListener = new DirectRunSelectListener(this);
    }

    /**
     * "No hint" posts the notification silently. The other two options remove it and call
     * runUpdatePendingLater with the flags swapped, at synced now plus the minutes. For example,
     * 10 min gives now + 600 000 ms. The checkbox state is passed through, and the activity is
     * finished in every case.
     */
    @Override
    public boolean dismissOnPositive() {
        int checkedId = binding.startLaterGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.start_later_no_hint) {
            PomoManuallyStartActivity.showPomoNotification(GetAwayApplication.getInstance(), activity.pomoHandler, true);
        } else if (checkedId == R.id.start_later_ask_again) {
            activity.cancelPomoNotification();
            // ask again
            int pendingTme = getSelectedMinutes(askAgainSelection);
            PomodoroMonitor.getInstance().runUpdatePendingLater(true,
                    false,
                    activity.endInSettedTimeCheckBox.isChecked(),
                    TimeUtil.getSyncedTimeMillis() + pendingTme * 60000L);
        } else if (checkedId == R.id.start_later_direct_run) {
            activity.cancelPomoNotification();
            // direct run
            int pendingTme = getSelectedMinutes(directRunSelection);
            PomodoroMonitor.getInstance().runUpdatePendingLater(false,
                    true,
                    activity.endInSettedTimeCheckBox.isChecked(),
                    TimeUtil.getSyncedTimeMillis() + pendingTme * 60000L);
        }
        activity.finish();
        return true;
    }


    @Override
    public void onContentSet(BottomSheetDialog sheet, View contentView) {
        super.onContentSet(sheet, contentView);
        binding.startLaterGroup.setOnCheckedChangeListener(new StartLaterRadioListener(this));
        binding.selectAskTime.setOnSelectResultListener(askAgainListener);
        binding.selectRunTime.setOnSelectResultListener(directRunListener);

        // 对齐直接执行和再次提醒的初始选项
        directRunSelection = askAgainSelection;

        binding.selectAskTime.setItemStrings(minuteOptions);
        binding.selectAskTime.setCurrentSelection(askAgainSelection);
        binding.selectRunTime.setItemStrings(minuteOptions);
        binding.selectRunTime.setCurrentSelection(directRunSelection);
        // Direct run is checked by default. That fires StartLaterRadioListener, which shows the
        // run-time picker.
        binding.startLaterDirectRun.setChecked(true);

        refreshLabels();
    }

    /**
     * Returns the minutes of the first selected entry. For example, index 2 "5Min" gives 5.
     * Returns -1 when nothing is selected. The array must be at least as long as minuteOptions.
     */
    public final int getSelectedMinutes(boolean[] selected) {
        for (int i = 0; i < minuteOptions.length; i++) {
            if (selected[i]) {
                return Integer.parseInt(minuteOptions[i].toString().replace("Min", "").trim());
            }
        }
        return -1;
    }

    /**
     * Redraws both option labels with their current minutes, and highlights the minute text only
     * in the checked option.
     */
    public final void refreshLabels() {
        int checkedId = binding.startLaterGroup.getCheckedRadioButtonId();
        int askAgainMin = getSelectedMinutes(askAgainSelection);
        int directRunMin = getSelectedMinutes(directRunSelection);
        if (R.id.start_later_ask_again == checkedId) {
            binding.startLaterAskAgain.setText(StringUtil.applyWordSpan(askAgainMin + "Min后再次提醒，点击选择", askAgainMin + "Min",
                    activity.getResources().getColor(R.color.new_ui_setting_text_import),
                    Typeface.DEFAULT));
            binding.startLaterDirectRun.setText(directRunMin + "Min后直接执行，点击选择");
        } else if (R.id.start_later_direct_run == checkedId) {
            binding.startLaterAskAgain.setText(askAgainMin + "Min后再次提醒，点击选择");
            binding.startLaterDirectRun.setText(StringUtil.applyWordSpan(directRunMin + "Min后直接执行，点击选择", directRunMin + "Min",
                    activity.getResources().getColor(R.color.new_ui_setting_text_import),
                    Typeface.DEFAULT));
        } else if (checkedId == R.id.start_later_no_hint) {
            binding.startLaterAskAgain.setText(askAgainMin + "Min后再次提醒，点击选择");
            binding.startLaterDirectRun.setText(directRunMin + "Min后直接执行，点击选择");
        }
    }
}
