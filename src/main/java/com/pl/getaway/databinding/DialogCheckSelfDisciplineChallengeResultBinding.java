/*
 * Returns whatever FrameLayout sits in the public rootView field as the ViewBinding root; the
 * field is set only from outside this class.
 */
package com.pl.getaway.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogCheckSelfDisciplineChallengeResultBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
