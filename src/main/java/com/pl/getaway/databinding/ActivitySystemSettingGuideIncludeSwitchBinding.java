/*
 * Holds a NewUISwitchTextView as the root view that getRoot returns; the public, non-final
 * rootView field stays null until something assigns it.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.view.NewUISwitchTextView;

public final class ActivitySystemSettingGuideIncludeSwitchBinding implements ViewBinding {
  @NonNull
  public NewUISwitchTextView rootView;

  @Override
  @NonNull
  public NewUISwitchTextView getRoot() {
    return rootView;
  }
}
