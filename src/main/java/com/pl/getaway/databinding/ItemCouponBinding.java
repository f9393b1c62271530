/*
 * Gives access to a CardView root by returning the public, non-final rootView_ field from getRoot.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemCouponBinding implements ViewBinding {
  @NonNull
  public CardView rootView_;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView_;
  }
}
