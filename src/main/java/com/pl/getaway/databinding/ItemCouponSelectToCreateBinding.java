/*
 * Exposes a LinearLayout root via getRoot; the public rootView_ field is non-final, so callers may
 * set it.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCouponSelectToCreateBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView_;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }
}
