/*
 * Builds the vibration length dialog. The slider value lives in durationMs while
 * VibratorSeekBarListener updates it and the label. Only confirm writes it to PreferenceHelper and
 * SettingsSaver and refreshes the card; cancelling discards it.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.PreferenceHelper;

class VibratorLengthBuilder extends SimpleDialog.Builder {
    public SeekBar seekBar;
    public long durationMs;
    public final PomodoroVoiceAndVibrateSettingCard card;
    public final long initialLength;
    public TextView valueText;

    public VibratorLengthBuilder(PomodoroVoiceAndVibrateSettingCard pomodoroVoiceAndVibrateSettingCard, long j) {
        this.card = pomodoroVoiceAndVibrateSettingCard;
        this.initialLength = j;
        this.durationMs = j;
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialogFragment) {
        super.onNegativeActionClicked(dialogFragment);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        super.onPositiveActionClicked(dialogFragment);
        // 保存设置
        PreferenceHelper.putLong("both_tag_pomodoro_vibtrator_length", this.durationMs);
        SettingsSaver.getInstance().setVibratorLength(this.durationMs);
        this.card.refresh();
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(-1, -2);
        this.seekBar = dialog.findViewById(R.id.seekbar);
        this.valueText = dialog.findViewById(R.id.msg);
        // The slider covers 0 to 50 steps of 100 ms, that is 0 to 5000 ms. A saved 500 ms starts
        // at progress 5; a saved 550 would show as 550ms but also start at progress 5.
        this.seekBar.setMax(50);
        this.valueText.setText(this.durationMs + "ms");
        this.seekBar.setProgress(((int) this.durationMs) / 100);
        this.seekBar.setOnSeekBarChangeListener(new VibratorSeekBarListener(this));
    }
}
