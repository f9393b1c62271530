/*
 * Wraps a FrameLayout as a view binding's root, and getRoot returns the current value of the
 * public, reassignable rootView field.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OneMsgIntroCardViewstubBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
