/*
 * Renders a page-uninstall group as a row that shows only the item's name, with an optional radio
 * button. It reuses the item_group_normal layout and the same view ids as GroupNormalItem, but
 * reports view type 8 so the adapter builds it with this class's own holder. Taps and long presses
 * go to a GroupNormalItem.ItemActionListener. Handlers are set on every bind, so a recycled holder
 * reports the item it currently shows.
 */
package com.pl.getaway.component.Activity.listgroup.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.getaway.fast.R;

import app.shared.ComparableWhiteList;
import app.shared.ListItem;

public class GroupPageUninstallItem<T extends ComparableWhiteList> implements ListItem {
    public T item;
    public boolean hideSelector = false;
    public boolean checked = false;
    public GroupNormalItem.ItemActionListener listener;

    /**
     * The context argument is not stored; this row needs no resources or lookups.
     */
    public GroupPageUninstallItem(Context context, T item, boolean hideSelector, boolean checked, GroupNormalItem.ItemActionListener listener) {
        this.item = item;
        this.hideSelector = hideSelector;
        this.checked = checked;
        this.listener = listener;
    }

    public static BaseListGroupAdapter.GroupViewHolder createViewHolder(View itemView) {
        return new NormalViewHolder(itemView);
    }

    public static View createView(ViewGroup parent) {
        // Shares item_group_normal with GroupNormalItem, so the desc and is_selected ids must stay
        // in that layout for both holders.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_normal, parent, false);
    }

    @Override
    public int getItemViewType(int group_position) {
        return 8;
    }

    @Override
    public void bindViewHolder(BaseListGroupAdapter.GroupViewHolder viewHolder, int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
        String name = item.getName();
        // Plain text with no HTML and no package labels, unlike GroupNormalItem; a null name
        // leaves the text empty.
        normalViewHolder.description.setText(name);
        // Visibility and checked state are reset on every bind because recycled holders keep the
        // previous row's values.
        if (hideSelector)
            normalViewHolder.radioButton.setVisibility(View.GONE);
        else
            normalViewHolder.radioButton.setVisibility(View.VISIBLE);
        normalViewHolder.radioButton.setChecked(checked);
        normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(item);
            }
        });
        normalViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null)
                    listener.onItemLongClick(item, position);
                // Consuming the long press keeps it from also firing onItemClick.
                return true;
            }
        });
    }

    @Override
    public T getData() {
        return item;
    }

    public static class NormalViewHolder extends BaseListGroupAdapter.GroupViewHolder {
        public TextView description;
        public AppCompatRadioButton radioButton;

        public NormalViewHolder(View view) {
            super(view);
            description = view.findViewById(R.id.desc);
            radioButton = view.findViewById(R.id.is_selected);
        }
    }
}
