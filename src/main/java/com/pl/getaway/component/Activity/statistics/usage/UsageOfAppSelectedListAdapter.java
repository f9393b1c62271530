/*
 * Lists app icons and labels from appList in a RecyclerView, and draws positions at or past the
 * end of appList as an add cell. getItemCount sets how many positions exist and reports each count
 * to the listener. onCreateViewHolder picks the horizontal or vertical row layout.
 * onBindViewHolder fills each row and wires clicks and long presses to OnAppActionListener,
 * passing null as the item for add cells.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import java.util.List;

public class UsageOfAppSelectedListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ApplicationInfoWrap> appList;
    public OnAppActionListener listener;
    /**
     * Once changed from -1, this value, not appList's size, is what getItemCount returns.
     */
    public int layoutRes = -1;
    /**
     * Chooses the row layout in onCreateViewHolder; set it before rows are created, because
     * existing holders keep their layout.
     */
    public boolean horizontal = true;

    public UsageOfAppSelectedListAdapter(Context context) {
        this.context = context;
    }

    public void setAppList(List<ApplicationInfoWrap> appList) {
        this.appList = appList;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setListener(OnAppActionListener listener) {
        this.listener = listener;
    }



    @Override
    public int getItemCount() {
        // An appList of 3 with layoutRes 5 gives 5 positions, and positions 3 and 4 are add cells.
        // With layoutRes -1 the count is 3, and appList must then be non-null. RecyclerView calls
        // this often, so onCountChanged can fire many times with the same value.
        int result = layoutRes != -1 ? layoutRes : appList.size();
        if (listener != null)
            listener.onCountChanged(result);
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        // Both branches reset visibility and listeners because holders are recycled: an add cell
        // hides the name, so an app row must show it again.
        if (position >= appList.size()) {
            appViewHolder.iconView.setImageResource(R.drawable.ic_selection_add);
            appViewHolder.nameView.setVisibility(View.GONE);
            appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, null);
                    }
                }
            });
            appViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, position, null);
                    }
                    return true;
                }
            });
        } else {
            appViewHolder.nameView.setVisibility(View.VISIBLE);
            // A null entry, or one without appInfo, is drawn with AppListHelper's result for a
            // null package name.
            if (appList.get(position) == null || appList.get(position).appInfo == null) {
                appViewHolder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, null));
                appViewHolder.nameView.setText(AppListHelper.getAppLabel(context, null));
            } else {
                appViewHolder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, appList.get(position).appInfo.packageName));
                appViewHolder.nameView.setText(AppListHelper.getAppLabel(context, appList.get(position).appInfo.packageName));
            }
            // The item is captured at bind time together with position. It may be null, so a
            // listener cannot tell a null entry from an add cell by the item alone.
            ApplicationInfoWrap item = appList.get(position);
            appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
            appViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, position, item);
                    }
                    return true;
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (horizontal) {
            // Inflating with a null parent means the root's layout_width and layout_height are not
            // applied from the XML.
            v = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list_horizontal, null);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list, null);
        }
        return new AppViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnAppActionListener {
        /**
         * infoWrap is null for add cells and may also be null for empty entries.
         */
        void onItemClick(int position, ApplicationInfoWrap infoWrap);
        void onItemLongClick(View v, int position, ApplicationInfoWrap infoWrap);
        /**
         * Receives every value that getItemCount returns.
         */
        void onCountChanged(int count);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        /**
         * Same object as the inherited itemView. The two child views are looked up once per holder
         * and reused on every bind.
         */
        public View itemView;
        public ImageView iconView;
        public TextView nameView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.iconView = itemView.findViewById(R.id.app_icon);
            this.nameView = itemView.findViewById(R.id.app_name);
        }
    }
}
