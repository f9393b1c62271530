/*
 * Wraps a RelativeLayout root; getRoot hands back the public, non-final rootView_ field unchanged,
 * with no child lookups.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGalleryListCardBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView_;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }
}
