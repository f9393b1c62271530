/*
 * Exposes a LinearLayout as a ViewBinding root; nothing here assigns the public field, so getRoot
 * returns whatever was stored.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardPointsBinding implements ViewBinding{
    @NonNull
    public LinearLayout root;
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
