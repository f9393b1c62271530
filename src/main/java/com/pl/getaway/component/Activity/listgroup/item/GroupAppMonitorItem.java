/*
 * Shows one app-monitor situation as a row in a grouped list and forwards taps on it to a
 * caller-supplied listener. The adapter builds the view through the static createView and
 * createViewHolder pair and picks that pair by view type 7. bindViewHolder then hands the holder's
 * data binding to AppMonitorSituationAdapter.bindItemView to fill the card. It sets fresh click
 * and long-click handlers on every bind, so a recycled holder always reports the situation it
 * currently shows.
 */
package com.pl.getaway.component.Activity.listgroup.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.databinding.ItemAppMonitorSituationListNormalBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.appmonitor.AppMonitorSituationAdapter;

import app.shared.DefaultProvider;
import app.shared.ListItem;

public class GroupAppMonitorItem implements ListItem {
    public Context context;
    public AppMonitorSituation situation;
    public ItemActionListener listener;

    public GroupAppMonitorItem(Context context, AppMonitorSituation situation, ItemActionListener listener) {
        this.context = context;
        this.situation = situation;
        // Called only for its side effect; the returned value is discarded.
        situation.getAdvancedBlackSetting();
        this.listener = listener;
    }


    public static BaseListGroupAdapter.GroupViewHolder createViewHolder(View itemView) {
        return new NormalViewHolder(itemView);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_app_monitor, parent, false);
    }

    @Override
    public int getItemViewType(int group_position) {
        return 7;
    }

    @Override
    public void bindViewHolder(BaseListGroupAdapter.GroupViewHolder viewHolder, int position) {
        // The cast holds only if the adapter created this holder through createViewHolder for type
        // 7; a holder built for another type throws ClassCastException here.
        NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
        ItemAppMonitorSituationListNormalBinding binding = normalViewHolder.binding;
        AppMonitorSituationAdapter.bindItemView(context, situation, binding, false);
        // Listeners are replaced on each bind because holders are recycled; otherwise a reused row
        // would report the situation it showed before.
        normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes taps do nothing instead of failing.
                if (listener != null)
                    listener.onItemClick(situation);
            }
        });
        normalViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null)
                    listener.onItemLongClick(situation, position);
                // Returning true consumes the long press, so it is not also delivered as a normal
                // click.
                return true;
            }
        });
    }

    @Override
    public Object getData() {
        return DefaultProvider.getDefault(this);
    }

    public static class NormalViewHolder extends BaseListGroupAdapter.GroupViewHolder {
        public ItemAppMonitorSituationListNormalBinding binding;

        public NormalViewHolder(View view) {
            super(view);
            // The binding is attached to the item_root_card child rather than to the inflated
            // root, so that id must exist inside item_group_app_monitor.
            binding = ItemAppMonitorSituationListNormalBinding.bind(view.findViewById(R.id.item_root_card));
        }
    }

    public interface ItemActionListener {
        void onItemClick(AppMonitorSituation situation);

        void onItemLongClick(AppMonitorSituation situation, int position);
    }
}
