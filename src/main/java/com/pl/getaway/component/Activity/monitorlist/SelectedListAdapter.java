/*
 * Drives a RecyclerView of selected apps with an optional trailing add slot, reporting taps
 * through ItemClickListener. Each row shows the app's icon and label looked up by package name;
 * the add slot passes a null app. setItems must be called before the list is laid out, since
 * getItemCount reads items directly.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import java.util.List;

public class SelectedListAdapter extends RecyclerView.Adapter {
    public List<ApplicationInfoWrap> items;
    public Context context;
    /**
     * When true, one extra slot follows the real items.
     */
    public boolean showAddButton;
    public ItemClickListener listener;

    public SelectedListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ApplicationInfoWrap> items) {
        // Does not notify the adapter, so the caller must refresh the view afterwards.
        this.items = items;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 items plus the add slot give a count of 4, the add slot being at position 3.
        return items.size() + (showAddButton ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        // Positions at or past the end of items are the add slot.
        if (position >= items.size()) {
            viewHolder.icon.setImageResource(R.drawable.ic_selection_add);
            viewHolder.name.setText("");
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add slot reports its position with a null app and has no long-click
                    // handler set.
                    if (listener != null)
                        listener.onItemClick(view, position, null);
                }
            });
        } else {
            final ApplicationInfo appInfo = items.get(position).appInfo;
            if (appInfo != null) {
                viewHolder.icon.setImageDrawable(AppListHelper.getAppIcon(context, appInfo.packageName));
                viewHolder.name.setText(AppListHelper.getAppLabel(context, appInfo.packageName));
            } else {
                // A null app still asks the helper for an icon and label, passing null.
                viewHolder.icon.setImageDrawable(AppListHelper.getAppIcon(context, null));
                viewHolder.name.setText(AppListHelper.getAppLabel(context, null));
            }
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured here is the one at bind time.
                    if (listener != null)
                        listener.onItemClick(view, position, appInfo);
                }
            });
            viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null)
                        listener.onItemLongClick(view, position, appInfo);
                    // Returning true consumes the long press, so a normal click does not follow.
                    return true;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated without a parent, so the row layout's own layout params are not applied.
        View selectedApp = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list_in_monitor_black, null);
        return new AppViewHolder(selectedApp);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when items move.
        return i;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView name;
        public ImageView icon;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, ApplicationInfo appInfo);
        void onItemLongClick(View view, int position, ApplicationInfo appInfo);
    }
}
