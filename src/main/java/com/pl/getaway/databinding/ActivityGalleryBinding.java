/*
 * getRoot returns whatever RelativeLayout was assigned to the public rootView field; nothing here
 * assigns it, so it starts null.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
