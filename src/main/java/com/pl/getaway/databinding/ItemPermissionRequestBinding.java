/*
 * Exposes a CardView through a public, reassignable root field, which getRoot returns as the
 * binding's root view.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemPermissionRequestBinding implements ViewBinding {
    @NonNull
    public CardView root;

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }
}
