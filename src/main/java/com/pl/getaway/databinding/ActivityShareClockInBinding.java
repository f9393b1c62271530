/*
 * Binds the activity_share_clock_in layout, whose root is a RelativeLayout. The fields cover the
 * clock-in date, weekday, title and slogan texts, its icon and image, the share card containers,
 * the share platform RecyclerView, the toolbar, and the why-clock-in panel with its close button.
 * inflate inflates unattached, optionally adds the view to the parent, and calls bind. bind looks
 * up all thirteen children in a fixed order, keeps each one in a field, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityShareClockInBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView clockInDate;

  @NonNull
  public final ImageView clockInIcon;

  @NonNull
  public final ImageView clockInImage;

  @NonNull
  public final TextView clockInSlogen;

  @NonNull
  public final TextView clockInTitle;

  @NonNull
  public final LinearLayout clockInTypeLayout;

  @NonNull
  public final TextView clockInWeekday;

  @NonNull
  public final ImageView closeWhyClockInEffects;

  @NonNull
  public final CardView shareCard;

  @NonNull
  public final FrameLayout shareImageCard;

  @NonNull
  public final RecyclerView sharePlatformList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout whyClockInEffects;

  /**
   * Stores the thirteen views and the root as given, with no checks; bind guarantees each is
   * non-null before calling this.
   */
  public ActivityShareClockInBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView clockInDate, @NonNull ImageView clockInIcon,
      @NonNull ImageView clockInImage, @NonNull TextView clockInSlogen,
      @NonNull TextView clockInTitle, @NonNull LinearLayout clockInTypeLayout,
      @NonNull TextView clockInWeekday, @NonNull ImageView closeWhyClockInEffects,
      @NonNull CardView shareCard, @NonNull FrameLayout shareImageCard,
      @NonNull RecyclerView sharePlatformList, @NonNull Toolbar toolbar,
      @NonNull LinearLayout whyClockInEffects) {
    this.rootView = rootView;
    this.clockInDate = clockInDate;
    this.clockInIcon = clockInIcon;
    this.clockInImage = clockInImage;
    this.clockInSlogen = clockInSlogen;
    this.clockInTitle = clockInTitle;
    this.clockInTypeLayout = clockInTypeLayout;
    this.clockInWeekday = clockInWeekday;
    this.closeWhyClockInEffects = closeWhyClockInEffects;
    this.shareCard = shareCard;
    this.shareImageCard = shareImageCard;
    this.sharePlatformList = sharePlatformList;
    this.toolbar = toolbar;
    this.whyClockInEffects = whyClockInEffects;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareClockInBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_* attributes unresolved and the returned view
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root that bind
    // expects. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_share_clock_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareClockInBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      id = R.id.clock_in_date;
      // clock_in_date is checked first, so it is the id reported when several views are missing;
      // the order of these blocks decides the message.
      TextView clockInDate = ViewBindings.findChildViewById(rootView, id);
      if (clockInDate == null) {
        break missingId;
      }

      id = R.id.clock_in_icon;
      ImageView clockInIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockInIcon == null) {
        break missingId;
      }

      id = R.id.clock_in_image;
      ImageView clockInImage = ViewBindings.findChildViewById(rootView, id);
      if (clockInImage == null) {
        break missingId;
      }

      id = R.id.clock_in_slogen;
      TextView clockInSlogen = ViewBindings.findChildViewById(rootView, id);
      if (clockInSlogen == null) {
        break missingId;
      }

      id = R.id.clock_in_title;
      TextView clockInTitle = ViewBindings.findChildViewById(rootView, id);
      if (clockInTitle == null) {
        break missingId;
      }

      id = R.id.clock_in_type_layout;
      LinearLayout clockInTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (clockInTypeLayout == null) {
        break missingId;
      }

      id = R.id.clock_in_weekday;
      TextView clockInWeekday = ViewBindings.findChildViewById(rootView, id);
      if (clockInWeekday == null) {
        break missingId;
      }

      id = R.id.close_why_clock_in_effects;
      ImageView closeWhyClockInEffects = ViewBindings.findChildViewById(rootView, id);
      if (closeWhyClockInEffects == null) {
        break missingId;
      }

      id = R.id.share_card;
      CardView shareCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCard == null) {
        break missingId;
      }

      id = R.id.share_image_card;
      FrameLayout shareImageCard = ViewBindings.findChildViewById(rootView, id);
      if (shareImageCard == null) {
        break missingId;
      }

      id = R.id.share_platform_list;
      // findChildViewById is generic, so the found view is cast to RecyclerView at this
      // assignment. A view of another class under this id throws ClassCastException rather than
      // being reported missing.
      RecyclerView sharePlatformList = ViewBindings.findChildViewById(rootView, id);
      if (sharePlatformList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.why_clock_in_effects;
      LinearLayout whyClockInEffects = ViewBindings.findChildViewById(rootView, id);
      if (whyClockInEffects == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; a different root
      // throws ClassCastException here.
      return new ActivityShareClockInBinding((RelativeLayout) rootView, clockInDate, clockInIcon,
          clockInImage, clockInSlogen, clockInTitle, clockInTypeLayout, clockInWeekday,
          closeWhyClockInEffects, shareCard, shareImageCard, sharePlatformList, toolbar,
          whyClockInEffects);
    }
    // Reached only through a break; id still holds the lookup that returned null, and
    // getResourceName gives its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
