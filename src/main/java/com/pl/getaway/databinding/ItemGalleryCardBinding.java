/*
 * Exposes a RelativeLayout root via getRoot, returning the public rootView_ field with no
 * inflation or binding.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGalleryCardBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView_;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }
}
