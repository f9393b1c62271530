package com.pl.getaway.component.fragment.labs.page;

import com.pl.getaway.view.ThreeWheelPicker;

public class DiyUninstallListActivity$8$DurationPickerListener implements ThreeWheelPicker.OnResultListener {
    public final DiyUninstallListActivity$8 builder;

    /**
     * Builder whose items receive the chosen duration.
     */
    public DiyUninstallListActivity$8$DurationPickerListener(DiyUninstallListActivity$8 builder) {
        this.builder = builder;
    }

    @Override
    public void onValueChanged(int left, int middle, int right) {

    }

    @Override
    public void onResult(int left, int middle, int right) {
        // Converts hours, minutes, seconds into total seconds, e.g. 0 h 0 m 30 s gives 30.
        builder.applyPunishType(left * 60 * 60 + middle * 60 + right);
    }

    @Override
    public void onCancel() {

    }
}
