/*
 * Wraps a ListView root for ViewBinding: getRoot returns whatever the public, non-final rootView
 * field holds.
 */
package com.pl.getaway.databinding;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewVipDescPageBinding implements ViewBinding {
  @NonNull
  public ListView rootView;

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

}
