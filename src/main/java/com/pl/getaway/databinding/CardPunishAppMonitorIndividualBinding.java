/*
 * Binds a LinearLayout card that holds one switch, found by the running_punish_black_individual
 * id. inflate creates the view tree, optionally adds it to a parent and hands it to bind. bind
 * looks up the switch and fails at once when it is absent.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardPunishAppMonitorIndividualBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final SwitchTextView individualSwitch;
    
    public CardPunishAppMonitorIndividualBinding(
        @NonNull LinearLayout rootLayout,
        @NonNull LinearLayout linearLayout,
        @NonNull SwitchTextView individualSwitch) {
        this.rootLayout = rootLayout;
        this.individualSwitch = individualSwitch;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static CardPunishAppMonitorIndividualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false and then added by hand, so the return
        // value is always the inflated root. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.card_punish_app_monitor_individual, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static CardPunishAppMonitorIndividualBinding bind(@NonNull View rootView) {
        // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
        LinearLayout linearLayout = (LinearLayout) rootView;
        SwitchTextView individualSwitch = 
            (SwitchTextView) ViewBindings.findChildViewById(rootView, R.id.running_punish_black_individual);
        if (individualSwitch == null) {
            // Using the resource name makes the error message point at the missing id.
            String missingId = rootView.getResources().getResourceName(R.id.running_punish_black_individual);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new CardPunishAppMonitorIndividualBinding(
            (LinearLayout) rootView, linearLayout, individualSwitch
        );
    }

}
