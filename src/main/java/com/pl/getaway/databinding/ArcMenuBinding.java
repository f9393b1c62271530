/*
 * Returns the plain View held in rootView as the binding root, with no narrower type.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ArcMenuBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
