/*
 * Renders a section header row with a title and, when a message exists, a hint icon that opens a
 * guide dialog. The adapter builds the view and holder through the static createView and
 * createViewHolder pair, selected by view type 1. bindViewHolder sets the title and decides per
 * bind whether the header is clickable. A tap passes the stored title and message to GuideUtil on
 * the hosting activity.
 */
package com.pl.getaway.component.Activity.listgroup.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.databinding.CardDividerBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;

import app.shared.DefaultProvider;
import app.shared.DensityUtil;
import app.shared.ListItem;

public class GroupIndicatorItem implements ListItem {
    public String title;
    public String message;

    public GroupIndicatorItem(Context context, String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * The activity is found from the tapped view and cast to BaseActivity, so the list must be
     * hosted in a BaseActivity or this throws ClassCastException.
     */
    private void showGuide(View view) {
        GuideUtil.showMessageWithTitle((BaseActivity) DensityUtil.getActivity(view), title, message);
    }


    public static BaseListGroupAdapter.GroupViewHolder createViewHolder(View itemView) {
        return new IndicatorViewHolder(itemView);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_indicator, parent, false);
    }

    @Override
    public int getItemViewType(int group_position) {
        return 1;
    }

    @Override
    public void bindViewHolder(BaseListGroupAdapter.GroupViewHolder viewHolder, int group_position) {
        IndicatorViewHolder holder = (IndicatorViewHolder) viewHolder;
        holder.binding.dividerTitle.setText(title);
        // A null or empty message hides the icon and clears the click handler. Clearing is
        // required because holders are recycled: a header bound earlier with a message would
        // otherwise still open that old guide.
        if(TextUtils.isEmpty(message)) {
            holder.binding.hintIcon.setVisibility(View.GONE);
            holder.binding.getRoot().setOnClickListener(null);
        } else {
            holder.binding.hintIcon.setVisibility(View.VISIBLE);
            holder.binding.getRoot().setOnClickListener(v -> showGuide(v));
        }
    }

    @Override
    public Object getData() {
        return DefaultProvider.getDefault(this);
    }

    public static class IndicatorViewHolder extends BaseListGroupAdapter.GroupViewHolder{
        public CardDividerBinding binding;

        public IndicatorViewHolder(View view) {
            super(view);
            // Binds to the divider_layout child, so item_group_indicator must contain that id.
            binding = CardDividerBinding.bind(view.findViewById(R.id.divider_layout));
        }
    }
}
