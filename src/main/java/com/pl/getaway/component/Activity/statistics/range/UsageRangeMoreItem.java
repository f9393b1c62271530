/*
 * The "more" row, view type 11. The factory inflates its fixed layout, and bind adds neither data
 * nor a click handler, so any action has to come from the layout itself.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pl.getaway.getaway.fast.R;

public class UsageRangeMoreItem implements UsageRangeItem {
    public static final int viewType = 11;

    public UsageRangeMoreItem() {
    }

    /**
     * Called by the adapter for type 11; the view is inflated unattached so the RecyclerView can
     * add it.
     */
    public static UsageRangeAdapter.UsageRangeViewHolder createMore(@NonNull LayoutInflater li, ViewGroup parent) {
        View itemView = li.inflate(R.layout.item_usage_range_more, parent, false);
        EmptyViewHolder viewHolder = new EmptyViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Left empty, so a recycled holder keeps its inflated state.
     */
    @Override
    public void bind(UsageRangeAdapter.UsageRangeViewHolder holder, int position, Context context, UsageRangeAdapter adapter) {
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    public static class EmptyViewHolder extends UsageRangeAdapter.UsageRangeViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
