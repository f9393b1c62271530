/*
 * Switches which minute picker in the start-later sheet is visible to match the checked radio
 * button, then redraws the labels. "No hint" hides both pickers.
 */
package com.pl.getaway.component.Activity;

import android.view.View;
import android.widget.RadioGroup;

import com.pl.getaway.getaway.fast.R;

public class StartLaterRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final StartLaterSheet sheet;

    public StartLaterRadioListener(StartLaterSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.start_later_no_hint) {
            sheet.binding.selectAskTimeLayout.setVisibility(View.GONE);
            sheet.binding.selectRunTimeLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.start_later_ask_again) {
            sheet.binding.selectAskTimeLayout.setVisibility(View.VISIBLE);
            sheet.binding.selectRunTimeLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.start_later_direct_run) {
            sheet.binding.selectAskTimeLayout.setVisibility(View.GONE);
            sheet.binding.selectRunTimeLayout.setVisibility(View.VISIBLE);
        }
        // Labels are redrawn after every radio change because refreshLabels highlights the minutes
        // of whichever option is checked.
        sheet.refreshLabels();
    }
}
