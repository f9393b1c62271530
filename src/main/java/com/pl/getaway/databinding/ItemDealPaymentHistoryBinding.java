/*
 * Wraps a CardView root: getRoot hands back the public rootView_ field exactly as last assigned.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemDealPaymentHistoryBinding implements ViewBinding {
  @NonNull
  public CardView rootView_;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView_;
  }
}
