/*
 * Wraps a row whose root is a single TextView; getRoot returns the public rootView_ field as
 * assigned.
 */
package com.pl.getaway.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDiyUninstalSpinnerBinding implements ViewBinding {
  @NonNull
  public TextView rootView_;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView_;
  }
}
