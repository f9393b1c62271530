/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns whatever has been assigned to
 * the public, non-final rootView field.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardWhiteNooiseSituationSettingEmptyStubBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
