/*
 * Binds a CardView page for one app entry and exposes its description, detail text, icon, name and
 * market-link views as public fields. inflate builds the card from its layout resource and hands
 * it to bind. bind looks up six child ids in order and throws an exception naming the first
 * missing one. bind also requires a goto_setting_hint view, which it checks but does not store.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemPageOtherOurAppsBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    @NonNull
    public final TextView appDesc;

    @NonNull
    public final TextView appDescDetail;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final TextView appName;

    @NonNull
    public final LinearLayout goToMarket;

    /**
     * Stores the root and the five exposed child views. The hint view is accepted here but not
     * assigned to any field.
     */
    public ItemPageOtherOurAppsBinding(@NonNull CardView rootView, @NonNull TextView appDesc,
            @NonNull TextView appDescDetail, @NonNull ImageView appIcon, @NonNull TextView appName,
            @NonNull LinearLayout goToMarket, @NonNull TextView gotoSettingHint) {
        this.root = rootView;
        this.appDesc = appDesc;
        this.appDescDetail = appDescDetail;
        this.appIcon = appIcon;
        this.appName = appName;
        this.goToMarket = goToMarket;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static ItemPageOtherOurAppsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent supply layout params. A true
        // attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_page_other_our_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPageOtherOurAppsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported below.
        int id;
        // Each failed lookup leaves its id in id and jumps past the return to the error path
        // below.
        missingId: {
            id = R.id.app_desc;
            TextView appDesc = ViewBindings.findChildViewById(rootView, id);
            if (appDesc == null) {
                break missingId;
            }

            id = R.id.app_desc_detail;
            TextView appDescDetail = ViewBindings.findChildViewById(rootView, id);
            if (appDescDetail == null) {
                break missingId;
            }

            id = R.id.app_icon;
            ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.app_name;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.go_to_market;
            LinearLayout goToMarket = ViewBindings.findChildViewById(rootView, id);
            if (goToMarket == null) {
                break missingId;
            }

            id = R.id.goto_setting_hint;
            TextView gotoSettingHint = ViewBindings.findChildViewById(rootView, id);
            if (gotoSettingHint == null) {
                break missingId;
            }

            // The cast requires the layout's top-level view to be a CardView, or
            // ClassCastException is thrown.
            return new ItemPageOtherOurAppsBinding((CardView) rootView, appDesc, appDescDetail,
                    appIcon, appName, goToMarket, gotoSettingHint);
        }
        // The int id is turned into its resource name so the exception says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
