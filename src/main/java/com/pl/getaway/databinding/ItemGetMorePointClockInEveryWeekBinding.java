/*
 * Binds a RelativeLayout item layout to ten required child views: image icons, several titles, a
 * LinearLayout mask, and a points text inside its FrameLayout container. bind is the only factory
 * here. It searches the ids in a fixed order, stops at the first one that is absent, and throws
 * with that id's resource name, so a binding is built only when every child exists. The
 * constructor stores the references it receives, and getRoot returns the root given to it.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemGetMorePointClockInEveryWeekBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView clockInIc;

  @NonNull
  public final TextView clockInTitle;

  @NonNull
  public final TextView diffClockInTitle;

  @NonNull
  public final TextView diffShareTitle;

  @NonNull
  public final LinearLayout doneMask;

  @NonNull
  public final FrameLayout getPointsLayout;

  @NonNull
  public final TextView getPointsText;

  @NonNull
  public final AppCompatImageView shareIc;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final TextView shareTitle;

  /**
   * Stores each reference as given, with no lookup or null check; bind is the path that makes sure
   * all ten children were found before calling this.
   */
  public ItemGetMorePointClockInEveryWeekBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView clockInIc, @NonNull TextView clockInTitle,
      @NonNull TextView diffClockInTitle, @NonNull TextView diffShareTitle,
      @NonNull LinearLayout doneMask, @NonNull FrameLayout getPointsLayout,
      @NonNull TextView getPointsText, @NonNull AppCompatImageView shareIc,
      @NonNull ImageView shareImg, @NonNull TextView shareTitle) {
    this.rootView = rootView;
    this.clockInIc = clockInIc;
    this.clockInTitle = clockInTitle;
    this.diffClockInTitle = diffClockInTitle;
    this.diffShareTitle = diffShareTitle;
    this.doneMask = doneMask;
    this.getPointsLayout = getPointsLayout;
    this.getPointsText = getPointsText;
    this.shareIc = shareIc;
    this.shareImg = shareImg;
    this.shareTitle = shareTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the item's RelativeLayout root; each child is found with
   * ViewBindings.findChildViewById, which searches below rootView by id.
   */
  @NonNull
  public static ItemGetMorePointClockInEveryWeekBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes its id into id before searching, so a break leaves id naming the view that
    // failed. For example, if clock_in_ic and the three titles resolve but done_mask does not, the
    // block exits with id equal to R.id.done_mask and the five later ids are never searched.
    missingId: {
      id = R.id.clock_in_ic;
      AppCompatImageView clockInIc = ViewBindings.findChildViewById(rootView, id);
      if (clockInIc == null) {
        break missingId;
      }

      id = R.id.clock_in_title;
      TextView clockInTitle = ViewBindings.findChildViewById(rootView, id);
      if (clockInTitle == null) {
        break missingId;
      }

      id = R.id.diff_clock_in_title;
      TextView diffClockInTitle = ViewBindings.findChildViewById(rootView, id);
      if (diffClockInTitle == null) {
        break missingId;
      }

      id = R.id.diff_share_title;
      TextView diffShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (diffShareTitle == null) {
        break missingId;
      }

      id = R.id.done_mask;
      LinearLayout doneMask = ViewBindings.findChildViewById(rootView, id);
      if (doneMask == null) {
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

      id = R.id.share_ic;
      AppCompatImageView shareIc = ViewBindings.findChildViewById(rootView, id);
      if (shareIc == null) {
        break missingId;
      }

      id = R.id.share_img;
      ImageView shareImg = ViewBindings.findChildViewById(rootView, id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if rootView
      // is not a RelativeLayout.
      return new ItemGetMorePointClockInEveryWeekBinding((RelativeLayout) rootView, clockInIc,
          clockInTitle, diffClockInTitle, diffShareTitle, doneMask, getPointsLayout, getPointsText,
          shareIc, shareImg, shareTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the error message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
