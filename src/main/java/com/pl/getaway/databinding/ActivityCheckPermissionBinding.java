/*
 * Exposes a RelativeLayout root through the ViewBinding contract; getRoot returns whatever view
 * the public rootView field holds.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCheckPermissionBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
