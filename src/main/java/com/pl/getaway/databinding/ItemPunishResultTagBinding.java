/*
 * Wraps a FrameLayout as a ViewBinding whose getRoot returns the public rootLayout field as
 * currently assigned.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPunishResultTagBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootLayout;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
