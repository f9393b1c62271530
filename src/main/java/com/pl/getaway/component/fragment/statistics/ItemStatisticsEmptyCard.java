/*
 * A frame-layout card with no views or data of its own, since both init and refresh are empty.
 */
package com.pl.getaway.component.fragment.statistics;

import android.content.Context;

import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;

public class ItemStatisticsEmptyCard extends AbsFrameLayoutCard {

    public ItemStatisticsEmptyCard(Context context) {
        super(context);
        init();
    }
    public final void init() {

    }

    @Override
    public void refresh() {

    }
}
