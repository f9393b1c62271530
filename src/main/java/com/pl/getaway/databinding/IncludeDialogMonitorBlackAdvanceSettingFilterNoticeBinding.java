/*
 * View binding over a plain View root kept in a public, non-final field, which getRoot returns
 * directly.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class IncludeDialogMonitorBlackAdvanceSettingFilterNoticeBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
