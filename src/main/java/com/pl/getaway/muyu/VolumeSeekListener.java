/*
 * Keeps VolumeDialogBuilder's progress and percent label in step with the slider. The value is
 * updated on every change and again when a drag ends.
 */
package com.pl.getaway.muyu;

import android.widget.SeekBar;

/**
 * 音量滑动监听器
 */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final VolumeDialogBuilder dialog;

    public VolumeSeekListener(VolumeDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.progress = progress;
        dialog.valueText.setText(dialog.progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads the final position so the saved value matches where the drag stopped.
        dialog.progress = seekBar.getProgress();
        dialog.valueText.setText(dialog.progress + "%");
    }
}
