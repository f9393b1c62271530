/*
 * Binds R.layout.activity_lock_recent_task, a LinearLayout root with two TextViews, a FrameLayout,
 * another TextView and a Toolbar, all required. inflate builds the tree and calls bind, which
 * checks each id in turn. bind then passes all five views to the constructor, which stores each in
 * a final field. If a view is missing, bind throws a NullPointerException that names the first id
 * it could not find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityLockRecentTaskBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView closeToSet;

  @NonNull
  public final FrameLayout hideActivityTaskLayout;

  @NonNull
  public final TextView searchInPic;

  @NonNull
  public final TextView searchInVideo;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Unlike bindings that drop some views, every argument here maps one-to-one to a stored field.
   */
  public ActivityLockRecentTaskBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeToSet, @NonNull FrameLayout hideActivityTaskLayout,
      @NonNull TextView searchInPic, @NonNull TextView searchInVideo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.closeToSet = closeToSet;
    this.hideActivityTaskLayout = hideActivityTaskLayout;
    this.searchInPic = searchInPic;
    this.searchInVideo = searchInVideo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockRecentTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockRecentTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only shapes the root's layout params. When
    // attachToParent is true, the explicit addView requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_lock_recent_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockRecentTaskBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow alphabetical order of id name and end at the first miss. For example,
    // with search_in_pic and toolbar both absent, id stays R.id.search_in_pic and that is the only
    // name reported.
    missingId: {
      id = R.id.close_to_set;
      TextView closeToSet = ViewBindings.findChildViewById(rootView, id);
      if (closeToSet == null) {
        break missingId;
      }

      id = R.id.hide_activity_task_layout;
      // This view must be a FrameLayout. A different class at this id fails with
      // ClassCastException on assignment.
      FrameLayout hideActivityTaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (hideActivityTaskLayout == null) {
        break missingId;
      }

      id = R.id.search_in_pic;
      TextView searchInPic = ViewBindings.findChildViewById(rootView, id);
      if (searchInPic == null) {
        break missingId;
      }

      id = R.id.search_in_video;
      TextView searchInVideo = ViewBindings.findChildViewById(rootView, id);
      if (searchInVideo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Three of the arguments are TextViews in a row, so their order must match the constructor's
      // parameters. A swap would compile but bind the wrong views.
      return new ActivityLockRecentTaskBinding((LinearLayout) rootView, closeToSet,
          hideActivityTaskLayout, searchInPic, searchInVideo, toolbar);
    }
    // Reached only by a break, with id naming the missing view, turned into a package:id/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
