/*
 * Exposes a LinearLayout root through the ViewBinding contract; getRoot returns whatever view the
 * public rootView field holds.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAdClickMemberBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
