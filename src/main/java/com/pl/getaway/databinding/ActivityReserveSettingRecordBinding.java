/*
 * Gives the reserve-setting record screen direct references to its views, so callers do not repeat
 * findViewById lookups. inflate builds the view tree from the layout resource and passes its root
 * to bind. bind looks up each required child by ID and creates the binding only when every one is
 * found; otherwise it throws with the name of the first missing ID. getRoot returns the top
 * LinearLayout, which callers pass to setContentView or add to a container.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityReserveSettingRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final RecyclerView reserveSettingList;

  @NonNull
  public final Toolbar toolbar;

  public ActivityReserveSettingRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull FrameLayout emptyLayout,
      @NonNull RecyclerView reserveSettingList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.reserveSettingList = reserveSettingList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReserveSettingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReserveSettingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without attaching it. Attaching is done separately below, so bind always receives the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_reserve_setting_record, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReserveSettingRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. Breaking out of this block therefore
    // leaves id holding the view that was not found. The checks run in field order, so only the
    // first missing view is reported.
    missingId: {
      // This cast throws ClassCastException if the layout's top element is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.empty_layout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.reserve_setting_list;
      RecyclerView reserveSettingList = ViewBindings.findChildViewById(rootView, id);
      if (reserveSettingList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityReserveSettingRecordBinding((LinearLayout) rootView, root, emptyLayout,
          reserveSettingList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
