/*
 * Wraps a WheelView as a view binding's root, and getRoot returns the current value of the public
 * rootView field.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.wheelview.WheelView;

public final class MinTimePickerBinding implements ViewBinding {
  @NonNull
  public WheelView rootView;

  @Override
  @NonNull
  public WheelView getRoot() {
    return rootView;
  }
}
