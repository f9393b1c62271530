/*
 * Wraps a single TextView as a view binding's root, and getRoot returns whatever the public
 * rootView field currently holds.
 */
package com.pl.getaway.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MdListitemBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return (TextView) rootView;
  }
}
