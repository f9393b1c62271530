/*
 * Exposes a RelativeLayout root through getRoot by returning the public rootView_ field as it
 * stands.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemEffectedHandlerBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView_;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }
}
