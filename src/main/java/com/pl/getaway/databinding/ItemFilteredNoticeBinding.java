/*
 * Wraps a CardView root; getRoot returns whatever the public rootView_ field holds, with no child
 * lookups.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemFilteredNoticeBinding implements ViewBinding {
  @NonNull
  public CardView rootView_;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView_;
  }
}
