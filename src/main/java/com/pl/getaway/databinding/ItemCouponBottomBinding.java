/*
 * Exposes a FrameLayout root through getRoot, which returns the public, reassignable rootView_
 * field unchanged.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCouponBottomBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView_;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }
}
