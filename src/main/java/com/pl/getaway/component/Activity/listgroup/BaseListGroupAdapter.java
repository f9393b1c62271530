/*
 * Drives the grouped list screens. Each ListItem reports its own view type, the adapter maps that
 * code to one of eight item classes to build the content view and holder, and the item at the
 * position then binds itself. SwipeMenuAdapter splits creation into onCreateContentView and
 * onCompatCreateViewHolder, so both if-chains must map each code to the same class. Codes 1 and 3
 * through 8 have their own classes, and any other code falls through to GroupNormalItem.
 */
package com.pl.getaway.component.Activity.listgroup;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.listgroup.item.GroupAddHintItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupAppMonitorItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupEmptyItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupIndicatorItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupNormalItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupNormalWhiteNoiseItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupNormalWithDetailItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupPageUninstallItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import app.shared.ListItem;

import java.util.List;

/**
 * Swipe-menu list adapter that delegates view creation and binding to ListItem types chosen by
 * view type.
 */
public class BaseListGroupAdapter extends SwipeMenuAdapter<BaseListGroupAdapter.GroupViewHolder> {
    /**
     * Replaced as a whole by setItems. A null list only yields a count of zero; getItemViewType
     * and binding index it directly.
     */
    public List<ListItem> items;

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return GroupIndicatorItem.createView(parent);
        } else if (viewType == 3) {
            return GroupEmptyItem.createView(parent);
        } else if (viewType == 6) {
            return GroupAddHintItem.createView(parent);
        } else if (viewType == 4) {
            return GroupNormalWhiteNoiseItem.createView(parent);
        } else if (viewType == 5) {
            // Type 5 builds its view through inflateItemView rather than createView.
            return GroupNormalWithDetailItem.inflateItemView(parent);
        } else if (viewType == 7) {
            return GroupAppMonitorItem.createView(parent);
        } else if (viewType == 8) {
            return GroupPageUninstallItem.createView(parent);
        }
        // The default for any unlisted code; it must match the default in
        // onCompatCreateViewHolder.
        return GroupNormalItem.createView(parent);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // Each item binds itself, and the holder it receives is the one built for the type it
        // reported.
        items.get(position).bindViewHolder(holder, position);
    }

    @Override
    public GroupViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (viewType == 1) {
            return GroupIndicatorItem.createViewHolder(realContentView);
        } else if (viewType == 3) {
            return GroupEmptyItem.createViewHolder(realContentView);
        } else if (viewType == 6) {
            return GroupAddHintItem.createViewHolder(realContentView);
        } else if (viewType == 4) {
            return GroupNormalWhiteNoiseItem.createViewHolder(realContentView);
        } else if (viewType == 5) {
            return GroupNormalWithDetailItem.createViewHolder(realContentView);
        } else if (viewType == 7) {
            return GroupAppMonitorItem.createViewHolder(realContentView);
        } else if (viewType == 8) {
            return GroupPageUninstallItem.createViewHolder(realContentView);
        }
        return GroupNormalItem.createViewHolder(realContentView);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is passed through, so a single item object can report a different type for
        // each position.
        return items.get(position).getItemViewType(position);
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
        // A full refresh with no diffing: every visible row is bound again.
        notifyDataSetChanged();
    }
}
