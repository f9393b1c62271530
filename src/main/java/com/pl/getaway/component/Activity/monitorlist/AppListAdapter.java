/*
 * Binds a list of AppItem rows to a row layout, item_app_list unless setLayoutResId picks another,
 * filling icon, label and check box from each app's package name. The check box starts from
 * AppItem.checked on every bind, but the adapter never writes that field back. The
 * OnItemActionListener gets each check change with the row's current adapter position and must
 * update the item itself. A tap on the row toggles the box, which goes through the same listener.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists apps with a check box each. Tapping a row toggles its box; the listener hears every change
 * and every long press.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    public Context context;
    /**
     * Never null: setItems replaces null with an empty list.
     */
    public List<AppItem> items = new ArrayList<>();
    public OnItemActionListener itemListener;
    /**
     * Must be set before view holders are created; a layout missing any of the three ids leaves
     * that holder field null, and binding skips it.
     */
    public int layoutResId = R.layout.item_app_list;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged after changing it.
     */
    public void setItems(List<AppItem> items) {
        this.items = items == null ? new ArrayList<AppItem>() : items;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it.
        return new AppViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AppViewHolder holder, int position) {
        // Icon and label are looked up again on every bind from the package name.
        final AppItem item = items.get(position);
        String packageName = item.appInfo.packageName;
        if (holder.iconView != null) {
            Drawable icon = AppListHelper.getAppIcon(context, packageName);
            holder.iconView.setImageDrawable(icon);
        }
        if (holder.nameView != null) {
            holder.nameView.setText(AppListHelper.getAppLabel(context, packageName));
        }
        if (holder.checkBox != null) {
            // The listener is cleared while the recycled box is set, so binding reports nothing.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.checked);
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (itemListener != null) {
                    // The position is read when the box changes, not when the row was bound, so it
                    // follows later moves in the list.
                    itemListener.onItemCheckChanged(holder.itemView, holder.getAdapterPosition(), isChecked);
                }
            });
        }
        // Toggling fires the check listener set above; a row with no check box ignores taps.
        holder.itemView.setOnClickListener(v -> {
            if (holder.checkBox != null) {
                holder.checkBox.toggle();
            }
        });
        // Returns true to consume the long press so it is not also handled as a click; the item is
        // the one bound to this holder.
        holder.itemView.setOnLongClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemLongClick(v, item, holder.getAdapterPosition());
            }
            return true;
        });
    }

    /**
     * Each field is null when the inflated layout lacks that id.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView iconView;
        public final TextView nameView;

        public AppViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.app_check);
            iconView = view.findViewById(R.id.app_icon);
            nameView = view.findViewById(R.id.app_name);
        }
    }

    public static class AppItem {
        public ApplicationInfo appInfo;
        public boolean checked;
    }

    public interface OnItemActionListener {
        void onItemCheckChanged(View view, int position, boolean isChecked);

        void onItemLongClick(View view, AppItem item, int position);
    }
}
