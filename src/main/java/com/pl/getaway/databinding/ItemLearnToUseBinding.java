/*
 * Binds a RelativeLayout item layout to a description, a points text, a get-points text with its
 * FrameLayout container, and an auto-fitting title. bind looks up six required children in a fixed
 * order and throws a NullPointerException naming the first absent one. On success it passes all
 * six to the constructor, which keeps five of them as final fields next to the root that getRoot
 * returns.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemLearnToUseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final FrameLayout getPointsLayout;

  @NonNull
  public final TextView getPointsText;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView_AutoFit title;

  /**
   * Assigns references without checking them, so any caller other than bind must supply the
   * non-null views itself.
   */
  public ItemLearnToUseBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull FrameLayout getPointsLayout, @NonNull TextView getPointsText,
      @NonNull TextView points, @NonNull FrameLayout pointsLayout,
      @NonNull TextView_AutoFit title) {
    this.rootView = rootView;
    this.desc = desc;
    this.getPointsLayout = getPointsLayout;
    this.getPointsText = getPointsText;
    this.points = points;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnToUseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so on a break it still holds the failing id. For example,
    // if desc, get_points_layout, get_points_text and points are found but points_layout is not,
    // the block exits with R.id.points_layout and the title lookup never runs.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.get_points_layout;
      FrameLayout getPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (getPointsLayout == null) {
        break missingId;
      }

      id = R.id.get_points_text;
      TextView getPointsText = ViewBindings.findChildViewById(rootView, id);
      if (getPointsText == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.points_layout;
      FrameLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      // The title id comes from another package's R class, not the app R used for the other five
      // lookups.
      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other view type throws ClassCastException
      // here.
      return new ItemLearnToUseBinding((RelativeLayout) rootView, desc, getPointsLayout,
          getPointsText, points, pointsLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
