/*
 * Normal ranking row with view type 5, which the adapter's default case maps to the normal layout
 * and holder.
 */
package com.pl.getaway.component.Activity.statistics.range;

import com.pl.getaway.network.bean.UsageRangeData;

public class UsageRangePomoItem extends UsageRangeNormalItem {
    public static final int viewType = 5;

    public UsageRangePomoItem(int rank, UsageRangeData data, int type) {
        super(rank, data, type);
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
