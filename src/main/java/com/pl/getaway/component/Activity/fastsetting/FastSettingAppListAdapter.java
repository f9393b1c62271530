/*
 * Binds a list of ApplicationInfoWrap entries to grid cells showing the app icon and label. The
 * cells also carry selection and exclusion overlays. The adapter holds no selection state: on
 * every bind it asks OnAppActionListener whether the entry is selected or excluded and what
 * exclusion message to show. Clicks and long clicks are passed back to the listener with the
 * position and item, so setListener must be called before the first bind.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.StringUtil;

import app.shared.CollectionUtil;

import java.util.List;

public class FastSettingAppListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ApplicationInfoWrap> items;
    public OnAppActionListener listener;

    /**
     * A static accessor used from the anonymous click listener. It reads the field at click time,
     * so a listener replaced after binding still receives clicks.
     */
    public static OnAppActionListener getListener(FastSettingAppListAdapter adapter) {
        return adapter.listener;
    }
    public void setItems(List<ApplicationInfoWrap> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    public FastSettingAppListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnAppActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        ApplicationInfoWrap item;
        // Positions at or past items.size() get the empty-slot icon and a null item. The listener
        // is then queried and called with that null.
        if (position >= items.size()) {
            holder.icon.setImageResource(R.drawable.ic_selection_empty);
            item = null;
            // This visibility is overwritten further down by listener.isSelected, which has the
            // final say for every position.
            holder.selectedLayout.setVisibility(View.GONE);
        } else {
            item = items.get(position);
            Drawable appIcon = AppListHelper.getAppIcon(context, items.get(position).appInfo.packageName);
            String appLabel = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), items.get(position).appInfo.packageName);
            holder.name.setText(appLabel);
            // When StringUtil.isAlphanumeric is true, the length counts half. For example, a
            // 20-character alphanumeric label counts as 10 and gets 8dip text, while a
            // 20-character label that fails the check counts as 20 and gets 6dip.
            int length = StringUtil.isAlphanumeric(appLabel) ? appLabel.length() / 2 : appLabel.length();
            if (length <= 8) {
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else if (length <= 16) {
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            } else {
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
            }
            // With no icon found, the holder keeps whatever drawable it showed for its previous
            // binding.
            if (appIcon != null) {
                holder.icon.setImageDrawable(appIcon);
            }
        }
        // A final copy is needed so the anonymous class and the lambda can capture the item.
        final ApplicationInfoWrap finalItem = item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(FastSettingAppListAdapter.this).onItemClick(position, finalItem);
            }
        });
        holder.itemView.setOnLongClickListener(view ->{
            // Returning true consumes the long click, so the normal click handler is not fired
            // afterwards.
            listener.onItemLongClick(view, position, finalItem);
            return true;
        });
        // Overlays are set on every bind from the listener's answers, so recycled cells never
        // carry over another position's selection or exclusion state.
        holder.selectedLayout.setVisibility(listener.isSelected(position, item) ? View.VISIBLE : View.GONE );
        holder.excludeLayout.setVisibility(listener.isExcluded(position, item) ? View.VISIBLE : View.GONE );
        holder.excludeMessage.setText(listener.getExcludeMessage(position, item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list_in_fast_setting, null);
        return new AppViewHolder(viewHolder);
    }

    /**
     * Looks up each child view once when the cell is created, so binding only updates content.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView icon;
        public TextView name;
        public View selectedLayout;
        public View excludeLayout;
        public TextView excludeMessage;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            selectedLayout = itemView.findViewById(R.id.selected_layout);
            excludeLayout = itemView.findViewById(R.id.exclude_layout);
            excludeMessage = itemView.findViewById(R.id.exclude_msg);
        }
    }

    /**
     * Only click and selection are required; long click, exclusion and its message are optional.
     */
    public interface OnAppActionListener {
        void onItemClick(int position, ApplicationInfoWrap item);

        default void onItemLongClick(View view, int position, ApplicationInfoWrap item) {
        }

        boolean isSelected(int position, ApplicationInfoWrap item);

        default boolean isExcluded(int position, ApplicationInfoWrap item) {
            return false;
        }

        default String getExcludeMessage(int position, ApplicationInfoWrap item) {
            return null;
        }
    }
}
