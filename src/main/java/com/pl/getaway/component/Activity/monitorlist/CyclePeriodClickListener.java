package com.pl.getaway.component.Activity.monitorlist;

import android.view.View;

import com.pl.getaway.util.DialogUtil;

/**
 * Opens the cycle-period picker seeded from cyclePeriodFlags and weekDays.
 */
public class CyclePeriodClickListener implements View.OnClickListener {

    public final ApplicationInfoWrap$3 parent;

    public CyclePeriodClickListener(ApplicationInfoWrap$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The flags are passed in index order 0 to 2, matching the order the picked listener
        // writes them back.
        DialogUtil.showCyclePeriodDialog(parent.activity, "设置循环周期", parent.cyclePeriodFlags[0], parent.cyclePeriodFlags[1], parent.cyclePeriodFlags[2], parent.weekDays,
                new CyclePeriodPickedListener(this));
    }
}
