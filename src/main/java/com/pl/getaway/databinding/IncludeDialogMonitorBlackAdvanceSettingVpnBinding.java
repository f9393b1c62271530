/*
 * View binding whose single public, reassignable View field is the root; getRoot simply returns
 * its current value.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class IncludeDialogMonitorBlackAdvanceSettingVpnBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
