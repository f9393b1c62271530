/*
 * Keeps the owning VibratorLengthBuilder's durationMs and label in step with the slider at 100 ms
 * per step. On release it vibrates once for the chosen length as a preview.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.widget.SeekBar;

import app.shared.VibrateUtils;

public class VibratorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VibratorLengthBuilder owner;

    public VibratorSeekBarListener(VibratorLengthBuilder builder) {
        this.owner = builder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        VibratorLengthBuilder builder = this.owner;
        builder.durationMs = (long) (i * 100);
        this.owner.valueText.setText(this.owner.durationMs + " ms");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.durationMs = (long) (seekBar.getProgress() * 100);
        this.owner.valueText.setText(this.owner.durationMs + " ms");
        // A zero length (progress 0) is still saved on confirm but is not previewed.
        if (this.owner.durationMs > 0) {
            VibrateUtils.vibrate(this.owner.durationMs);
        }
    }
}
