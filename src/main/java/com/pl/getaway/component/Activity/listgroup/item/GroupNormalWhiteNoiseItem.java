/*
 * Supplies only the view-building half of a white-noise group row. The static createView inflates
 * item_group_normal_white_noise, and createViewHolder wraps it. getItemViewType, bindViewHolder
 * and getData from ListItem are left to concrete subclasses.
 */
package com.pl.getaway.component.Activity.listgroup.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.getaway.fast.R;

import app.shared.ListItem;

public abstract class GroupNormalWhiteNoiseItem implements ListItem {

    public static BaseListGroupAdapter.GroupViewHolder createViewHolder(View itemView) {
        return new NormalViewHolder(itemView);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_normal_white_noise, parent, false);
    }

    /**
     * The holder stores no view references as fields, so code that binds this row has to look its
     * views up from itemView.
     */
    public static class NormalViewHolder extends BaseListGroupAdapter.GroupViewHolder {

        public NormalViewHolder(View view) {
            super(view);
            TextView name = view.findViewById(R.id.name);
            AppCompatRadioButton radioButton = view.findViewById(R.id.is_selected);
            TextView tvName1 = view.findViewById(R.id.whiteNoiseName1);
            TextView tvName2 = view.findViewById(R.id.whiteNoiseName2);
            TextView tvName3 = view.findViewById(R.id.whiteNoiseName3);
        }
    }
}
