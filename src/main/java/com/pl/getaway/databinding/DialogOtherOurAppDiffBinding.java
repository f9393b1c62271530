/*
 * Wraps a ScrollView root for view binding; getRoot returns the public rootView field directly,
 * null until it is assigned.
 */
package com.pl.getaway.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogOtherOurAppDiffBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
