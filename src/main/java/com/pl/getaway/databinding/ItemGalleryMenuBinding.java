/*
 * Wraps a row whose root is a single TextView, returned by getRoot from the public rootView_
 * field.
 */
package com.pl.getaway.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGalleryMenuBinding implements ViewBinding {
  @NonNull
  public TextView rootView_;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView_;
  }
}
