/*
 * getRoot returns the public, reassignable rootView field, which is null until a caller sets it.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardAboutPrivacyBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return this.rootView;
  }
}
