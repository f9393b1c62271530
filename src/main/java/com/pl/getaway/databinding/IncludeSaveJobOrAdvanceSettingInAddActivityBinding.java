/*
 * Wraps an already inflated view tree with a LinearLayout root, checking that the save_job button
 * and the to_advance_setting layout exist before building the binding. bind searches for the two
 * IDs in that order and throws a NullPointerException naming the first one absent; the built
 * binding exposes only its root.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class IncludeSaveJobOrAdvanceSettingInAddActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public IncludeSaveJobOrAdvanceSettingInAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button saveJob, @NonNull LinearLayout toAdvanceSettingLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSaveJobOrAdvanceSettingInAddActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.save_job;
      Button saveJob = ViewBindings.findChildViewById(rootView, id);
      if (saveJob == null) {
        break missingId;
      }

      id = R.id.to_advance_setting;
      LinearLayout toAdvanceSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (toAdvanceSettingLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when both
      // children were found.
      return new IncludeSaveJobOrAdvanceSettingInAddActivityBinding((LinearLayout) rootView,
          saveJob, toAdvanceSettingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
