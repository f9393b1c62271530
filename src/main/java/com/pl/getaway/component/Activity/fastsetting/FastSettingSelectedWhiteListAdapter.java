/*
 * Shows the chosen white-list package names as icon-and-label cells, followed by an "add" cell.
 * The add cell appears until the list size equals limit. Binding resolves each package name to an
 * icon and label. Clicks and long clicks reach OnWhiteListActionListener only as a position with a
 * null item. The listener tells an entry from the add cell by comparing the position with
 * items.size().
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import app.shared.CollectionUtil;

import java.util.List;

public class FastSettingSelectedWhiteListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<String> items;
    public OnWhiteListActionListener listener;
    /**
     * The default is 1, so one chosen entry hides the add cell unless setLimit changes it.
     */
    public int limit = 1;

    public static OnWhiteListActionListener getListener(FastSettingSelectedWhiteListAdapter adapter) {
        return adapter.listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The count compares with == limit. With limit 3, two items give 3 cells (the last is add),
     * three items give 3 cells, and four items give 5 cells.
     */
    @Override
    public int getItemCount() {
        // one extra "add" cell until the limit is reached
        return CollectionUtil.size(items) == limit ? CollectionUtil.size(items) : CollectionUtil.size(items) + 1;
    }

    public FastSettingSelectedWhiteListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnWhiteListActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        // items must be non-null here, because size() is called on it directly. Positions from
        // items.size() onward draw the add cell.
        if (position >= items.size()) {
            holder.icon.setImageResource(R.drawable.ic_selection_add);
            holder.name.setText("点击添加");
            // Size and line count are reset because the cell may be recycled from an app row that
            // used smaller text.
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            holder.name.setMaxLines(2);
        } else {
            Drawable appIcon = AppListHelper.getAppIcon(context, items.get(position));
            String appLabel = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), items.get(position));
            holder.name.setText(appLabel);
            // Labels over 35 characters get 5dip text on 4 lines, 21 to 35 get 6dip on 4 lines,
            // and others get 10dip on 2 lines. For example, a 25-character label gets 6dip.
            if (appLabel.length() > 35) {
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5);
                holder.name.setMaxLines(4);
            } else if (appLabel.length() > 20) {
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
                holder.name.setMaxLines(4);
            } else {
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                holder.name.setMaxLines(2);
            }
            // With no icon found, the cell keeps its previous drawable, which may be the add icon
            // on a recycled cell.
            if (appIcon != null) {
                holder.icon.setImageDrawable(appIcon);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(FastSettingSelectedWhiteListAdapter.this) != null) {
                    // The item argument is always null, so the listener has only the position to
                    // work from.
                    getListener(FastSettingSelectedWhiteListAdapter.this).onItemClick(position, null);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getListener(FastSettingSelectedWhiteListAdapter.this) != null) {
                    getListener(FastSettingSelectedWhiteListAdapter.this).onItemLongClick(position, null);
                }
                // The long click is consumed even when no listener is set.
                return true;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list_in_fast_setting, null);
        return new AppViewHolder(viewHolder);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView icon;
        public TextView name;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }

    /**
     * Both callbacks receive a null ApplicationInfo from this adapter.
     */
    public interface OnWhiteListActionListener {
        void onItemClick(int position, ApplicationInfo item);

        void onItemLongClick(int position, ApplicationInfo item);
    }
}
