/*
 * Builds the volume slider dialog for MuYuVoiceSettingCard. The slider works in whole percent from
 * 0 to 100. VolumeSeekListener keeps progress and the label in step as the slider moves.
 * Confirming stores progress / 100 as the volume and refreshes the card; cancelling saves nothing.
 */
package com.pl.getaway.muyu;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.PreferenceHelper;

class VolumeDialogBuilder extends SimpleDialog.Builder {
    private final MuYuVoiceSettingCard card;
    public TextView valueText;
    public int progress;
    public SeekBar seekBar;
    public VolumeDialogBuilder(MuYuVoiceSettingCard card, float volume) {
        super();
        this.card = card;
        // The stored fraction becomes a percent, so 0.8 gives 80.
        this.progress = (int) (volume * 100);
    }


    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        super.onNegativeActionClicked(fragment);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        super.onPositiveActionClicked(fragment);
        // Converts percent back to the stored fraction, so 65 saves as 0.65.
        PreferenceHelper.putFloat("both_tag_mu_yu_volume", (float) progress / 100);
        card.refresh();
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        // -1 and -2 are the platform values of MATCH_PARENT and WRAP_CONTENT.
        dialog.layoutParams(-1, -2);
        seekBar = dialog.findViewById(R.id.seekbar);
        valueText = dialog.findViewById(R.id.msg);
        seekBar.setMax(100);
        valueText.setText(progress + "%");
        // The label is set before the listener is attached, so the first display matches the saved
        // value.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }
}
