/*
 * Binds a LinearLayout row holding four app slots, each a layout, a logo and a name, plus a detail
 * name view. inflate builds the row from its layout resource, optionally adds it to the parent,
 * and passes it to bind. bind looks up all thirteen child ids in a fixed order and either builds
 * the binding or throws an exception naming the first id it could not find. The instance keeps
 * only the root layout, which getRoot returns.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemOtherOurAppsDiffTitleBinding implements ViewBinding {
    /**
     * The row's top-level view, taken from the view given to bind, so that view must be a
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout root;

    public ItemOtherOurAppsDiffTitleBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout appLayout1, @NonNull LinearLayout appLayout2,
            @NonNull LinearLayout appLayout3, @NonNull LinearLayout appLayout4,
            @NonNull ImageView appLogo1, @NonNull ImageView appLogo2, @NonNull ImageView appLogo3,
            @NonNull ImageView appLogo4, @NonNull TextView_AutoFit appName1,
            @NonNull TextView_AutoFit appName2, @NonNull TextView_AutoFit appName3,
            @NonNull TextView_AutoFit appName4, @NonNull TextView_AutoFit detailName) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemOtherOurAppsDiffTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row is returned detached and the caller must add it to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOtherOurAppsDiffTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can still read layout
        // params from it, while adding the view is left to the step below. When attachToParent is
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.item_other_our_apps_diff_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding always goes through bind, so a layout missing any required child fails here, not
        // on later use.
        return bind(root);
    }

    @NonNull
    public static ItemOtherOurAppsDiffTitleBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported below.
        int id;
        // Any lookup that returns null breaks out of this labeled block with id still holding the
        // failing id. Only the path where every lookup succeeds returns from inside the block.
        missingId: {
            id = R.id.app_layout_1;
            LinearLayout appLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (appLayout1 == null) {
                break missingId;
            }

            id = R.id.app_layout_2;
            LinearLayout appLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (appLayout2 == null) {
                break missingId;
            }

            id = R.id.app_layout_3;
            LinearLayout appLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (appLayout3 == null) {
                break missingId;
            }

            id = R.id.app_layout_4;
            LinearLayout appLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (appLayout4 == null) {
                break missingId;
            }

            id = R.id.app_logo_1;
            ImageView appLogo1 = ViewBindings.findChildViewById(rootView, id);
            if (appLogo1 == null) {
                break missingId;
            }

            id = R.id.app_logo_2;
            ImageView appLogo2 = ViewBindings.findChildViewById(rootView, id);
            if (appLogo2 == null) {
                break missingId;
            }

            id = R.id.app_logo_3;
            ImageView appLogo3 = ViewBindings.findChildViewById(rootView, id);
            if (appLogo3 == null) {
                break missingId;
            }

            id = R.id.app_logo_4;
            ImageView appLogo4 = ViewBindings.findChildViewById(rootView, id);
            if (appLogo4 == null) {
                break missingId;
            }

            id = R.id.app_name_1;
            TextView_AutoFit appName1 = ViewBindings.findChildViewById(rootView, id);
            if (appName1 == null) {
                break missingId;
            }

            id = R.id.app_name_2;
            TextView_AutoFit appName2 = ViewBindings.findChildViewById(rootView, id);
            if (appName2 == null) {
                break missingId;
            }

            id = R.id.app_name_3;
            TextView_AutoFit appName3 = ViewBindings.findChildViewById(rootView, id);
            if (appName3 == null) {
                break missingId;
            }

            id = R.id.app_name_4;
            TextView_AutoFit appName4 = ViewBindings.findChildViewById(rootView, id);
            if (appName4 == null) {
                break missingId;
            }

            id = R.id.detail_name;
            TextView_AutoFit detailName = ViewBindings.findChildViewById(rootView, id);
            if (detailName == null) {
                break missingId;
            }

            // The cast needs the layout's top view to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new ItemOtherOurAppsDiffTitleBinding((LinearLayout) rootView, appLayout1,
                    appLayout2, appLayout3, appLayout4, appLogo1, appLogo2, appLogo3, appLogo4,
                    appName1, appName2, appName3, appName4, detailName);
        }
        // Turns the numeric id left by the failed lookup into its resource name for the message.
        // For example, if app_logo_3 is missing, the four layouts and the first two logos are
        // found, id stays at R.id.app_logo_3, and that entry is reported.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing means callers never receive a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
