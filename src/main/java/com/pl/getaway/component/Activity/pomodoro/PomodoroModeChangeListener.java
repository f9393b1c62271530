/*
 * Reacts to the work/rest mode radio buttons by setting the edit builder's work flag and swapping
 * in the default name in both the label and the editor.
 */
package com.pl.getaway.component.Activity.pomodoro;

import android.text.TextUtils;
import android.widget.RadioGroup;

import com.pl.getaway.getaway.fast.R;

public class PomodoroModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final PomodoroAddActivity.PomoEditBuilder parent;

    public PomodoroModeChangeListener(PomodoroAddActivity.PomoEditBuilder parent) {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches neither button leaves workMode unchanged.
        if (checkedId == R.id.mode_pomo)
            parent.workMode = true;
        else if (checkedId == R.id.mode_rest)
            parent.workMode = false;
        String trim = parent.nameEditText.getText().toString().trim();
        // Switching to rest turns an empty or work-default name into the rest default. Switching
        // to work turns an empty or rest-default name into the work default. A custom name is kept
        // in both modes.
        if (!parent.workMode || !TextUtils.isEmpty(trim) && !TextUtils.equals(parent.owner.getString(R.string.default_rest_pomo_name), trim)) {
            if (TextUtils.isEmpty(trim) || TextUtils.equals(parent.owner.getString(R.string.default_work_pomo_name), trim)) {
                parent.nameText.setText(parent.owner.getString(R.string.default_rest_pomo_name));
                parent.nameEditText.setText(parent.owner.getString(R.string.default_rest_pomo_name));
            }
        } else {
            parent.nameText.setText(parent.owner.getString(R.string.default_work_pomo_name));
            parent.nameEditText.setText(parent.owner.getString(R.string.default_work_pomo_name));
        }
    }
}
