/*
 * Satisfies the ViewBinding contract for a FrameLayout root; getRoot returns whatever a caller
 * last assigned to the public rootView field.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPunishBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
