/*
 * Stores the "run directly later" minute choice from the SweepSelect picker in StartLaterSheet and
 * then redraws the sheet's labels. Single-item taps are ignored.
 */
package com.pl.getaway.component.Activity;

import com.pl.sweepselect.SweepSelect;

public class DirectRunSelectListener implements SweepSelect.SelectResultListener {
    public final StartLaterSheet sheet;

    public DirectRunSelectListener(StartLaterSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onItemSelect(int pos, boolean isSelected) {
    }

    /**
     * Replacing the array here means directRunSelection stops sharing the array it was given in
     * StartLaterSheet.onContentSet.
     */
    @Override
    public void onSelectResult(boolean[] select) {
        sheet.directRunSelection = select;
        sheet.refreshLabels();
    }
}
