/*
 * Binds a LinearLayout item that holds a RecyclerView list, an app name text and a suggestion text
 * inside a CardView. inflate builds the item from its layout resource, optionally attaches it to
 * the parent, and calls bind. bind looks up four ids in order and, when all are present, stores
 * them with the root as public final fields. Otherwise it throws an exception naming the first
 * missing id.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemPlayDoctorAppAnalysisBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * The nested list inside the item. Any adapter and layout manager for it must be set by the
     * caller.
     */
    @NonNull
    public final RecyclerView appAnalyseList;

    @NonNull
    public final TextView appName;

    @NonNull
    public final TextView_AutoFit appSuggest;

    /**
     * The card that wraps the appSuggest text, kept separately so the whole card can be handled
     * apart from its text.
     */
    @NonNull
    public final CardView appSuggestLayout;

    public ItemPlayDoctorAppAnalysisBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView appAnalyseList, @NonNull TextView appName,
            @NonNull TextView_AutoFit appSuggest, @NonNull CardView appSuggestLayout) {
        this.root = rootView;
        this.appAnalyseList = appAnalyseList;
        this.appName = appName;
        this.appSuggest = appSuggest;
        this.appSuggestLayout = appSuggestLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPlayDoctorAppAnalysisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The item is inflated against parent without attaching, so layout params come from
        // parent. Adding the view happens only below, and only when attachToParent is true, in
        // which case parent must be non-null.
        View root = inflater.inflate(R.layout.item_play_doctor_app_analysis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlayDoctorAppAnalysisBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported below.
        int id;
        // The lookup order is list, name, suggestion, card. When several views are absent, only
        // the first in this order is reported.
        missingId: {
            id = R.id.app_analyse_list;
            RecyclerView appAnalyseList = ViewBindings.findChildViewById(rootView, id);
            if (appAnalyseList == null) {
                break missingId;
            }

            id = R.id.app_name;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.app_suggest;
            TextView_AutoFit appSuggest = ViewBindings.findChildViewById(rootView, id);
            if (appSuggest == null) {
                break missingId;
            }

            id = R.id.app_suggest_layout;
            CardView appSuggestLayout = ViewBindings.findChildViewById(rootView, id);
            if (appSuggestLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new ItemPlayDoctorAppAnalysisBinding((LinearLayout) rootView, appAnalyseList,
                    appName, appSuggest, appSuggestLayout);
        }
        // Turns the failing id into its resource name for the error message. For example, if
        // app_suggest is missing, the list and the name are found, id stays at R.id.app_suggest,
        // and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
