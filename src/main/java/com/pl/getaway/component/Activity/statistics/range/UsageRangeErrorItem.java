/*
 * The error row, view type 3. Its static factory inflates the error layout, and bind turns the
 * whole row into a retry button that forwards taps to the adapter's listener.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pl.getaway.getaway.fast.R;

public class UsageRangeErrorItem implements UsageRangeItem {
    public static final int viewType = 3;

    public UsageRangeErrorItem() {
    }

    /**
     * Called by the adapter for type 3; the view is inflated without being attached to the parent.
     */
    public static UsageRangeAdapter.UsageRangeViewHolder createError(@NonNull LayoutInflater li, ViewGroup parent) {
        View itemView = li.inflate(R.layout.item_usage_range_error, parent, false);
        EmptyViewHolder viewHolder = new EmptyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void bind(UsageRangeAdapter.UsageRangeViewHolder holder, int position, Context context, UsageRangeAdapter adapter) {
        // Set on every bind, which replaces any handler a recycled holder still carried.
        holder.itemView.setOnClickListener((v) -> onRetryClick(adapter, v));
    }

    private static void onRetryClick(UsageRangeAdapter adapter, View v) {
        // Without a listener the tap does nothing.
        if(adapter.getListener() != null)
            adapter.getListener().onRetry();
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
