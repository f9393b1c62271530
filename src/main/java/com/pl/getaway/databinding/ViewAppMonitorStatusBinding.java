/*
 * Holds typed references to the views of the app monitor status layout: a LinearLayout root with
 * three text views, a swipe-menu recycler list, a button and an image. inflate builds the tree
 * from R.layout.view_app_monitor_status and passes its root to bind. bind finds each child by id
 * and hands them all to the constructor. A binding can also be made by calling bind directly on a
 * view inflated elsewhere. All fields are final and set once, so a binding always reflects the
 * tree it was built from.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public final class ViewAppMonitorStatusBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView allAppList;

  @NonNull
  public final SwipeMenuRecyclerView appList;

  @NonNull
  public final TextView appNotEffectNow;

  @NonNull
  public final Button close;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final TextView title;

  /**
   * Stores the given views without checking them; bind is the path that rejects a null view before
   * this runs.
   */
  public ViewAppMonitorStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView allAppList,
      @NonNull SwipeMenuRecyclerView appList, @NonNull TextView appNotEffectNow,
      @NonNull Button close, @NonNull ImageView refresh, @NonNull TextView title) {
    this.rootView = rootView;
    this.allAppList = allAppList;
    this.appList = appList;
    this.appNotEffectNow = appNotEffectNow;
    this.close = close;
    this.refresh = refresh;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppMonitorStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so parent only supplies layout parameters and the
    // root is added by hand below.
    View root = inflater.inflate(R.layout.view_app_monitor_status, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppMonitorStatusBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one is reported by its id.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming exactly the view that was
    // absent; for example, if all_app_list is found but app_list is not, the message names
    // app_list and the later ids are never tried.
    missingId: {
      id = R.id.all_app_list;
      TextView allAppList = ViewBindings.findChildViewById(rootView, id);
      if (allAppList == null) {
        break missingId;
      }

      id = R.id.app_list;
      SwipeMenuRecyclerView appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.app_not_effect_now;
      TextView appNotEffectNow = ViewBindings.findChildViewById(rootView, id);
      if (appNotEffectNow == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = cn.leancloud.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a LinearLayout fails
      // with ClassCastException rather than the missing-view message.
      return new ViewAppMonitorStatusBinding((LinearLayout) rootView, allAppList, appList,
          appNotEffectNow, close, refresh, title);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
