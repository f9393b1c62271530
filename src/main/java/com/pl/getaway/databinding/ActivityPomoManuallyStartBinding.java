package com.pl.getaway.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only holds the root view; rootView is neither final nor set here, so getRoot returns null until
 * a caller assigns it.
 */
public final class ActivityPomoManuallyStartBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
