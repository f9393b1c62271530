/*
 * Exposes a plain View root through ViewBinding; getRoot returns the current value of the public,
 * non-final rootView field.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CropImageViewBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
