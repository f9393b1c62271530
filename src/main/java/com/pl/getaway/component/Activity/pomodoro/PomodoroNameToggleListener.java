/*
 * Toggles the edit builder's name row between a read-only label and an edit field. Entering edit
 * mode shows the field and the keyboard. Leaving it commits the trimmed name to the label and
 * hides the keyboard.
 */
package com.pl.getaway.component.Activity.pomodoro;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.pl.getaway.getaway.fast.R;

import app.shared.DensityUtil;

public class PomodoroNameToggleListener implements View.OnClickListener {
    public final PomodoroAddActivity.PomoEditBuilder parent;

    public PomodoroNameToggleListener(PomodoroAddActivity.PomoEditBuilder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The XOR assignment flips editMode and tests the new value, so true here means edit mode
        // was just entered.
        if (parent.editMode ^= true) {
            parent.nameToggleButton.setImageResource(R.drawable.ic_done);
            int padding = (int) DensityUtil.dpToPx(8.0f);
            parent.nameToggleButton.setPadding(0, padding, 0, padding);
            parent.nameEditLayout.setVisibility(View.VISIBLE);
            parent.nameText.setVisibility(View.GONE);
            // Puts the cursor after the existing text so that typing appends to it.
            parent.nameEditText.setSelection(parent.nameEditText.getText().length());
            DensityUtil.showKeyboard(parent.nameEditText);
        } else {
            String trim = parent.nameEditText.getText().toString().trim();
            // A blank name falls back to the default for the current mode. The default is written
            // to both views so the editor starts from it next time.
            if (TextUtils.isEmpty(trim)) {
                if (parent.workMode) {
                    parent.nameText.setText(parent.owner.getString(R.string.default_work_pomo_name));
                    parent.nameEditText.setText(parent.owner.getString(R.string.default_work_pomo_name));
                } else {
                    parent.nameText.setText(parent.owner.getString(R.string.default_rest_pomo_name));
                    parent.nameEditText.setText(parent.owner.getString(R.string.default_rest_pomo_name));
                }
            } else
                parent.nameText.setText(trim);
            parent.nameToggleButton.setImageResource(R.drawable.ic_edit_job_name);
            int padding = (int) DensityUtil.dpToPx(12.0f);
            parent.nameToggleButton.setPadding(0, padding, 0, padding);
            parent.nameEditLayout.setVisibility(View.GONE);
            parent.nameText.setVisibility(View.VISIBLE);
            DensityUtil.hideKeyboard(parent.nameEditText);
        }
    }
}
