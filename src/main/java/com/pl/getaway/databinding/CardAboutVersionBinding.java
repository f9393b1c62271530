/*
 * getRoot returns the public RelativeLayout field rootView, which is null until a caller assigns
 * it.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardAboutVersionBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return this.rootView;
  }
}
