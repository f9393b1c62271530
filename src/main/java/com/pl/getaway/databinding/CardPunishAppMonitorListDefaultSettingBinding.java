/*
 * Binds a LinearLayout card that shows a list name and a selection switch. inflate builds the view
 * tree, optionally adds it to a parent and passes it to bind. bind looks up both child views by id
 * and throws if either one is missing.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardPunishAppMonitorListDefaultSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final SwitchTextView selectSwitch;
    
    public CardPunishAppMonitorListDefaultSettingBinding(
        @NonNull LinearLayout rootLayout,
        @NonNull LinearLayout linearLayout,
        @NonNull AppCompatTextView nameText,
        @NonNull SwitchTextView selectSwitch) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.selectSwitch = selectSwitch;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static CardPunishAppMonitorListDefaultSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand after inflating, so parent must be non-null when
        // attachToParent is true. The returned binding always wraps the inflated root.
        View root = inflater.inflate(R.layout.card_punish_app_monitor_list_default_setting, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static CardPunishAppMonitorListDefaultSettingBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here, before any lookup
        // runs.
        LinearLayout linearLayout = (LinearLayout) rootView;
        AppCompatTextView nameText = 
            (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.default_app_monitor_list_name);
        // The lookups run in order, so when both views are missing only the name text's id is
        // reported.
        if (nameText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.default_app_monitor_list_name);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        SwitchTextView selectSwitch = 
            (SwitchTextView) ViewBindings.findChildViewById(rootView, R.id.select_default_app_monitor_list);
        if (selectSwitch == null) {
            String missingId = rootView.getResources().getResourceName(R.id.select_default_app_monitor_list);
            // The message carries the full resource name of the missing id, in package:type/entry
            // form.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // By this point the root cast and both lookups have succeeded, so every field of the
        // returned binding is non-null.
        return new CardPunishAppMonitorListDefaultSettingBinding(
            (LinearLayout) rootView, linearLayout, nameText, selectSwitch
        );
    }

}
