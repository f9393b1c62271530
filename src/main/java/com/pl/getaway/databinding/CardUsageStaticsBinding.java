/*
 * Implements ViewBinding with a CardView root; getRoot returns the current value of the public
 * rootView field.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardUsageStaticsBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
