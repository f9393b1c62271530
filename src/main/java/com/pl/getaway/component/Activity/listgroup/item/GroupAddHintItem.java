/*
 * Builds a list row that shows a fixed hint layout and binds nothing. The adapter calls the static
 * createView and createViewHolder pair to inflate the layout and wrap it in a holder with no
 * fields. It matches rows to that pair through the view type 6 that getItemViewType reports.
 */
package com.pl.getaway.component.Activity.listgroup.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.getaway.fast.R;

import app.shared.DefaultProvider;
import app.shared.ListItem;

public class GroupAddHintItem implements ListItem {
    /**
     * The context is ignored and no state is kept, so every instance renders identically.
     */
    public GroupAddHintItem(Context context) {
    }

    public static BaseListGroupAdapter.GroupViewHolder createViewHolder(View itemView) {
        return new EmptyViewHolder(itemView);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_add_hint, parent, false);
    }

    @Override
    public int getItemViewType(int group_position) {
        // Fixed type 6 tells the adapter to build this row with this class's createView and
        // createViewHolder.
        return 6;
    }

    @Override
    public void bindViewHolder(BaseListGroupAdapter.GroupViewHolder viewHolder, int group_position) {

    }

    @Override
    public Object getData() {
        return DefaultProvider.getDefault(this);
    }

    public static class EmptyViewHolder extends BaseListGroupAdapter.GroupViewHolder{
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
