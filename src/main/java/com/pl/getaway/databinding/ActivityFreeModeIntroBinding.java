/*
 * Binds R.layout.activity_free_mode_intro, which has a LinearLayout root and six required
 * children. bind verifies all six and fails on the first one missing. Only the Toolbar and the two
 * TextViews become fields. The ScrollView, the inner LinearLayout and the AppCompatTextView are
 * still required to exist, but once binding succeeds they can be reached only by searching
 * rootView.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityFreeModeIntroBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView showDemoNow;

    @NonNull
    public final TextView startNow;

    @NonNull
    public final Toolbar toolbar;

    /**
     * adMemberLayout, canHideLayout and presentMemberTime are accepted and required, but they are
     * not stored. Removing any of them from the layout still makes bind throw, even though no
     * field depends on it.
     */
    public ActivityFreeModeIntroBinding(@NonNull LinearLayout rootView,
                                         @NonNull ScrollView adMemberLayout, @NonNull LinearLayout canHideLayout,
                                         @NonNull AppCompatTextView presentMemberTime, @NonNull TextView showDemoNow,
                                         @NonNull TextView startNow, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.showDemoNow = showDemoNow;
        this.startNow = startNow;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFreeModeIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFreeModeIntroBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself. Attachment happens only through the
        // explicit addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_free_mode_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFreeModeIntroBinding bind(@NonNull View rootView) {
        int id;
        // The six lookups run in alphabetical order of id name and stop at the first miss. For
        // example, if can_hide_layout and toolbar are both absent, the exception names
        // can_hide_layout.
        missingId: {
            id = R.id.ad_member_layout;
            ScrollView adMemberLayout = ViewBindings.findChildViewById(rootView, id);
            if (adMemberLayout == null) {
                break missingId;
            }

            id = R.id.can_hide_layout;
            LinearLayout canHideLayout = ViewBindings.findChildViewById(rootView, id);
            if (canHideLayout == null) {
                break missingId;
            }

            id = R.id.present_member_time;
            // The view at present_member_time must be an AppCompatTextView or a subclass. A plain
            // TextView there fails with ClassCastException on assignment.
            AppCompatTextView presentMemberTime = ViewBindings.findChildViewById(rootView, id);
            if (presentMemberTime == null) {
                break missingId;
            }

            id = R.id.show_demo_now;
            TextView showDemoNow = ViewBindings.findChildViewById(rootView, id);
            if (showDemoNow == null) {
                break missingId;
            }

            id = R.id.start_now;
            TextView startNow = ViewBindings.findChildViewById(rootView, id);
            if (startNow == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout, and it is checked only
            // after all six lookups succeed.
            return new ActivityFreeModeIntroBinding((LinearLayout) rootView, adMemberLayout,
                    canHideLayout, presentMemberTime, showDemoNow, startNow, toolbar);
        }
        // Maps the last id tried to its package:id/entry name so the exception identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
