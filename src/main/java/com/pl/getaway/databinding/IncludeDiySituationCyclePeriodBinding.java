/*
 * View binding whose root is a CardView kept in a public, non-final field; getRoot returns its
 * current value.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class IncludeDiySituationCyclePeriodBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
