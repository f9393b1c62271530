/*
 * Holds a NewUISwitchTextView as the root view, returned by getRoot; the public, non-final
 * rootView field stays null until assigned.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.view.NewUISwitchTextView;

public final class ActivitySystemSettingGuideIncludeFilterNoticeChannelBinding implements ViewBinding {
  @NonNull
  public NewUISwitchTextView rootView;

  @Override
  @NonNull
  public NewUISwitchTextView getRoot() {
    return rootView;
  }
}
