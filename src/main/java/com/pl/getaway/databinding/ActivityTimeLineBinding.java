/*
 * Binds the time-line layout, rooted in a RelativeLayout, and exposes the root and its
 * UsageTimeLineLayout. The single inflate overload hands the inflated root to bind. bind requires
 * the toolbar and usage_time_line ids to be present under the root and throws, naming the first
 * absent one.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineLayout;
import com.pl.getaway.getaway.fast.R;

public final class ActivityTimeLineBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final UsageTimeLineLayout usageTimeLine;

  /**
   * Stores the root and the time-line view; bind is the caller that has already confirmed each
   * lookup succeeded.
   */
  public ActivityTimeLineBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar,
      @NonNull UsageTimeLineLayout usageTimeLine) {
    this.rootView = rootView;
    this.usageTimeLine = usageTimeLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated RelativeLayout as the value passed to bind; attaching follows by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_time_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The toolbar is checked first, so a layout that lacks both views reports toolbar in the
      // exception.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.usage_time_line;
      UsageTimeLineLayout usageTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (usageTimeLine == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after both
      // lookups pass.
      return new ActivityTimeLineBinding((RelativeLayout) rootView, toolbar, usageTimeLine);
    }
    // Resolves the failed id to its resource entry name so the exception names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
