/*
 * View binding storing only a public, reassignable HalfModalView root, returned directly by
 * getRoot without inflating or finding child views.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.inandwin.halfmodalpresenter.HalfModalView;

@SuppressWarnings("unused")
public final class IncludeHalfModalFilterNoticeStatusPresenterBinding implements ViewBinding {
  @NonNull
  public HalfModalView rootView;

  @Override
  @NonNull
  public HalfModalView getRoot() {
    return rootView;
  }
}
