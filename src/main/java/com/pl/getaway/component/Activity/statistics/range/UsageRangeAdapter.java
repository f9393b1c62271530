/*
 * Feeds a RecyclerView with a mixed list of ranking rows. Each entry in items reports a view type,
 * onCreateViewHolder maps that type to the item class whose static factory inflates the matching
 * layout, and onBindViewHolder hands the holder back to the same entry's bind so the entry fills
 * it. Rows reach the screen's owner through the Listener, which they fetch from the adapter inside
 * their click handlers. The whole list is swapped through setItems, which redraws every row.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.network.bean.UsageRangeData;

import java.util.List;

public class UsageRangeAdapter extends RecyclerView.Adapter<UsageRangeAdapter.UsageRangeViewHolder> {
    public List<UsageRangeItem> items;
    public Context context;
    public Listener listener;

    public UsageRangeAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    @NonNull
    @Override
    public UsageRangeAdapter.UsageRangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type numbers come from each item class's viewType constant. Any number without a case,
        // such as the 5 of UsageRangePomoItem, falls to the default and gets the normal row layout
        // and holder.
        switch (viewType) {
            case UsageRangeLoadingItem.viewType:
                return UsageRangeLoadingItem.createLoading(LayoutInflater.from(context), parent);
            case UsageRangeEmptyItem.viewType:
                return UsageRangeEmptyItem.createEmpty(LayoutInflater.from(context), parent);
            case UsageRangeErrorItem.viewType:
                return UsageRangeErrorItem.createError(LayoutInflater.from(context), parent);
            case UsageRangeFirstItem.viewType:
                return UsageRangeFirstItem.createNormal(LayoutInflater.from(context), parent);
            case UsageRangeLastItem.viewType:
                return UsageRangeLastItem.createLast(LayoutInflater.from(context), parent);
            case UsageRangeMoreItem.viewType:
                return UsageRangeMoreItem.createMore(LayoutInflater.from(context), parent);
            default:
                return UsageRangeNormalItem.createNormal(LayoutInflater.from(context), parent);
        }
    }

    /**
     * The list is kept by reference, so changes made to it later show only after another notify
     * call.
     */
    public void setItems(List<UsageRangeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before the first
        // setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The holder built for this type is the one the item's bind casts to; for example, type 4
        // yields a FirstViewHolder.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull UsageRangeViewHolder holder, int position) {
        UsageRangeItem item = items.get(position);
        item.bind(holder, position, context, this);
        // Prefetch needs more than three rows. With 10 rows, binding position 8 or 9 calls
        // onPrefetch, while a three-row list never does.
        int count = items == null ? 0 : items.size();
        // Tell the listener when one of the last two rows gets bound
        if(count > 3 && position >= count - 2) {
            listener.onPrefetch(position);
        }
    }

    /**
     * Callbacks from the rows: row taps pass rank, data and type, header taps come from the first
     * row, retry from the error row, and onPrefetch from the adapter itself.
     */
    public interface Listener {
        void onItemClick(int rank, UsageRangeData rangeData, int type);
        void onHeaderClick();
        void onRetry();
        void onPrefetch(int position);
    }

    /**
     * Shared base holder, so onCreateViewHolder can return any row's holder as one type.
     */
    public static class UsageRangeViewHolder extends RecyclerView.ViewHolder {

        public UsageRangeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
