/*
 * Binds a RelativeLayout item layout to a points text, an image and an auto-fitting title. bind
 * requires four children, including a FrameLayout that it passes to the constructor, and throws
 * with the resource name of the first missing id. The constructor keeps the root plus three of the
 * children as final fields, and getRoot returns that root.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemGetMorePointLearnToUseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView getPointsText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView_AutoFit title;

  public ItemGetMorePointLearnToUseBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout getPointsLayout, @NonNull TextView getPointsText,
      @NonNull ImageView image, @NonNull TextView_AutoFit title) {
    this.rootView = rootView;
    this.getPointsText = getPointsText;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Searches get_points_layout, get_points_text, img and the title id in that order; any null
   * stops the search at that id, so later views are not checked.
   */
  @NonNull
  public static ItemGetMorePointLearnToUseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.img;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Unlike the other three ids, the title id is read from another package's R class rather
      // than the app's own R.
      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is not a RelativeLayout.
      return new ItemGetMorePointLearnToUseBinding((RelativeLayout) rootView, getPointsLayout,
          getPointsText, image, title);
    }
    // The thrown message is the fixed prefix followed by the resource name of whichever id the
    // block broke on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
