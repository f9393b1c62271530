/*
 * Wraps a CardView as a ViewBinding whose getRoot returns the public rootCard field as currently
 * assigned.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemProblemNormalBinding implements ViewBinding {

    @NonNull
    public CardView rootCard;

    @Override
    @NonNull
    public CardView getRoot() {
        return rootCard;
    }
}
