/*
 * Exposes a CardView as the ViewBinding root: getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardDailyReportBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
