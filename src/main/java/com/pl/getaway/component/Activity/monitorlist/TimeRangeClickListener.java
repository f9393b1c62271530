/*
 * Opens the from-to time picker for the individual dialog's time row, seeded with the builder's
 * current timeRange. TimeRangePickedCallback checks and stores the result.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.view.View;

import com.pl.getaway.util.DialogUtil;

public class TimeRangeClickListener implements View.OnClickListener {

    public final ApplicationInfoWrap.IndividualSettingBuilder parent;

    public TimeRangeClickListener(ApplicationInfoWrap.IndividualSettingBuilder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The picker's answer goes to TimeRangePickedCallback, which keeps this listener to reach
        // the builder.
        DialogUtil.showFromToTimePicker(parent.activity, "设置时间范围", parent.timeRange[0], parent.timeRange[1], false,
                new TimeRangePickedCallback(this));
    }
}
