/*
 * Exposes a LinearLayout root through getRoot, returning the public rootView_ field as it stands.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemColumnTrendSelectionBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView_;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }
}
