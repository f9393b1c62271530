/*
 * Binds a RelativeLayout row for one points history entry, with text views for the change, reason,
 * time, total and locked total. inflate builds the row from its layout resource, optionally adds
 * it to the parent, and passes it to bind. bind looks up the five ids in order, then builds the
 * binding with each view as a public final field, or throws an exception naming the first id it
 * could not find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemPointHistoryBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView pointChange;

    @NonNull
    public final TextView pointReason;

    @NonNull
    public final TextView pointTime;

    @NonNull
    public final TextView pointTotal;

    @NonNull
    public final TextView pointTotalLocked;

    /**
     * Stores the root and all five text views exactly as bind resolved them.
     */
    public ItemPointHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView pointChange,
            @NonNull TextView pointReason, @NonNull TextView pointTime,
            @NonNull TextView pointTotal, @NonNull TextView pointTotalLocked) {
        this.root = rootView;
        this.pointChange = pointChange;
        this.pointReason = pointReason;
        this.pointTime = pointTime;
        this.pointTotal = pointTotal;
        this.pointTotalLocked = pointTotalLocked;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPointHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false keeps the parent's layout params. If
        // attachToParent is true, the view is added below, so parent must not be null.
        View root = inflater.inflate(R.layout.item_point_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPointHistoryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported below.
        int id;
        // Each null lookup exits the labeled block with id set to that view's id, skipping the
        // return. The order is change, reason, time, total, then locked total.
        missingId: {
            id = R.id.point_change;
            TextView pointChange = ViewBindings.findChildViewById(rootView, id);
            if (pointChange == null) {
                break missingId;
            }

            id = R.id.point_reason;
            TextView pointReason = ViewBindings.findChildViewById(rootView, id);
            if (pointReason == null) {
                break missingId;
            }

            id = R.id.point_time;
            TextView pointTime = ViewBindings.findChildViewById(rootView, id);
            if (pointTime == null) {
                break missingId;
            }

            id = R.id.point_total;
            TextView pointTotal = ViewBindings.findChildViewById(rootView, id);
            if (pointTotal == null) {
                break missingId;
            }

            id = R.id.point_total_locked;
            TextView pointTotalLocked = ViewBindings.findChildViewById(rootView, id);
            if (pointTotalLocked == null) {
                break missingId;
            }

            // The cast requires the row's top view to be a RelativeLayout. Any other root type
            // throws ClassCastException.
            return new ItemPointHistoryBinding((RelativeLayout) rootView, pointChange, pointReason,
                    pointTime, pointTotal, pointTotalLocked);
        }
        // Maps the failing id to its resource name. For example, if only point_total_locked is
        // missing, the first four lookups pass and that last name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
