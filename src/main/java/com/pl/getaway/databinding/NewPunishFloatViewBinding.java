/*
 * Wraps a KeyRelativeLayout as a view binding's root, and getRoot returns whatever the public,
 * reassignable rootView field currently holds, keeping that type.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.view.KeyRelativeLayout;

public final class NewPunishFloatViewBinding implements ViewBinding {
  @NonNull
  public KeyRelativeLayout rootView;

  @Override
  @NonNull
  public KeyRelativeLayout getRoot() {
    return rootView;
  }
}
