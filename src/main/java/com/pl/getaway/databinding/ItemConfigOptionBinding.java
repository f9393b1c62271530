/*
 * Exposes a CardView root through getRoot, returning whatever the public rootView_ field currently
 * holds.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemConfigOptionBinding implements ViewBinding {
  @NonNull
  public CardView rootView_;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView_;
  }
}
