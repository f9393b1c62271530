/*
 * Shows one of two app lists in a RecyclerView, chosen by showSelected. setApps stores both lists
 * without notifying, while setShowSelected switches the list and refreshes the whole adapter. Each
 * row shows the app's icon and label, and small picks a compact row layout. Taps and long presses
 * are passed to OnAppItemListener with the bind-time position and the ApplicationInfo.
 */
package com.pl.getaway.component.Activity.punish;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import java.util.List;

public class SelectedListAdapterInPunish extends RecyclerView.Adapter {
    public Context context;
    public boolean small;
    public List<ApplicationInfo> selectedApps;
    public List<ApplicationInfo> otherApps;
    public OnAppItemListener listener;
    /**
     * Starts false, so otherApps is shown until setShowSelected(true) is called.
     */
    public boolean showSelected;

    public SelectedListAdapterInPunish(Context context, boolean small) {
        this.context = context;
        this.small = small;
    }

    public void setApps(List<ApplicationInfo> selectedApps, List<ApplicationInfo> otherApps) {
        this.selectedApps = selectedApps;
        this.otherApps = otherApps;
    }

    public void setListener(OnAppItemListener listener) {
        this.listener = listener;
    }

    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
        notifyDataSetChanged();
    }

    public interface OnAppItemListener {
        void onItemClick(View view, int position, ApplicationInfo applicationInfo);

        void onItemLongClick(View view, int position, ApplicationInfo applicationInfo);
    }

    @Override
    public int getItemCount() {
        // Whichever list is currently chosen must have been set through setApps before the
        // RecyclerView asks for the count.
        return (showSelected ? selectedApps : otherApps).size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder finalHolder = (AppViewHolder) holder;
        List<ApplicationInfo> apps = showSelected ? selectedApps : otherApps;
        // A position past the end of the chosen list shows the empty-selection icon and removes
        // the tap handler.
        if (position >= apps.size()) {
            finalHolder.icon.setImageResource(R.drawable.ic_selection_empty);
            finalHolder.root.setOnClickListener(null);
            return;
        }
        Drawable drawable = AppListHelper.getAppIcon(context, apps.get(position).packageName);
        finalHolder.name.setText(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), apps.get(position).packageName));
        if (drawable != null) {
            finalHolder.icon.setImageDrawable(drawable);
        }
        // Captured for the listeners so that they report the app bound here.
        final ApplicationInfo app = apps.get(position);
        finalHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!= null) {
                    // The position given is the one at bind time and is not re-read when the click
                    // happens.
                    listener.onItemClick(view,position, app);
                }
            }
        });
        finalHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener!= null) {
                    listener.onItemLongClick(view,position, app);
                }
                // Returning true consumes the long press, so the tap callback does not follow it.
                return true;
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent. small picks the compact layout, and both layouts
        // must contain app_icon and app_name.
        View inflate = LayoutInflater.from(context).inflate(small ? R.layout.item_selected_app_list_in_punish_small : R.layout.item_selected_app_list_in_punish, null);
        return new AppViewHolder(inflate);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an item's id changes whenever the list changes or the
        // selection is switched.
        return position;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public View root;

        public AppViewHolder(View view) {
            super(view);
            root = view;
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
        }
    }


}
