/*
 * Wraps a FrameLayout root; getRoot returns the public, non-final rootView_ field as it stands.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDiyUninstallDividerBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView_;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }
}
