/*
 * Holds the card's root FrameLayout in a public field, and getRoot returns the current value of
 * that field.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardSituationSettingBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
