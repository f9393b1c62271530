/*
 * Exposes a CardView root through getRoot, which returns the public rootView_ field without any
 * lookup.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemDiyUninstallBinding implements ViewBinding {
  @NonNull
  public CardView rootView_;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView_;
  }
}
