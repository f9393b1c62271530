/*
 * Stores the "ask again" minute choice from the SweepSelect picker in StartLaterSheet and then
 * redraws the sheet's labels. Single-item taps are ignored.
 */
package com.pl.getaway.component.Activity;

import com.pl.sweepselect.SweepSelect;

public class AskAgainSelectListener implements SweepSelect.SelectResultListener {
    public final StartLaterSheet sheet;

    public AskAgainSelectListener(StartLaterSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onItemSelect(int pos, boolean isSelected) {
    }

    /**
     * The sheet reads the whole selection array later in getSelectedMinutes, so the array is
     * stored as it arrives.
     */
    @Override
    public void onSelectResult(boolean[] select) {
        sheet.askAgainSelection = select;
        sheet.refreshLabels();
    }
}
