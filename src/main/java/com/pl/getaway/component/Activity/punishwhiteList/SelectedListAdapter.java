/*
 * Shows a list of chosen apps as icon-and-name cells in a RecyclerView, optionally padded with
 * trailing "add" cells, and passes taps and long presses to one listener. The caller sets the app
 * list, an optional count override and the listener. getItemCount decides how many cells exist and
 * reports that count back to the listener. onBindViewHolder fills each cell either from the list
 * or as an add cell.
 */
package com.pl.getaway.component.Activity.punishwhiteList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import java.util.List;

public class SelectedListAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<ApplicationInfoWrap> apps;

    /**
     * -1 means the cell count follows apps.size(); any other value is used as the count as is.
     * With 3 apps and an override of 4, position 3 becomes an add cell; an override of 2 hides the
     * third app.
     */
    public int itemCountOverride = -1;

    public OnAppSelectionListener listener;

    public SelectedListAdapter(Context context) {
        this.context = context;
    }

    public void setApps(List<ApplicationInfoWrap> apps) {
        this.apps = apps;
    }

    public void setItemCountOverride(int itemCountOverride) {
        this.itemCountOverride = itemCountOverride;
    }

    public void setListener(OnAppSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int count = itemCountOverride == -1 ? apps.size() : itemCountOverride;
        // RecyclerView queries the count often, so onItemCountChanged may fire many times with the
        // same value.
        if (listener != null) listener.onItemCountChanged(count);
        return count;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than apps.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        // Positions at or past the end of apps, reachable only through an override, become add
        // cells whose click and long press pass null info. apps must be set before binding, even
        // when an override is used.
        if (i >= apps.size()) {
            holder.iconView.setImageResource(R.drawable.ic_selection_add);
            holder.nameView.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(i, null);
                }
            });
            holder.rootView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onItemLongClick(v, i, null);
                }
                // Returning true consumes the long press, so the click handler does not also fire.
                return true;
            });
        } else {
            // A recycled holder may come from an add cell whose name was hidden, so visibility is
            // restored here.
            holder.nameView.setVisibility(View.VISIBLE);
            if (apps.get(i) == null || apps.get(i).appInfo == null) {
                //无此应用先用默认值初始化
                holder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, null));
                holder.nameView.setText(AppListHelper.getAppLabel(context, null));
            } else {
                holder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, apps.get(i).appInfo.packageName));
                holder.nameView.setText(AppListHelper.getAppLabel(context, apps.get(i).appInfo.packageName));
            }
            // Both handlers capture the position and item as they were at bind time, and report
            // those values until the holder is bound again.
            final ApplicationInfoWrap info = apps.get(i);
            holder.rootView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(i, info);
                }
            });
            holder.rootView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onItemLongClick(v, i, info);
                }
                return true;
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent; the holder wraps the whole item view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list, null);
        return new AppViewHolder(view);
    }

    public interface OnAppSelectionListener {
        void onItemClick(int position, ApplicationInfoWrap info);

        void onItemCountChanged(int count);

        void onItemLongClick(View view, int position, ApplicationInfoWrap info);
    }

    /**
     * Looks up the icon and name views once per holder so binding does not search the view tree.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public View rootView;

        public AppViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.app_name);
        }
    }
}
