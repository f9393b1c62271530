/*
 * Exposes a FrameLayout root via getRoot; rootView is a public, non-final field that stays null
 * until something assigns it.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySleepManuallyStartBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
