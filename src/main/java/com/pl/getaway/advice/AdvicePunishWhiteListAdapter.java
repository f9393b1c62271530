/*
 * Shows a list of package names as icon-and-label tiles, with optional trailing add tiles. The
 * caller can fix the tile count with setItemLimit; positions beyond the list then show an add icon
 * and no name. Taps and long taps go to AdapterListener with the package name, or null for add
 * tiles. The listener is also told the item count each time RecyclerView asks for it.
 */
package com.pl.getaway.advice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import java.util.List;

public class AdvicePunishWhiteListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * -1 means show exactly the list. Any other value becomes the item count whatever the list
     * size.
     */
    public int itemLimit = -1;
    public List<String> appList;
    public AdapterListener listener;

    public AdvicePunishWhiteListAdapter(Context context) {
        this.context = context;
    }

    public void setAppList(List<String> appList) {
        this.appList = appList;
    }

    public void setItemLimit(int itemLimit) {
        this.itemLimit = itemLimit;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 apps and a limit of 5, the count is 5, so positions 3 and 4 are add tiles. With 5
        // apps and a limit of 3, only the first 3 apps are shown. The listener gets this count on
        // every call, and RecyclerView may call this many times.
        int res = itemLimit == -1 ? appList.size() : itemLimit;
        if (listener != null)
            listener.onCountChanged(res);
        return res;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        // Add tiles send a null package name, which listeners use to tell them apart from apps.
        if (position >= appList.size()) {
            holder.iconView.setImageResource(R.drawable.ic_selection_add);
            holder.nameView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(position, null);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null)
                        listener.onItemLongClick(v, position, null);
                    return true;
                }
            });
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            if (appList.get(position) != null && appList.get(position) != null) {
                holder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, appList.get(position)));
                holder.nameView.setText(AppListHelper.getAppLabel(context, appList.get(position)));
            } else {
                holder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, null));
                holder.nameView.setText(AppListHelper.getAppLabel(context, null));
            }

            // Captured as a final local so each tile's listeners report the package it was bound
            // with.
            final String packageName = appList.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)

                        listener.onItemClick(position, packageName);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null)
                        listener.onItemLongClick(v, position, packageName);
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list_small, null);
        return new AppViewHolder(view);
    }

    /**
     * An item's id is just its position, so ids follow positions rather than packages.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public View itemView;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.app_name);
        }
    }

    /**
     * Callbacks for tile taps, long taps and count updates. A null packageName marks an add tile.
     */
    public interface AdapterListener {
        void onItemClick(int position, String packageName);

        void onItemLongClick(View view, int position, String packageName);

        void onCountChanged(int count);
    }

}
