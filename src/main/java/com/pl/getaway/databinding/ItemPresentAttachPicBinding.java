/*
 * Holds the views of an attached-picture item, a RelativeLayout root and its image. It builds them
 * by inflating the item_present_attach_pic layout and looking up the pic child, and throws at once
 * if that child is absent.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemPresentAttachPicBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatImageView picImage;

    public ItemPresentAttachPicBinding(@NonNull RelativeLayout rootView,
                                       @NonNull AppCompatImageView picImage) {
        this.rootLayout = rootView;
        this.picImage = picImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemPresentAttachPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the call returns the layout's own root, which bind needs;
        // when attachToParent is true the view is added by hand below, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.item_present_attach_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPresentAttachPicBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out while id still names the view that was
        // not found.
        missingId: {
            id = R.id.pic;
            AppCompatImageView picImage = ViewBindings.findChildViewById(rootView, id);
            if (picImage == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, or this cast throws ClassCastException.
            return new ItemPresentAttachPicBinding((RelativeLayout) rootView, picImage);
        }
        // Turns the failed id into its full resource name, ending in id/pic, for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
