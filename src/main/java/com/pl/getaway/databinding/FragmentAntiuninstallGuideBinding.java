/*
 * View binding whose root is a CardView; getRoot simply returns the current value of the mutable
 * rootView field.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class FragmentAntiuninstallGuideBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
