/*
 * Holds a single TextView as the whole layout root; getRoot returns the public rootView field as
 * assigned.
 */
package com.pl.getaway.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemInputUnlockCodeBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
