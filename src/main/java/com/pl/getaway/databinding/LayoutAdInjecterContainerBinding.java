/*
 * Wraps a LinearLayout as a view binding's root, and getRoot returns whatever the public,
 * reassignable rootView field holds at call time, typed as LinearLayout.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAdInjecterContainerBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return (LinearLayout) rootView;
  }
}
