/*
 * Builds the holder for the empty-state row, view type 1, from its own layout.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.getaway.fast.R;

/**
 * Left abstract, so bind and getViewType come from a subclass; the adapter itself uses only the
 * static factory and the type constant.
 */
public abstract class UsageRangeEmptyItem implements UsageRangeItem {
    public static final int viewType = 1;

    public UsageRangeEmptyItem() {
    }

    public static UsageRangeAdapter.UsageRangeViewHolder createEmpty(@NonNull LayoutInflater li, ViewGroup parent) {
        // Passing false leaves attaching the view to the RecyclerView.
        View itemView = li.inflate(R.layout.item_usage_range_empty, parent, false);
        EmptyViewHolder viewHolder = new EmptyViewHolder(itemView);
        return viewHolder;
    }

    public static class EmptyViewHolder extends UsageRangeAdapter.UsageRangeViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView emptyMsg = itemView.findViewById(R.id.empty_msg);
        }
    }
}
