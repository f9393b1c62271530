/*
 * Gives typed access to one product bundle card: a CardView root with an icon and five text views
 * for title, description, effective time, remaining amount and an action label. bind finds each
 * child by id in sequence. It returns a holder only when all six exist, and otherwise throws with
 * the name of the first absent id.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.updatesdk.R;

/**
 * 每一个product bundle的item view
 */

public final class ItemProductsBundleBinding implements ViewBinding {

    @NonNull
    public final CardView rootCard;

    @NonNull
    public final TextView action;

    @NonNull
    public final TextView bundleDesc;

    @NonNull
    public final TextView bundleEffectTime;

    @NonNull
    public final ImageView bundleIcon;

    @NonNull
    public final TextView bundleRemain;

    @NonNull
    public final TextView bundleTitle;

    /**
     * Takes views that bind has already found; it does no lookups or checks of its own.
     */
    public ItemProductsBundleBinding(@NonNull CardView rootView, @NonNull TextView action,
                                     @NonNull TextView bundleDesc,
                                     @NonNull TextView bundleEffectTime,
                                     @NonNull ImageView bundleIcon,
                                     @NonNull TextView bundleRemain,
                                     @NonNull TextView bundleTitle) {
        this.rootCard = rootView;
        this.action = action;
        this.bundleDesc = bundleDesc;
        this.bundleEffectTime = bundleEffectTime;
        this.bundleIcon = bundleIcon;
        this.bundleRemain = bundleRemain;
        this.bundleTitle = bundleTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootCard;
    }

    @NonNull
    public static ItemProductsBundleBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first child not found, and id then still holds that child's id for
        // the message below.
        missingId: {
            // The action id is read from the imported com.huawei.updatesdk.R, while every later id
            // comes from com.pl.getaway.getaway.fast.R by full name; the child must carry exactly
            // this id value for the lookup to find it.
            id = R.id.action;
            TextView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            id = com.pl.getaway.getaway.fast.R.id.bundle_desc;
            TextView bundleDesc = ViewBindings.findChildViewById(rootView, id);
            if (bundleDesc == null) {
                break missingId;
            }

            id = com.pl.getaway.getaway.fast.R.id.bundle_effect_time;
            TextView bundleEffectTime = ViewBindings.findChildViewById(rootView, id);
            if (bundleEffectTime == null) {
                break missingId;
            }

            id = com.pl.getaway.getaway.fast.R.id.bundle_icon;
            ImageView bundleIcon = ViewBindings.findChildViewById(rootView, id);
            if (bundleIcon == null) {
                break missingId;
            }

            id = com.pl.getaway.getaway.fast.R.id.bundle_remain;
            TextView bundleRemain = ViewBindings.findChildViewById(rootView, id);
            if (bundleRemain == null) {
                break missingId;
            }

            id = com.pl.getaway.getaway.fast.R.id.bundle_title;
            TextView bundleTitle = ViewBindings.findChildViewById(rootView, id);
            if (bundleTitle == null) {
                break missingId;
            }

            // rootView must itself be a CardView, or this cast throws ClassCastException.
            return new ItemProductsBundleBinding((CardView) rootView, action, bundleDesc,
                    bundleEffectTime, bundleIcon, bundleRemain, bundleTitle);
        }
        // Example: if bundle_remain is absent, id here is the bundle_remain id, so the message
        // ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
