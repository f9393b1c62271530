/*
 * Binds the card_filter_notice_job_setting layout to a typed holder. inflate builds the view tree
 * and hands its root to bind, which looks up the one required SwitchTextView child and wraps the
 * root and that child in final fields. If the child is absent, bind throws a NullPointerException
 * that names the missing resource.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardFilterNoticeJobSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView filterNoticeSettingInJobs;

  public CardFilterNoticeJobSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView filterNoticeSettingInJobs) {
    this.rootView = rootView;
    this.filterNoticeSettingInJobs = filterNoticeSettingInJobs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFilterNoticeJobSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // while still returning the card's own root, which is what bind needs. Attaching is done by
    // the next statement instead, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_filter_notice_job_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFilterNoticeJobSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_notice_setting_in_jobs;
      SwitchTextView filterNoticeSettingInJobs = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeSettingInJobs == null) {
        break missingId;
      }

      return new CardFilterNoticeJobSettingBinding((LinearLayout) rootView,
          filterNoticeSettingInJobs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
