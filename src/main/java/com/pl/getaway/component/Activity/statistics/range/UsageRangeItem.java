/*
 * One ranking-list row: getViewType picks the holder the adapter builds, and bind fills that
 * holder.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.content.Context;

public interface UsageRangeItem {

    void bind(UsageRangeAdapter.UsageRangeViewHolder holder, int position, Context context,
              UsageRangeAdapter adapter);


    int getViewType();
}
