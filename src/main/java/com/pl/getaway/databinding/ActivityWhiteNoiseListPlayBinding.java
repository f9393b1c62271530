/*
 * Exposes the FrameLayout held in rootView as the binding's root through the ViewBinding getRoot
 * contract.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWhiteNoiseListPlayBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
