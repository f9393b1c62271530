/*
 * Lets the individual monitor dialog's cycle row open the picker and feed the choice back into the
 * same builder.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.view.View;

import com.pl.getaway.util.DialogUtil;

/**
 * Opens the cycle-period picker seeded from dayFlags and weekDays.
 */
public class CyclePeriodClickListener implements View.OnClickListener {

    public final ApplicationInfoWrap.IndividualSettingBuilder parent;

    public CyclePeriodClickListener(ApplicationInfoWrap.IndividualSettingBuilder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The choice reaches CyclePeriodPickedListener, which keeps this listener so it can reach
        // the same builder.
        DialogUtil.showCyclePeriodDialog(parent.activity, "设置循环周期", parent.dayFlags[0], parent.dayFlags[1], parent.dayFlags[2], parent.weekDays,
                new CyclePeriodPickedListener(this));
    }
}
